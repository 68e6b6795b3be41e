package backend.ops;

import backend.Area;
import backend.Call;
import backend.Json;
import backend.Reply;
import backend.Routes;
import backend.Store;
import backend.Xml;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of restaurant pages (the page of one restaurant: its tiles, order settings and menu
 * categories, favourite star and group order; and its information pages: about, hours,
 * holidays, directions, contact, events, gallery, videos, notifications, app requests).
 *
 * <p>Tables (seed.json; Locations, Holidays, WatchList and Emails are the home area's):
 * <ul>
 * <li>Locations: a location's URLName (group order link), CheckTables (its
 * EnableTableReservation), PriceRange, address and ContactNumber1 are read here.</li>
 * <li>OrdersSettings: one row per location taking online orders: Id, LocationId,
 * AcceptDelivery, AcceptPickupFoodOrders ("true"/"false"), DeliveryFee (null for none).</li>
 * <li>MenuCategories: Id, LocationId, Name, Image, Description, TimePeriodId, ViewOnly,
 * CatTimings (the text shown), WorkingTime, FromTime and ToTime ("HH:mm", the hours the category
 * takes orders: TimeStatus is "Order Now" inside them, else "Order Later").</li>
 * <li>RestaurantAmenities: LocationId, Wifiavailable, Waiterservice, Kidfriendly.</li>
 * <li>Holidays: LocationId, Date (yyyy-MM-dd), Title, and for the hours page Disable ("true"
 * closed all day), StartHour, StartMinute, EndHour, EndMinute.</li>
 * <li>TimePeriods: LocationId, TimePeriodId, TimePeriodName, DefaultTimePeriod ("true" for the
 * periods the hours page shows). RestaurantHours: LocationId, TimePeriodName, WeekDay, FromHour,
 * FromMinute, ToHour, ToMinute (hours as "11 AM", minutes as "0" or "30").</li>
 * <li>CompanyContacts: CompanyId, ContactEmail (the address the contact page shows).</li>
 * <li>Events: EventId, AppId, EventName, EventDate, EventEndDate, EventTime, EventEndTime,
 * EventOrganizer, Description, EventImage, Venue, RecurringEvent, EventVenuesList (array of
 * {"_tag": "EventVenue", Address}), RecurringEventsList (array of {"_tag": "RecurringEvent",
 * OccuranceType, OccuranceWeek, OccuranceDate}).</li>
 * <li>Uploads: CompanyParentId (the company id), FileType (Image/Video), AttachmentName,
 * FilePath.</li>
 * <li>AppNotifications: AppId, Description, CreatedDateTime.</li>
 * <li>AppRequests: the "get my own app" requests posted (CompanyId, Name, ReqMobileNum).</li>
 * <li>GroupOrders: the group orders created (GroupId, LocationId, UserId, GroupOrderStatus).</li>
 * <li>MenuItems (the ordering area's): the names the page's menu search suggests.</li>
 * </ul>
 * The CMS pages (AboutUs' PageContent, DirectionsClass' CompanyInfoList) are rows of WebPages,
 * answered by the reservations area's WebPageByCompanynameAndPageName.
 */
public final class RestaurantOps implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("RestaurantAppService/GetRestaurantAppInfoExceptCusineTypesByLocationId", null, RestaurantOps::appInfo);
        routes.add("RestaurantAppService/GetOrdersSettingsByLocationId", null, RestaurantOps::ordersSettings);
        routes.add("MobileAppService/GetMenuCategoriesByLocationId", null, RestaurantOps::menuCategories);
        routes.add("UserWatchListService/UserExstingFavoriteApps", null, RestaurantOps::favoriteOfUser);
        routes.add("UserWatchListService/GetXml", "GetUserWatchListRequest/UserExstingFavoriteApps", RestaurantOps::favoriteOfUserXml);
        routes.add("UserWatchListService/PostXml", "PostUserWatchListRequest/InsertWatchList", RestaurantOps::addFavorite);
        routes.add("EmailService/SendEmailJson", null, RestaurantOps::sendEmail);
        routes.add("AutoCompleteService/JsonItemNames", null, RestaurantOps::itemNames);
        routes.add("GroupOrderService/CreateGroup", "CreateGroup", RestaurantOps::createGroup);

        routes.add("RestaurantAppService/GetXml", "GetRestaurantAppRequest/GetRestaurantAppInfoByLocationId", RestaurantOps::amenities);
        routes.add("RestaurantAppService/GetXml", "GetRestaurantAppRequest/HolidayHoursByLocationId", RestaurantOps::holidays);
        routes.add("RestaurantAppService/GetXml", "GetRestaurantAppRequest/RestaurantTimePeriodsByLocationId", RestaurantOps::timePeriods);
        routes.add("RestaurantAppService/GetXml", "GetRestaurantAppRequest/GetRestaurantHoursAndTimePeriodsByLocationId", RestaurantOps::hours);
        routes.add("CompanyService/GetXml", "GetCompanyRequest/GetCompanyContactList", RestaurantOps::companyContact);
        routes.add("CompanyService/GetXml", "GetCompanyRequest/Getcompanynamedetail", RestaurantOps::companyAddresses);
        routes.add("EventService/GetXml", "GetEventRequest/CompanyEventsByAppId", RestaurantOps::eventsOfApp);
        routes.add("EventService/GetXml", "GetEventRequest/CompanyEventsByEventId", RestaurantOps::event);
        routes.add("UploadService/GetXml", "GetUploadRequest/GetMobileAppImageFilesByCompanyId", RestaurantOps::images);
        routes.add("UploadService/GetXml", "GetUploadRequest/GetMobileAppVideoFilesByCompanyId", RestaurantOps::videos);
        routes.add("AppNotificationService/GetXml", "GetAppNotificationRequest/GetNotifications", RestaurantOps::notifications);
        routes.add("MobileAppService/PostXml", "InsertMobileAppRequest/InsertAppRequest", RestaurantOps::appRequest);
    }

    /**
     * {LocationId} -> {"RestaurantAppInfoListByLocationId": [{URLName, EnableTableReservation}]}:
     * the location's group order name and whether it takes table reservations.
     */
    static Reply appInfo(Call call, Store store) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject location : store.find("Locations", "LocationId", call.value("LocationId"))) {
            rows.add(new JSONObject().put("URLName", Store.get(location, "URLName"))
                    .put("EnableTableReservation", Store.get(location, "CheckTables")));
        }
        return Reply.json(new JSONObject().put("RestaurantAppInfoListByLocationId", new JSONArray(rows)));
    }

    /** {LocationId} -> {"OrdersSettingsListByAppId": [{Id, AcceptDelivery, AcceptPickupFoodOrders, DeliveryFee}]}. */
    static Reply ordersSettings(Call call, Store store) throws Exception {
        return Reply.json(Json.list("OrdersSettingsListByAppId", store.find("OrdersSettings", "LocationId", call.value("LocationId")),
                "Id", "AcceptDelivery", "AcceptPickupFoodOrders", "DeliveryFee"));
    }

    /**
     * {LocationId} -> {"restuarantMenuList": [{Id, Image, Name, TimePeriodId, TimeStatus, ViewOnly,
     * Description, CatTimings, WorkingTime}]}: the location's menu categories; TimeStatus is
     * "Order Now" while the category takes orders (now between FromTime and ToTime), else "Order
     * Later".
     */
    static Reply menuCategories(Call call, Store store) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject category : store.find("MenuCategories", "LocationId", call.value("LocationId"))) {
            JSONObject row = Json.row(category, "Id", "Image", "Name", "TimePeriodId", "ViewOnly", "Description", "CatTimings", "WorkingTime");
            boolean open = OrderOps.open(Store.get(category, "FromTime"), Store.get(category, "ToTime"));
            rows.put(row.put("TimeStatus", open ? "Order Now" : "Order Later"));
        }
        return Reply.json(new JSONObject().put("restuarantMenuList", rows));
    }

    /** {AppId, UserId} -> {"GetUserExistingAppList": [{WatchListId, AppId, LocationId}]}: the user's favourite entry for the app. */
    static Reply favoriteOfUser(Call call, Store store) throws Exception {
        return Reply.json(Json.list("GetUserExistingAppList", store.find("WatchList", "AppId", call.value("AppId"), "UserId", call.value("UserId")),
                "WatchListId", "AppId", "LocationId"));
    }

    /**
     * UserExstingFavoriteApps (XML; the page's star and the reviews area's restaurant list) {AppId,
     * UserId} -> GetUserExistingAppList/WatchList{WatchListId, AppId, LocationId, WatchListName}:
     * empty when the app is no favourite of the user.
     */
    static Reply favoriteOfUserXml(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetUserWatchListResponse").list("GetUserExistingAppList", "WatchList",
                store.find("WatchList", "AppId", call.value("AppId"), "UserId", call.value("UserId")),
                "WatchListId", "AppId", "LocationId", "WatchListName"));
    }

    /**
     * InsertWatchList {WatchList{AppId, LocationId, UserId, WatchListName}} -> a new WatchList
     * entry (a new WatchListId); an app the user already has is not added twice (ErrorMessage).
     */
    static Reply addFavorite(Call call, Store store) throws Exception {
        JSONObject entry = call.row("WatchList");
        if (entry == null || store.first("Locations", "LocationId", Store.get(entry, "LocationId")) == null) {
            return Reply.status(400, "Bad Request: unknown location");
        }
        if (store.first("WatchList", "AppId", Store.get(entry, "AppId"), "UserId", Store.get(entry, "UserId")) != null) {
            return Reply.xml(new Xml("PostUserWatchListResponse").field("ErrorMessage", "Already in the Favorites List").field("SuccessMsg", ""));
        }
        store.insert("WatchList", entry.put("WatchListId", Store.newId()));
        return Reply.xml(new Xml("PostUserWatchListResponse").field("ErrorMessage", "").field("SuccessMsg", "Successfully Inserted"));
    }

    /**
     * The page's menu search: GET ?p=typed text&amp;k=LocationId&amp;A=AppId ->
     * {"GetJsonItemNamesResult": {"AutoCompleteNamesList": [{AutoCompleteName}]}}: the names of the
     * location's menu items (MenuItems of its MenuCategories) that contain the text, ignoring case.
     */
    static Reply itemNames(Call call, Store store) throws Exception {
        String typed = call.query("p").toLowerCase(Locale.ROOT);
        JSONArray names = new JSONArray();
        for (JSONObject category : store.find("MenuCategories", "LocationId", call.query("k"))) {
            for (JSONObject item : store.find("MenuItems", "CategoryId", Store.get(category, "Id"), "EntityType", "Item")) {
                if (Store.get(item, "Name").toLowerCase(Locale.ROOT).contains(typed)) {
                    names.put(new JSONObject().put("AutoCompleteName", Store.get(item, "Name")));
                }
            }
        }
        return Reply.json(new JSONObject().put("GetJsonItemNamesResult", new JSONObject().put("AutoCompleteNamesList", names)));
    }

    /** {Email: {Attachements, Body, FromEmail, Subject, ToEmail}} -> the mail is kept in Emails; a mail without a recipient is refused. */
    static Reply sendEmail(Call call, Store store) throws Exception {
        JSONObject email = call.row("Email");
        if (email == null || !Store.get(email, "ToEmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.json(Json.status("", "Invalid recipient e-mail address"));
        }
        email.put("SentDate", Json.date(System.currentTimeMillis()));
        store.insert("Emails", email);
        return Reply.json(Json.status("Email Sent Successfully", ""));
    }

    /** {PostAction: CreateGroup, groupOrder: {GroupOrderStatus, LocationId, GroupId, UserId}} -> kept in GroupOrders. */
    static Reply createGroup(Call call, Store store) throws Exception {
        JSONObject group = call.row("groupOrder");
        if (group == null || Store.get(group, "GroupId").isEmpty() || store.first("Locations", "LocationId", Store.get(group, "LocationId")) == null) {
            return Reply.json(Json.status("", "Unknown location"));
        }
        store.insert("GroupOrders", group);
        return Reply.json(Json.status("Group Created Successfully", ""));
    }

    /** GetRestaurantAppInfoByLocationId {LocationId} -> RestaurantAppInfoListByLocationId/RestaurantApp{PriceRange, Wifiavailable, Waiterservice, Kidfriendly}. */
    static Reply amenities(Call call, Store store) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject location : store.find("Locations", "LocationId", call.value("LocationId"))) {
            JSONObject amenities = store.first("RestaurantAmenities", "LocationId", call.value("LocationId"));
            rows.add(new JSONObject().put("PriceRange", Store.get(location, "PriceRange"))
                    .put("Wifiavailable", amenities == null ? "" : Store.get(amenities, "Wifiavailable"))
                    .put("Waiterservice", amenities == null ? "" : Store.get(amenities, "Waiterservice"))
                    .put("Kidfriendly", amenities == null ? "" : Store.get(amenities, "Kidfriendly")));
        }
        return Reply.xml(new Xml("GetRestaurantAppResponse").list("RestaurantAppInfoListByLocationId", "RestaurantApp", rows));
    }

    /** HolidayHoursByLocationId {LocationId} -> HolidayHoursList/HolidayHours{Title, Date, Disable, StartHour, StartMinute, EndHour, EndMinute}. */
    static Reply holidays(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetRestaurantAppResponse").list("HolidayHoursList", "HolidayHours",
                store.find("Holidays", "LocationId", call.value("LocationId")),
                "Title", "Date", "Disable", "StartHour", "StartMinute", "EndHour", "EndMinute"));
    }

    /** RestaurantTimePeriodsByLocationId {LocationId} -> GetRestaurantTimePeriodsList/TimePeriod{DefaultTimePeriod, TimePeriodName}. */
    static Reply timePeriods(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetRestaurantAppResponse").list("GetRestaurantTimePeriodsList", "TimePeriod",
                store.find("TimePeriods", "LocationId", call.value("LocationId")), "DefaultTimePeriod", "TimePeriodName"));
    }

    /**
     * GetRestaurantHoursAndTimePeriodsByLocationId {LocationId} -> GetRestaurantTimePeriodsList/Hours{TimePeriodName,
     * WeekDay, FromHour, FromMinute, ToHour, ToMinute, TimePeriodId}, grouped by time period (the hours page names a
     * period on its first row; the reservation page's times carry the period's id).
     */
    static Reply hours(Call call, Store store) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject period : store.find("TimePeriods", "LocationId", call.value("LocationId"))) {
            for (JSONObject hours : store.find("RestaurantHours", "LocationId", call.value("LocationId"), "TimePeriodName", Store.get(period, "TimePeriodName"))) {
                rows.add(Json.row(hours).put("TimePeriodId", Store.get(period, "TimePeriodId")));
            }
        }
        return Reply.xml(new Xml("GetRestaurantAppResponse").list("GetRestaurantTimePeriodsList", "Hours", rows,
                "TimePeriodName", "WeekDay", "FromHour", "FromMinute", "ToHour", "ToMinute", "TimePeriodId"));
    }

    /**
     * GetCompanyContactList {CompanyId} -> CompanyContactList/Contact{Line1, Line2, City, State,
     * Zip, Phone, PhoneNo, ContactEmail}: the company's first location and its contact address.
     */
    static Reply companyContact(Call call, Store store) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject location = store.first("Locations", "CompanyId", call.value("CompanyId"));
        if (location != null) {
            JSONObject contact = store.first("CompanyContacts", "CompanyId", call.value("CompanyId"));
            rows.add(Json.row(location, "Line1", "Line2", "City", "State", "Zip")
                    .put("Phone", Store.get(location, "ContactNumber1"))
                    .put("PhoneNo", Store.get(location, "ContactNumber1"))
                    .put("ContactEmail", contact == null ? "" : Store.get(contact, "ContactEmail")));
        }
        return Reply.xml(new Xml("GetCompanyResponse").list("CompanyContactList", "Contact", rows));
    }

    /** Getcompanynamedetail {CompanyName} -> Getcompanynamedetails/Company{Line1, City, State, Zip}, one per location of the company. */
    static Reply companyAddresses(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetCompanyResponse").list("Getcompanynamedetails", "Company",
                store.find("Locations", "CompanyName", call.value("CompanyName")), "Line1", "City", "State", "Zip"));
    }

    private static final String[] EVENT_FIELDS = {"EventName", "EventDate", "EventEndDate", "EventId", "RecurringEvent",
            "EventOrganizer", "Description", "EventImage", "EventTime", "EventEndTime", "Venue", "EventVenuesList", "RecurringEventsList"};

    /** CompanyEventsByAppId {AppId} -> CompanyEventsListByAppId/Event{EventName, ..., EventVenuesList, RecurringEventsList}. */
    static Reply eventsOfApp(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetEventResponse").list("CompanyEventsListByAppId", "Event",
                store.find("Events", "AppId", call.value("AppId")), EVENT_FIELDS));
    }

    /** CompanyEventsByEventId {EventId} -> CompanyEventsListByEventId/Event{...} (as above). */
    static Reply event(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetEventResponse").list("CompanyEventsListByEventId", "Event",
                store.find("Events", "EventId", call.value("EventId")), EVENT_FIELDS));
    }

    /** GetMobileAppImageFilesByCompanyId {CompanyParentId} -> SelectUploadDetailList/Upload{AttachmentName, FilePath}: the company's images. */
    static Reply images(Call call, Store store) throws Exception {
        return uploads(call, store, "Image");
    }

    /** GetMobileAppVideoFilesByCompanyId {CompanyParentId} -> SelectUploadDetailList/Upload{AttachmentName, FilePath}: the company's videos. */
    static Reply videos(Call call, Store store) throws Exception {
        return uploads(call, store, "Video");
    }

    private static Reply uploads(Call call, Store store, String fileType) throws Exception {
        return Reply.xml(new Xml("GetUploadResponse").list("SelectUploadDetailList", "Upload",
                store.find("Uploads", "CompanyParentId", call.value("CompanyParentId"), "FileType", fileType), "AttachmentName", "FilePath"));
    }

    /** GetNotifications {AppId} -> AppNotificationsList/AppNotification{Description, CreatedDateTime}, newest first. */
    static Reply notifications(Call call, Store store) throws Exception {
        List<JSONObject> rows = store.find("AppNotifications", "AppId", call.value("AppId"));
        rows.sort((a, b) -> Store.get(b, "CreatedDateTime").compareTo(Store.get(a, "CreatedDateTime")));
        return Reply.xml(new Xml("GetAppNotificationResponse").list("AppNotificationsList", "AppNotification", rows,
                "Description", "CreatedDateTime"));
    }

    /**
     * InsertAppRequest {CompanyId, mobileAppRequest{Name, ReqMobileNum}} -> kept in AppRequests;
     * a request without a name or a phone number is refused (400).
     */
    static Reply appRequest(Call call, Store store) throws Exception {
        String name = call.value("Name").trim();
        String phone = call.value("ReqMobileNum").trim();
        if (name.isEmpty() || phone.isEmpty()) {
            return Reply.status(400, "Bad Request: Name and ReqMobileNum are required");
        }
        store.insert("AppRequests", new JSONObject().put("RequestId", Store.newId()).put("CompanyId", call.value("CompanyId"))
                .put("Name", name).put("ReqMobileNum", phone).put("CreatedDateTime", Json.date(System.currentTimeMillis())));
        return Reply.xml(new Xml("InsertMobileAppResponse").field("SuccessMsg", "Request Sent Successfully"));
    }
}
