/*
 * Handles each delivered push message on the JobIntentService worker thread. It reads the message
 * fields from the intent extras and posts a notification only when three things hold: the
 * "Notification" preference is "YES", the message's DeviceId equals the saved registration id, and
 * the user is signed in. The Type extra picks the target screen. "Coupon" and "Event" open
 * CouponsDetails or EventDetails after fetchRestaurantDetails has loaded that location's details
 * into preferences. Every other type, an empty type and a missing type open Milalor_Home with the
 * message. Each notification's data goes into its own preferences file and intent action, keyed by
 * the arrival time in milliseconds, so pending notifications do not overwrite each other.
 */
package zenriMex.MilaLor.LocalZest;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.AppState;
import xml.XmlParser;

import java.io.IOException;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GCMIntentService extends JobIntentService {
    public static final int DEFAULT_VALUE = 0;
    public static final int JOB_ID = 50;


    /**
     * Filled by fetchRestaurantDetails from the last location element it reads, and null until the
     * first Coupon or Event message. They live on the service instance, so each later fetch
     * overwrites them.
     */
    public String cuisineTypes, openStatus, appDescription;
    public String userReview;

    /**
     * JobIntentService calls this on a background thread, one intent at a time. The blocking
     * network call in fetchRestaurantDetails therefore does not hold up the main thread.
     */
    @Override
    public void onHandleWork(Intent intent) {

        Log.d("GCMIntentService", "Message Received");
        System.out.println("intent " + intent);
        // Each of these six values comes from a string extra and is null if the sender left it
        // out. The Id extra is kept as restaurantTitle and forwarded under the key "ID".
        String message = intent.getStringExtra("message");
        String locationId = intent.getStringExtra("LocationId");
        String txtType = intent.getStringExtra("Type");
        String appid = intent.getStringExtra("AppId");
        String restaurantTitle = intent.getStringExtra("Id");
        String devicereg_id = intent.getStringExtra("DeviceId");
        System.out.println("MilaLor NOTIFICATION msg " + message + " " + locationId + " " + txtType + " " + appid + " " + restaurantTitle + " " + devicereg_id);
        String MILALOR_GCM_ID;
        SharedPreferences AppGcmRegPref;
        // With no saved id the value is "", which matches no non-empty
        // DeviceId.
        AppGcmRegPref = getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE);
        MILALOR_GCM_ID = AppGcmRegPref.getString("regId", "");
        System.out.println("Saved reg_id " + MILALOR_GCM_ID);
        // Master switch: only "YES", in any case, lets a message through. "NO", an empty value or
        // any other text drops the message without writing preferences or showing anything.
        SharedPreferences updatedPref = getSharedPreferences("NotificationsValue", Context.MODE_PRIVATE);
        String updated = updatedPref.getString("Notification", "");
        if (updated.equalsIgnoreCase("YES")) {
            if (devicereg_id != null) {
                if (MILALOR_GCM_ID != null) {

                    // The comparison ignores case. A mismatch, or a message with no saved id to
                    // compare against, drops the message with no notification and no preferences
                    // written.
                    if (MILALOR_GCM_ID.equalsIgnoreCase(devicereg_id)) {
                        // The current time in milliseconds is the per-message key. The
                        // notification id, the preferences file suffix, the uniqueId extra and the
                        // intent action all derive from it, so two messages handled in the same
                        // millisecond would share all four.
                        long SOURCEID = new Date().getTime();
                        String title = getResources().getString(R.string.app_name);
                        // Every builder in this method uses this one channel id.
                        // NotificationCompat ignores the id below API 26, where no channel is
                        // created.
                        final String MY_NOTIFICATION_CHANNEL_ID = "my_channel_01";
                        if (txtType != null) {
                            if (!txtType.equalsIgnoreCase("")) {
                                NotificationCompat.Builder notificationBuilder;

                                NotificationManager mNotificationManager = (NotificationManager)
                                        getSystemService(Context.NOTIFICATION_SERVICE);

                                // Creating a channel whose id already exists leaves its
                                // importance, lights and vibration as first set. These values take
                                // effect only the first time, and later calls are harmless
                                // repeats.
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;

                                    NotificationChannel mChannel = new NotificationChannel(
                                            MY_NOTIFICATION_CHANNEL_ID, "my_channel", importance);
                                    mChannel.setDescription("This is my channel");
                                    mChannel.enableLights(true);
                                    mChannel.setLightColor(Color.RED);
                                    mChannel.enableVibration(true);
                                    // The pattern alternates off and on durations in milliseconds,
                                    // starting with a delay: it waits 100, vibrates 200, pauses
                                    // 300, vibrates 400, and so on.
                                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                    mChannel.setShowBadge(false);
                                    mNotificationManager.createNotificationChannel(mChannel);
                                }


                                int icon = R.mipmap.ic_launcher;
                                long when = System.currentTimeMillis();
                                Uri notificationsound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                // This shared builder is used only by the Coupon and Event
                                // branches. Its collapsed text is the type name and its expanded
                                // text is the message. The other branches build their own with the
                                // message in both places.
                                notificationBuilder = new NotificationCompat.Builder(this, MY_NOTIFICATION_CHANNEL_ID)
                                        .setSmallIcon(icon)
                                        .setContentTitle(title)
                                        .setContentText(txtType)
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(message))
                                        .setWhen(when)
                                        .setAutoCancel(true)
                                        .setSound(notificationsound);

                                String RESTXT = "Coupon";
                                String RESTXT1 = "Event";
                                String RESTXT2 = "UserCoupon";
                                // The match ignores case, so "coupon" or "COUPON" also take this
                                // branch.
                                if (txtType.equalsIgnoreCase(RESTXT)) {
                                    Intent myIntent = new Intent(this, CouponsDetails.class);

                                    // The request runs synchronously before the notification is
                                    // built. The notification therefore appears only after the
                                    // reply arrives or the request fails, and the location details
                                    // are already in the "RestaurantName&Icon" preferences by
                                    // then.
                                    fetchRestaurantDetails(locationId);

                                    // A new preferences file is created per message: the name is
                                    // "Notification_locationid" followed by the SOURCEID digits,
                                    // so an earlier unopened notification keeps its own values.
                                    SharedPreferences intentpref = this.getSharedPreferences("Notification_locationid" + SOURCEID,
                                            Context.MODE_PRIVATE);
                                    Editor updateedit = intentpref.edit();
                                    updateedit.putString("locationId", locationId);
                                    updateedit.putString("appid", appid);
                                    updateedit.putString("FromNotification", "Yes");
                                    updateedit.putString("ID", restaurantTitle);
                                    // commit writes to disk before returning, so the values exist
                                    // before the notification can be posted and tapped.
                                    updateedit.commit();

                                    myIntent.putExtra("FromNotification", "Yes");
                                    myIntent.putExtra("uniqueId", String.valueOf(SOURCEID));
                                    myIntent.putExtra("ID", restaurantTitle);
                                    // PendingIntent matching ignores extras but compares the
                                    // action. Because every request code here is 0, a shared
                                    // action would make getActivity return the earlier
                                    // PendingIntent with its old extras. The unique action gives
                                    // each notification its own.
                                    myIntent.setAction("zenriMex.MilaLor.UI1" + SOURCEID);
                                    SharedPreferences Signindetailspref = getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                                    String usersigninval = Signindetailspref.getString("signinval", "");
                                    // equalsIgnoreCase(null) returns false, so this test passes
                                    // for any non-null type. Only the sign-in check below decides.
                                    if (!txtType.equalsIgnoreCase(null)) {
                                        // When the user is not signed in, the preferences above
                                        // are still written but no notification is shown.
                                        if (usersigninval.equalsIgnoreCase("Usertrue")) {
                                            notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0,
                                                    myIntent, PendingIntent.FLAG_IMMUTABLE));
                                            // The cast keeps the low 32 bits of the millisecond
                                            // time. The id can be negative, but it still differs
                                            // between messages that arrive at different
                                            // milliseconds.
                                            mNotificationManager.notify((int)
                                                            SOURCEID,
                                                    notificationBuilder.build());
                                        }
                                    }

                                } else if (txtType.equalsIgnoreCase(RESTXT1)) {
                                    // This branch works like the Coupon branch, except that the
                                    // target is EventDetails. It writes the same four keys to the
                                    // same kind of per-message file.
                                    Intent myIntent = new Intent(this, EventDetails.class);

                                    // As in the Coupon branch, the location details are fetched
                                    // and stored before the notification exists.
                                    fetchRestaurantDetails(locationId);

                                    SharedPreferences intentpref = this.getSharedPreferences("Notification_locationid" + SOURCEID,
                                            Context.MODE_PRIVATE);
                                    Editor updateedit = intentpref.edit();
                                    updateedit.putString("locationId", locationId);
                                    updateedit.putString("appid", appid);
                                    updateedit.putString("FromNotification", "Yes");
                                    updateedit.putString("ID", restaurantTitle);
                                    updateedit.commit();

                                    myIntent.putExtra("FromNotification", "Yes");
                                    myIntent.putExtra("uniqueId", String.valueOf(SOURCEID));
                                    myIntent.putExtra("ID", restaurantTitle);
                                    myIntent.setAction("zenriMex.MilaLor.UI1" + SOURCEID);
                                    SharedPreferences Signindetailspref = getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                                    String usersigninval = Signindetailspref.getString("signinval", "");
                                    if (!txtType.equalsIgnoreCase(null)) {
                                        if (usersigninval.equalsIgnoreCase("Usertrue")) {
                                            notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0,
                                                    myIntent, PendingIntent.FLAG_IMMUTABLE));
                                            mNotificationManager.notify((int)
                                                            SOURCEID,
                                                    notificationBuilder.build());
                                        }
                                    }

                                } else if (txtType.equalsIgnoreCase("RestaurantNotification")) {
                                    // From here on, every branch builds its own notification with
                                    // the message as both the collapsed and the expanded text.
                                    // None of them fetch location details.
                                    Uri notificationsound2 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                                    NotificationCompat.Builder notificationBuilder1 = new NotificationCompat.Builder(this, MY_NOTIFICATION_CHANNEL_ID)
                                            .setSmallIcon(icon)
                                            .setContentTitle(title)
                                            .setContentText(message)
                                            .setStyle(new NotificationCompat.BigTextStyle()
                                                    .bigText(message))
                                            .setWhen(when)
                                            .setAutoCancel(true)
                                            .setSound(notificationsound2);

                                    // Opens the home screen. The message travels through a
                                    // per-message "Notification"+SOURCEID preferences file and
                                    // through the uniqueId extra that names it.
                                    Intent myIntent = new Intent(GCMIntentService.this, Milalor_Home.class);
                                    SharedPreferences intentpref = this.getSharedPreferences("Notification" + SOURCEID,
                                            Context.MODE_PRIVATE);
                                    Editor updateedit = intentpref.edit();
                                    updateedit.putString("Notification", "Yes");
                                    updateedit.putString("NotificationMesg", message);
                                    updateedit.commit();
                                    myIntent.putExtra("Notification", "Yes");
                                    myIntent.putExtra("uniqueId", String.valueOf(SOURCEID));
                                    // The unique action serves the same purpose as in the Coupon
                                    // branch: each notification keeps its own PendingIntent and
                                    // extras.
                                    myIntent.setAction("zenriMex.MilaLor.UI1" + SOURCEID);
                                    SharedPreferences Signindetailspref = getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                                    String usersigninval = Signindetailspref.getString("signinval", "");
                                    // There is no type check here, only the sign-in flag. When the
                                    // user is signed out, the preferences are written and nothing
                                    // is shown.
                                    if (usersigninval.equalsIgnoreCase("Usertrue")) {
                                        notificationBuilder1.setContentIntent(PendingIntent.getActivity(this, 0, myIntent,
                                                PendingIntent.FLAG_IMMUTABLE));
                                        mNotificationManager.notify((int)
                                                        SOURCEID,
                                                notificationBuilder1.build());
                                    }

                                } else if (txtType.equalsIgnoreCase(RESTXT2)) {
                                    // The UserCoupon branch does exactly what the
                                    // RestaurantNotification branch does: home screen, message in
                                    // a per-message preferences file, posted only when signed in.
                                    Uri notificationsound3 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                                    NotificationCompat.Builder notificationBuilder12 = new NotificationCompat.Builder(this, MY_NOTIFICATION_CHANNEL_ID)
                                            .setSmallIcon(icon)
                                            .setContentTitle(title)
                                            .setContentText(message)
                                            .setStyle(new NotificationCompat.BigTextStyle()
                                                    .bigText(message))
                                            .setWhen(when)
                                            .setAutoCancel(true)
                                            .setSound(notificationsound3);

                                    Intent myIntent = new Intent(GCMIntentService.this, Milalor_Home.class);
                                    SharedPreferences intentpref = this.getSharedPreferences("Notification" + SOURCEID,
                                            Context.MODE_PRIVATE);
                                    Editor updateedit = intentpref.edit();
                                    updateedit.putString("Notification", "Yes");
                                    updateedit.putString("NotificationMesg", message);
                                    updateedit.commit();
                                    myIntent.putExtra("Notification", "Yes");
                                    myIntent.putExtra("uniqueId", String.valueOf(SOURCEID));
                                    myIntent.setAction("zenriMex.MilaLor.UI1" + SOURCEID);
                                    SharedPreferences Signindetailspref = getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                                    String usersigninval = Signindetailspref.getString("signinval", "");
                                    if (usersigninval.equalsIgnoreCase("Usertrue")) {
                                        notificationBuilder12.setContentIntent(PendingIntent.getActivity(this, 0, myIntent,
                                                PendingIntent.FLAG_IMMUTABLE));
                                        mNotificationManager.notify((int)
                                                        SOURCEID,
                                                notificationBuilder12.build());
                                    }

                                } else {

                                    // This branch handles any other non-empty type. It fetches the
                                    // manager again and repeats the channel setup, which changes
                                    // nothing if the channel already exists.
                                    NotificationManager mNotificationManager1 = (NotificationManager)
                                            getSystemService(Context.NOTIFICATION_SERVICE);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        int importance1 = NotificationManager.IMPORTANCE_HIGH;

                                        NotificationChannel mChannel1 = new NotificationChannel(
                                                MY_NOTIFICATION_CHANNEL_ID, "my_channel", importance1);
                                        mChannel1.setDescription("This is my channel");
                                        mChannel1.enableLights(true);
                                        mChannel1.setLightColor(Color.RED);
                                        mChannel1.enableVibration(true);
                                        mChannel1.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                        mChannel1.setShowBadge(false);
                                        mNotificationManager1.createNotificationChannel(mChannel1);
                                    }


                                    Uri notificationsound4 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    NotificationCompat.Builder notificationBuilderproxi = new NotificationCompat.Builder(this, MY_NOTIFICATION_CHANNEL_ID)
                                            .setSmallIcon(icon)
                                            .setContentTitle(title)
                                            .setContentText(message)
                                            .setStyle(new NotificationCompat.BigTextStyle()
                                                    .bigText(message))
                                            .setWhen(when)
                                            .setAutoCancel(true)
                                            .setSound(notificationsound4);

                                    // Unknown types still open the home screen with the message,
                                    // so new server-side types show up without a dedicated screen.
                                    Intent myIntent = new Intent(GCMIntentService.this, Milalor_Home.class);

                                    SharedPreferences intentpref = this.getSharedPreferences("Notification" + SOURCEID,
                                            Context.MODE_PRIVATE);
                                    Editor updateedit = intentpref.edit();
                                    updateedit.putString("Notification", "Yes");
                                    updateedit.putString("NotificationMesg", message);
                                    updateedit.commit();

                                    myIntent.putExtra("Notification", "Yes");
                                    myIntent.putExtra("uniqueId", String.valueOf(SOURCEID));
                                    myIntent.setAction("zenriMex.MilaLor.UI1" + SOURCEID);

                                    SharedPreferences usersigninpref;
                                    usersigninpref = getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                                    String usersigninval = usersigninpref.getString("signinval", "");
                                    boolean signin = usersigninval.equalsIgnoreCase("Usertrue");
                                    // txtType is already known to be non-null in this branch, so
                                    // only the sign-in flag decides.
                                    if (txtType != null) {
                                        if (signin) {
                                            notificationBuilderproxi.setContentIntent(PendingIntent.getActivity(this, 0,
                                                    myIntent, PendingIntent.FLAG_IMMUTABLE));
                                            mNotificationManager1.notify((int)
                                                            SOURCEID,
                                                    notificationBuilderproxi.build());
                                        }
                                    }
                                }

                            } else {
                                // This branch handles a Type extra that is present but empty. It
                                // shows the message and opens the home screen, with the same
                                // preference keys and sign-in check as the other home-screen
                                // branches.
                                NotificationManager confirmationnotification = (NotificationManager)
                                        getSystemService(Context.NOTIFICATION_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;

                                    NotificationChannel mChannel = new NotificationChannel(
                                            MY_NOTIFICATION_CHANNEL_ID, "my_channel", importance);
                                    mChannel.setDescription("This is my channel");
                                    mChannel.enableLights(true);
                                    mChannel.setLightColor(Color.RED);
                                    mChannel.enableVibration(true);
                                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                    mChannel.setShowBadge(false);
                                    confirmationnotification.createNotificationChannel(mChannel);
                                }

                                // These local icon and time values mirror the ones set in the
                                // non-empty branch, because those are scoped to that branch.
                                int icon1 = R.mipmap.ic_launcher;
                                long when3 = System.currentTimeMillis();

                                Uri notificationsound5 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                NotificationCompat.Builder notificationBuilderconfirm = new NotificationCompat.Builder(this, MY_NOTIFICATION_CHANNEL_ID)
                                        .setSmallIcon(icon1)
                                        .setContentTitle(title)
                                        .setContentText(message)
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(message))
                                        .setWhen(when3)
                                        .setAutoCancel(true)
                                        .setSound(notificationsound5);

                                Intent myIntent = new Intent(GCMIntentService.this, Milalor_Home.class);
                                SharedPreferences intentpref = this.getSharedPreferences("Notification" + SOURCEID,
                                        Context.MODE_PRIVATE);
                                Editor updateedit = intentpref.edit();
                                updateedit.putString("Notification", "Yes");
                                updateedit.putString("NotificationMesg", message);
                                updateedit.commit();
                                myIntent.putExtra("Notification", "Yes");
                                myIntent.putExtra("uniqueId", String.valueOf(SOURCEID));
                                myIntent.setAction("zenriMex.MilaLor.UI1" + SOURCEID);
                                SharedPreferences Signindetailspref = getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                                String usersigninval = Signindetailspref.getString("signinval", "");

                                // As elsewhere, an unsigned user gets the preferences written but
                                // no notification.
                                if (usersigninval.equalsIgnoreCase("Usertrue")) {
                                    notificationBuilderconfirm.setContentIntent(PendingIntent.getActivity(this, 0,
                                            myIntent, PendingIntent.FLAG_IMMUTABLE));
                                    confirmationnotification.notify((int)
                                                    SOURCEID,
                                            notificationBuilderconfirm.build());
                                }
                            }
                        } else {
                            // This branch handles a missing Type extra and is handled exactly like
                            // the empty-type case: the message is shown and a tap opens the home
                            // screen.
                            NotificationManager Subscribencoti = (NotificationManager)
                                    getSystemService(Context.NOTIFICATION_SERVICE);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                int importance2 = NotificationManager.IMPORTANCE_HIGH;

                                NotificationChannel mChannel2 = new NotificationChannel(
                                        MY_NOTIFICATION_CHANNEL_ID, "my_channel", importance2);
                                mChannel2.setDescription("This is my channel");
                                mChannel2.enableLights(true);
                                mChannel2.setLightColor(Color.RED);
                                mChannel2.enableVibration(true);
                                mChannel2.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                mChannel2.setShowBadge(false);
                                Subscribencoti.createNotificationChannel(mChannel2);
                            }


                            int icon3 = R.mipmap.ic_launcher;
                            long when2 = System.currentTimeMillis();


                            Uri notificationsound6 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            NotificationCompat.Builder notificationBuildersubscribe = new NotificationCompat.Builder(this, MY_NOTIFICATION_CHANNEL_ID)
                                    .setSmallIcon(icon3)
                                    .setContentTitle(title)
                                    .setContentText(message)
                                    .setStyle(new NotificationCompat.BigTextStyle()
                                            .bigText(message))
                                    .setWhen(when2)
                                    .setAutoCancel(true)
                                    .setSound(notificationsound6);

                            // The intent and preference keys here are the same ones used by the
                            // other home-screen branches, so the home screen reads all of them in
                            // one way.
                            Intent myIntent = new Intent(GCMIntentService.this, Milalor_Home.class);


                            SharedPreferences intentpref = this.getSharedPreferences("Notification" + SOURCEID,
                                    Context.MODE_PRIVATE);
                            Editor updateedit = intentpref.edit();
                            updateedit.putString("Notification", "Yes");
                            updateedit.putString("NotificationMesg", message);
                            updateedit.commit();

                            myIntent.putExtra("Notification", "Yes");
                            myIntent.putExtra("uniqueId", String.valueOf(SOURCEID));
                            myIntent.setAction("zenriMex.MilaLor.UI1" + SOURCEID);
                            SharedPreferences Signindetailspref1 = getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                            String usersigninval = Signindetailspref1.getString("signinval", "");
                            // Only "Usertrue", in any case, in the "Signindetails" preferences
                            // counts as signed in. A missing value reads as "" and blocks the
                            // notification.
                            if (usersigninval.equalsIgnoreCase("Usertrue")) {
                                notificationBuildersubscribe.setContentIntent(PendingIntent.getActivity(this, 0,
                                        myIntent, PendingIntent.FLAG_IMMUTABLE));
                                Subscribencoti.notify((int)
                                                SOURCEID,
                                        notificationBuildersubscribe.build());
                            }
                        }
                    }
                }
            }
        } else if (updated.equalsIgnoreCase("NO")) {
            //nothing to do
        }

    }

    /**
     * Posts a GetAppLocationDetailsByLocationId request and copies the reply's location details
     * into the "RestaurantName&Icon" preferences and the fields above. It waits on the network, so
     * it must not run on the main thread. It also sets AppState.appTitle from the open status.
     */
    public final void fetchRestaurantDetails(String locationId) {

        AppState.getInstance();
        // A single editor is reused for every record in the reply and committed once per record.
        SharedPreferences LocationNamespref = getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
        Editor geteditorval1 = LocationNamespref.edit();
        XmlParser parser = new XmlParser(22);

        HttpClient httpClient = new DefaultHttpClient();

        // create xml file for request
        String request = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetAppLocationDetailsByLocationId</GetAction><LocationId>"
                + locationId + "</LocationId></GetMobileAppRequest>";
        // locationId is placed into the request body above as raw text, and a null id is sent as
        // the text "null".
        HttpPost post = new HttpPost(
                "https://services.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

        Log.i("WCFS", post.toString());
        StringEntity entity = null;
        try {
            entity = new StringEntity(request, "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The explicit header below is what gets sent. HttpClient adds the entity's text/xml type
        // only when no Content-Type header is already present.
        entity.setContentType("text/xml");
        post.setHeader("Content-Type", "application/xml;charset=UTF-8");
        post.setEntity(entity);
        try {
            // This blocks until the server replies. Network failures surface as IOException and
            // are caught below, leaving the preferences and fields unchanged.
            HttpResponse response = httpClient.execute(post);

            Log.i("WCFS", response.getStatusLine().toString());

            // The body is read and parsed whatever the HTTP status, so an error reply goes through
            // the same parsing path.
            String result = EntityUtils.toString(response.getEntity());
            // Parse XML
            Document doc = parser.parse(result);
            // Only elements named GetAppDetailsByLocationIdList are read. A reply without them
            // leaves the preferences, the fields and AppState.appTitle unchanged.
            NodeList nodeList = doc.getDocumentElement().getElementsByTagName("GetAppDetailsByLocationIdList");
            System.out.println(nodeList.getLength());

            for (int i = 0; i < nodeList.getLength(); i++) {

                Node node = nodeList.item(i);

                NodeList childNodes = node.getChildNodes();
                System.out.println(childNodes.getLength());
                if (childNodes.getLength() != 0) {
                    for (int j = 0; j < childNodes.getLength(); j++) {

                        // Each child of a GetAppDetailsByLocationIdList element is treated as one
                        // location record, and every record's values are read from that element.
                        Element ele = (Element) childNodes.item(j);

                        String AppIcon = parser.getValue(ele,
                                "AppIcon");

                        String companyname = parser.getValue(ele, "CompanyName");
                        String LocationPh = parser.getValue(ele, "Phone");
                        String resaddr1 = parser.getValue(ele, "Line1");
                        String restcity = parser.getValue(ele, "City");
                        String reststate = parser.getValue(ele, "State");
                        String restzip = parser.getValue(ele, "Zip");

                        // These four fields are overwritten per record. With several records, the
                        // last one read wins, both here and in the preferences.
                        cuisineTypes = parser.getValue(ele, "AppCuisineTypes");
                        appDescription = parser.getValue(ele, "AppDescription");
                        openStatus = parser.getValue(ele, "Description");
                        userReview = parser.getValue(ele, "UserReview");
                        String AppId = parser.getValue(ele, "AppId");
                        // Only "Closed Now" (giving "0") and "Open Now" (giving "1"), ignoring
                        // case, set AppState.appTitle; any other status keeps the previous value.
                        if (openStatus.equalsIgnoreCase("Closed Now")) {
                            String appTitle = "0";
                            AppState.appTitle = appTitle;
                        } else if (openStatus.equalsIgnoreCase("Open Now")) {
                            String appTitle = "1";
                            AppState.appTitle = appTitle;
                        }
                        System.out.println("foodtypes " + cuisineTypes);
                        System.out.println("resdesc " + appDescription);
                        System.out.println("resStatus " + openStatus);

                        // The stored name joins two values with a hyphen: AppName "Cafe" and
                        // LocationName "Downtown" give "Cafe-Downtown".
                        geteditorval1.putString("Restaurant", parser.getValue(ele, "AppName") + "-" + parser.getValue(ele, "LocationName"));
                        geteditorval1.putString("imgtxt", parser.getValue(ele, "AppIconURL"));
                        geteditorval1.putString("Line1", parser.getValue(ele, "Line1"));
                        // City "Austin", State "TX" and Zip "78701" are stored as "Austin,TX
                        // 78701": a comma with no space, then a space before the zip.
                        geteditorval1.putString("citysatarzip",
                                parser.getValue(ele, "City") + "," + parser.getValue(ele, "State") + " " + parser.getValue(ele, "Zip"));
                        geteditorval1.putString("Miles", parser.getValue(ele, "Miles"));
                        // The requested id is stored rather than a value from the reply, so it
                        // matches what the caller passed in.
                        geteditorval1.putString("locationid", locationId);
                        geteditorval1.putString("openclose", openStatus);
                        geteditorval1.putString("appdescription", appDescription);
                        geteditorval1.putString("appcuisintypes", cuisineTypes);
                        geteditorval1.putString("userReview", userReview);
                        // Committing inside the loop means each record is written before the next
                        // one is read. After the loop, the preferences hold the last record.
                        geteditorval1.commit();
                    }
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Shutting down in finally releases the client's connections whether the request
            // succeeded, failed, or the reply had no matching elements.
            httpClient.getConnectionManager().shutdown();
        }
    }

}
