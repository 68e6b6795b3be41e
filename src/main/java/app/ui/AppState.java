/*
 * Central store of static String and int fields that callers read and write through getters,
 * through setters or by assigning the public fields directly. Every String field starts null
 * except payuStatus, which starts as "0", and the two int fields start at 0. Setters copy their
 * argument in without any check, so a null or "" is stored as given and read back unchanged.
 * getInstance lazily builds one AppState object, but it holds no state of its own because every
 * field is static. Several names come in near pairs, such as deliveryConfirmed and
 * deliveryAddressConfirmed or tipAmount and orderTip, and each of these is a separate field.
 */
package app.ui;

import java.util.ArrayList;

/**
 * Holds session, address, order and guest values in static fields, so every caller shares one
 * process-wide copy. Values stay until overwritten. The fields are public, so the setters are not
 * the only writers.
 * state, doorNo and line2 hold an address's state, door number and line 2 on the checkout paths,
 * but a loaded order's payment type, subtotal and taxes when UserFoodOrderDetails reads them back.
 */
public class AppState {

	/**
	 * Assigned by getInstance on its first call. Because it is public it can also be set or nulled
	 * directly, and the next getInstance call then builds a fresh object.
	 */
	public static AppState instance;
	public static String userRole;
	public static String companyName;
	public static String slideMenuState;
	public static String deliveryLine2;
	public static String deliveryCity;
	public static String deliveryState;
	public static String deliveryZip;
	public static String deliveryDoorNo;
	public static String savedAddressId;
	public static String deliveryLandmark;
	public static String deliveryLine1;
	public static String roleName;
	/**
	 * This is the field getEmployeeAddressId reads. It is distinct from employeaddressid near the
	 * end of the class, which has no accessor.
	 */
	public static String employeeAddressId;
	public static String state;
	/**
	 * There is a getter but no setter in this class, so the value changes only by direct
	 * assignment to the public field.
	 */
	public static String city;
	public static String line1;
	public static String line2;
	public static String zipCode;
	public static String doorNo;
	public static String orderPromotionDiscount;
	public static String deliveryAddressConfirmed;
	public static String reorderZip;
	public static String reorderLine1;
	/**
	 * Kept apart from radius and deliveryRadius further down. Only this one of the three has
	 * accessors.
	 */
	public static String mileageFeeRadius;
	public static String reorderCity;
	public static String restaurantPhone;
	public static String appId;
	/**
	 * Written by setResLocationId, whose spelling differs. No getter is defined, so readers use
	 * the field itself.
	 */
	public static String restlocationId;
	public static String orderUserId;
	public static String restAddressId;
	/**
	 * Has a getter but no setter here, so writers assign the public field.
	 */
	public static String restaurantId;
	public static String guestName;
	/**
	 * Set by setOrderDeliveryFee. It is separate from deliveryFee, which has no accessor.
	 */
	public static String  orderDeliveryFee;
	/**
	 * Set by setOrderTip and has no getter. tipAmount is a different field with its own setter, so
	 * writing one leaves the other as it was.
	 */
	public static String orderTip;
	/**
	 * Because this is an int, it reads 0 until setPageIndex runs and can never be null.
	 */
	public static int pageIndex;
	public static String restaurantTimeStatus;
	public static String guestLogin;
	public static String deliveryTime;
	public static String deliveryDate;
	/**
	 * Has a getter but no setter, so it changes only through direct field assignment.
	 */
	public static String tableSize;
	/**
	 * Has both a getter and a setter. mileageFee and orderMileageCharge are separate fields, and
	 * each holds its own value.
	 */
	public static String mileageDeliveryFee;
	public static String timePeriodId;
	public static String countryName;
	public static String selectedOrderType;
	public static String orderConvenienceFee;
	/**
	 * The only String field given a starting value, so getPayuStatus returns "0" rather than null
	 * before any setter call.
	 */
	public static String payuStatus="0";
	public static String itemName;
	public static String itemId;
	public static String appTitle;
	public static String currencySymbol;
	public static String itemPrice;
	public static String orderMileageCharge;
	/**
	 * Read and written by getDeliveryZoneId and setDeliveryZoneId. zoneId in the delivery-check
	 * group is a separate field with no accessors.
	 */
	public static String deliveryZoneId;
	public static String pageTitle;
	public static String tipAmount;
	/**
	 * Order fields cleared before a new restaurant's menu opens (nearby OrderClickListener), and
	 * the stored open/closed text and cart location id.
	 */
	public static String cartItems;
	public static String categoryList;
	public static String itemList;
	public static String choiceList;
	public static String selectedItem;
	public static String selectedCategory;
	public static String deliveryAddress;
	public static String pickupTime;
	public static String couponCode;
	public static String discountAmount;
	public static String specialInstructions;
	public static String orderTotal;
	public static String orderId;
	public static String openCloseStatus;
	public static String stateCode;
	public static String guestLoginFlag;
	/**
	 * Delivery check results stored by Checkout and the delivery zone screens.
	 */
	public static String deliveryConfirmed;
	public static String deliveryFee;
	public static String minimumOrder;
	public static String certainAmount;
	public static String radius;
	public static String deliveryRadius;
	public static String mileageFee;
	public static String deliveryTimeMinutes;
	public static String zoneId;
	/**
	 * Separate from deliveryLandmark, which has a getter and setter. Values written here are not
	 * visible through getDeliveryLandmark.
	 */
	public static String landmark;
	/**
	 * Promotion data, dropped when a promotion is rejected. promoCount is an int and reads 0.
	 */
	public static String promoCode;
	public static String promoId;
	public static String promoType;
	public static String promoAmount;
	public static String promoMessage;
	public static String discountValue;
	public static String discountType;
	public static String promoUserId;
	public static int promoCount;
	/**
	 * Cleared by FavoritesFragment before it opens a restaurant.
	 */
	public static String updateshoppingcart;
	public static String resturantimage;
	/**
	 * A static String named equals can sit beside the inherited equals method because Java keeps
	 * field and method names apart. AppState.equals reads this field.
	 */
	public static String equals;
	public static String addressid;
	public static String foods;
	public static String useridd;
	public static String appIds;
	public static String citystateandzip;
	public static String address2;
	public static String first;
	public static String lastData;
	public static String emailuser;
	public static String employeename;
	public static String employeeemail;
	public static String employeaddressid;

