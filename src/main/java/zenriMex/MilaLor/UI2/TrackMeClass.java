/*
 * Shows the progress of one delivery order and its driver, and refreshes itself from two XML web
 * services. onCreate reads the order id from the launching intent and starts a FetchTrackTask.
 * That task's background step posts an order status request and, once the order has been picked
 * up, a driver profile request, storing every result in fields of the activity. onPostExecute then
 * draws three stage icons, fills the driver card, shows or hides the location button and schedules
 * the next refresh 50 seconds later. onPause and onResume hold that schedule back while the screen
 * is hidden, and reloadEnabled makes the refresh button ignore taps while a fetch runs.
 */
package zenriMex.MilaLor.UI2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;

import base.BaseActivity;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import com.bumptech.glide.request.RequestOptions;

import app.ui.HelperUtils;
import app.ui.NavigationHelper;

import xml.XmlParser;

import com.bumptech.glide.load.engine.DiskCacheStrategy;


import validation.ViewUtils;

import text.TextBuilder;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The public string fields are state shared between the background fetch, the result drawing and
 * the click listeners; they keep their values between fetches, so a request that fails leaves the
 * last successful answer in place.
 */
public class TrackMeClass extends BaseActivity {
    public TextView driverNameView;
    public TextView driverPhoneView;
    public TextView driverSinceView;
    public LinearLayout driverLayout;

    public ImageView driverImageView;

    public Button driverLocationButton;
    /**
     * Set to false in a fetch's onPreExecute and back to true in its onPostExecute; the refresh
     * button checks it so taps during a running fetch start nothing.
     */
    public boolean reloadEnabled = true;

    public ImageView leftImageView;
    public ImageView centerImageView;
    public ImageView rightImageView;
    //---Assigned User Details---
    public String assignedUserName;
    /**
     * Id of the driver the order is assigned to; together with assignedUserName it decides whether
     * the location button opens tracking. It is null before any answer and after an empty status
     * entry.
     */
    public String assignedTo;
    /**
     * Each stage name below is null before any answer or after an empty status entry, empty when
     * that stage has not happened, and non-empty once someone recorded it; onPostExecute picks the
     * stage icons from that pattern.
     */
    public String completedUserName;
    public String confirmedUserName;
    public String deliveredUserName;
    public String pickedUpUserName;
    public String transitUserName;

    //---Driver Details---
    public String driverId;
    /**
     * Driver values come from the profile response; driverId instead comes from the PickedUpBy
     * value of the status response and is the UserId sent in the profile request. The name is
     * first and last name joined by one space.
     */
    public String driverName;
    public String driverPhoneNo;
    public String createdDateTime;
    public String userImageUrl;
    /**
     * Filled only in onPostExecute from the month and year of createdDateTime; it stays null until
     * a profile with a date arrives and is passed as it stands to the profile screen.
     */
    public String driverSince;

    // TIMER
    public Runnable refreshRunnable;
    /**
     * Created on the UI thread in onCreate before the first fetch starts, because onPostExecute
     * posts the refresh through it.
     */
    public Handler handler;
    /**
     * True between onPause and onResume; onPostExecute reads it to decide whether to post the
     * refresh now or defer it.
     */
    private boolean isPaused;
    /**
     * Set when a fetch finished while paused; onResume clears it and posts the refresh then,
     * instead of the refresh being posted while the screen is hidden.
     */
    private boolean refreshDeferred;

    public String orderId;
    /**
     * Non-empty means leaving this screen opens Milalor_Home instead of finishing.
     */
    public String backToHome;

