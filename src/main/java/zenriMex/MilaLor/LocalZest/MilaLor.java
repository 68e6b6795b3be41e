/*
 * Launch activity that, on creation, installs a process-wide crash handler, fetches and stores the
 * Firebase messaging token and the advertising id, shows a blocking progress HUD and asks a remote
 * service for a count tied to the configured user id. The stored token feeds
 * registerDeviceIfSignedIn, which either posts the token with the signed-in user id or falls back
 * to insertAppDevice, which posts device details unless the build properties match an emulator.
 * loadUserDetails and showSplashScreen each set the content view; the splash path waits briefly on
 * a worker thread and then opens the home activity with extras copied from whichever sign-in
 * preference file applies. Shared preference files carry data between these steps, so a value
 * written in one callback is read later by another.
 */
package zenriMex.MilaLor.LocalZest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.activity.Milalor_Home;

import app.milalor.ui.CountCheckHandler;
import app.milalor.ui.NoOpErrorListener;
import app.milalor.ui.NotificationRegistrationHandler;
import app.milalor.ui.ProfilePhoneHandler;
import app.milalor.ui.ProgressErrorDismisser;
import app.milalor.ui.ProgressErrorListener;

import com.android.volley.VolleyError;

import text.TextBuilder;
import validation.ViewUtils;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every Volley request in this class goes through AppController's queue under the tag json_obj_req
 * with the same retry policy.
 */
public class MilaLor extends Activity{