	static {
		new ArrayList<>();
	}


	public static void setResLocationId(String resLocationId) {
		restlocationId = resLocationId;
	}

	public static void setTimePeriodId(String timePeriodId1) {
		timePeriodId = timePeriodId1;
	}

	public static void setCompanyName(String companyName) {
		// Qualified with AppState. because the parameter shadows the field. A bare companyName =
		// companyName would only reassign the parameter and leave the field unchanged.
		AppState.companyName=companyName;
	}

	/**
	 * This is the getter for companyName under a different name, since no getCompanyName exists.
	 */
	public static String getCompanyNameValue(){
		return companyName;
	}

	public static String getUserRole() {
		return userRole;
	}
	public static String getTimePeriodId() {
		return timePeriodId;
	}

	public static void setRestaurantPhone(String restaurantPhone) {
		AppState.restaurantPhone = restaurantPhone;
	}


	public static void setUserRole(String userRole) {
		AppState.userRole = userRole;
	}

	public static String getSelectedOrderType() {
		return selectedOrderType;
	}

	public static void setSelectedOrderType(String selectedOrderType1) {
		selectedOrderType = selectedOrderType1;
	}

	/**
	 * The first call builds the object and later calls return that same object until instance is
	 * replaced. Since all data is static, callers see the same values with or without this object.
	 */
	public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	public static String getCurrencySymbol() {
		return currencySymbol;
	}