    /**
     * Decodes a drawable resource scaled down by a power of two, keeping it at least as large as
     * the requested size. The first decode with inJustDecodeBounds reads only the dimensions.
     * Example: a 2000 wide, 1000 tall image asked for at 300 by 300 gives halves of 1000 and 500;
     * 500/1 > 300 raises the size to 2, then 500/2 = 250 ends the loop, so the bitmap decodes at
     * about 1000 by 500.
     */
    public static Bitmap decodeSampledBitmap(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // A doubling happens only when both halved sides, divided by the current size, still
            // exceed the request, so sampling never shrinks either side to the requested size or
            // below.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        // Reset so the second decode returns real pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    // Escapes a value for use as XML element content; null stays null
    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Replaces the default back handling without calling the superclass method. It removes the
     * pending refresh so that refresh cannot fire after leaving. It then either opens the home
     * activity with an empty BackString extra or finishes, the same choice the back image makes.
     */
    @Override
    public void onBackPressed() {
        NavigationHelper.onBackPressed();

        // TIMER
        handler.removeCallbacks(refreshRunnable);

        if (!TextUtils.isEmpty(backToHome)) {
            Intent intent = new Intent(getApplicationContext(), Milalor_Home.class);
            intent.putExtra("BackString", "");
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the inflated views pick it up.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.trackme);
        TextView orderView = (TextView) findViewById(R.id.orderid);
        leftImageView = (ImageView) findViewById(R.id.leftimage);
        centerImageView = (ImageView) findViewById(R.id.centerimage);
        rightImageView = (ImageView) findViewById(R.id.rightimage);
        ImageView refreshButton = (ImageView) findViewById(R.id.refresh);

        driverImageView = (ImageView) findViewById(R.id.driversimage);
        driverNameView = (TextView) findViewById(R.id.drivername);
        driverPhoneView = (TextView) findViewById(R.id.driverphone);
        driverSinceView = (TextView) findViewById(R.id.driversince);
        driverLayout = (LinearLayout) findViewById(R.id.driverlayout);

        driverLocationButton = (Button) findViewById(R.id.trackDriverLocation);

        handler = new Handler();
        ImageView signInImage = (ImageView) findViewById(R.id.tbackbtn);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("Orderid");
        // BackToHome is only ever tested for emptiness, so any non-empty text selects the home
        // route.
        backToHome = intent.getStringExtra("BackToHome");

        orderView.setText(TextBuilder.of("Order ID: ").append(orderId).toString());

        // The first fetch uses First mode, so a spinner covers the screen until the answer
        // arrives.
        new FetchTrackTask("First").execute(new Void[0]);

        signInImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The pending refresh is removed before leaving, as in onBackPressed.
                handler.removeCallbacks(refreshRunnable);

                if (!TextUtils.isEmpty(backToHome)) {
                    Intent intent = new Intent(getApplicationContext(), Milalor_Home.class);
                    intent.putExtra("BackString", "");
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Manual refreshes also use First mode and show the spinner; a tap while
                // reloadEnabled is false does nothing.
                if (reloadEnabled) {
                    new FetchTrackTask("First").execute(new Void[0]);
                }
            }
        });

        driverLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Offers two actions for the current driver: dialling the phone number or opening
                // the profile screen.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(TrackMeClass.this);
                alertDialog.setTitle(driverName);
                alertDialog.setMessage("Call me to know your Order Status");
                alertDialog.setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent("android.intent.action.DIAL");
                        intent.setData(Uri.parse(TextBuilder.of("tel:").append(driverPhoneNo).toString()));
                        startActivity(intent);
                    }
                });
                alertDialog.setNegativeButton("View Profile", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before DriversProfile opens; that screen
                        // receives the four driver values as they stand at this moment.
                        dialog.cancel();
                        System.out.println("Click");
                        Intent intent = new Intent(TrackMeClass.this, DriversProfile.class);
                        intent.putExtra("DriverID", driverId);
                        intent.putExtra("DriverName", driverName);
                        intent.putExtra("DriverPhoneNo", driverPhoneNo);
                        intent.putExtra("DriverSince", driverSince);
                        startActivity(intent);
                    }
                });
                alertDialog.show();
            }
        });

        driverLocationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewUtils.appendAndPrint(TextBuilder.of("AssignedUserName "), assignedUserName, System.out);
                ViewUtils.appendAndPrint(TextBuilder.of("AssignedTo"), assignedTo, System.out);

                // Only when both assignedUserName and assignedTo are non-null and non-empty does
                // it open DriverTracking; every other combination shows the same not-assigned
                // toast. For example, a name of A with an empty assignedTo reaches the last inner
                // branch.
                if (assignedUserName != null && !assignedUserName.equalsIgnoreCase("")) {
                    if (assignedTo == null) {
                        Toast.makeText(TrackMeClass.this, "Order is not yet Assigned to Driver", Toast.LENGTH_LONG).show();
                    } else if (!assignedTo.equalsIgnoreCase("")) {
                        // DriverTracking receives the assigned driver's id and name plus this
                        // order's id.
                        Intent intent = new Intent(TrackMeClass.this, DriverTracking.class);
                        intent.putExtra("DriverId", assignedTo);
                        intent.putExtra("DriverName", assignedUserName);
                        intent.putExtra("OrderId", orderId);
                        startActivity(intent);
                    } else {
                        Toast.makeText(TrackMeClass.this, "Order is not yet Assigned to Driver", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(TrackMeClass.this, "Order is not yet Assigned to Driver", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("ON PAUSE");
        // Stops the pending refresh. Nothing in this class posts it again except a completed
        // fetch, or a resume after a fetch completed while paused.
        isPaused = true;
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // A fetch that finished while paused left the refresh unposted; it is posted now with the
        // full 50 second delay, so the next refresh comes 50 seconds after resume, not after the
        // fetch.
        if (refreshDeferred) {
            refreshDeferred = false;
            handler.postDelayed(refreshRunnable, 50000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("ON STOP");
    }

    /**
     * One refresh cycle. onPreExecute and onPostExecute run on the UI thread and doInBackground on
     * a worker thread. Results travel through the activity's fields, and shouldLoadProfile carries
     * the decision to show driver details from the background step to the drawing step.
     */
    public class FetchTrackTask extends AsyncTask<Void, Void, Void> {
        public final TrackMeClass owner = TrackMeClass.this;
        public boolean shouldLoadProfile = false;
        public KProgressHUD progressHud;
        /**
         * In First mode a progress HUD is shown and later dismissed; Reload or any other value
         * shows nothing. It must be non-null, since both callbacks call equalsIgnoreCase on it.
         */
        public String loadMode;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared here on the UI thread before the worker starts, and set again in
            // onPostExecute.
            reloadEnabled = false;
            if (loadMode.equalsIgnoreCase("First")) {
                KProgressHUD hud = new KProgressHUD(TrackMeClass.this);
                hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                hud.setAnimationSpeed(2);
                progressHud = hud;
                hud.show();
            } else if (loadMode.equalsIgnoreCase("Reload")) {
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                XmlParser parser = new XmlParser(22);
                HttpClient client = new DefaultHttpClient();
                // The request names the order by its GenerateId and asks for
                // GetOrderClaimStatusByOrderId; the id is escaped so characters such as < or &
                // cannot break the XML.
                String myxml = "<GetOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GenerateId>" + escapeXml(orderId) + "</GenerateId><GetAction>GetOrderClaimStatusByOrderId</GetAction></GetOrderRequest>";
                HttpPost httpPost = new HttpPost("https://www.service.example/services/OrderService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
                StringEntity entity = new StringEntity(myxml, "UTF-8");
                entity.setContentType("text/xml");
                // Because this header is already set, HttpClient does not add the entity's own
                // text/xml type, so the server receives application/xml.
                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httpPost.setEntity(entity);
                HttpResponse httpresponse = client.execute(httpPost);
                Log.i("WCFS", httpresponse.getStatusLine().toString());
                // The whole body is parsed, then every orderClaimStatusByOrderId element at any
                // depth is collected.
                NodeList nl = parser.parse(EntityUtils.toString(httpresponse.getEntity())).getDocumentElement()
                        .getElementsByTagName("orderClaimStatusByOrderId");
                System.out.println(nl.getLength());
                for (int i = 0; i < nl.getLength(); i++) {
                    NodeList orderNl = nl.item(i).getChildNodes();
                    System.out.println(orderNl.getLength());
                    // An entry with no children sets all seven stage values to null, which later
                    // skips both the icon drawing and the profile request.
                    if (orderNl.getLength() == 0) {
                        assignedUserName = null;
                        assignedTo = null;
                        completedUserName = null;
                        confirmedUserName = null;
                        deliveredUserName = null;
                        pickedUpUserName = null;
                        transitUserName = null;
                    } else {
                        for (int j = 0; j < orderNl.getLength(); j++) {
                            // Each child is cast to Element and read in turn, so with several
                            // children the last one's values remain. A child that is not an
                            // element, or a lookup that yields null, throws and ends parsing in
                            // the catch below; values set so far are kept.
                            Element e = (Element) orderNl.item(j);
                            assignedUserName = parser.getValue(e, "AssignedUserName").toString();
                            assignedTo = parser.getValue(e, "AssignedTo").toString();
                            // The ClaimedUserName value is not stored; the call only makes a null
                            // lookup throw at this point, before the remaining fields are read.
                            Objects.requireNonNull(parser.getValue(e, "ClaimedUserName"));
                            completedUserName = parser.getValue(e, "CompletedUserName").toString();
                            confirmedUserName = parser.getValue(e, "ConfirmedUserName").toString();
                            deliveredUserName = parser.getValue(e, "DeliveredUserName").toString();
                            Objects.requireNonNull(parser.getValue(e, "NotifiedDelayUserName"));
                            pickedUpUserName = parser.getValue(e, "PickedUpUserName").toString();
                            driverId = parser.getValue(e, "PickedUpBy").toString();
                            transitUserName = parser.getValue(e, "TransitUserName").toString();
                        }
                    }
                }
            } catch (Exception e2) {
                // Any network or parsing failure is only logged; the method still goes on to the
                // stage check with whatever the fields already hold.
                System.out.println("Service error");
                e2.printStackTrace();
            }

            // The profile is loaded when all three are non-null, picked-up is non-empty, and
            // transit is not empty while delivered is filled. Trace: picked-up P, transit empty,
            // delivered D matches none of the tests, so no profile; picked-up P, transit T,
            // delivered empty matches the second. The flag is only ever set here, never cleared.
            if (pickedUpUserName != null && transitUserName != null && deliveredUserName != null) {
                if (!pickedUpUserName.equalsIgnoreCase("") && transitUserName.equalsIgnoreCase("") && deliveredUserName.equalsIgnoreCase("")) {
                    System.out.println("if 1");
                    shouldLoadProfile = true;
                }
                if (!pickedUpUserName.equalsIgnoreCase("") && !transitUserName.equalsIgnoreCase("") && deliveredUserName.equalsIgnoreCase("")) {
                    System.out.println("if 2");
                    shouldLoadProfile = true;
                }
                if (!pickedUpUserName.equalsIgnoreCase("") && !transitUserName.equalsIgnoreCase("") && !deliveredUserName.equalsIgnoreCase("")) {
                    System.out.println("if 3");
                    shouldLoadProfile = true;
                }
            }

            // The second request runs on the same worker thread after the first and uses the
            // driverId taken from the status answer.
            if (shouldLoadProfile) {
                try {
                    XmlParser parser2 = new XmlParser(22);
                    HttpClient client2 = new DefaultHttpClient();
                    // The user id is escaped the same way as the order id.
                    String myxml2 = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>UserDataSelectByUserIdForImageUrl</GetAction><UserId>" + escapeXml(driverId) + "</UserId></GetUserRequest>";
                    HttpPost httpPost2 = new HttpPost("https://www.service.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                    System.out.println("myxml1 " + myxml2);
                    Log.i("WCFS", httpPost2.getMethod() + " " + httpPost2.getURI().getPath());
                    StringEntity entity2 = new StringEntity(myxml2, "UTF-8");
                    entity2.setContentType("text/xml");
                    httpPost2.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    httpPost2.setEntity(entity2);
                    HttpResponse httpresponse2 = client2.execute(httpPost2);
                    Log.i("WCFS", httpresponse2.getStatusLine().toString());
                    NodeList nl2 = parser2.parse(EntityUtils.toString(httpresponse2.getEntity())).getDocumentElement()
                            .getElementsByTagName("UserProfileList");
                    System.out.println(nl2.getLength());
                    for (int i2 = 0; i2 < nl2.getLength(); i2++) {
                        NodeList orderNl2 = nl2.item(i2).getChildNodes();
                        System.out.println(orderNl2.getLength());
                        // An empty profile entry blanks the four driver values to empty strings
                        // rather than null, so onPostExecute shows empty text and the default
                        // avatar.
                        if (orderNl2.getLength() == 0) {
                            driverName = "";
                            driverPhoneNo = "";
                            userImageUrl = "";
                            createdDateTime = "";
                        } else {
                            for (int j2 = 0; j2 < orderNl2.getLength(); j2++) {
                                Element e2 = (Element) orderNl2.item(j2);
                                driverName = parser2.getValue(e2, "FirstName").toString() + " " + parser2.getValue(e2, "LastName").toString();
                                driverPhoneNo = parser2.getValue(e2, "PhoneNo").toString();
                                userImageUrl = parser2.getValue(e2, "UserImageUrl").toString();
                                createdDateTime = parser2.getValue(e2, "CreatedDateTime").toString();

                                System.out.println(TextBuilder.of("CreatedDateTime ").append(createdDateTime).toString());
                                // The image URL is saved under UserImage in the DriverImage
                                // preferences each time a profile child is read; commit writes
                                // synchronously on this worker thread rather than on the UI
                                // thread.
                                SharedPreferences pref = getSharedPreferences("DriverImage", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("UserImage", userImageUrl);
                                editor.commit();
                            }
                        }
                    }
                } catch (Exception e3) {
                    System.out.println("Service error");
                    e3.printStackTrace();
                }
            }
            // Nothing is returned; the results live in the activity's fields.
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            boolean isLargeScreen;
            int iconWidth;

            super.onPostExecute(result);
            if (loadMode.equalsIgnoreCase("First")) {
                // The HUD exists only in First mode, and the isShowing check avoids dismissing one
                // that is no longer on screen.
                if (progressHud != null && progressHud.isShowing()) {
                    progressHud.dismiss();
                }
            } else if (loadMode.equalsIgnoreCase("Reload")) {
            }

            if (completedUserName == null || completedUserName.equalsIgnoreCase("")) {
                // The location button stays available until a completed user is recorded.
                driverLocationButton.setVisibility(View.VISIBLE);
            } else {
                driverLocationButton.setVisibility(View.GONE);
            }

            // The refresh button is enabled again whatever the outcome of the fetch.
            reloadEnabled = true;

            // The images are cleared first, so they stay blank when any of the four stage names is
            // null.
            leftImageView.setImageBitmap(null);
            centerImageView.setImageBitmap(null);
            rightImageView.setImageBitmap(null);
            if (!(confirmedUserName == null || pickedUpUserName == null || transitUserName == null || deliveredUserName == null)) {
                // A display width above 400 requests 500 for both icon dimensions, otherwise 300;
                // a width of 720 gives 500, and 320 gives 300.
                int displayWidth = ViewUtils.getDisplaySize(getWindowManager().getDefaultDisplay()).x;
                if (displayWidth > 400) {
                    isLargeScreen = true;
                } else {
                    isLargeScreen = false;
                }
                if (isLargeScreen) {
                    iconWidth = 500;
                } else {
                    iconWidth = 300;
                }
                // The stage tests below are separate ifs run in order, so when several match, the
                // images of the last one stay. All four empty means nothing is confirmed yet.
                if (confirmedUserName.equalsIgnoreCase("") && pickedUpUserName.equalsIgnoreCase("") && transitUserName.equalsIgnoreCase("") && deliveredUserName.equalsIgnoreCase("")) {
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_empty, iconWidth, iconWidth, leftImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_default_big, iconWidth, iconWidth, centerImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_confirm_light, iconWidth, iconWidth, rightImageView);
                }
                // Confirmed only, before pickup.
                if (!confirmedUserName.equalsIgnoreCase("") && pickedUpUserName.equalsIgnoreCase("") && transitUserName.equalsIgnoreCase("") && deliveredUserName.equalsIgnoreCase("")) {
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_default_small, iconWidth, iconWidth, leftImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_confirm_small, iconWidth, iconWidth, centerImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_pickedup_light, iconWidth, iconWidth, rightImageView);
                }
                // Confirmed and picked up. The driver card is made visible from this stage on, and
                // nothing in this class hides it again.
                if (!confirmedUserName.equalsIgnoreCase("") && !pickedUpUserName.equalsIgnoreCase("") && transitUserName.equalsIgnoreCase("") && deliveredUserName.equalsIgnoreCase("")) {
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_confirm_small, iconWidth, iconWidth, leftImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_pickedup_small, iconWidth, iconWidth, centerImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_almost_light, iconWidth, iconWidth, rightImageView);
                    driverLayout.setVisibility(View.VISIBLE);
                }
                // In transit but not yet delivered: the picked-up icon moves left and the
                // delivered icon is shown as the next step.
                if (!confirmedUserName.equalsIgnoreCase("") && !pickedUpUserName.equalsIgnoreCase("") && !transitUserName.equalsIgnoreCase("") && deliveredUserName.equalsIgnoreCase("")) {
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_pickedup_small, iconWidth, iconWidth, leftImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_almost_big, iconWidth, iconWidth, centerImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_delivered_light, iconWidth, iconWidth, rightImageView);
                    driverLayout.setVisibility(View.VISIBLE);
                }
                // A delivered or completed name shows the delivered icon between two empty ones;
                // completedUserName is only examined when deliveredUserName is empty.
                if (!deliveredUserName.equalsIgnoreCase("") || !completedUserName.equalsIgnoreCase("")) {
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_empty, iconWidth, iconWidth, leftImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_delivered_big, iconWidth, iconWidth, centerImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_empty, iconWidth, iconWidth, rightImageView);
                    driverLayout.setVisibility(View.VISIBLE);
                }
                // Picked up without a confirmed name is drawn the same as confirmed plus picked
                // up.
                if (confirmedUserName.equalsIgnoreCase("") && !pickedUpUserName.equalsIgnoreCase("") && transitUserName.equalsIgnoreCase("") && deliveredUserName.equalsIgnoreCase("")) {
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_confirm_small, iconWidth, iconWidth, leftImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_pickedup_small, iconWidth, iconWidth, centerImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_almost_light, iconWidth, iconWidth, rightImageView);
                    driverLayout.setVisibility(View.VISIBLE);
                }
                // In transit without a confirmed name is drawn the same as the confirmed transit
                // case.
                if (confirmedUserName.equalsIgnoreCase("") && !pickedUpUserName.equalsIgnoreCase("") && !transitUserName.equalsIgnoreCase("") && deliveredUserName.equalsIgnoreCase("")) {
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_pickedup_small, iconWidth, iconWidth, leftImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_almost_big, iconWidth, iconWidth, centerImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_delivered_light, iconWidth, iconWidth, rightImageView);
                    driverLayout.setVisibility(View.VISIBLE);
                }
                // By De Morgan this is the same test as the delivered or completed block above;
                // running last, it restores the delivered images over the two blocks just before
                // it. Example: confirmed empty, picked-up P, transit empty, delivered empty,
                // completed X first matches the picked-up-only block, then this one replaces its
                // images.
                if (!(deliveredUserName.equalsIgnoreCase("") && completedUserName.equalsIgnoreCase(""))) {
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_empty, iconWidth, iconWidth, leftImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_delivered_big, iconWidth, iconWidth, centerImageView);
                    HelperUtils.setBitmapFromResources(TrackMeClass.this, R.drawable.trackme_empty, iconWidth, iconWidth, rightImageView);
                    driverLayout.setVisibility(View.VISIBLE);
                }
            }
            // Driver text is refreshed only when this cycle requested the profile; if that request
            // failed, the values shown are those from an earlier cycle.
            if (shouldLoadProfile) {
                TrackMeClass.this.driverNameView.setText(TrackMeClass.this.driverName);
                TrackMeClass.this.driverPhoneView.setText(TrackMeClass.this.driverPhoneNo);
                if (createdDateTime != null && !createdDateTime.equalsIgnoreCase("")) {
                    // This expects createdDateTime to start with a ten-character yyyy-MM-dd date;
                    // it is parsed with English rules, and the year shown is simply the first four
                    // characters.
                    String date = createdDateTime.substring(0, 10);
                    Date date1 = null;
                    try {
                        date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date1);
                    // MMMM gives the full month name in the device's default locale.
                    String monthName = new SimpleDateFormat("MMMM").format(cal.getTime());
                    driverSince = TextBuilder.joinBuilder(monthName, ", ").
                            append(createdDateTime.substring(0, 4)).toString();
                    driverSinceView.setText(TextBuilder.joinBuilder("Delivering since ", monthName, ", ").
                            append(createdDateTime.substring(0, 4)).toString());
                } else {
                    // A null or empty createdDateTime is shown as it stands.
                    TrackMeClass.this.driverSinceView.setText(TrackMeClass.this.createdDateTime);
                }
                if (userImageUrl != null) {
                    if (userImageUrl.equalsIgnoreCase("")) {
                        TrackMeClass.this.driverImageView.setVisibility(View.VISIBLE);
                        // With no image URL, a default drawable is scaled to 200 by 200 and cut
                        // into a circle.
                        Bitmap profileIcon = BitmapFactory.decodeResource(TrackMeClass.this.getResources(), R.drawable.imgo);
                        int DEFAULT_SIZE = 200;
                        profileIcon = Bitmap.createScaledBitmap(profileIcon, DEFAULT_SIZE, DEFAULT_SIZE, true);
                        Bitmap profileRoundBitmap = null;
                        try {
                            profileRoundBitmap = Bitmap.createBitmap(DEFAULT_SIZE, DEFAULT_SIZE, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(profileRoundBitmap);
                            Paint paint = new Paint();
                            Rect rect = new Rect(0, 0, DEFAULT_SIZE, DEFAULT_SIZE);

                            paint.setAntiAlias(true);
                            // The canvas is cleared to transparent, then an opaque circle of
                            // radius 100 is drawn at the centre; SRC_IN keeps the icon's pixels
                            // only where that circle is, so the corners stay transparent.
                            canvas.drawARGB(0, 0, 0, 0);
                            paint.setColor(0xff424242);
                            canvas.drawCircle(DEFAULT_SIZE/2, DEFAULT_SIZE/2, DEFAULT_SIZE/2, paint);

                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN ));
                            canvas.drawBitmap(profileIcon, rect, rect, paint);
                        } catch (NullPointerException | OutOfMemoryError e) {
                        }
                        // If the bitmap could not be created, profileRoundBitmap is null and the
                        // view is cleared.
                        TrackMeClass.this.driverImageView.setImageBitmap(profileRoundBitmap);
                    } else {
                        // A non-empty URL is loaded asynchronously by Glide, scaled to fit inside
                        // the view without cropping, with both the downloaded and the transformed
                        // image kept in the disk cache.
                        TrackMeClass.this.driverImageView.setVisibility(View.VISIBLE);
                        // Shared center-inside options are created once and reused
                        Glide.with(TrackMeClass.this).load(userImageUrl)
                                .apply(RequestOptions.centerInsideTransform())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(TrackMeClass.this.driverImageView);
                    }
                }
            }

            // TIMER
            handler.removeCallbacks(refreshRunnable);
            // The old runnable is removed before refreshRunnable is replaced, because
            // removeCallbacks matches by instance; done the other way round, the old one would
            // stay queued next to the new one.
            refreshRunnable = new ReloadRunnable(this);
            if (isPaused) {
                refreshDeferred = true;
            } else {
                // The delay is 50000 ms, i.e. 50 seconds after this fetch finished.
                handler.postDelayed(refreshRunnable, 50000);
            }
        }

        /**
         * Both callers in this class pass First.
         */
        public FetchTrackTask(String mode) {
            loadMode = mode;
        }
    }
}
