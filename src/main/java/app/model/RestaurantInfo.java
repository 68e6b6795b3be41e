/*
 * A plain holder of text. No field is checked or converted, so readers must parse numbers such as
 * latitude, longitude, miles and minimumOrder themselves, and any field nothing assigned stays
 * null. The setters only assign, so setting a field directly and calling its setter have the same
 * effect.
 */
package app.model;

/**
 * One restaurant of the nearby search (NearByList element), filled by NearbyRestaurantsFragment.
 * The fields are named after the response keys; all hold the response text as given, except
 * deliveryMinimum, which carries the markup fee added.
 */
public class RestaurantInfo {
    public String acceptCatering;
    public String acceptShipping;
    public String appCuisineTypes;
    public String appDescription;
    public String appIconUrl;
    public String appId;
    public String appName;
    public String appStatus;
    public String checkCoupons;
    public String checkDelivery;
    public String checkPickUp;
    public String checkTables;
    public String city;
    public String commissionPercentage;
    public String companyId;
    public String companyName;
    public String contactNumber1;
    public String country;
    public String couponCode;
    public String couponType;
    public String deliveryMinimum;
    public String deliveryTime;
    public String discountAvailable;
    public String holidayStatus;
    /**
     * The coordinates stay as text, so they must be parsed before any distance or map use. An
     * empty or non-numeric value makes Double.parseDouble throw.
     */
    public String latitude;
    public String line1;
    public String line2;
    public String locationCount;
    public String locationId;
    public String locationName;
    public String longitude;
    public String miles;
    public String minimumOrder;
    public String priceRange;
    public String restaurantPriority;
    public String state;
    public String thirdPartyService;
    public String timeStatus;
    public String userReview;
    public String zip;

    /**
     * Setters exist only for the fields from locationId to zip, in field order. The fields before
     * them are public and are written directly.
     */
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public void setMinimumOrder(String minimumOrder) {
        this.minimumOrder = minimumOrder;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public void setRestaurantPriority(String restaurantPriority) {
        this.restaurantPriority = restaurantPriority;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setThirdPartyService(String thirdPartyService) {
        this.thirdPartyService = thirdPartyService;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }

    public void setUserReview(String userReview) {
        this.userReview = userReview;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
