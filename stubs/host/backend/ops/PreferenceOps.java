package backend.ops;

import backend.Area;
import backend.Call;
import backend.Json;
import backend.Reply;
import backend.Routes;
import backend.Store;
import backend.Xml;

import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of user preferences, reminders and push notifications (the devices registered for push).
 *
 * <p>Table NotificationDevices: one row per device registered for push, keyed by AppId and
 * DeviceReqId (the push token): DeviceId, AppId, DeviceReqId, DeviceType, EntityType, ImeiNumber,
 * UserId (the signed-in user, or the zero GUID), CreatedDateTime ("/Date(ms)/").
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
