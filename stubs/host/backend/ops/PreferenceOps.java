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

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of user preferences, reminders and push notifications (the devices registered for push), the
 * order notice to a restaurant's admins, the cuisine (and other) lookups and the app's own pages
 * (privacy policy, terms).
 *
 * <p>Tables (seed.json):
 * <ul>
 * <li>NotificationDevices: one row per device registered for push, keyed by AppId and
 * DeviceReqId (the push token): DeviceId, AppId, DeviceReqId, DeviceType, EntityType, ImeiNumber,
 * UserId (the signed-in user, or the zero GUID), CreatedDateTime ("/Date(ms)/").</li>
 * <li>PushPreferences: UserId, PushNotifications ("true"/"false"): one row per user who saved.</li>
 * <li>EmailPreferences: UserId, EmailFrequency ("New Restaurants Nearby", "Special Promotions",
 * "MilaLor News"), FrequencyType ("Immediately", "Weekly", "Monthly"): one row per ticked box.</li>
 * <li>PreferenceReminders: UserId, ReminderType ("Lunch Reminder", "Dinner Reminder").</li>
 * <li>UserCuisineTypes: UserId, CusineTypeId (a LookupId of CodeType CuisineType).</li>
 * <li>Lookups (the home area's table): CodeType, LookupId, Code, and ParentId for the rows under
 * another (none: the zero GUID).</li>
 * <li>AdminNotifications: the order notices sent to a location's admins: NotificationId,
 * GenerateId (the order), AppId, LocationId, OrderType, AdminUserId (the location's partner),
 * CreatedDateTime.</li>
 * <li>AppPages: PageId, PageName, PageContent (HTML).</li>
 * </ul>
 * A preference, reminder or cuisine saved for a user the store doesn't know is refused (400).
 */
public final class PreferenceOps implements Area {

    private static final String[] DEVICE_FIELDS = {
            "DeviceId", "AppId", "DeviceReqId", "DeviceType", "EntityType", "ImeiNumber", "UserId", "CreatedDateTime"
    };

    @Override
    public void register(Routes routes) {
        routes.add("AppNotificationService/GetDevices", null, PreferenceOps::devices);
        routes.add("AppNotificationService/InsertAppDevice", null, PreferenceOps::insertDevice);
        routes.add("AppNotificationService/PutXml", "PutAppNotificationRequest", PreferenceOps::deviceUser);
        routes.add("AppNotificationService/UpdateUserinfoToDevice", "PutAppNotificationRequest", PreferenceOps::deviceUser);
        routes.add("UserPreferenceService/GetXml", "GetUserPreferenceRequest/MilalorUserPreferencesByUserId", PreferenceOps::preferences);
        routes.add("UserPreferenceService/GetXml", "GetUserPreferenceRequest/PreferenceRemindersSelectByUserId", PreferenceOps::reminders);
        routes.add("UserPreferenceService/GetXml", "GetUserPreferenceRequest/MilalorUserCusineTypesByUserId", PreferenceOps::cuisines);
        routes.add("UserPreferenceService/PostXml", "PostUserPreferenceRequest/InsertMilalorUserPreferences", PreferenceOps::savePreferences);
        routes.add("UserPreferenceService/PostXml", "PostUserPreferenceRequest/InsertMilalorUserPreferenceReminders", PreferenceOps::saveReminders);
        routes.add("UserPreferenceService/PostXml", "PostUserPreferenceRequest/InsertMilalorUserCusineTypes", PreferenceOps::saveCuisine);
        routes.add("UserPreferenceService/DeleteXml", "DeleteUserPreferenceRequest/DeleteUserPreferncesByUserId", PreferenceOps::deletePreferences);
        routes.add("UserPreferenceService/DeleteXml", "DeleteUserPreferenceRequest/DeletePrefernceReminderByUserId", PreferenceOps::deleteReminders);
        routes.add("UserPreferenceService/DeleteXml", "DeleteUserPreferenceRequest/DeleteMuchemUserCusineTypesById", PreferenceOps::deleteCuisine);
        routes.add("LookupService/GetXml", "GetLookUpRequest/GetCategories", PreferenceOps::lookups);
        routes.add("OrderService/SendNotificationsToAdminsAboutOrder", null, PreferenceOps::notifyAdmins);
        routes.add("MobileAppService/GetXml", "GetMobileAppRequest/AppPageDetailsByPageId", PreferenceOps::page);
    }

    /**
     * The preferences screen: {UserId} -> MilalorUserPreferencesList, one row per e-mail preference
     * (FrequencyType, EmailFrequency), each with the user's PushNotifications, whether a lunch or
     * dinner reminder is saved (LunchRemainder, DinnerRemainder), and Deals / NewsLetterNotification
     * (a Special Promotions / MilaLor News e-mail chosen at any frequency).
     */
    static Reply preferences(Call call, Store store) throws Exception {
        String userId = call.value("UserId");
        List<JSONObject> emails = store.find("EmailPreferences", "UserId", userId);
        JSONObject push = store.first("PushPreferences", "UserId", userId);
        String lunch = String.valueOf(store.count("PreferenceReminders", "UserId", userId, "ReminderType", "Lunch Reminder") > 0);
        String dinner = String.valueOf(store.count("PreferenceReminders", "UserId", userId, "ReminderType", "Dinner Reminder") > 0);
        String deals = String.valueOf(store.count("EmailPreferences", "UserId", userId, "EmailFrequency", "Special Promotions") > 0);
        String news = String.valueOf(store.count("EmailPreferences", "UserId", userId, "EmailFrequency", "MilaLor News") > 0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject email : emails) {
            rows.add(new JSONObject().put("FrequencyType", Store.get(email, "FrequencyType"))
                    .put("EmailFrequency", Store.get(email, "EmailFrequency"))
                    .put("PushNotifications", push == null ? "false" : Store.get(push, "PushNotifications"))
                    .put("Deals", deals).put("DinnerRemainder", dinner).put("LunchRemainder", lunch)
                    .put("NewsLetterNotification", news));
        }
        return Reply.xml(new Xml("GetUserPreferenceResponse").list("MilalorUserPreferencesList", "MilalorUserPreferences", rows,
                "FrequencyType", "EmailFrequency", "PushNotifications", "Deals", "DinnerRemainder", "LunchRemainder",
                "NewsLetterNotification"));
    }

    /** {UserId} -> PreferenceRemindersListByUserId: the user's saved reminders (ReminderType). */
    static Reply reminders(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetUserPreferenceResponse").list("PreferenceRemindersListByUserId", "PreferenceReminders",
                store.find("PreferenceReminders", "UserId", call.value("UserId")), "ReminderType", "UserId"));
    }

    /** {UserId} -> MilalorUserPreferencesList: the user's favourite cuisines (CusineTypeId). */
    static Reply cuisines(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetUserPreferenceResponse").list("MilalorUserPreferencesList", "MilalorUserPreferences",
                store.find("UserCuisineTypes", "UserId", call.value("UserId")), "CusineTypeId", "UserId"));
    }

    /**
     * Save: EmailPreferences holding one EmailPreferences {EmailFrequency, FrequencyType} per ticked
     * box, and MilalorUserPreferences {PushNotifications, UserId} -> the e-mail preferences are
     * added (the app deletes the old ones first) and the push setting is set.
     */
    static Reply savePreferences(Call call, Store store) throws Exception {
        String userId = call.value("UserId");
        if (store.first("Users", "UserId", userId) == null) {
            return Reply.status(400, "Unknown UserId " + userId);
        }
        Element list = call.element("EmailPreferences");
        for (Element email : list == null ? new ArrayList<Element>() : Call.children(list)) {
            store.insert("EmailPreferences", new JSONObject().put("UserId", userId)
                    .put("EmailFrequency", Call.text(email, "EmailFrequency")).put("FrequencyType", Call.text(email, "FrequencyType")));
        }
        JSONObject push = new JSONObject().put("UserId", userId).put("PushNotifications", call.value("PushNotifications"));
        if (store.update("PushPreferences", push, "UserId", userId) == 0) {
            store.insert("PushPreferences", push);
        }
        return Reply.xml(new Xml("PostUserPreferenceResponse").field("SuccessMsg", "Successfully Inserted"));
    }

    /**
     * Save: PreferenceReminders holding one PreferenceReminders {ReminderType, UserId} per ticked
     * reminder -> they are added (the app deletes the old ones first); none is a valid answer.
     */
    static Reply saveReminders(Call call, Store store) throws Exception {
        Element list = call.element("PreferenceReminders");
        List<JSONObject> reminders = new ArrayList<>();
        for (Element reminder : list == null ? new ArrayList<Element>() : Call.children(list)) {
            JSONObject row = new JSONObject().put("UserId", Call.text(reminder, "UserId")).put("ReminderType", Call.text(reminder, "ReminderType"));
            if (store.first("Users", "UserId", Store.get(row, "UserId")) == null) {
                return Reply.status(400, "Unknown UserId " + Store.get(row, "UserId"));
            }
            reminders.add(row);
        }
        for (JSONObject row : reminders) {
            store.insert("PreferenceReminders", row);
        }
        return Reply.xml(new Xml("PostUserPreferenceResponse").field("SuccessMsg", "Successfully Inserted"));
    }

    /** A cuisine ticked in the favourites dialog: MilalorUserPreferences {CusineTypeId, UserId}. */
    static Reply saveCuisine(Call call, Store store) throws Exception {
        String userId = call.value("UserId");
        String cuisine = call.value("CusineTypeId");
        if (store.first("Users", "UserId", userId) == null) {
            return Reply.status(400, "Unknown UserId " + userId);
        }
        if (store.first("Lookups", "LookupId", cuisine, "CodeType", "CuisineType") == null) {
            return Reply.status(400, "Unknown CusineTypeId " + cuisine);
        }
        if (store.first("UserCuisineTypes", "UserId", userId, "CusineTypeId", cuisine) == null) {
            store.insert("UserCuisineTypes", new JSONObject().put("UserId", userId).put("CusineTypeId", cuisine));
        }
        return Reply.xml(new Xml("PostUserPreferenceResponse").field("SuccessMsg", "Successfully Inserted"));
    }

    /** {UserId} -> the user's e-mail preferences are removed (the push setting stays until the next save). */
    static Reply deletePreferences(Call call, Store store) throws Exception {
        int deleted = store.delete("EmailPreferences", "UserId", call.value("UserId"));
        return Reply.xml(new Xml("DeleteUserPreferenceResponse").field("SuccessMsg", deleted + " Deleted"));
    }

    /** {UserId} -> the user's saved reminders are removed. */
    static Reply deleteReminders(Call call, Store store) throws Exception {
        int deleted = store.delete("PreferenceReminders", "UserId", call.value("UserId"));
        return Reply.xml(new Xml("DeleteUserPreferenceResponse").field("SuccessMsg", deleted + " Deleted"));
    }

    /** A cuisine unticked: {CuisineTypeId, UserId} -> removed from the user's favourites. */
    static Reply deleteCuisine(Call call, Store store) throws Exception {
        int deleted = store.delete("UserCuisineTypes", "UserId", call.value("UserId"), "CusineTypeId", call.value("CuisineTypeId"));
        return Reply.xml(new Xml("DeleteUserPreferenceResponse").field("SuccessMsg", deleted + " Deleted"));
    }

    /**
     * Lookups: {CodeType (optional), ParentId} -> lookupcategorylist {LookupId, Code}: the rows under
     * that parent (the zero GUID: the top-level rows), of that CodeType when one is given; e.g. the
     * cuisines of the favourites dialog, or a country's states on the address form.
     */
    static Reply lookups(Call call, Store store) throws Exception {
        String parent = call.value("ParentId").isEmpty() ? Store.ZERO_ID : call.value("ParentId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject lookup : store.rows("Lookups")) {
            String lookupParent = Store.get(lookup, "ParentId").isEmpty() ? Store.ZERO_ID : Store.get(lookup, "ParentId");
            if (lookupParent.equalsIgnoreCase(parent)
                    && (call.value("CodeType").isEmpty() || Store.get(lookup, "CodeType").equalsIgnoreCase(call.value("CodeType")))) {
                rows.add(lookup);
            }
        }
        return Reply.xml(new Xml("GetLookUpResponse").list("lookupcategorylist", "LookUp", rows, "LookupId", "Code"));
    }

    /**
     * An order placed: {Orders: {AppId, GenerateId, LocationId, OrderType}} -> one notice per admin
     * of the location (its partner) is kept in AdminNotifications -> the status envelope
     * ("Successfully Inserted", or an ErrorMessage for an unknown location or a missing order id).
     */
    static Reply notifyAdmins(Call call, Store store) throws Exception {
        JSONObject order = call.row("Orders");
        if (order == null || Store.get(order, "GenerateId").isEmpty()) {
            return Reply.json(Json.status("", "Orders with a GenerateId is required"));
        }
        JSONObject location = store.first("Locations", "LocationId", Store.get(order, "LocationId"));
        if (location == null) {
            return Reply.json(Json.status("", "Unknown LocationId " + Store.get(order, "LocationId")));
        }
        order.put("NotificationId", Store.newId()).put("AdminUserId", Store.get(location, "PartnerId"))
                .put("CreatedDateTime", Json.date(System.currentTimeMillis()));
        store.insert("AdminNotifications", order);
        return Reply.json(Json.status("Successfully Inserted", ""));
    }

    /** About pages: {PageId} -> appPageDetails holding the page (PageContent, its HTML). */
    static Reply page(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetMobileAppResponse").list("appPageDetails", "AppPageDetails",
                store.find("AppPages", "PageId", call.value("PageId")), "PageId", "PageName", "PageContent"));
    }

    /**
     * The launcher's lookup: {AppId, DeviceReqId, UserId} -> {"NotificationDeviceList": [devices
     * with that token registered for that user]}; when empty the app registers the device.
     */
    static Reply devices(Call call, Store store) throws Exception {
        List<JSONObject> devices = store.find("NotificationDevices", "AppId", call.value("AppId"),
                "DeviceReqId", call.value("DeviceReqId"), "UserId", call.value("UserId"));
        return Reply.json(Json.list("NotificationDeviceList", devices, DEVICE_FIELDS));
    }

    /**
     * The launcher's registration: {AppNotificationDeviceInfo: {AppId, DeviceType, DeviceReqId,
     * EntityType, ImeiNumber, UserId}} -> the device is stored (a token already known for the app
     * is updated) -> the status envelope.
     */
    static Reply insertDevice(Call call, Store store) throws Exception {
        JSONObject info = call.row("AppNotificationDeviceInfo");
        if (info == null || Store.get(info, "DeviceReqId").isEmpty()) {
            return Reply.json(Json.status("", "AppNotificationDeviceInfo with a DeviceReqId is required"));
        }
        String appId = Store.get(info, "AppId");
        String token = Store.get(info, "DeviceReqId");
        if (store.update("NotificationDevices", info, "AppId", appId, "DeviceReqId", token) == 0) {
            info.put("DeviceId", Store.newId());
            info.put("CreatedDateTime", Json.date(System.currentTimeMillis()));
            store.insert("NotificationDevices", info);
        }
        return Reply.json(Json.status("Successfully Inserted", ""));
    }

    /**
     * Sign-in, sign-up and sign-out tie the device to a user: PutAppNotificationRequest {AppId,
     * DeviceReqId, UserId (the zero GUID at sign-out)} -> the device's UserId is set (a device not
     * yet known is stored); the app checks only the status line.
     */
    static Reply deviceUser(Call call, Store store) throws Exception {
        String appId = call.value("AppId");
        String token = call.value("DeviceReqId");
        JSONObject user = new JSONObject().put("UserId", call.value("UserId"));
        if (store.update("NotificationDevices", user, "AppId", appId, "DeviceReqId", token) == 0) {
            JSONObject device = new JSONObject();
            for (String field : DEVICE_FIELDS) {
                device.put(field, "");
            }
            device.put("DeviceId", Store.newId()).put("AppId", appId).put("DeviceReqId", token)
                    .put("UserId", call.value("UserId"))
                    .put("CreatedDateTime", Json.date(System.currentTimeMillis()));
            store.insert("NotificationDevices", device);
        }
        return Reply.xml(new Xml("PutAppNotificationResponse").field("SuccessMsg", "Successfully Updated"));
    }
}
