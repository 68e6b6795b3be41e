package backend.ops;

import backend.Area;
import backend.Call;
import backend.Json;
import backend.Reply;
import backend.Routes;
import backend.Store;
import backend.Xml;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of menus, carts, orders, delivery zones, tracking and the online payment page. The payment page
 * answers declined unless a test has called Backend.approvePayments(true) (store.approvePayments).
 * (The VIP subscription's card payment, PaymentService/PaypalCreditCardPayments, is in AccountOps.)
 *
 * <p>Tables (seed.json; MenuCategories and OrdersSettings are the restaurant area's, Locations
 * the home area's, Users the accounts area's):
 * <ul>
 * <li>MenuItems: CategoryId, Id, Name, Description, Price, Image, EntityType (Item or
 * SubCategory), PopularItem, SpicyItem, Vegetarian, GlutenFreeItem, RawItem, Calories.</li>
 * <li>ItemOptions: MenuItemId, OptionId, OptionName, MultipleSelections (Radio Buttons,
 * CheckBoxes, Dropdown), Active, MinSize. OptionChoices: OptionId, ChoiceId, ChoiceName, Price,
 * ChildExist.</li>
 * <li>MenuColors: AppId, EvenRowColor, EvenRowTextColor, OddRowColor, OddRowTextColor,
 * SectionBarColor, SectionBarTextColor. CategoryWeekTimings: MenuCategoryId, TimePeriodName,
 * MondayTimings ... SundayTimings.</li>
 * <li>DeliveryZones: ZoneId, LocationId, Zips (the zip codes it covers), DeliveryFee, MinimumOrder,
 * CertainAmount, DeliveryTime (minutes), MinimumDistance (the distance the refusal names) and
 * TotalDistance.</li>
 * <li>DeliverySettings and PickupSettings: one row per location with the fields the app reads
 * (EnableCashPayment, EnableOnlinePayment, Email, MinimumOrder/MinimumAmount, Tip, ...; delivery
 * also AdditionalDeliveryTime, AllowCancellation, DeliveryWithInMiles, PickupEmailAddress,
 * DeliveryEmailAddress). GeneralSettings: LocationId, Tax (percent), Taxlabel.
 * PickUpAdvancedSettings: LocationId, Id, CustomOrderTypeName (the order types offered).</li>
 * <li>Orders: one row per placed order: NewOrderId, GenerateId (the order number shown),
 * GroupId, UserId, LocationId, AppId, CompanyId, AppName, Country, EntityType (PickUp/Delivery),
 * DeliveryDate (yyyy-MM-dd), Time, CreatedDate, ItemState (InProcess, Completed), SubTotal, Tax,
 * Tip, DeliveryFee, TotalPrice, PaymentMode, PaymentStatus, PhoneNumber, Phone (the
 * restaurant's), SpecialInstructions, AddressId, Address {City, Line1, Line2, State, Zip}, guest
 * fields, Items (array: ItemId, ItemName, Description, ImageUrl, Price, Quantity, TimePeriodId,
 * Options: array of {OptionId, OptionName, MultipleSelections, Choices: array of {ChoiceId,
 * ChoiceName, Price}}), and the claim: AssignedTo (the driver's UserId), AssignedUserName,
 * ClaimedUserName, ConfirmedUserName, PickedUpBy, PickedUpUserName, TransitUserName,
 * DeliveredUserName, CompletedUserName, NotifiedDelayUserName.</li>
 * <li>DriverLocations: UserId (the driver), Latitude, Longitude. DriverReviews: DriverId,
 * UserName, Rating, UserImageUrl, CreatedDateTime, Description. Geocodes: Address (as the app
 * writes it: "Line1, City, State Zip"), Latitude, Longitude.</li>
 * </ul>
 */
public final class OrderOps implements Area {

    private static final String[] ITEM_FIELDS = {
            "Id", "Name", "Description", "Image", "Price", "EntityType", "PopularItem", "SpicyItem", "Vegetarian", "GlutenFreeItem", "RawItem"
    };

    @Override
    public void register(Routes routes) {
        routes.add("MobileAppService/GetXml", "GetMobileAppRequest/GetMenuCategoriesByLocationId", OrderOps::categories);
        routes.add("MobileAppService/GetXml", "GetMobileAppRequest/GetMenuColorsByAppId", OrderOps::menuColors);
        routes.add("MobileAppService/GetXml", "GetMobileAppRequest/GetCategoryItemsByCategoryId", OrderOps::items);
        routes.add("MobileAppService/GetXml", "GetMobileAppRequest/GetCategoryItemsByCategoryIdForImageUrl", OrderOps::itemsWithImages);
        routes.add("MobileAppService/GetCategoryItemsByCategoryIdForImageUrl", null, OrderOps::itemsWithImagesJson);
        routes.add("MobileAppService/GetXml", "GetMobileAppRequest/GetMenuDetailsByTypeAndId", OrderOps::itemImage);
        routes.add("MobileAppService/GetXml", "GetMobileAppRequest/GetWeekTimingsByCategoryId", OrderOps::weekTimings);
        routes.add("MobileAppService/GetXml", "GetMobileAppRequest/GetTimingsForCategory", OrderOps::categoryTimings);
        routes.add("MobileAppService/GetXml", "GetMobileAppRequest/GetItemOptionsByMenuItemId", OrderOps::itemOptions);
        routes.add("MobileAppService/GetXml", "GetMobileAppRequest/GetOptionChoicesByOptionId", OrderOps::optionChoices);
        routes.add("MobileAppService/GetXml", "GetMobileAppRequest/GetAppLocationDetailsByLocationId", OrderOps::locationDetails);

        routes.add("DeliveryZoneService/GetXml", "GetDeliveryZoneRequest/CheckRestaurantDelivery", OrderOps::checkDelivery);
        routes.add("DeliveryZoneService/GetXml", "GetDeliveryZoneRequest/GetZoneDetailsByZoneId", OrderOps::zoneDetails);
        routes.add("DeliveryZoneService/GetDeliveryTimeBasedOnLocationId", null, OrderOps::zoneTime);

        routes.add("RestaurantAppService/OrdersSettingsbyLocationId", "GetRestaurantAppRequest", OrderOps::additionalDeliveryTime);
        routes.add("RestaurantAppService/GetPickUpAdvancedSettingsByLocationId", null, OrderOps::advancedSettings);
        routes.add("RestaurantAppService/GetGeneralSettingsByLocationId", null, OrderOps::generalSettings);
        routes.add("RestaurantAppService/GetDeliverySettingsByLocationId", null, OrderOps::deliverySettings);
        routes.add("RestaurantAppService/GetPickupSettingsByLocationId", null, OrderOps::pickupSettings);
        routes.add("RestaurantAppService/PostXml", "PostRestaurantAppRequest/InsertNewOrders", OrderOps::placeOrder);
        routes.add("RestaurantAppService/GetXml", "GetRestaurantAppRequest/GetUserOrdersByGenerateIdbyUserId", OrderOps::allOrders);
        routes.add("RestaurantAppService/GetXml", "GetRestaurantAppRequest/GetOrderDetailsByGenerateIdForUser", OrderOps::ordersOfGenerateId);
        routes.add("RestaurantAppService/GetXml", "GetRestaurantAppRequest/GetOrderDetailsByOrderId", OrderOps::orderForEdit);
        routes.add("RestaurantAppService/GetXml", "GetRestaurantAppRequest/GetOrdersSettingsbyAppId", OrderOps::orderEmails);
        routes.add("RestaurantAppService/PutXml", "PutRestaurantAppRequest/UpdateUpNewOrders", OrderOps::updateOrder);
        routes.add("RestaurantAppService/PutXml", "PutRestaurantAppRequest/UpdateTotalOrderAddress", OrderOps::updateOrderAddress);
        routes.add("RestaurantAppService/DeleteXml", "DeleteRestaurantAppRequest/DeleteOrders", OrderOps::deleteOrder);

        routes.add("OrderService/GetXml", "GetOrderRequest/AllOrdersByUserId", OrderOps::allOrders);
        routes.add("OrderService/GetXml", "GetOrderRequest/GetNewOrderDetails", OrderOps::orderDetails);
        routes.add("OrderService/GetXml", "GetOrderRequest/GetOrderDetailsByNewOrderId", OrderOps::orderDetails);
        routes.add("OrderService/GetXml", "GetOrderRequest/GetOrderDetails", OrderOps::orderDetails);
        routes.add("OrderService/GetXml", "GetOrderRequest/GetGroupOrderDetailsByGenerateIdForUser", OrderOps::groupOrder);
        routes.add("OrderService/GetXml", "GetOrderRequest/GetOrderClaimStatusByOrderId", OrderOps::claimStatus);
        routes.add("OrderService/GetXml", "GetOrderRequest/GetOrdersSettingsbyLocationId", OrderOps::orderSettings);
        routes.add("OrderService/GetXml", "GetOrderRequest/UserExistingOrderStatus", OrderOps::openOrderStatus);
        routes.add("OrderService/DeleteXml", "DeleteOrderRequest/DeleteOrderByNewOrderId", OrderOps::deleteUnpaidOrder);
        routes.add("OrderService/GetDriverTrackDetails", null, OrderOps::driverTrack);
        routes.add("UserService/GetXml", "GetUserRequest/UserDataSelectByUserIdForImageUrl", OrderOps::driverProfile);
        routes.add("ReviewService/GetXml", "GetReviewRequest/GetDriverRatings", OrderOps::driverRating);
        routes.add("ReviewService/GetXml", "GetReviewRequest/GetUsersRatedForDriver", OrderOps::driverReviews);

        routes.add("/payment.aspx", null, OrderOps::paymentPage);
        routes.add("/maps/api/geocode/json", null, OrderOps::geocode);
        routes.add("/maps/api/directions/json", null, OrderOps::directions);
    }

    // ---------------------------------------------------------------- menus

    /** MenuActivity: {LocationId} -> restuarantMenuList: Id, Image, Name of the location's categories. */
    static Reply categories(Call call, Store store) {
        return Reply.xml(new Xml("GetMobileAppResponse").list("restuarantMenuList", "Menu",
                store.find("MenuCategories", "LocationId", call.value("LocationId")), "Id", "Image", "Name", "Description"));
    }

    /** {AppId} -> MenuColorsList (one row, the app's menu colours). */
    static Reply menuColors(Call call, Store store) {
        return Reply.xml(new Xml("GetMobileAppResponse").list("MenuColorsList", "MenuColors", store.find("MenuColors", "AppId", call.value("AppId")),
                "EvenRowColor", "EvenRowTextColor", "OddRowColor", "OddRowTextColor", "SectionBarColor", "SectionBarTextColor"));
    }

    /** {Id (category)} -> restuarantMenuList: the category's items. */
    static Reply items(Call call, Store store) {
        return Reply.xml(new Xml("GetMobileAppResponse").list("restuarantMenuList", "MenuItem",
                store.find("MenuItems", "CategoryId", call.value("Id")), ITEM_FIELDS));
    }

    /** The menu's items with ThumbnailURL and Calories (the restaurant page's nested list). */
    static List<JSONObject> itemsOf(Store store, String categoryId) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject item : store.find("MenuItems", "CategoryId", categoryId)) {
            rows.add(Json.row(item, ITEM_FIELDS).put("ThumbnailURL", Store.get(item, "Image")).put("Calories", Store.get(item, "Calories")));
        }
        return rows;
    }

    static Reply itemsWithImages(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetMobileAppResponse").list("restuarantMenuList", "MenuItem", itemsOf(store, call.value("Id"))));
    }

    static Reply itemsWithImagesJson(Call call, Store store) throws Exception {
        return Reply.json(Json.list("restuarantMenuList", itemsOf(store, call.value("Id"))));
    }

    /** ItemImageEnlarge: {Id, Subject=Item} -> Image. */
    static Reply itemImage(Call call, Store store) {
        JSONObject item = store.first("MenuItems", "Id", call.value("Id"));
        return Reply.xml(new Xml("GetMobileAppResponse").field("Image", item == null ? "" : Store.get(item, "Image")));
    }

    /** TimePriodTimes: {MenuCategoryId} -> CategoryWeekTimingsList. */
    static Reply weekTimings(Call call, Store store) {
        return Reply.xml(new Xml("GetMobileAppResponse").list("CategoryWeekTimingsList", "Timings",
                store.find("CategoryWeekTimings", "MenuCategoryId", call.value("MenuCategoryId")), "TimePeriodName", "MondayTimings",
                "TuesdayTimings", "WednesdayTimings", "ThursdayTimings", "FridayTimings", "SaturdayTimings", "SundayTimings"));
    }

    /** ConnectScreen: {LocationId, MenuCategoryId} -> restuarantMenuList: CatTimings, TimePeriodId, TimeStatus. */
    static Reply categoryTimings(Call call, Store store) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject category : store.find("MenuCategories", "LocationId", call.value("LocationId"), "Id", call.value("MenuCategoryId"))) {
            boolean open = open(Store.get(category, "FromTime"), Store.get(category, "ToTime"));
            rows.add(Json.row(category, "CatTimings", "TimePeriodId").put("TimeStatus", open ? "Order Now" : "Order Later"));
        }
        return Reply.xml(new Xml("GetMobileAppResponse").list("restuarantMenuList", "Timing", rows));
    }

    /**
     * Whether the time of day now lies within from..to ("HH:mm", may pass midnight; never when
     * both are empty): a menu category's FromTime..ToTime, a location's AppStartTime..AppEndTime.
     */
    static boolean open(String fromTime, String toTime) {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = minutes(fromTime);
        int to = minutes(toTime);
        return from <= to ? minute >= from && minute < to : minute >= from || minute < to;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return parts.length < 2 ? 0 : Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** The item screen: {Id (menu item)} -> ItemOptionsList, the item's active options. */
    static Reply itemOptions(Call call, Store store) {
        return Reply.xml(new Xml("GetMobileAppResponse").list("ItemOptionsList", "Option",
                store.find("ItemOptions", "MenuItemId", call.value("Id"), "Active", "true"),
                "OptionId", "OptionName", "MultipleSelections", "Active", "MenuItemId", "MinSize"));
    }

    /** The choice dialog: {Id (option)} -> OptionChoicesList. */
    static Reply optionChoices(Call call, Store store) {
        return Reply.xml(new Xml("GetMobileAppResponse").list("OptionChoicesList", "Choice",
                store.find("OptionChoices", "OptionId", call.value("Id")), "ChoiceId", "ChoiceName", "Price", "ChildExist"));
    }

    /**
     * Re-order and the address screen: {LocationId} -> GetAppDetailsByLocationIdList: the
     * location's address, position, phone, PublishToMilalor, names and open/closed text.
     */
    static Reply locationDetails(Call call, Store store) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject location : store.find("Locations", "LocationId", call.value("LocationId"))) {
            rows.add(Json.row(location, "AppId", "AppName", "LocationName", "CompanyName", "Line1", "Line2", "City", "State", "Zip", "Latitude", "Longitude",
                    "PublishToMilalor", "AppCuisineTypes", "AppIconURL", "UserReview")
                    .put("AppIcon", Store.get(location, "AppIconURL")).put("Phone", Store.get(location, "ContactNumber1"))
                    .put("PhoneNo", Store.get(location, "ContactNumber1")).put("AppDescription", Store.get(location, "AppDescriptiopn"))
                    .put("Description", open(Store.get(location, "AppStartTime"), Store.get(location, "AppEndTime")) ? "Open Now" : "Closed Now")
                    .put("Miles", "0"));
        }
        return Reply.xml(new Xml("GetMobileAppResponse").list("GetAppDetailsByLocationIdList", "Location", rows));
    }

    // ---------------------------------------------------------------- delivery zones and settings

    /**
     * {Address {City, Line1, Line2, State, Zip}, LocationId} -> ZoneId of the location's zone
     * covering the zip (the zero id when none does), MinimumDistance and TotalDistance, and an
     * empty GetAllSetingsListbyDriversZones (no mileage-based fees here).
     */
    static Reply checkDelivery(Call call, Store store) {
        String zip = call.value("Zip").trim();
        JSONObject found = null;
        List<JSONObject> zones = store.find("DeliveryZones", "LocationId", call.value("LocationId"));
        for (JSONObject zone : zones) {
            JSONArray zips = zone.optJSONArray("Zips");
            for (int i = 0; zips != null && i < zips.length(); i++) {
                if (zips.optString(i).equalsIgnoreCase(zip)) {
                    found = zone;
                }
            }
        }
        String minimumDistance = zones.isEmpty() ? "0 miles" : Store.get(zones.get(0), "MinimumDistance");
        return Reply.xml(new Xml("GetDeliveryZoneResponse").field("ZoneId", found == null ? Store.ZERO_ID : Store.get(found, "ZoneId"))
                .field("MinimumDistance", minimumDistance).field("TotalDistance", found == null ? "0" : Store.get(found, "TotalDistance"))
                .list("GetAllSetingsListbyDriversZones", "Setting", new ArrayList<>()));
    }

    /** {ZoneId} -> GetDeliveryZones: DeliveryFee, MinimumOrder, CertainAmount. */
    static Reply zoneDetails(Call call, Store store) {
        return Reply.xml(new Xml("GetDeliveryZoneResponse").list("GetDeliveryZones", "Zone",
                store.find("DeliveryZones", "ZoneId", call.value("ZoneId")), "DeliveryFee", "MinimumOrder", "CertainAmount"));
    }

    /** {LocationId, ZoneId} -> {"GetDeliveryZones": [{DeliveryTime}]}. */
    static Reply zoneTime(Call call, Store store) throws Exception {
        return Reply.json(Json.list("GetDeliveryZones", store.find("DeliveryZones", "LocationId", call.value("LocationId"), "ZoneId", call.value("ZoneId")),
                "DeliveryTime"));
    }

    /** {LocationId} (XML, no action) -> OrdersSettingsListByAppId: AdditionalDeliveryTime (minutes per distance unit). */
    static Reply additionalDeliveryTime(Call call, Store store) {
        return Reply.xml(new Xml("GetRestaurantAppResponse").list("OrdersSettingsListByAppId", "Settings",
                store.find("DeliverySettings", "LocationId", call.value("LocationId")), "AdditionalDeliveryTime"));
    }

    static Reply advancedSettings(Call call, Store store) throws Exception {
        return Reply.json(Json.list("PickUpAdvancedSettingsByLocationId", store.find("PickUpAdvancedSettings", "LocationId", call.value("LocationId")),
                "Id", "CustomOrderTypeName", "DropDownOptions", "IndicationMethod", "IsSettingsExist", "LocationLabel", "SpecificLocation",
                "TextBoxInstructions", "TextboxRangeFrom", "TextboxRangeTo", "CreatedDateTimestr", "LastUpdatedDateTimestr"));
    }

    static Reply generalSettings(Call call, Store store) throws Exception {
        return Reply.json(Json.list("GeneralsettingsList", store.find("GeneralSettings", "LocationId", call.value("LocationId")), "Tax", "Taxlabel"));
    }

    /** {LocationId} -> DeliverysettingsList, empty for a location that does not deliver. */
    static Reply deliverySettings(Call call, Store store) throws Exception {
        return Reply.json(Json.list("DeliverysettingsList", store.find("DeliverySettings", "LocationId", call.value("LocationId"), "AcceptDelivery", "true")));
    }

    /** {LocationId} -> PickupsettingsList, empty for a location that takes no pickup orders. */
    static Reply pickupSettings(Call call, Store store) throws Exception {
        return Reply.json(Json.list("PickupsettingsList", store.find("PickupSettings", "LocationId", call.value("LocationId"), "AcceptPickUp", "true")));
    }

    // ---------------------------------------------------------------- orders

    /** The child elements named name under an XML-read object (one object, an array of them, or "" for none). */
    static List<JSONObject> children(Object parent, String name) {
        List<JSONObject> found = new ArrayList<>();
        Object value = parent instanceof JSONObject ? ((JSONObject) parent).opt(name) : null;
        if (value instanceof JSONObject) {
            found.add((JSONObject) value);
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                found.add(((JSONArray) value).optJSONObject(i));
            }
        }
        return found;
    }

    /**
     * The order view's PlaceOrderTask: PostRestaurantAppRequest InsertNewOrders with
     * Restaurant/RestaurantOrder {Address, AppId, CompanyId, DeliveryDate, DeliveryFee, EntityType,
     * Guest*, Items {Item*}, LocationId, PaymentMode, PhoneNumber, SpecialInstructions, SubTotal,
     * Tax, Time, Tip, TotalPrice, UserId} -> the order is stored (ItemState InProcess) -> NewOrderId,
     * GenerateId, SuccessMsg. An order without items, for an unknown location, or whose items are
     * not on that location's menu is refused (400).
     */
    static Reply placeOrder(Call call, Store store) throws Exception {
        JSONObject order = call.row("RestaurantOrder");
        JSONObject location = order == null ? null : store.first("Locations", "LocationId", Store.get(order, "LocationId"));
        if (location == null) {
            return Reply.status(400, "RestaurantOrder with a known LocationId is required");
        }
        JSONArray items = new JSONArray();
        for (JSONObject item : children(order.opt("Items"), "Item")) {
            JSONObject menuItem = store.first("MenuItems", "Id", Store.get(item, "ItemId"));
            JSONObject category = menuItem == null ? null : store.first("MenuCategories", "Id", Store.get(menuItem, "CategoryId"));
            if (category == null || !Store.get(category, "LocationId").equalsIgnoreCase(Store.get(location, "LocationId"))) {
                return Reply.status(400, "Item " + Store.get(item, "ItemId") + " is not on the menu of " + Store.get(location, "AppName"));
            }
            JSONArray options = new JSONArray();
            for (JSONObject option : children(item.opt("Options"), "Option")) {
                JSONObject known = store.first("ItemOptions", "OptionId", Store.get(option, "OptionId"));
                JSONArray choices = new JSONArray();
                for (JSONObject choice : children(option.opt("itemOptionChoices"), "Choice")) {
                    choices.put(choice);
                }
                options.put(new JSONObject().put("OptionId", Store.get(option, "OptionId"))
                        .put("OptionName", known == null ? "" : Store.get(known, "OptionName"))
                        .put("MultipleSelections", known == null ? "" : Store.get(known, "MultipleSelections")).put("Choices", choices));
            }
            items.put(new JSONObject().put("ItemId", Store.get(item, "ItemId")).put("ItemName", Store.get(item, "ItemName"))
                    .put("Description", Store.get(menuItem, "Description")).put("ImageUrl", Store.get(menuItem, "Image"))
                    .put("Price", Store.get(item, "Price")).put("Quantity", Store.get(item, "Quantity"))
                    .put("TimePeriodId", Store.get(item, "TimePeriodId")).put("Options", options));
        }
        if (items.length() == 0) {
            return Reply.status(400, "An order needs at least one item");
        }
        String newOrderId = Store.newId();
        int last = 5000;
        for (JSONObject known : store.rows("Orders")) {
            last = Math.max(last, Integer.parseInt(Store.get(known, "GenerateId")));
        }
        String generateId = String.valueOf(last + 1);
        JSONObject address = order.optJSONObject("Address");
        JSONObject stored = new JSONObject().put("NewOrderId", newOrderId).put("GenerateId", generateId).put("GroupId", Store.ZERO_ID)
                .put("UserId", Store.get(order, "UserId")).put("LocationId", Store.get(location, "LocationId"))
                .put("AppId", Store.get(location, "AppId")).put("CompanyId", Store.get(location, "CompanyId"))
                .put("AppName", Store.get(location, "AppName")).put("Country", Store.get(location, "Country"))
                .put("Phone", Store.get(location, "ContactNumber1")).put("EntityType", Store.get(order, "EntityType"))
                .put("DeliveryDate", Store.get(order, "DeliveryDate")).put("Time", Store.get(order, "Time"))
                .put("CreatedDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date()))
                .put("ItemState", "InProcess").put("SubTotal", Store.get(order, "SubTotal")).put("Tax", Store.get(order, "Tax"))
                .put("Tip", Store.get(order, "Tip")).put("DeliveryFee", Store.get(order, "DeliveryFee"))
                .put("TotalPrice", Store.get(order, "TotalPrice")).put("PaymentMode", Store.get(order, "PaymentMode"))
                .put("PaymentStatus", "Online".equalsIgnoreCase(Store.get(order, "PaymentMode")) ? "Pending" : "")
                .put("PhoneNumber", Store.get(order, "PhoneNumber")).put("SpecialInstructions", Store.get(order, "SpecialInstructions"))
                .put("GuestName", Store.get(order, "GuestName")).put("GuestEmail", Store.get(order, "GuestEmail"))
                .put("GuestPhone", Store.get(order, "GuestPhone"))
                .put("AddressId", "Delivery".equalsIgnoreCase(Store.get(order, "EntityType")) ? Store.newId() : "")
                .put("Address", "Delivery".equalsIgnoreCase(Store.get(order, "EntityType")) && address != null ? address : new JSONObject())
                .put("Items", items).put("AssignedTo", "").put("AssignedUserName", "").put("PickedUpBy", "");
        store.insert("Orders", stored);
        return Reply.xml(new Xml("PostRestaurantAppResponse").field("NewOrderId", newOrderId).field("GenerateId", generateId)
                .field("SuccessMsg", "Order Placed Successfully"));
    }

    /** "2 x Street Tacos, 1 x Cheese Enchiladas". */
    static String itemNames(JSONObject order) {
        StringBuilder names = new StringBuilder();
        JSONArray items = order.optJSONArray("Items");
        for (int i = 0; items != null && i < items.length(); i++) {
            names.append(i == 0 ? "" : ", ").append(items.optJSONObject(i).optString("Quantity")).append(" x ")
                    .append(items.optJSONObject(i).optString("ItemName"));
        }
        return names.toString();
    }

    static int quantity(JSONObject order) {
        int quantity = 0;
        JSONArray items = order.optJSONArray("Items");
        for (int i = 0; items != null && i < items.length(); i++) {
            quantity += Integer.parseInt(items.optJSONObject(i).optString("Quantity", "0"));
        }
        return quantity;
    }

    /** One order as the history lists read it: the order's own fields and a RestaurantOrder child. */
    static Xml orderRow(Xml xml, String name, JSONObject order) throws Exception {
        xml.open(name);
        for (String field : new String[] {"GenerateId", "NewOrderId", "GroupId", "Country", "Phone", "PhoneNumber", "TimePeriodId",
                "TotalPrice", "Time", "DeliveryDate", "CreatedDate", "ItemState", "AppId", "CompanyId"}) {
            xml.field(field, field.equals("TimePeriodId") ? firstTimePeriod(order) : order.opt(field));
        }
        xml.field("ItemName", itemNames(order)).field("ItemPrice", Store.get(order, "SubTotal")).field("Quantity", String.valueOf(quantity(order)));
        xml.open("RestaurantOrder").field("CompanyId", Store.get(order, "CompanyId")).field("Address", order.optJSONObject("Address"))
                .field("AppId", Store.get(order, "AppId")).field("LocationId", Store.get(order, "LocationId"))
                .field("AppName", Store.get(order, "AppName")).field("EntityType", Store.get(order, "EntityType")).close();
        return xml.close();
    }

    static String firstTimePeriod(JSONObject order) {
        JSONArray items = order.optJSONArray("Items");
        return items == null || items.length() == 0 ? "" : items.optJSONObject(0).optString("TimePeriodId");
    }

    /** The orders of a user, newest first (placed orders only; an online order counts once paid). */
    static List<JSONObject> ordersOf(Store store, String userId) {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : store.find("Orders", "UserId", userId)) {
            if (!Store.get(order, "PaymentStatus").equalsIgnoreCase("Pending")) {
                orders.add(0, order);
            }
        }
        return orders;
    }

    /** Order history and UserFoodOrders: {UserId} -> GetUserOrdersList. */
    static Reply allOrders(Call call, Store store) throws Exception {
        Xml xml = new Xml("GetOrderResponse").open("GetUserOrdersList");
        for (JSONObject order : ordersOf(store, call.value("UserId"))) {
            orderRow(xml, "Order", order);
        }
        return Reply.xml(xml.close());
    }

    /** {GenerateId} -> GetOrderDetailsByGenerateIdforuserList. */
    static Reply ordersOfGenerateId(Call call, Store store) throws Exception {
        Xml xml = new Xml("GetRestaurantAppResponse").open("GetOrderDetailsByGenerateIdforuserList");
        for (JSONObject order : store.find("Orders", "GenerateId", call.value("GenerateId"))) {
            orderRow(xml, "Order", order);
        }
        return Reply.xml(xml.close());
    }

    /** The order of a request naming NewOrderId (any case) or GenerateId. */
    static JSONObject orderOf(Call call, Store store) {
        if (!call.value("NewOrderId").isEmpty()) {
            return store.first("Orders", "NewOrderId", call.value("NewOrderId"));
        }
        if (!call.value("NeworderId").isEmpty()) {
            return store.first("Orders", "NewOrderId", call.value("NeworderId"));
        }
        return store.first("Orders", "GenerateId", call.value("GenerateId"));
    }

    /**
     * GetNewOrderDetails, GetOrderDetailsByNewOrderId ({NewOrderId}) and GetOrderDetails
     * ({GenerateId}) -> GetOrderedList (the order's header, one row per item with its ItemName)
     * and one Item element per item with its options and choices.
     */
    static Reply orderDetails(Call call, Store store) throws Exception {
        JSONObject order = orderOf(call, store);
        Xml xml = new Xml("GetOrderResponse").open("GetOrderedList");
        JSONArray items = order == null ? new JSONArray() : order.getJSONArray("Items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject location = store.first("Locations", "LocationId", Store.get(order, "LocationId"));
            xml.open("Ordered").field("ItemName", item.optString("ItemName")).field("Quantity", item.optString("Quantity"))
                    .field("Price", item.optString("Price")).field("GenerateId", Store.get(order, "GenerateId"))
                    .field("ContactNumber1", location == null ? "" : Store.get(location, "ContactNumber1"))
                    .field("PaymentMode", Store.get(order, "PaymentMode")).field("SubTotal", Store.get(order, "SubTotal"))
                    .field("OrderTip", Store.get(order, "Tip")).field("PromotionCode", "").field("PromotionDiscountAmount", "0")
                    .field("MileageCharge", "0").field("TaxesByOrder", Store.get(order, "Tax")).field("DeliveryFee", Store.get(order, "DeliveryFee"))
                    .field("ConvenienceFee", "0").close();
        }
        xml.close().open("Items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            xml.open("Item").field("Description", item.optString("Description")).field("ImageUrl", item.optString("ImageUrl"))
                    .field("ItemName", item.optString("ItemName")).field("ItemId", item.optString("ItemId"))
                    .field("Price", item.optString("Price")).field("Quantity", item.optString("Quantity"))
                    .field("TimePeriodId", item.optString("TimePeriodId")).open("Options");
            JSONArray options = item.getJSONArray("Options");
            for (int j = 0; j < options.length(); j++) {
                JSONObject option = options.getJSONObject(j);
                xml.open("Option").field("OptionId", option.optString("OptionId")).field("OptionName", option.optString("OptionName"))
                        .field("MultipleSelections", option.optString("MultipleSelections")).field("ItemPrice", "0.00")
                        .field("TextOption", "").open("itemOptionChoices");
                JSONArray choices = option.getJSONArray("Choices");
                for (int k = 0; k < choices.length(); k++) {
                    JSONObject choice = choices.getJSONObject(k);
                    xml.open("Choice").field("ChoiceId", choice.optString("ChoiceId")).field("ChildExist", "false")
                            .field("ChoiceName", choice.optString("ChoiceName")).field("Price", choice.optString("Price"))
                            .field("chlidOption", "").close();
                }
                xml.close().close();
            }
            xml.close().close();
        }
        return Reply.xml(xml.close());
    }

    /** No group orders are kept: an empty GroupOrderDetails. */
    static Reply groupOrder(Call call, Store store) {
        return Reply.xml(new Xml("GetOrderResponse").list("GroupOrderDetails", "Member", new ArrayList<>()));
    }

    /** FoodOrderingEdit: {OrderId (GenerateId)} -> RestaurantOrder rows with the order's AddressId. */
    static Reply orderForEdit(Call call, Store store) {
        Xml xml = new Xml("GetRestaurantAppResponse").open("RestaurantOrderList");
        for (JSONObject order : store.find("Orders", "GenerateId", call.value("OrderId"))) {
            xml.open("RestaurantOrder").field("AddressId", Store.get(order, "AddressId")).field("GenerateId", Store.get(order, "GenerateId"))
                    .field("EntityType", Store.get(order, "EntityType")).close();
        }
        return Reply.xml(xml.close());
    }

    /** {AppId} -> OrdersSettingsListByAppId: PickupEmailAddress, DeliveryEmailAddress. */
    static Reply orderEmails(Call call, Store store) {
        return Reply.xml(new Xml("GetRestaurantAppResponse").list("OrdersSettingsListByAppId", "Settings",
                store.find("DeliverySettings", "AppId", call.value("AppId")), "PickupEmailAddress", "DeliveryEmailAddress"));
    }

    /**
     * FoodOrderingEdit: Restaurant/RestaurantOrder {DeliveryDate, EntityType, GenerateId,
     * PhoneNumber, Time, ...} -> the order's date, time, type and phone change; 400 for an
     * unknown order or one no longer in process.
     */
    static Reply updateOrder(Call call, Store store) throws Exception {
        JSONObject order = store.first("Orders", "GenerateId", call.value("GenerateId"));
        if (order == null || !Store.get(order, "ItemState").equalsIgnoreCase("InProcess")) {
            return Reply.status(400, "No order in process with GenerateId " + call.value("GenerateId"));
        }
        store.update("Orders", new JSONObject().put("DeliveryDate", call.value("DeliveryDate")).put("Time", call.value("Time"))
                .put("EntityType", call.value("EntityType")).put("PhoneNumber", call.value("PhoneNumber")), "GenerateId", call.value("GenerateId"));
        return Reply.xml(new Xml("PutRestaurantAppResponse").field("SuccessMsg", "Order Updated"));
    }

    /** FoodOrderingEdit: {Address {...}, AddressId} -> the delivery address of the order with that AddressId. */
    static Reply updateOrderAddress(Call call, Store store) throws Exception {
        JSONObject address = call.row("Address");
        if (address == null || store.update("Orders", new JSONObject().put("Address", address), "AddressId", call.value("AddressId")) == 0) {
            return Reply.status(400, "No order with AddressId " + call.value("AddressId"));
        }
        return Reply.xml(new Xml("PutRestaurantAppResponse").field("SuccessMsg", "Address Updated"));
    }

    /** UserFoodOrders: Restaurant {Action=DeleteOrders, RestaurantOrder {OrderId (GenerateId)}} -> the order is removed while in process. */
    static Reply deleteOrder(Call call, Store store) {
        JSONObject order = store.first("Orders", "GenerateId", call.value("OrderId"));
        if (order == null || !Store.get(order, "ItemState").equalsIgnoreCase("InProcess")) {
            return Reply.status(400, "No order in process with id " + call.value("OrderId"));
        }
        store.delete("Orders", "GenerateId", call.value("OrderId"));
        return Reply.xml(new Xml("DeleteRestaurantAppResponse").field("SuccessMsg", "Order Deleted"));
    }

    /** TalkActivity after a failed payment: {NeworderId} -> the unpaid order is removed. */
    static Reply deleteUnpaidOrder(Call call, Store store) {
        store.delete("Orders", "NewOrderId", call.value("NeworderId"), "PaymentStatus", "Pending");
        return Reply.xml(new Xml("DeleteOrderResponse").field("SuccessMsg", "Order Deleted"));
    }

    /** {LocationId} -> OrdersSettingsListByAppId: AllowCancellation, DeliveryWithInMiles. */
    static Reply orderSettings(Call call, Store store) {
        return Reply.xml(new Xml("GetOrderResponse").list("OrdersSettingsListByAppId", "Settings",
                store.find("DeliverySettings", "LocationId", call.value("LocationId")), "AllowCancellation", "DeliveryWithInMiles"));
    }

    /** MenuLogin: {UserId} -> UserOrderStatus/Status/a:boolean, "true" when the user has an order in process. */
    static Reply openOrderStatus(Call call, Store store) {
        boolean open = store.count("Orders", "UserId", call.value("UserId"), "ItemState", "InProcess") > 0;
        return Reply.xml(new Xml("GetOrderResponse").open("UserOrderStatus").open("Status").field("a:boolean", String.valueOf(open)));
    }

    // ---------------------------------------------------------------- tracking

    /** TrackMeClass: {GenerateId} -> orderClaimStatusByOrderId: who claimed, picked up, delivered the order. */
    static Reply claimStatus(Call call, Store store) {
        return Reply.xml(new Xml("GetOrderResponse").list("orderClaimStatusByOrderId", "Claim",
                store.find("Orders", "GenerateId", call.value("GenerateId")), "AssignedUserName", "AssignedTo", "ClaimedUserName",
                "CompletedUserName", "ConfirmedUserName", "DeliveredUserName", "NotifiedDelayUserName", "PickedUpUserName", "PickedUpBy",
                "TransitUserName"));
    }

    /** TrackMeClass: {UserId (the driver)} -> UserProfileList: FirstName, LastName, PhoneNo, UserImageUrl, CreatedDateTime. */
    static Reply driverProfile(Call call, Store store) {
        return Reply.xml(new Xml("GetUserResponse").list("UserProfileList", "User", store.find("Users", "UserId", call.value("UserId")),
                "FirstName", "LastName", "PhoneNo", "UserImageUrl", "CreatedDateTime"));
    }

    /** DriversProfile: {UserId} -> GetReviewsList/Review/DriverRating, the average of the driver's ratings. */
    static Reply driverRating(Call call, Store store) {
        List<JSONObject> reviews = store.find("DriverReviews", "DriverId", call.value("UserId"));
        double sum = 0;
        for (JSONObject review : reviews) {
            sum += Double.parseDouble(Store.get(review, "Rating"));
        }
        String rating = reviews.isEmpty() ? "0" : String.valueOf(Math.round(sum / reviews.size()));
        return Reply.xml(new Xml("GetReviewResponse").open("GetReviewsList").open("Review").field("DriverRating", rating));
    }

    /** DriversProfile: {UserId} -> GetReviewsList: the reviews of the driver. */
    static Reply driverReviews(Call call, Store store) {
        return Reply.xml(new Xml("GetReviewResponse").list("GetReviewsList", "Review", store.find("DriverReviews", "DriverId", call.value("UserId")),
                "UserName", "Rating", "UserRating", "UserImageUrl", "CreatedDateTime", "Description"));
    }

    /**
     * DriverTracking: {DriverId, OrderId (GenerateId)} -> DriverinofList: the driver's Latitude and
     * Longitude and DriverTrackAddress (the order's PickedUpBy, delivery address and the
     * restaurant's position).
     */
    static Reply driverTrack(Call call, Store store) throws Exception {
        JSONObject driver = store.first("DriverLocations", "UserId", call.value("DriverId"));
        JSONObject order = store.first("Orders", "GenerateId", call.value("OrderId"), "AssignedTo", call.value("DriverId"));
        JSONArray list = new JSONArray();
        if (driver != null && order != null) {
            JSONObject location = store.first("Locations", "LocationId", Store.get(order, "LocationId"));
            JSONObject address = order.optJSONObject("Address");
            JSONObject track = new JSONObject().put("PickUpBy", Store.get(order, "PickedUpBy").isEmpty() ? Store.ZERO_ID : Store.get(order, "PickedUpBy"))
                    .put("Line1", Store.get(address, "Line1")).put("City", Store.get(address, "City")).put("State", Store.get(address, "State"))
                    .put("Zip", Store.get(address, "Zip")).put("RestaurantLatitude", Store.get(location, "Latitude"))
                    .put("RestaurantLongitude", Store.get(location, "Longitude"));
            list.put(new JSONObject().put("Latitude", Store.get(driver, "Latitude")).put("Longitude", Store.get(driver, "Longitude"))
                    .put("DriverTrackAddress", new JSONArray().put(track)));
        }
        return Reply.json(new JSONObject().put("DriverinofList", list));
    }

    /** {address} -> results[].geometry.location {lat, lng} of the Geocodes row for that text. */
    static Reply geocode(Call call, Store store) throws Exception {
        JSONArray results = new JSONArray();
        for (JSONObject row : store.find("Geocodes", "Address", call.query("address"))) {
            results.put(new JSONObject().put("geometry", new JSONObject().put("location",
                    new JSONObject().put("lat", Store.get(row, "Latitude")).put("lng", Store.get(row, "Longitude")))));
        }
        return Reply.json(new JSONObject().put("results", results).put("status", results.length() == 0 ? "ZERO_RESULTS" : "OK"));
    }

    /** {origin, destination ("lat,lng")} -> one route of one leg and one straight step. */
    static Reply directions(Call call, Store store) throws Exception {
        String[] from = call.query("origin").split(",");
        String[] to = call.query("destination").split(",");
        JSONObject step = new JSONObject()
                .put("start_location", new JSONObject().put("lat", Double.parseDouble(from[0])).put("lng", Double.parseDouble(from[1])))
                .put("end_location", new JSONObject().put("lat", Double.parseDouble(to[0])).put("lng", Double.parseDouble(to[1])));
        JSONObject leg = new JSONObject().put("steps", new JSONArray().put(step));
        return Reply.json(new JSONObject().put("routes", new JSONArray().put(new JSONObject().put("legs", new JSONArray().put(leg)))));
    }

    // ---------------------------------------------------------------- payment

    /**
     * The online payment page the order view opens (?NewOrderId=..&Amount=..): it sends the
     * browser on to ...?Status=Credit (the order is marked paid) only when payments are approved
     * (Backend.approvePayments(true)); otherwise, and for an unknown or already paid order, to
     * ...?Status=Cancel. The next address stands in the page's refresh header and its only link.
     */
    static Reply paymentPage(Call call, Store store) throws Exception {
        String newOrderId = call.query("NewOrderId");
        JSONObject order = store.first("Orders", "NewOrderId", newOrderId, "PaymentStatus", "Pending");
        boolean paid = order != null && store.approvePayments
                && String.format(Locale.ROOT, "%.2f", Double.parseDouble(Store.get(order, "TotalPrice")))
                .equals(String.format(Locale.ROOT, "%.2f", Double.parseDouble(call.query("Amount").isEmpty() ? "-1" : call.query("Amount"))));
        if (paid) {
            store.update("Orders", new JSONObject().put("PaymentStatus", "Paid"), "NewOrderId", newOrderId);
        }
        String next = "https://www.foodorders.example/PaymentResponse.aspx?Status=" + (paid ? "Credit" : "Cancel")
                + "&NewOrderId=" + URLEncoder.encode(newOrderId, StandardCharsets.UTF_8);
        return Reply.status(200, "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + next + "\"></head><body><a href=\""
                + next + "\">" + (paid ? "Payment approved" : "Payment declined") + "</a></body></html>");
    }
}