	public static void setCurrencySymbol(String currencySymbol1) {
		currencySymbol = currencySymbol1;
	}

	public static String getMileageDeliveryFee() {
		return mileageDeliveryFee;
	}

	public static void setMileageDeliveryFee(String mileageDeliveryFee1) {
		mileageDeliveryFee = mileageDeliveryFee1;
	}

	public static String getGuestLogin() {
		return guestLogin;
	}

	/**
	 * Writes doorNo, not deliveryDoorNo, so the two door-number fields are set and read
	 * independently.
	 */
	public static void setDoorNo(String doorNo1) {
		doorNo = doorNo1;
	}

	public static void setOrderPromotionDiscount(String orderPromotionDiscount1) {
		orderPromotionDiscount = orderPromotionDiscount1;
	}

	public static void setGuestLogin(String guestLogin) {
		AppState.guestLogin = guestLogin;
	}

	public static String getDeliveryLine2() {
		return deliveryLine2;
	}

	public static void setDeliveryLine2(String deliveryLine2) {
		AppState.deliveryLine2 = deliveryLine2;
	}

	public static String getDeliveryCity() {
		return deliveryCity;
	}

	public static void setDeliveryCity(String deliveryCity) {
		AppState.deliveryCity = deliveryCity;
	}

	public static String getDeliveryState() {
		return deliveryState;
	}

	public static void setDeliveryState(String deliveryState1) {
		deliveryState = deliveryState1;
	}

	public static String getDeliveryZip() {
		return deliveryZip;
	}

	/**
	 * Writes deliveryAddressConfirmed, which getDeliveryAddressConfirmed returns.
	 * setDeliveryConfirmed near the end writes a different field.
	 */
	public static void setDeliveryAddressConfirmed(String deliveryAddressConfirmed1) {
		deliveryAddressConfirmed = deliveryAddressConfirmed1;
	}
	public static String getDeliveryDoorNo() {
		return deliveryDoorNo;
	}

	public static void setDeliveryDoorNo(String deliveryDoorNo) {
		AppState.deliveryDoorNo = deliveryDoorNo;
	}

	/**
	 * Stores the string as given and does no date parsing or format check.
	 */
	public static void setDeliveryDate(String deliveryDate1) {
		deliveryDate = deliveryDate1;
	}

	public static String getSavedAddressId() {
		return savedAddressId;
	}

	public static void setDeliveryTime(String deliveryTime1) {
		deliveryTime = deliveryTime1;
	}

	public static void setSavedAddressId(String savedAddressId) {
		AppState.savedAddressId = savedAddressId;
	}

	public static String getDeliveryLandmark() {
		return deliveryLandmark;
	}

	public static void setDeliveryLandmark(String deliveryLandmark) {
		AppState.deliveryLandmark = deliveryLandmark;
	}

	public static String getDeliveryLine1() {
		return deliveryLine1;
	}

	public static void setDeliveryLine1(String deliveryLine1) {
		AppState.deliveryLine1 = deliveryLine1;
	}

	public static String getEmployeeAddressId() {
		return employeeAddressId;
	}

	public static void setEmployeeAddressId(String employeeAddressId) {
		AppState.employeeAddressId = employeeAddressId;
	}

	public static void setDeliveryZip(String deliveryZip) {
		AppState.deliveryZip = deliveryZip;
	}

	public static String getState() {
		return state;
	}

	public static void setState(String state) {
		AppState.state = state;
	}

	public static String getCity() {
		return city;
	}
	public static String getDeliveryTime() {
		return deliveryTime;
	}

	public static String getDeliveryDate() {
		return deliveryDate;
	}

	public static void setMileageFeeRadius(String mileageFeeRadius) {
		AppState.mileageFeeRadius = mileageFeeRadius;
	}

	public static void setTipAmount(String tipAmount) {
		AppState.tipAmount = tipAmount;
	}

	public static String getMileageFeeRadius() {
		return mileageFeeRadius;
	}

