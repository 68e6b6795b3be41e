/*
 * Receives Firebase Cloud Messaging data messages, checks each against the stored registration id
 * and the user's notification setting, and posts a system notification that opens a coupon, event
 * or home screen. onMessageReceived wraps the data map as a JSONObject for handleDataPayload,
 * which picks the target activity from the Type key, writes a SharedPreferences file named with a
 * millisecond timestamp, and then calls showNotification. For Coupon and Event messages it first
 * calls fetchRestaurantDetails. That method posts an XML request over HTTP and copies the returned
 * location fields into the "RestaurantName&Icon" preferences and this service's public fields. The
 * HTTP call runs inline, so it completes or fails before the notification is built.
 */
package zenriMex.MilaLor.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import zenriMex.MilaLor.LocalZest.CouponsDetails;
import zenriMex.MilaLor.LocalZest.EventDetails;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.AppState;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.util.Date;

import com.google.firebase.messaging.RemoteMessage;

import xml.XmlParser;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FireBaseMessagingService";
    /**
     * These four fields hold the values from the last location element parsed by
     * fetchRestaurantDetails. Each new element overwrites them, so they are null until a response
     * has been parsed.
     */
    public String cuisineTypes;
    public String appDescription;
    public String openStatus;
    public String userReview;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                // The data map's string entries become JSON properties. Any failure here or in
                // handleDataPayload is only logged, so a bad message is dropped without a
                // notification.
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleDataPayload(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Blocks on an HTTP POST to the location-details service and walks the children of every
     * GetAppDetailsByLocationIdList element in the response. Each child commits the same
     * preference keys, so when several are returned the last one's values remain.
     */
    public final void fetchRestaurantDetails(String locationId) {

        SharedPreferences.Editor edit;
        AppState.getInstance();
        SharedPreferences pref = getSharedPreferences("RestaurantName&Icon", MODE_PRIVATE);
        edit = pref.edit();

        String result = "";

        XmlParser xml = new XmlParser(22);


        HttpClient httpclient = new DefaultHttpClient();
        // The XML body asks for GetAppLocationDetailsByLocationId with locationId as the
        // LocationId.
        String xmlRequest = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetAppLocationDetailsByLocationId</GetAction><LocationId>" + locationId + "</LocationId></GetMobileAppRequest>";
        HttpPost httppost = new HttpPost("https://services.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
        // The query string carries the API key, so only the method, host and path are logged
        Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getHost() + httppost.getURI().getPath());
        StringEntity se = null;

        try {
            se = new StringEntity(xmlRequest, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        se.setContentType("text/xml");

        //sets a request header so the page receving the request
        //will know what to do with it
        httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
        httppost.setEntity(se);
        String mobileappdet = "GetAppDetailsByLocationIdList";

        try {
            // execute blocks until the server answers, and the status line is only logged. A
            // non-success status still has its body read and parsed below.
            HttpResponse httpresponse = httpclient.execute(httppost);
            Log.i("WCFS", "" + httpresponse.getStatusLine());
            // EntityUtils.toString reads the whole response body into one string before parsing.
            result = EntityUtils.toString(httpresponse.getEntity());
            Document doc = xml.parse(result);
            org.w3c.dom.Element Node = doc.getDocumentElement();
            // getElementsByTagName matches elements with this name at any depth under the root, in
            // document order.
            NodeList nScheduleList = Node.getElementsByTagName(mobileappdet);
            System.out.println(nScheduleList.getLength());

            for (int j = 0; j < nScheduleList.getLength(); j++) {
                org.w3c.dom.Node nSchedule = nScheduleList.item(j);
                NodeList nlProfiles = nSchedule.getChildNodes();
                System.out.println(nlProfiles.getLength());
                // A list element with no children is skipped, and none of the preferences are
                // written for it.
                if (nlProfiles.getLength() == 0)
                    continue;

                for (int i = 0; i < nlProfiles.getLength(); i++) {
                    // Each child node is cast to Element. A non-element child would throw
                    // ClassCastException, which is not among the exceptions caught below and
                    // reaches handleDataPayload's catch, so no notification is shown.
                    Element e = (Element) nlProfiles.item(i);
                    xml.getValue(e, "AppIcon");
                    xml.getValue(e, "CompanyName");
                    xml.getValue(e, "Phone");
                    xml.getValue(e, "Line1");
                    xml.getValue(e, "City");
                    xml.getValue(e, "State");
                    xml.getValue(e, "Zip");
                    cuisineTypes = xml.getValue(e, "AppCuisineTypes");
                    appDescription = xml.getValue(e, "AppDescription");
                    openStatus = xml.getValue(e, "Description");
                    userReview = xml.getValue(e, "UserReview");
                    xml.getValue(e, "AppId");

                    // The comparison ignores case: "Closed Now" sets AppState.appTitle to "0" and
                    // "Open Now" sets it to "1". Any other Description leaves appTitle as it was.
                    if (openStatus.equalsIgnoreCase("Closed Now"))
                        AppState.appTitle = "0";
                    else if (openStatus.equalsIgnoreCase("Open Now")) {
                        AppState.appTitle = "1";
                    }

                    System.out.println("foodtypes " + cuisineTypes);
                    System.out.println("resdesc " + appDescription);
                    System.out.println("resStatus " + openStatus);


                    // Joins two fields with a hyphen, e.g. AppName "Zest" and LocationName
                    // "Downtown" are stored as "Zest-Downtown".
                    edit.putString("Restaurant", xml.getValue(e, "AppName") + "-" + xml.getValue(e, "LocationName"));

                    edit.putString("imgtxt", xml.getValue(e, "AppIconURL"));
                    edit.putString("Line1", xml.getValue(e, "Line1"));
                    // Formats the address line as City,State Zip, e.g. Austin, TX and 78701 become
                    // "Austin,TX 78701".
                    edit.putString("citysatarzip", xml.getValue(e, "City") + "," + xml.getValue(e, "State") + " " + xml.getValue(e, "Zip"));
                    edit.putString("Miles", xml.getValue(e, "Miles"));
                    // The locationId argument is stored rather than any value from the response,
                    // so the saved id always matches the request.
                    edit.putString("locationid", locationId);
                    edit.putString("openclose", openStatus);
                    edit.putString("appdescription", appDescription);
                    edit.putString("appcuisintypes", cuisineTypes);
                    edit.putString("userReview", userReview);
                    // commit writes synchronously once per child element, before the loop moves
                    // on.
                    edit.commit();
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each call creates its own DefaultHttpClient, so shutting its connection manager down
            // here releases that call's connections whether the request succeeded or threw.
            httpclient.getConnectionManager().shutdown();
        }

    }

    /**
     * Returns without posting when notification is null or empty. A notification is built only
     * when tickerText is also null or empty; handleDataPayload always passes null, so any
     * non-empty message from there is posted. title serves as both the ticker and the content
     * title.
     */
    public final void showNotification(Context context, String title, String notification, String tickerText, Intent notificationIntent) {

        if (TextUtils.isEmpty(notification)) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "my_channel_01";
        // From API 26 on, a notification must belong to a registered channel, so the channel is
        // created before each post. The builder takes the same channelId, which older versions
        // ignore.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


            CharSequence name = "OrderEm";
            String Description = "This is my channel";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(Description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel);

        }

        // Request code 0 is shared by every notification. Intents that differ only in extras would
        // match one PendingIntent, and handleDataPayload keeps them apart by giving each one a
        // unique action. FLAG_IMMUTABLE fixes the intent's contents once the PendingIntent is
        // created.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);

        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/beep");


        if (TextUtils.isEmpty(tickerText)) {

            NotificationCompat.InboxStyle bigStyle = new NotificationCompat.InboxStyle();
            if (notification != null) {
                bigStyle.addLine(notification);
            }

            Date now = new Date();
            // The id is the current time in milliseconds, so each message becomes a separate
            // notification instead of replacing an earlier one.
            long notifyId = now.getTime();

            // A later setSmallIcon call replaces this icon, so the drawable set afterwards is the
            // one the notification uses.
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

            notificationBuilder.setTicker(title);
            notificationBuilder.setWhen(0);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentIntent(intent);
            notificationBuilder.setStyle(bigStyle);
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher_1);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher));
            notificationBuilder.setContentText(notification);

            // The cast keeps only the low 32 bits of the timestamp, e.g. 4,294,967,297 ms becomes
            // id 1. Messages a few milliseconds apart still get distinct ids.
            notificationManager.notify((int) notifyId, notificationBuilder.build());

        }
    }

    @Override
    public void onNewToken(String token) {
        // The refreshed token is only logged. The regId that handleDataPayload compares against is
        // read from the MilaLor_firebase preferences and is not written here.
        Log.d("FireBaseMessagingService", "Refreshed token: " + token);
    }

    /**
     * title, body and DeviceId are required: getString throws JSONException on a missing key and
     * the message is dropped. Type, LocationId, AppId and Id stay null when absent. A notification
     * is shown only when the "Notification" setting equals YES ignoring case and the stored regId
     * equals DeviceId ignoring case; a missing setting shows nothing.
     */
    public final void handleDataPayload(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());
        try {
            String title = json.getString("title");
            String message = json.getString("body");
            String deviceId = json.getString("DeviceId");
            String notificationtype = null;
            if (json.has("Type")) {
                notificationtype = json.getString("Type");
            }
            String eventLocationId = null;
            if (json.has("LocationId")) {
                eventLocationId = json.getString("LocationId");
            }
            String eventAppId = null;
            if (json.has("AppId")) {
                eventAppId = json.getString("AppId");
            }
            String detailIdEvent = null;
            if (json.has("Id")) {
                detailIdEvent = json.getString("Id");
            }
            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + message);

            String regId = getSharedPreferences("MilaLor_firebase", MODE_PRIVATE)
                    .getString("regId", "");
            System.out.println("MilaLor NOTIFICATION msg Saved reg_id " + regId);
            SharedPreferences pref = getSharedPreferences("NotificationsValue", MODE_PRIVATE);
            String NotificationValue = pref.getString("Notification", "");
            if (NotificationValue.equalsIgnoreCase("YES")) {
                if (deviceId != null && regId != null) {
                    if (regId.equalsIgnoreCase(deviceId)) {
                        Date now = new Date();
                        // This timestamp names the preferences file and is sent as the uniqueId
                        // extra, e.g. the file Notification_locationid1234 pairs with uniqueId
                        // "1234". It is read separately from the notification id in
                        // showNotification, so the two values can differ.
                        long notifyId = now.getTime();
                        Intent notificationIntent = null;
                        if (notificationtype != null) {
                            if (!notificationtype.equalsIgnoreCase("")) {
                                // Type matching ignores case, so "coupon" and "COUPON" also take
                                // this branch.
                                if (notificationtype.equalsIgnoreCase("Coupon")) {
                                    notificationIntent = new Intent(getApplicationContext(), CouponsDetails.class);

                                    // The location details are fetched and committed before the
                                    // preferences file and the intent are prepared. If the fetch
                                    // throws anything other than an IO or protocol error, no
                                    // notification follows.
                                    fetchRestaurantDetails(eventLocationId);

                                    SharedPreferences pref1 = getSharedPreferences("Notification_locationid" + notifyId, MODE_PRIVATE);
                                    SharedPreferences.Editor edit1 = pref1.edit();
                                    // clear and commit empty the file first. This only matters if
                                    // a file with the same millisecond suffix already exists.
                                    edit1.clear();
                                    edit1.commit();

                                    // A LocationId, AppId or Id missing from the payload is null
                                    // here, and putString with a null value removes that key
                                    // instead of storing it.
                                    edit1.putString("locationId", eventLocationId);
                                    edit1.putString("appid", eventAppId);
                                    edit1.putString("FromNotification", "Yes");
                                    edit1.putString("ID", detailIdEvent);
                                    edit1.commit();
                                    notificationIntent.putExtra("FromNotification", "Yes");
                                    notificationIntent.putExtra("uniqueId", String.valueOf(notifyId));
                                    notificationIntent.putExtra("ID", detailIdEvent);

                                    // The timestamped action makes each intent distinct, so its
                                    // PendingIntent keeps its own extras rather than matching an
                                    // earlier notification's.
                                    notificationIntent.setAction("zenriMex.MilaLor.UI1" + notifyId);

                                } else if (notificationtype.equalsIgnoreCase("Event")) {
                                    // Mirrors the Coupon branch but opens EventDetails; here the
                                    // action is set before the location details are fetched.
                                    notificationIntent = new Intent(getApplicationContext(), EventDetails.class);
                                    notificationIntent.setAction("zenriMex.MilaLor.UI1" + notifyId);

                                    fetchRestaurantDetails(eventLocationId);

                                    SharedPreferences pref1 = getSharedPreferences("Notification_locationid" + notifyId, MODE_PRIVATE);
                                    SharedPreferences.Editor edit1 = pref1.edit();
                                    edit1.clear();
                                    edit1.commit();

                                    edit1.putString("locationId", eventLocationId);
                                    edit1.putString("appid", eventAppId);
                                    edit1.putString("FromNotification", "Yes");
                                    edit1.putString("ID", detailIdEvent);
                                    edit1.commit();
                                    notificationIntent.putExtra("FromNotification", "Yes");
                                    notificationIntent.putExtra("uniqueId", String.valueOf(notifyId));
                                    notificationIntent.putExtra("ID", detailIdEvent);


                                } else if (notificationtype.equalsIgnoreCase("RestaurantNotification")) {
                                    // RestaurantNotification, UserCoupon, any other non-empty
                                    // Type, an empty Type and a missing Type all take this same
                                    // path. It opens Milalor_Home and stores the body under
                                    // NotificationMesg in a file named "Notification" plus the
                                    // timestamp.
                                    notificationIntent = new Intent(getApplicationContext(), Milalor_Home.class);
                                    notificationIntent.setAction("zenriMex.MilaLor.UI1" + notifyId);
                                    SharedPreferences pref1 = getSharedPreferences("Notification" + notifyId, MODE_PRIVATE);
                                    SharedPreferences.Editor edit1 = pref1.edit();
                                    edit1.clear();
                                    edit1.commit();

                                    edit1.putString("Notification", "Yes");
                                    edit1.putString("NotificationMesg", message);

                                    edit1.commit();
                                    notificationIntent.putExtra("Notification", "Yes");
                                    notificationIntent.putExtra("uniqueId", String.valueOf(notifyId));
                                } else if (notificationtype.equalsIgnoreCase("UserCoupon")) {
                                    notificationIntent = new Intent(getApplicationContext(), Milalor_Home.class);
                                    notificationIntent.setAction("zenriMex.MilaLor.UI1" + notifyId);
                                    SharedPreferences pref1 = getSharedPreferences("Notification" + notifyId, MODE_PRIVATE);
                                    SharedPreferences.Editor edit1 = pref1.edit();
                                    edit1.clear();
                                    edit1.commit();

                                    edit1.putString("Notification", "Yes");
                                    edit1.putString("NotificationMesg", message);

                                    edit1.commit();
                                    notificationIntent.putExtra("Notification", "Yes");
                                    notificationIntent.putExtra("uniqueId", String.valueOf(notifyId));
                                } else {
                                    notificationIntent = new Intent(getApplicationContext(), Milalor_Home.class);
                                    notificationIntent.setAction("zenriMex.MilaLor.UI1" + notifyId);
                                    SharedPreferences pref1 = getSharedPreferences("Notification" + notifyId, MODE_PRIVATE);
                                    SharedPreferences.Editor edit1 = pref1.edit();
                                    edit1.clear();
                                    edit1.commit();

                                    edit1.putString("Notification", "Yes");
                                    edit1.putString("NotificationMesg", message);

                                    edit1.commit();
                                    notificationIntent.putExtra("Notification", "Yes");
                                    notificationIntent.putExtra("uniqueId", String.valueOf(notifyId));
                                }
                            } else {
                                // An empty Type string lands here and behaves like a missing Type.
                                notificationIntent = new Intent(getApplicationContext(), Milalor_Home.class);
                                notificationIntent.setAction("zenriMex.MilaLor.UI1" + notifyId);
                                SharedPreferences pref1 = getSharedPreferences("Notification" + notifyId, MODE_PRIVATE);
                                SharedPreferences.Editor edit1 = pref1.edit();
                                edit1.clear();
                                edit1.commit();

                                edit1.putString("Notification", "Yes");
                                edit1.putString("NotificationMesg", message);

                                edit1.commit();
                                notificationIntent.putExtra("Notification", "Yes");
                                notificationIntent.putExtra("uniqueId", String.valueOf(notifyId));
                            }
                        } else {
                            // A payload with no Type key also opens Milalor_Home.
                            notificationIntent = new Intent(getApplicationContext(), Milalor_Home.class);
                            notificationIntent.setAction("zenriMex.MilaLor.UI1" + notifyId);
                            SharedPreferences pref1 = getSharedPreferences("Notification" + notifyId, MODE_PRIVATE);
                            SharedPreferences.Editor edit1 = pref1.edit();
                            edit1.clear();
                            edit1.commit();

                            edit1.putString("Notification", "Yes");
                            edit1.putString("NotificationMesg", message);

                            edit1.commit();
                            notificationIntent.putExtra("Notification", "Yes");
                            notificationIntent.putExtra("uniqueId", String.valueOf(notifyId));
                        }
                        // Passing null as tickerText makes showNotification take its building
                        // branch. An empty body makes it return without posting.
                        showNotification(getApplicationContext(), title, message, null, notificationIntent);
                    }
                }

            } else if (NotificationValue.equalsIgnoreCase("NO"))
            {
                // Notifications are switched off; nothing is shown.
            }
        } catch (JSONException e) {
            // Reached when title, body or DeviceId is missing from the payload.
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            // Catches runtime errors from the whole path, including fetchRestaurantDetails, so a
            // failure drops this one message and only logs it.
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

}
