package backend.ops;

import backend.Area;
import backend.Call;
import backend.Json;
import backend.Reply;
import backend.Routes;
import backend.Store;
import backend.Xml;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of the launcher and the home screen's tabs (nearby restaurants and their filter, favourites,
 * the support form).
 *
 * <p>Tables (seed.json):
 * <ul>
 * <li>Locations: one row per restaurant location: LocationId, AppId, CompanyId, PartnerId (the
 * partner user who owns it: R.string.user_id_main), PublishToMilalor ("true" when published),
 * BusinessType ("Restaurants", ...), names, address, Country, Latitude/Longitude, AppStartTime and
 * AppEndTime ("HH:mm", the opening hours), AppCuisineTypes ("Thai, Pizza"), PriceRange (the
 * range text, e.g. "(10 to 20$)"), CheckDelivery/CheckPickUp/CheckTables/AcceptCatering/
 * AcceptShipping ("true"/"false"), DeliveryWithinMiles, DeliveryMinimun, DeliveryTime,
 * MinimumOrder, CommissionPercentage, RestaurantPriority, UserReview, ... The nearby search
 * answers each row with the fields the app reads; Miles, AppStatus/TimeStatus (open now),
 * HolidaySatus, LocationCount and CheckCoupons are computed.</li>
 * <li>Holidays: LocationId, Date ("yyyy-MM-dd"), Title: days a location is closed.</li>
 * <li>WatchList: the users' favourite restaurants: WatchListId, UserId, AppId, LocationId,
 * WatchListName.</li>
 * <li>Partners: PartnerUrl, UserId, MarkUpFee (added by the app to delivery fees and minimums).</li>
 * <li>Lookups: CodeType ("Business Type", ...), LookupId, Code (the name shown).</li>
 * <li>Places: Description: the places the address fields suggest (the same names the device's
 * geocoder stand-in knows, so a picked suggestion is found).</li>
 * <li>Emails: the mails the app had sent (FromEmail, ToEmail, BccEmail, Subject, Body,
 * Attachements), for the support and feedback forms.</li>
 * </ul>
 */