	public static String getReorderCity() {
		return reorderCity;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getZipCode() {
		return zipCode;
	}

	/**
	 * Uses the class-qualified name because the parameter shadows the static field.
	 */
	public static void setPageIndex(int pageIndex) {
		AppState.pageIndex=pageIndex;
	}

	public static String getTableSize() {
		return tableSize;
	}

	public static String getLine1() {
		return line1;
	}

	public static int getPageIndex() {
		return pageIndex;
	}

	/**
	 * The same pattern applies here: the AppState. prefix is what makes the assignment reach the
	 * field instead of the parameter.
	 */
	public static void setSlideMenuState(String slideMenuState) {
		AppState.slideMenuState=slideMenuState;	
	}
	public static String getSlideMenuState() {
		return slideMenuState;
	}

	public static void setLine1(String line1) {
		AppState.line1 = line1;
	}

	public static String getLine2() {
		return line2;
	}

	public static void setOrderConvenienceFee(String orderConvenienceFee1) {
		orderConvenienceFee = orderConvenienceFee1;
	}

	public static void setLine2(String line2) {
		AppState.line2 = line2;
	}

	public static void setZipCode(String zipCode) {
		AppState.zipCode = zipCode;
	}

	public static String getDoorNo() {
		return doorNo;
	}

	public static String getOrderPromotionDiscount() {
		return orderPromotionDiscount;
	}

	/**
	 * reorderLine1 and reorderZip have setters only, while reorderCity has both a setter and a
	 * getter.
	 */
	public static void setReorderLine1(String reorderLine1) {
		AppState.reorderLine1 = reorderLine1;
	}

	public static void setReorderZip(String reorderZip) {
		AppState.reorderZip = reorderZip;
	}

	public static void setAppId(String appId) {
		AppState.appId = appId;
	}

	public static void setReorderCity(String reorderCity) {
		AppState.reorderCity = reorderCity;
	}

	public static String getDeliveryAddressConfirmed() {
		return deliveryAddressConfirmed;
	}

	public static String getRoleName() {
		return roleName;
	}

	public static void setRoleName(String roleName) {
		AppState.roleName = roleName;
	}

	public static String getRestaurantId() {
		return restaurantId;
	}

	public static void setOrderDeliveryFee(String orderDeliveryFee) {
		AppState.orderDeliveryFee = orderDeliveryFee;
	}

	public static void setGuestName(String guestNamevalue) {
		guestName = guestNamevalue;
	}

	public static void setOrderTip(String orderTipvalue) {
		orderTip = orderTipvalue;
	}

	public static void setRestaurantTimeStatus(String restaurantTimeStatusvalue) {
		restaurantTimeStatus = restaurantTimeStatusvalue;

	}

	public static void setCountryName(String countryName1) {
		countryName = countryName1;

	}
	public static String getCountryName() {
		return countryName;
	}

	/**
	 * Replaces the initial "0". Passing null makes getPayuStatus return null from then on.
	 */
	public static void setPayuStatus(String payuStatus1) {
		payuStatus = payuStatus1;

	}

	public static String getPayuStatus() {
		return payuStatus;
	}

	public static String getAppTitle() {
		return appTitle;
	}

	public static String getItemName() {
		return itemName;
	}

	public static String getItemId() {
		return itemId;
	}

	public static String getDeliveryZoneId() {
		return deliveryZoneId;
	}

	public static void setDeliveryZoneId(String deliveryZoneId1) {
		deliveryZoneId = deliveryZoneId1;
	}

	public static void setOrderMileageCharge(String orderMileageCharge1) {
		orderMileageCharge = orderMileageCharge1;
	}

	/**
	 * Writes deliveryConfirmed, which has no getter. getDeliveryAddressConfirmed never returns the
	 * value stored here.
	 */
	public static void setDeliveryConfirmed(String deliveryConfirmed1) {
		deliveryConfirmed = deliveryConfirmed1;
	}

}