    /**
     * Order matters: the crash handler goes in first so failures in the later steps reach it, and
     * the token and advertising id work starts before the brought-to-front check, so it runs even
     * when the activity finishes right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationContext();
        // Set before any setContentView, which only happens later in loadUserDetails or
        // showSplashScreen, so the theme is in place before a layout is inflated.
        setTheme(R.style.AppTheme_NoActionBar);

        // The handler replaces the default for every thread in the process, not just this
        // activity; it hands the stack trace to ExceptionClass and then ends the process.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e("LOG_TAG", "OMG! Uncaught Exception! mainclass");
                System.out.println(TextBuilder.of("EXC ").append(throwable.getClass()));
                System.out.println(TextBuilder.of("EXC ").append(throwable.getCause()));
                throwable.printStackTrace();
                Intent exceptionIntent = new Intent(MilaLor.this, ExceptionClass.class);
                // The full trace is rendered into a String through a StringWriter so it can travel
                // as a plain Intent extra.
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
                String stackTrace = stringWriter.toString();
                String exceptionName = throwable.getClass().toString();

                exceptionIntent.putExtra("STACK_TRACE", stackTrace);
                exceptionIntent.putExtra("EXCEPTION_NAME", exceptionName);
                // startActivity is issued before System.exit so the ExceptionClass screen is
                // requested before the process ends with exit status 2.
                MilaLor.this.startActivity(exceptionIntent);
                int exitCode = 2;
                System.exit(exitCode);
            }
        });

        // Enable FCM auto-init and persist the setting
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        // getToken is asynchronous; the listener below runs once the Task completes, possibly
        // after onCreate has returned.
        Task<String> tokenTask = firebaseMessaging.getToken();
        tokenTask.addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> completedTask) {
                // On failure nothing is stored and registerDeviceIfSignedIn is not called from
                // here, so any regId saved on an earlier launch stays as it was.
                if (!completedTask.isSuccessful()) {
                    Log.w("LaunchActivity", "Fetching FCM registration token failed", completedTask.getException());
                } else {
                    // getResult is only read after isSuccessful, where it holds the token string.
                    String regId = completedTask.getResult();
                    SharedPreferences.Editor editor = MilaLor.this.getApplicationContext().getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE).edit();
                    editor.putString("regId", regId);
                    // apply writes to disk asynchronously but updates the in-memory preferences at
                    // once, so the read inside registerDeviceIfSignedIn on the next line already
                    // sees the new regId.
                    editor.apply();
                    MilaLor.registerDeviceIfSignedIn(MilaLor.this);
                }
            }
        });

        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {

                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    MilaLor.registerDeviceIfSignedIn(MilaLor.this);
                } else if (intent.getAction().equals("pushNotification")) {
                    intent.getStringExtra("message");
                }
            }
        };


        // The advertising id lookup blocks and must not run on the main thread, so it runs in
        // doInBackground and the result is stored in onPostExecute, which runs on the main thread.
        new AsyncTask() {
            @Override
            @SuppressLint({"WrongThread"})
            public Object doInBackground(Object[] params) {
                AdvertisingIdClient.Info advertisingInfo = null;
                try {
                    advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(MilaLor.this);
                }
                catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e1) {
                    // advertising id stays unavailable
                }

                // Any of the caught failures leaves advertisingInfo null, so null is returned and
                // onPostExecute stores nothing.
                return advertisingInfo != null ? advertisingInfo.getId() : null;
            }

            @Override
            public void onPostExecute(Object result) {
                // doInBackground returns either a String or null, so this cast holds for both
                // cases.
                String googleAdvertisingId = (String) result;
                if (googleAdvertisingId != null) {
                    SharedPreferences.Editor editor = MilaLor.this.getApplicationContext().getSharedPreferences("GoogleAdvertisingId", Context.MODE_PRIVATE).edit();
                    editor.putString("GoogleAdvertisingId", googleAdvertisingId);
                    // commit writes synchronously; insertAppDevice reads this key with an empty
                    // default, so if it runs before this point the device is reported with an
                    // empty ImeiNumber.
                    editor.commit();
                    ViewUtils.printLabeled("getAdvertisingIdInfo id ",googleAdvertisingId,System.out);
                }
            }
        }.execute(new Void[0]);


        // permitAll turns off StrictMode detection on the main thread, so disk or network work
        // done there afterwards is not flagged.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        int flags = getIntent().getFlags();
        int broughtToFront = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;

        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when the launch only brought an existing task
        // forward; finishing here drops this extra instance and skips the HUD and count request
        // below.
        if ((flags & broughtToFront) != 0) {
            finish();
            return;
        }

        KProgressHUD progressHud = new KProgressHUD(this);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        // Not cancellable, so the HUD stays on screen until code dismisses it; the catch blocks
        // here and in loadUserDetails call dismiss for that reason.
        progressHud.setCancellable(false);
        progressHud.setAnimationSpeed(2);
        progressHud.setDimAmount(0.5F);
        progressHud.show();


        try {
            // The id comes from a string resource, not from sign-in state, so the count check asks
            // about the same id on every launch of a given build.
            String countUrl = "https://api.example/Services/AuthenticationService.svc/json/CheckDataCountById?APIKEY=YOUR_API_KEY&Id="
                    + getResources().getString(R.string.user_id_main) + "&Action=CheckPartnerlocationpublishcount";

            CountCheckHandler countCheckHandler = new CountCheckHandler(this, progressHud);
            ProgressErrorListener progressErrorListener = new ProgressErrorListener(this, progressHud);

            // Method 0 is Volley's GET and no body is sent; CountCheckHandler and
            // ProgressErrorListener both receive this activity and the HUD.
            Request request = new JsonObjectRequest(0, countUrl, null, countCheckHandler, progressErrorListener);
            // Zero initial timeout, one retry and a backoff multiplier of 1.0; every request in
            // this class uses these same values.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, 1, 1.0F);
            request.setRetryPolicy(retryPolicy);
            AppController.getInstance().addToRequestQueue(request, "json_obj_req");
        }
        catch (Exception e1) {
            e1.printStackTrace();
            progressHud.dismiss();
        }
    }

    /**
     * Needs a stored regId; with none it returns without any request. A user signed in with
     * signinval Usertrue and a non-empty UserId is sent to the GetDevices endpoint; every other
     * case, meaning no sign-in, another sign-in value or an empty UserId, registers through
     * insertAppDevice instead.
     */
    public static void registerDeviceIfSignedIn(MilaLor milaLor) {
        String regId = milaLor.getApplicationContext().getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE).getString("regId", null);
        Log.e("LaunchActivity", "Firebase reg id2 : " + regId);
        if (!TextUtils.isEmpty(regId)) {
            // equalsIgnoreCase below means Usertrue in any letter case counts as a signed-in user;
            // the empty default keeps the comparison from running on null.
            String signinval = milaLor.getSharedPreferences("Signindetails", Context.MODE_PRIVATE).getString("signinval", "");
            String appId = milaLor.getResources().getString(R.string.appid_id);
            if (signinval.equalsIgnoreCase("Usertrue")) {
                String userId = milaLor.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE).getString("UserId", "");
                if (!TextUtils.isEmpty(userId)) {
                    try {
                        // The body is built as text and then parsed; a value containing a double
                        // quote breaks the JSON, so the constructor throws and the catch returns
                        // with nothing sent.
                        String jsonStr = "{\"AppId\": \"" + appId + "\"," + "\"DeviceReqId\": \"" + regId + "\"," + "\"UserId\":\"" + userId + "\"}";
                        System.out.println("Firebase reg id 3 AppNotificationService" + jsonStr);
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        Request request = new JsonObjectRequest(Request.Method.POST,"https://api.example/Services/AppNotificationService.svc/json/GetDevices?APIKEY=YOUR_API_KEY", jsonObject, new NotificationRegistrationHandler(milaLor, regId, userId), new NoOpErrorListener(milaLor));
                        System.out.println("JSONjsonObjReq" + request);
                        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, 1, 1.0F);
                        request.setRetryPolicy(retryPolicy);
                        AppController.getInstance().addToRequestQueue(request, "json_obj_req");
                        // Returning here and in the catch keeps the signed-in path from also
                        // reaching insertAppDevice below.
                        return;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                }
            }
            // Reached only when there is no usable signed-in user id; the device is posted with
            // the fixed id shown in place of a user id.
            milaLor.insertAppDevice(appId, regId, "00000000-0000-0000-0000-000000000000");
        }
    }

    /**
     * Returns an empty string for an empty number and otherwise formats only three exact shapes,
     * leaving any other input unchanged: "+15551234567" (12 characters) becomes "+1 (555)
     * 123-4567", "+919876543210" (13) becomes "+91 (987) 654-3210", and a bare ten-character
     * "5551234567" becomes "(555) 123-4567". phoneNo must not be null, since equalsIgnoreCase is
     * called on it.
     */
    public static String formatPhoneNumber(MilaLor milaLor, String phoneNo) {
        String formatted = "";
        if (!phoneNo.equalsIgnoreCase("")) {
            // A "+1" number of any length other than 12 also skips the branches below, so it is
            // never tried as a ten-digit number and comes back as given.
            if (phoneNo.startsWith("+1")) {
                if (phoneNo.length() == 12) {
                    phoneNo = String.format("%s (%s) %s-%s", phoneNo.substring(0, 2), phoneNo.substring(2, 5), phoneNo.substring(5, 8), phoneNo.substring(8, 12));
                }
            } else if (phoneNo.startsWith("+91")) {
                if (phoneNo.length() == 13) {
                    phoneNo = String.format("%s (%s) %s-%s", phoneNo.substring(0, 3), phoneNo.substring(3, 6), phoneNo.substring(6, 9), phoneNo.substring(9, 13));
                }
            } else if (phoneNo.length() == 10) {
                phoneNo = String.format("(%s) %s-%s", phoneNo.substring(0, 3), phoneNo.substring(3, 6), phoneNo.substring(6, 10));
            }
            formatted = phoneNo;
        }
        return formatted;
    }

    /**
     * requestWindowFeature comes before setContentView, since Android rejects window features once
     * content is set; the layout's two text views and the HUD are handed to ProfilePhoneHandler,
     * which receives the server reply.
     */
    public void loadUserDetails(KProgressHUD progressHud) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.restaurant_unpublish);
        TextView contactNoView = (TextView)findViewById(R.id.RestaurantContactNo);
        TextView callUsView = (TextView)findViewById(R.id.Callusbyphone);

        try {
            JSONObject requestBody = new JSONObject();
            // The body carries the same resource user id as the count check in onCreate, so both
            // requests concern the same account.
            requestBody.put("UserId", getResources().getString(R.string.user_id_main));
            ProfilePhoneHandler profilePhoneHandler = new ProfilePhoneHandler(this, callUsView, contactNoView, progressHud);
            ProgressErrorDismisser progressErrorDismisser = new ProgressErrorDismisser(this, progressHud);
            // POST with a JSON body; both listeners get the HUD passed in by the caller.
            Request request = new JsonObjectRequest(Request.Method.POST, "https://api.example/Services/UserService.svc/json/GetUserDataByUserId?APIKEY=YOUR_API_KEY", requestBody, profilePhoneHandler, progressErrorDismisser);
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, 1, 1.0F);
            request.setRetryPolicy(retryPolicy);
            AppController.getInstance().addToRequestQueue(request, "json_obj_req");
        } catch (Exception e1) {
            e1.printStackTrace();
            progressHud.dismiss();
        }
    }

    /**
     * Posts device details to InsertAppDevice unless the build looks like an emulator; the reply
     * is only logged and errors are dropped. googleId is whatever onCreate's advertising id task
     * stored, or an empty string if it has not finished or found none.
     */
    public void insertAppDevice(String appId, String regId, String userId) {
        String googleId = getSharedPreferences("GoogleAdvertisingId", Context.MODE_PRIVATE).getString("GoogleAdvertisingId", "");
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // For example a versionName of "2.3" gives the DeviceType "Android 2.3".
        String externalId = TextBuilder.of("Android ").append(packageInfo.versionName).toString();

        // Devices that look like emulators are not registered
        boolean isEmulator = Build.PRODUCT.contains("sdk");
        // This test sets the starting value from Build.PRODUCT alone; every check after it can
        // only switch isEmulator to true, never back, so any single matching property marks the
        // device as an emulator. For example Build.HARDWARE "goldfish" ends true even when the
        // product name matched nothing.
        if ((!isEmulator) && (!Build.PRODUCT.contains("Andy")) && (!Build.PRODUCT.contains("ttVM_Hdragon")) && (!Build.PRODUCT.contains("google_sdk")) && (!Build.PRODUCT.contains("Droid4X")) && (!Build.PRODUCT.contains("nox")) && (!Build.PRODUCT.contains("sdk_x86")) && (!Build.PRODUCT.contains("sdk_google")) && (!Build.PRODUCT.contains("vbox86p"))) {
            isEmulator = false;
        } else {
            isEmulator = true;
        }
        if (Build.MANUFACTURER.equals("unknown")) {
            isEmulator = true;
        }
        if (((Build.MANUFACTURER.equals("Genymotion")) || (Build.MANUFACTURER.contains("Andy")) || (Build.MANUFACTURER.contains("MIT")) || (Build.MANUFACTURER.contains("nox")) || (Build.MANUFACTURER.contains("TiantianVM"))) != false) {
            isEmulator = true;
        }
        if ((Build.BRAND.equals("generic")) || (Build.BRAND.equals("generic_x86")) || (Build.BRAND.equals("TTVM")) || (Build.BRAND.contains("Andy")) != false) {
            isEmulator = true;
        }

        if ((Build.DEVICE.contains("generic")) || (Build.DEVICE.contains("generic_x86")) || (Build.DEVICE.contains("Andy")) || (Build.DEVICE.contains("ttVM_Hdragon")) || (Build.DEVICE.contains("Droid4X")) || (Build.DEVICE.contains("nox")) || (Build.DEVICE.contains("generic_x86_64")) || (Build.DEVICE.contains("vbox86p")) != false) {
            isEmulator = true;
        }

        if ((Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk")) || (Build.MODEL.contains("Droid4X")) || (Build.MODEL.contains("TiantianVM")) || (Build.MODEL.contains("Andy")) || (Build.MODEL.equals("Android SDK built for x86_64")) || (Build.MODEL.equals("Android SDK built for x86")) != false) {
            isEmulator = true;
        }

        if ((Build.HARDWARE.equals("goldfish")) || (Build.HARDWARE.equals("vbox86")) || (Build.HARDWARE.contains("nox")) || (Build.HARDWARE.contains("ttVM_x86")) != false) {
            isEmulator = true;
        }

        if ((Build.FINGERPRINT.contains("generic/sdk/generic")) || (Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86")) || (Build.FINGERPRINT.contains("Andy")) || (Build.FINGERPRINT.contains("ttVM_Hdragon")) || (Build.FINGERPRINT.contains("generic_x86_64")) || (Build.FINGERPRINT.contains("generic/google_sdk/generic")) || (Build.FINGERPRINT.contains("vbox86p")) || (Build.FINGERPRINT.contains("generic/vbox86p/vbox86p")) != false) {
            isEmulator = true;
        }
        // The verdict is printed whether or not the request below is sent.
        ViewUtils.printLabeled("emulator ",isEmulator,System.out);
        // Emulators get no request at all, so the method ends silently for them.
        if (!isEmulator) {
            try {
                // Same text-then-parse construction as in registerDeviceIfSignedIn, with the
                // fields nested under AppNotificationDeviceInfo; a value holding a double quote
                // makes the parse throw into the catch. ImeiNumber carries the advertising id read
                // above.
                String jsonStr = "{\"AppNotificationDeviceInfo\":{\"AppId\": \""+appId+"\","
                        + "\"DeviceType\": \""+externalId+"\","
                         + "\"DeviceReqId\": \""+regId+"\","
                        + "\"EntityType\": \""+ getResources().getString(R.string.app_name)+"\","
                        + "\"ImeiNumber\": \""+googleId+"\","
                        + "\"UserId\":\""+userId+"\"}}";

                System.out.println("Firebase reg id4 AppNotificationService"+jsonStr);
                JSONObject requestBody = new JSONObject(jsonStr);
                Request request = new JsonObjectRequest(Request.Method.POST, "https://api.example/Services/AppNotificationService.svc/json/InsertAppDevice?APIKEY=YOUR_API_KEY", requestBody, new Response.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        // The reply is logged first; if Already10Questions or ResponseErrors is
                        // missing, getJSONObject or getJSONArray throws and the catch only prints
                        // the trace.
                        JSONObject response = (JSONObject) result;
                        PrintStream printStream = System.out;
                        ViewUtils.logObject(response, TextBuilder.of("response"),printStream);
                        try
                        {
                            JSONObject questions = response.getJSONObject("Already10Questions");
                            if (questions.length() != 0) {
                                for (int i = 0; i < questions.length(); i++) {
                                    JSONArray responseErrors = questions.getJSONArray("ResponseErrors");
                                    for (int j = 0; j < responseErrors.length(); j++) {
                                        responseErrors.getJSONObject(0);
                                    }
                                }
                            }
                        }
                        catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Failures are dropped without logging, beyond the single retry the policy
                    // allows.
                    @Override
                    public void onErrorResponse(VolleyError error) {}
                });

                System.out.println("JSONjsonObjReq"+request);
                DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, 1, 1.0F);
                request.setRetryPolicy(retryPolicy);
                AppController.getInstance().addToRequestQueue(request, "json_obj_req");
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }
    }

    /**
     * Runs on every resume, not only the first launch, so a missing or outdated Google Play
     * Services is reported each time the activity returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        int versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;

        String errorString = "This device is not supported - Google Play Services.";
        int requiredVersion = 12451000;

        // Availability is checked against requiredVersion, so an installed Play Services older
        // than that counts as not available.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this, requiredVersion);
        // The else below pairs with the inner isUserResolvableError test: a resolvable error shows
        // a dialog and keeps the activity, an unresolvable one logs and finishes it.
        if (status != ConnectionResult.SUCCESS)
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                // While Play Services may be mid-update, the dialog is shown for SERVICE_UPDATING
                // instead of the original status.
                boolean updating = GoogleApiAvailability.getInstance().isPlayServicesPossiblyUpdating(this, status);
                int updatingCode = ConnectionResult.SERVICE_UPDATING;
                if (true == updating)
                    status = updatingCode;
                // The dialog uses this request code when it starts its resolution activity, so any
                // result comes back to this activity with 9000.
                int requestCode = 9000;
                GoogleApiAvailability.getInstance().getErrorDialog(this, status, requestCode, null).show();
            } else {
                String tag = "LaunchActivity";
                Log.d(tag, errorString);
                finish();
            }

    }

    /**
     * Shows the splash layout, makes sure the Notification preference has a value, then on a
     * worker thread waits and opens Milalor_Home with extras from the matching sign-in preference
     * file.
     */
    public void showSplashScreen() {
        setContentView(R.layout.zenrimex);
        // android.R.id.title exists only when the window has a title bar; a null lookup or a
        // non-View parent skips the recolouring.
        View titleView = getWindow().findViewById(android.R.id.title);
        if (titleView != null) {
            ViewParent titleParent = titleView.getParent();
            if ((titleParent != null) && ((titleParent instanceof View))) {
                ((View)titleParent).setBackgroundColor(Color.WHITE);
            }
        }
        String notification = getSharedPreferences("NotificationsValue", Context.MODE_PRIVATE).getString("Notification", "");
        ViewUtils.printLabeled("Notification Value1 ",notification,System.out);
        // The default of YES is written only when the value is missing or empty, so a choice
        // already stored is kept.
        if ((notification == null) || (notification.equalsIgnoreCase(""))) {
            SharedPreferences.Editor editor = getSharedPreferences("NotificationsValue", Context.MODE_PRIVATE).edit();
            editor.putString("Notification", "YES");
            editor.commit();
        }
        String notificationValue = getSharedPreferences("NotificationsValue", Context.MODE_PRIVATE).getString("Notification", "");
        System.out.println("Notification Value2 "+notificationValue);
        new Handler();
        // Wait briefly on the splash screen, then open the home screen
        new Thread() {
            @Override
            public void run() {
                int elapsed=0;
                try {
                    // Each pass sleeps 100 ms but adds 1000 to elapsed, so the loop runs five
                    // times, about half a second in all.
                    while (elapsed < 5000) {
                        Thread.sleep(100L);
                        elapsed += 1000;
                    }
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                } finally {
                    // selectedDriverDetails is cleared on every pass through this path, before
                    // routing.
                    SharedPreferences.Editor editor = MilaLor.this.getSharedPreferences("selectedDriverDetails", Context.MODE_PRIVATE).edit();
                    editor.clear();
                    editor.commit();
                    String signinval = MilaLor.this.getSharedPreferences("Signindetails", Context.MODE_PRIVATE).getString("signinval", "");
                    // Routing: Emptrue opens home with employee fields from SigninEmpdetail,
                    // Usertrue with user fields from SigninUserdetails, and any other value with
                    // only an empty BackString; each comparison ignores letter case.
                    if (!signinval.equalsIgnoreCase("Emptrue")) {
                        if (!signinval.equalsIgnoreCase("Usertrue")) {
                            Intent homeIntent = new Intent(MilaLor.this.getApplicationContext(), Milalor_Home.class);
                            homeIntent.putExtra("BackString", "");
                            MilaLor.this.startActivity(homeIntent);
                        } else {
                            // Each extra defaults to an empty string when its key is absent, so
                            // Milalor_Home receives empty strings rather than missing extras.
                            SharedPreferences userDetails = MilaLor.this.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);
                            Intent homeIntent = new Intent(MilaLor.this.getApplicationContext(), Milalor_Home.class);
                            homeIntent.putExtra("UserId", userDetails.getString("UserId", ""));
                            homeIntent.putExtra("FirstName", userDetails.getString("FirstName", ""));
                            homeIntent.putExtra("LastName", userDetails.getString("LastName", ""));
                            homeIntent.putExtra("UserEmail", userDetails.getString("UserEmail", ""));
                            homeIntent.putExtra("RoleName", userDetails.getString("RoleName", ""));
                            homeIntent.putExtra("AddressId", userDetails.getString("AddressId", ""));
                            homeIntent.putExtra("Logo", userDetails.getString("Logo", ""));
                            homeIntent.putExtra("CompanyName", userDetails.getString("CompanyName", ""));
                            homeIntent.putExtra("KEY_COMPANYID", userDetails.getString("KEY_COMPANYID", ""));
                            homeIntent.putExtra("AppId", userDetails.getString("AppId", ""));
                            homeIntent.putExtra("bgColor", userDetails.getString("bgColor", ""));
                            homeIntent.putExtra("ForeColour", userDetails.getString("ForeColour", ""));
                            homeIntent.putExtra("HeaderTextColor", userDetails.getString("HeaderTextColor", ""));
                            homeIntent.putExtra("AppName", userDetails.getString("AppName", ""));
                            homeIntent.putExtra("CompanyName", userDetails.getString("CompanyName", ""));
                            homeIntent.putExtra("ButtonTextColor", userDetails.getString("ButtonTextColor", ""));
                            homeIntent.putExtra("TabColor", userDetails.getString("TabColor", ""));
                            homeIntent.putExtra("FontSize", userDetails.getString("FontSize", ""));
                            homeIntent.putExtra("FontStyle", userDetails.getString("FontStyle", ""));
                            homeIntent.putExtra("FontWeight", userDetails.getString("FontWeight", ""));
                            homeIntent.putExtra("ButtonFontSize", userDetails.getString("ButtonFontSize", ""));
                            homeIntent.putExtra("ButtonFontStyle", userDetails.getString("ButtonFontStyle", ""));
                            homeIntent.putExtra("ButtonFontWeight", userDetails.getString("ButtonFontWeight", ""));
                            homeIntent.putExtra("HeaderFontSize", userDetails.getString("HeaderFontSize", ""));
                            homeIntent.putExtra("HeaderFontStyle", userDetails.getString("HeaderFontStyle", ""));
                            homeIntent.putExtra("HeaderFontWeight", userDetails.getString("HeaderFontWeight", ""));
                            homeIntent.putExtra("BackString", "");
                            MilaLor.this.startActivity(homeIntent);
                        }
                    } else {
                        // The employee branch shares most keys with the user branch but identifies
                        // the person through EMPLOYEEUSERID, EMPLOYEENAME and EMPLOYEEMAILID
                        // instead of UserId and the name fields.
                        SharedPreferences empDetails = MilaLor.this.getSharedPreferences("SigninEmpdetail", Context.MODE_PRIVATE);
                        Intent homeIntent = new Intent(MilaLor.this.getApplicationContext(), Milalor_Home.class);
                        homeIntent.putExtra("EMPLOYEEUSERID", empDetails.getString("EMPLOYEEUSERID", ""));
                        homeIntent.putExtra("EMPLOYEENAME", empDetails.getString("EMPLOYEENAME", ""));
                        homeIntent.putExtra("EMPLOYEEMAILID", empDetails.getString("EMPLOYEEMAILID", ""));
                        homeIntent.putExtra("AddressId", empDetails.getString("AddressId", ""));
                        homeIntent.putExtra("Logo", empDetails.getString("Logo", ""));
                        homeIntent.putExtra("CompanyName", empDetails.getString("CompanyName", ""));
                        homeIntent.putExtra("KEY_COMPANYID", empDetails.getString("KEY_COMPANYID", ""));
                        homeIntent.putExtra("RoleName", empDetails.getString("RoleName", ""));
                        homeIntent.putExtra("UserEmail", empDetails.getString("UserEmail", ""));
                        homeIntent.putExtra("AppId", empDetails.getString("AppId", ""));
                        homeIntent.putExtra("bgColor", empDetails.getString("bgColor", ""));
                        homeIntent.putExtra("ForeColour", empDetails.getString("ForeColour", ""));
                        homeIntent.putExtra("HeaderTextColor", empDetails.getString("HeaderTextColor", ""));
                        homeIntent.putExtra("AppName", empDetails.getString("AppName", ""));
                        homeIntent.putExtra("CompanyName", empDetails.getString("CompanyName", ""));
                        homeIntent.putExtra("ButtonTextColor", empDetails.getString("ButtonTextColor", ""));
                        homeIntent.putExtra("TabColor", empDetails.getString("TabColor", ""));
                        homeIntent.putExtra("FontSize", empDetails.getString("FontSize", ""));
                        homeIntent.putExtra("FontStyle", empDetails.getString("FontStyle", ""));
                        homeIntent.putExtra("FontWeight", empDetails.getString("FontWeight", ""));
                        homeIntent.putExtra("ButtonFontSize", empDetails.getString("ButtonFontSize", ""));
                        homeIntent.putExtra("ButtonFontStyle", empDetails.getString("ButtonFontStyle", ""));
                        homeIntent.putExtra("ButtonFontWeight", empDetails.getString("ButtonFontWeight", ""));
                        homeIntent.putExtra("HeaderFontSize", empDetails.getString("HeaderFontSize", ""));
                        homeIntent.putExtra("HeaderFontStyle", empDetails.getString("HeaderFontStyle", ""));
                        homeIntent.putExtra("HeaderFontWeight", empDetails.getString("HeaderFontWeight", ""));
                        // All three branches set BackString to an empty string before starting the
                        // home activity.
                        homeIntent.putExtra("BackString", "");
                        MilaLor.this.startActivity(homeIntent);
                    }

                }
            }
        }.start();
    }


}