public final class HomeOps implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("AuthenticationService/CheckDataCountById", "CheckPartnerlocationpublishcount", HomeOps::publishCount);
        routes.add("MobileAppService/PartnersRestaruantSearchByPartnerId", null, HomeOps::nearby);
        routes.add("MobileAppService/GetNewTestRestaurantByRestaurantName", null, HomeOps::testRestaurant);
        routes.add("UserService/GetPartnerUrlDetails", null, HomeOps::partnerUrl);
        routes.add("LookupService/GetCategories", null, HomeOps::categories);
        routes.add("RestaurantAppService/GetRestaurantHolidayHoursByLocatonId", null, HomeOps::holidayHours);
        routes.add("UserWatchListService/GetFavoriteAppsForUser", null, HomeOps::favorites);
        routes.add("UserWatchListService/GetXml", "GetUserWatchListRequest/UserFavoriteMobileAppsNew", HomeOps::favoritesOfReviewer);
        routes.add("UserWatchListService/DeleteXml", "DeleteUserWatchListRequest/DeleteWatchList", HomeOps::deleteFavorite);
        routes.add("AdminService/GetXml", "GetAdminRequest/GetCountrySettingsByLocation", HomeOps::countrySettings);
        routes.add("EmailService/SendEmailWithAttachements", null, HomeOps::sendEmail);
        routes.add("/maps/api/place/autocomplete/json", null, HomeOps::placeSuggestions);
    }

    /**
     * The launcher's gate: GET ?Id=partner user id&amp;Action=CheckPartnerlocationpublishcount ->
     * {"Count": number of that partner's published locations} (the app goes on when > 0).
     */
    static Reply publishCount(Call call, Store store) throws Exception {
        int count = store.count("Locations", "PartnerId", call.query("Id"), "PublishToMilalor", "true");
        return Reply.json(new JSONObject().put("Count", String.valueOf(count)));
    }

    /**
     * The Home tab's search: {CompanyCategory, CuisineType ("Thai,Pizza" or ""), Distance,
     * Latitude, Longitude, OrderType (Delivery, PickUp, Catering, ReserveTable), PriceRange
     * ("(0 to 10$),(20 to 40$)" or ""), UserId (the partner)} -> {"NearByList": [...]}: the
     * partner's published locations of that business type within Distance miles that take the
     * order type (a delivery only within the location's delivery radius), serve one of the
     * cuisines and are in one of the price ranges (when given), nearest first.
     */
    static Reply nearby(Call call, Store store) throws Exception {
        double latitude = Double.parseDouble(call.value("Latitude"));
        double longitude = Double.parseDouble(call.value("Longitude"));
        double distance = Double.parseDouble(call.value("Distance"));
        String orderType = call.value("OrderType");
        List<String> cuisines = split(call.value("CuisineType"));
        List<String> prices = split(call.value("PriceRange"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject location : store.find("Locations", "PartnerId", call.value("UserId"), "PublishToMilalor", "true",
                "BusinessType", call.value("CompanyCategory"))) {
            double miles = miles(latitude, longitude, location);
            boolean takesOrder = orderType.equalsIgnoreCase("PickUp") ? is(location, "CheckPickUp")
                    : orderType.equalsIgnoreCase("Catering") ? is(location, "AcceptCatering")
                    : orderType.equalsIgnoreCase("ReserveTable") ? is(location, "CheckTables")
                    : is(location, "CheckDelivery") && miles <= Double.parseDouble(Store.get(location, "DeliveryWithinMiles"));
            if (miles <= distance && takesOrder && (cuisines.isEmpty() || servesOne(location, cuisines))
                    && (prices.isEmpty() || prices.contains(Store.get(location, "PriceRange")))) {
                found.add(location);
            }
        }
        return Reply.json(new JSONObject().put("NearByList", nearByList(store, found, latitude, longitude)));
    }

    /**
     * The search text "@demo": {AppName, CompanyCategory, Latitude, Longitude} -> the location of
     * that name (published or not, any partner) in the same NearByList form.
     */
    static Reply testRestaurant(Call call, Store store) throws Exception {
        List<JSONObject> found = store.find("Locations", "AppName", call.value("AppName"), "BusinessType", call.value("CompanyCategory"));
        return Reply.json(new JSONObject().put("NearByList", nearByList(store, found,
                Double.parseDouble(call.value("Latitude")), Double.parseDouble(call.value("Longitude")))));
    }

    /** {PartnerUrl} -> {"PartnerUrlList": [{MarkUpFee, ...}]} for that partner site. */
    static Reply partnerUrl(Call call, Store store) throws Exception {
        return Reply.json(Json.list("PartnerUrlList", store.find("Partners", "PartnerUrl", call.value("PartnerUrl")),
                "PartnerUrl", "UserId", "MarkUpFee"));
    }

    /** {CodeType} -> {"lookupcategorylist": [{LookupId, Code}]}: the lookup names of that type. */
    static Reply categories(Call call, Store store) throws Exception {
        return Reply.json(Json.list("lookupcategorylist", store.find("Lookups", "CodeType", call.value("CodeType")),
                "LookupId", "Code"));
    }

    /**
     * {LocationId, Date: "/Date(ms)/" (00:00 GMT of the day)} -> {"HolidayHoursForLocationList":
     * [{Title, ...}]}: the location's holidays on that day.
     */
    static Reply holidayHours(Call call, Store store) throws Exception {
        String day = dayFormat().format(new Date(Json.date(call.value("Date"))));
        return Reply.json(Json.list("HolidayHoursForLocationList",
                store.find("Holidays", "LocationId", call.value("LocationId"), "Date", day), "LocationId", "Date", "Title"));
    }

    /**
     * The Favorites tab: {UserId, Category, Latitude, Longitude} -> {"GetUserFavorateAppsList":
     * [...]}: the user's watch-list entries with their location's details and the distance from
     * the given point (0,0 when the app has no location), nearest first.
     */
    static Reply favorites(Call call, Store store) throws Exception {
        double latitude = Double.parseDouble(call.value("Latitude"));
        double longitude = Double.parseDouble(call.value("Longitude"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject entry : store.find("WatchList", "UserId", call.value("UserId"))) {
            JSONObject location = store.first("Locations", "LocationId", Store.get(entry, "LocationId"), "BusinessType", call.value("Category"));
            if (location == null) {
                continue;
            }
            rows.add(new JSONObject()
                    .put("Address", new JSONObject().put("City", Store.get(location, "City")).put("Country", Store.get(location, "Country"))
                            .put("Line1", Store.get(location, "Line1")).put("Miles", format(miles(latitude, longitude, location)))
                            .put("State", Store.get(location, "State")).put("Zip", Store.get(location, "Zip")))
                    .put("AppCuisineTypes", Store.get(location, "AppCuisineTypes"))
                    .put("AppId", Store.get(location, "AppId"))
                    .put("AppName", Store.get(location, "AppName"))
                    .put("CompanyHours", Store.get(location, "AppStartTime") + " - " + Store.get(location, "AppEndTime"))
                    .put("CompanyId", Store.get(location, "CompanyId"))
                    .put("HaveDelivery", Store.get(location, "CheckDelivery"))
                    .put("HavePickUp", Store.get(location, "CheckPickUp"))
                    .put("LocationId", Store.get(location, "LocationId"))
                    .put("LocationName", Store.get(location, "LocationName"))
                    .put("AppIconURL", Store.get(location, "AppIconURL"))
                    .put("HaveCoupons", String.valueOf(hasCoupons(store, location)))
                    .put("HaveTables", Store.get(location, "CheckTables"))
                    .put("UserReview", Store.get(location, "UserReview"))
                    .put("WatchListId", Store.get(entry, "WatchListId")));
        }
        rows.sort(Comparator.comparingDouble(row -> Double.parseDouble(Store.get(row, "Address.Miles"))));
        return Reply.json(new JSONObject().put("GetUserFavorateAppsList", new JSONArray(rows)));
    }

    /**
     * A reviewer's profile, Favorites tab: GetUserWatchListRequest {Category, UserId} ->
     * GetUserFavorateAppsList: the user's watch-list entries joined with their locations of that
     * business type (Category "Restaurant" for BusinessType "Restaurants"); Miles is 0, as the app
     * sends no position.
     */
    static Reply favoritesOfReviewer(Call call, Store store) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject entry : store.find("WatchList", "UserId", call.value("UserId"))) {
            JSONObject location = store.first("Locations", "LocationId", Store.get(entry, "LocationId"));
            if (location == null || !Store.get(location, "BusinessType").startsWith(call.value("Category"))) {
                continue;
            }
            rows.add(Json.row(location, "AppIconURL", "AppId", "CompanyId", "LocationId", "LocationName", "Line1", "Line2", "City",
                    "State", "Zip", "Latitude", "Longitude", "AppCuisineTypes", "UserReview")
                    .put("WatchListId", Store.get(entry, "WatchListId")).put("WatchListName", Store.get(entry, "WatchListName"))
                    .put("HaveCoupons", String.valueOf(hasCoupons(store, location))).put("HaveDelivery", Store.get(location, "CheckDelivery"))
                    .put("HavePickUp", Store.get(location, "CheckPickUp")).put("HaveTables", Store.get(location, "CheckTables"))
                    .put("Miles", "0"));
        }
        return Reply.xml(new Xml("GetUserWatchListResponse").list("GetUserFavorateAppsList", "WatchList", rows));
    }

    /** DeleteWatchList {WatchListId} -> the entry is removed; SuccessMsg (or ErrorMessage when unknown). */
    static Reply deleteFavorite(Call call, Store store) throws Exception {
        int deleted = store.delete("WatchList", "WatchListId", call.value("WatchListId"));
        return Reply.xml(new Xml("DeleteUserWatchListResponse")
                .field("ErrorMessage", deleted == 0 ? "Favorite not found" : "")
                .field("SuccessMsg", deleted == 0 ? "" : "Successfully Deleted"));
    }

    /** GetCountrySettingsByLocation {LocationId} -> CountrySettingsListByLocationId/CountrySettings{Country}. */
    static Reply countrySettings(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetAdminResponse").list("CountrySettingsListByLocationId", "CountrySettings",
                store.find("Locations", "LocationId", call.value("LocationId")), "Country", "LocationId"));
    }

    /**
     * {Email: {Attachements: [{AttachemtnName, Attachment}], Body, BccEmail, FromEmail, Subject,
     * ToEmail}} -> the mail is kept in Emails (as sent); a sender that is not an e-mail address is
     * refused with an ErrorMessage.
     */
    static Reply sendEmail(Call call, Store store) throws Exception {
        JSONObject email = call.row("Email");
        if (email == null || !Store.get(email, "FromEmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.json(Json.status("", "Invalid sender e-mail address"));
        }
        email.put("SentDate", Json.date(System.currentTimeMillis()));
        store.insert("Emails", email);
        return Reply.json(Json.status("Email Sent Successfully", ""));
    }

    /**
     * The address fields' suggestions: GET ?input=text&amp;key=... -> {"predictions":
     * [{"description"}], "status"}: the places whose description contains every word typed
     * (ignoring case and commas).
     */
    static Reply placeSuggestions(Call call, Store store) throws Exception {
        String[] words = call.query("input").toLowerCase(Locale.ROOT).replace(",", " ").trim().split("\\s+");
        JSONArray predictions = new JSONArray();
        for (JSONObject place : store.rows("Places")) {
            String description = Store.get(place, "Description");
            boolean all = true;
            for (String word : words) {
                all &= description.toLowerCase(Locale.ROOT).contains(word);
            }
            if (all) {
                predictions.put(new JSONObject().put("description", description));
            }
        }
        return Reply.json(new JSONObject().put("predictions", predictions).put("status", predictions.length() == 0 ? "ZERO_RESULTS" : "OK"));
    }

    /** The NearByList rows of the app's search answers, nearest first. */
    private static JSONArray nearByList(Store store, List<JSONObject> locations, double latitude, double longitude) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (JSONObject location : locations) {
            JSONObject row = Json.row(location, "AcceptCatering", "AcceptShipping", "AppConvenienceFee", "AppCuisineTypes",
                    "AppDescriptiopn", "AppEndTime", "AppIconURL", "AppId", "AppName", "CheckDelivery", "CheckPickUp",
                    "CheckTables", "City", "CommissionPercentage", "CompanyId", "CompanyName", "ContactNumber1", "ContactNumber2",
                    "Country", "CouponCode", "CouponType", "Currency", "DeliveryMinimun", "DeliveryTime", "DeliveryWithinMiles",
                    "DiscountAvailable", "Latitude", "Line1", "Line2", "LocationId", "LocationName", "Longitude", "MinimumOrder",
                    "PriceRange", "RestaurantPriority", "ShippingDays", "State", "ThirdPartyService", "TimePeriodId", "URLName",
                    "UserReview", "Zip");
            JSONObject partner = store.first("Users", "UserId", Store.get(location, "PartnerId"));
            String open = OrderOps.open(Store.get(location, "AppStartTime"), Store.get(location, "AppEndTime")) ? "Open Now" : "Closed Now";
            row.put("AppStatus", open)
                    .put("TimeStatus", open)
                    .put("CheckCoupons", String.valueOf(hasCoupons(store, location)))
                    .put("FirstName", partner == null ? "" : Store.get(partner, "FirstName"))
                    .put("LastName", partner == null ? "" : Store.get(partner, "LastName"))
                    .put("HolidaySatus", String.valueOf(store.count("Holidays", "LocationId", Store.get(location, "LocationId"), "Date", today) > 0))
                    .put("LocationCount", String.valueOf(store.count("Locations", "CompanyId", Store.get(location, "CompanyId"), "PublishToMilalor", "true")))
                    .put("Miles", format(miles(latitude, longitude, location)))
                    .put("ReviewImagesList", "[]");
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble(row -> Double.parseDouble(Store.get(row, "Miles"))));
        return new JSONArray(rows);
    }

    /** Whether the location has a coupon running today (Coupons: LocationId, Status, FromDate, ToDate). */
    private static boolean hasCoupons(Store store, JSONObject location) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (JSONObject coupon : store.find("Coupons", "LocationId", Store.get(location, "LocationId"), "Status", "true")) {
            if (Store.get(coupon, "FromDate").compareTo(today) <= 0 && Store.get(coupon, "ToDate").compareTo(today) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance in miles from the point to the location. */
    static double miles(double latitude, double longitude, JSONObject location) {
        double lat2 = Math.toRadians(Double.parseDouble(Store.get(location, "Latitude")));
        double lat1 = Math.toRadians(latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(Double.parseDouble(Store.get(location, "Longitude")) - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String format(double miles) {
        return String.format(Locale.US, "%.2f", miles);
    }

    private static boolean is(JSONObject row, String field) {
        return Store.get(row, field).equalsIgnoreCase("true");
    }

    /** Whether the location's cuisine list names one of the cuisines (ignoring case). */
    private static boolean servesOne(JSONObject location, List<String> cuisines) {
        List<String> served = split(Store.get(location, "AppCuisineTypes"));
        for (String cuisine : cuisines) {
            for (String one : served) {
                if (one.equalsIgnoreCase(cuisine)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A comma-separated list, each entry trimmed, empty entries dropped. */
    private static List<String> split(String list) {
        List<String> entries = new ArrayList<>();
        for (String entry : list.split(",")) {
            if (!entry.trim().isEmpty()) {
                entries.add(entry.trim());
            }
        }
        return entries;
    }

    private static SimpleDateFormat dayFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }
}
