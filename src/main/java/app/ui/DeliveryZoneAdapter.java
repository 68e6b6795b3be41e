package app.ui;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Environment;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.location.LocationRequest;

import app.location.DeviceLocationTracker;
import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.CustomAutoCompleteTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the delivery-zone expandable list that also handles group and child clicks. Category
 * rows are filled by loadCategoryItems, which can call itself again through loadSubCategoryItems.
 */
public class DeliveryZoneAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, x.a_2.b_2 {
    /**
     * Static, so these lists are shared by every adapter instance and outlive any single one.
     */
    public static ArrayList<String> selectedItemIds = new ArrayList<String>();
    public static ArrayList<String> addressItems = new ArrayList<String>();
    public String selectedAddress;
    public Context context;
    public Activity activity;
    /**
     * This initial list is replaced by the constructor argument.
     */
    public List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    public List<HashMap<String, String>> allItems;
    public List<HashMap<String, String>> categories;
    public DeviceLocationTracker gpsTracker;
    public String currencyCode;
    public String logo;
    public String appId;
    public String appName;
    public String companyId;
    public String apiKey;
    public String employeeUserId;
    public String employeeName;
    public String customerName;
    public String userId;
    public String customerPhone;
    public String streetAddress;
    public String cityName;
    public String countryName;
    public String reorderFlag;
    public String pickUpAvailable;
    public String currencySymbol;

    public y3.e_2 locationApiClient;
    public AlertDialog dialog;
    public ImageView searchAddressButton, closeButton;
    public TextView pickUpLabel;
    public CustomAutoCompleteTextView addressLine1Field;
    public EditText addressLine2Field, landmarkField, cityField, stateField, zipField, cityEditText;
    public Button checkAddressButton;
    public AlertDialog.Builder alertBuilder;
    public Spinner addressSpinner;
    public List<HashMap<String, String>> addressList;
    public List<HashMap<String, String>> addressLine1Rows;
    public List<HashMap<String, String>> addressLine2Rows;
    public List<HashMap<String, String>> certainAmountRows;
    public List<HashMap<String, String>> chargeList;
    public HashMap < String, String > category = new HashMap<String, String>();
    public boolean clickEnabled = true;

    public List<HashMap<String, String>> childItems0, childItems1, childItems2, childItems3, childItems4, childItems6, childItems7, childItems8, childItems10, childItems12, childItems14, childItems15, childItems17, childItems16, childItems20, childItems21, childItems22, childItems23, childItems24, childItems25, childItems27, childItems28, childItems29, childItems30;

    public DeliveryZoneAdapter(Context context, List<HashMap<String, String>> items, HashMap < String, String > category, String apiKey, String employeeUserId, String employeeName, String customerName, String userId, String customerPhone, String streetAddress, String cityName, String logo, String companyId, String countryName, String appId, String appName, String currencyCode, String reorderFlag, Activity activity, String pickUpAvailable, String currencySymbol) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.category = category;
        this.apiKey = apiKey;
        this.employeeUserId = employeeUserId;
        this.employeeName = employeeName;
        this.customerName = customerName;
        this.userId = userId;
        this.customerPhone = customerPhone;
        this.streetAddress = streetAddress;
        this.cityName = cityName;
        this.logo = logo;
        this.companyId = companyId;
        this.countryName = countryName;
        this.appId = appId;
        this.appName = appName;
        this.currencyCode = currencyCode;
        this.reorderFlag = reorderFlag;
        this.pickUpAvailable = pickUpAvailable;
        this.currencySymbol = currencySymbol;

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Context appContext = this.context.getApplicationContext();
        Map<String, Object> objectMap = Collections.synchronizedMap(new HashMap<String, Object>());
        Map<ImageView, String> imageViewMap = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        File sdCard;
        // Images go to a "TempImages" folder on external storage when it is mounted, otherwise to
        // the app cache directory.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            sdCard = new File(android.os.Environment.getExternalStorageDirectory(), "TempImages");
        else
            sdCard = appContext.getCacheDir();

        // mkdirs also creates missing parent folders. Its result is not checked.
        if (!sdCard.exists()) {
            sdCard.mkdirs();
        }
        ExecutorService mExecutorService = Executors.newFixedThreadPool(5);
        gpsTracker = new DeviceLocationTracker(this.context);
    }

    /**
     * Reports only whether a GPS provider exists on the device, not whether it is enabled. Returns
     * false when the LocationManager or its provider list is null.
     */
    public static boolean hasGpsProvider(DeliveryZoneAdapter adapter, Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean hasGps = false;
        if (locationManager != null) {
            List<String> allProviders = locationManager.getAllProviders();
            if (allProviders != null) {
                hasGps = allProviders.contains(LocationManager.GPS_PROVIDER);
            }
        }
        return hasGps;
    }

    public static void requestLocationSettings(DeliveryZoneAdapter adapter, Activity activity) {
        // Connection callbacks and the failure listener are attached before the client is built so
        // they see its connect attempt.
        y3.e_2.a_2 builder = new y3.e_2.a_2(activity);
        builder.a((y3.a_2) z4.c_2.a);
        builder.c(new LocationConnectionCallbacks(adapter));
        builder.d(new LocationConnectionFailedListener(adapter));
        // Kept on the adapter so the callbacks and the settings check can reach the same client.
        adapter.locationApiClient = builder.e();
        // Connects before the settings check below is queued on this client.
        adapter.locationApiClient.e();

        LocationRequest locationRequest = LocationRequest.t();
        locationRequest.y(100);
        locationRequest.x(30000L);
        locationRequest.w(5000L);
        // The settings request carries this single location request.
        ArrayList<LocationRequest> requests = new ArrayList<LocationRequest>();
        requests.add(locationRequest);

        y3.e_2 apiClient = adapter.locationApiClient;
        z4.d settingsRequest = new z4.d(requests, true, false);
        // Checks the location settings and hands the result to the callback
        apiClient.h(new t4.g_2(apiClient, settingsRequest)).d(new LocationSettingsResultCallback(adapter, activity));
    }

    // Loads the items of a category; sub-sub-categories are loaded as well
    public void loadCategoryItems(final String menuCategoryId, final List<HashMap<String, String>> rowItems) {
        // The HUD is shown before the request is queued. Every exit of this method's own request
        // dismisses it: success, JSON error, network error or a failure while building the
        // request.
        final KProgressHUD progressHud = new KProgressHUD(activity);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setAnimationSpeed(2);
        progressHud.setDimAmount(0.5f);
        progressHud.show();


        try {

            OrderSession orderSession = OrderSession.getInstance();
            JSONObject json = new JSONObject();
            json.put("Id", String.valueOf(menuCategoryId));
            System.out.println("Service GetCategoryItemsByCategoryIdForImageUrl6" + json);

            Request request = new JsonObjectRequest(1,
                    "https://api.example/Services/MobileAppservice.svc/json/GetCategoryItemsByCategoryIdForImageUrl?APIKEY=YOUR_API_KEY",
                    json, new Response.Listener() {
                @Override
                public void onResponse(Object response) {

                    final JSONObject res = (JSONObject) response;
                    try {
                        JSONArray jArray = res.getJSONArray("restuarantMenuList");


                        DecimalFormat df = new DecimalFormat("##.##");
                        // An empty result still dismisses the HUD and refreshes the list.
                        if (jArray.length() != 0) {
                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject jsonobject = jArray.getJSONObject(i);
                                HashMap<String, String> item = new HashMap<String, String>();

                                // Description and ThumbnailURL may be JSON null and are stored as
                                // "" so readers always get a string. The fields read with
                                // getString must be present. If one is missing, JSONException ends
                                // the loop: rows already added stay, the HUD is dismissed and the
                                // list is not refreshed.
                                if (jsonobject.isNull("Description")) {
                                    item.put("Description", "");
                                } else {
                                    item.put("Description", jsonobject.getString("Description"));
                                }
                                if (jsonobject.isNull("ThumbnailURL")) {
                                    item.put("ThumbnailURL", "");
                                } else {
                                    item.put("ThumbnailURL", jsonobject.getString("ThumbnailURL"));
                                }
                                item.put("Name", jsonobject.getString("Name"));
                                // DecimalFormat "##.##" keeps at most two decimals and drops
                                // trailing zeros: 3.456 gives "3.46" and 7.0 gives "7". The
                                // decimal separator follows the default locale.
                                item.put("Price", String.valueOf(df
                                        .format(Double.parseDouble(jsonobject
                                                .getString("Price").toString()))));
                                item.put("Id", jsonobject.getString("Id"));

                                item.put("EntityType", jsonobject.getString("EntityType"));

                                item.put("PopularItem", jsonobject.getString("PopularItem"));

                                item.put("SpicyItem", jsonobject.getString("SpicyItem"));

                                item.put("Vegetarian", jsonobject.getString("Vegetarian"));

                                item.put("GlutenFreeItem", jsonobject.getString("GlutenFreeItem"));

                                item.put("RawItem", jsonobject.getString("RawItem"));

                                item.put("Calories", jsonobject.getString("Calories"));

                                rowItems.add(item);

                                // A "SubSubCategory" row (case ignored) starts a nested load into
                                // the same rowItems list, passing this call's HUD along. Nested
                                // rows are appended whenever their responses arrive, so they come
                                // after the rows already added here. Recursion stops only when the
                                // server returns no more such rows.
                                if(jsonobject.getString("EntityType").equalsIgnoreCase("SubSubCategory")){
                                    loadSubCategoryItems(jsonobject.getString("Id"), rowItems, progressHud);
                                }

                            }

                            // Runs once, after all rows of this response are added. Nested
                            // requests started in the loop may still be pending.
                            progressHud.dismiss();
                            notifyDataSetChanged();


                        } else {
                            progressHud.dismiss();
                            notifyDataSetChanged();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressHud.dismiss();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressHud.dismiss();
                }
            });

            int socketTimeout = 0;
            request.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));

            AppController.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
            progressHud.dismiss();
        }
    }

    // Loads the items of a sub-sub-category and then the category items of each of them
    public void loadSubCategoryItems(final String menuCategoryId, final List<HashMap<String, String>> rowItems, final KProgressHUD progressHud) {

        try {

            OrderSession orderSession = OrderSession.getInstance();
            JSONObject json = new JSONObject();
            json.put("Id", String.valueOf(menuCategoryId));
            System.out.println("Service GetCategoryItemsByCategoryIdForImageUrl7" + json);

            Request request = new JsonObjectRequest(1,
                    "https://api.example/Services/MobileAppservice.svc/json/GetCategoryItemsByCategoryIdForImageUrl?APIKEY=YOUR_API_KEY",
                    json, new Response.Listener() {
                @Override
                public void onResponse(Object response) {

                    final JSONObject res = (JSONObject) response;
                    try {
                        // The success path here never calls notifyDataSetChanged. The rows added
                        // here become visible only when a nested loadCategoryItems refreshes the
                        // list, or on some later refresh.
                        JSONArray jArray = res.getJSONArray("restuarantMenuList");


                        DecimalFormat df = new DecimalFormat("##.##");
                        if (jArray.length() != 0) {
                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject jsonobject = jArray.getJSONObject(i);
                                HashMap<String, String> item = new HashMap<String, String>();

                                if (jsonobject.isNull("Description")) {
                                    item.put("Description", "");
                                } else {
                                    item.put("Description", jsonobject.getString("Description"));
                                }
                                if (jsonobject.isNull("ThumbnailURL")) {
                                    item.put("ThumbnailURL", "");
                                } else {
                                    item.put("ThumbnailURL", jsonobject.getString("ThumbnailURL"));
                                }
                                item.put("Name", jsonobject.getString("Name"));
                                item.put("Price", String.valueOf(df
                                        .format(Double.parseDouble(jsonobject
                                                .getString("Price").toString()))));
                                item.put("Id", jsonobject.getString("Id"));
                                item.put("Calories", jsonobject.getString("Calories"));
                                item.put("EntityType", jsonobject.getString("EntityType"));

                                item.put("PopularItem", jsonobject.getString("PopularItem"));

                                item.put("SpicyItem", jsonobject.getString("SpicyItem"));

                                item.put("Vegetarian", jsonobject.getString("Vegetarian"));

                                item.put("GlutenFreeItem", jsonobject.getString("GlutenFreeItem"));

                                item.put("RawItem", jsonobject.getString("RawItem"));

                                rowItems.add(item);
                                // Every returned row starts another loadCategoryItems, whatever
                                // its EntityType. Each of those calls shows and dismisses its own
                                // HUD and refreshes the list itself.
                                loadCategoryItems(jsonobject.getString("Id"), rowItems);
                            }

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON error leaves the rows added so far in rowItems, and the list is
                        // not refreshed.
                        progressHud.dismiss();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressHud.dismiss();
                }
            });

            int socketTimeout = 0;
            request.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));

            AppController.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
            progressHud.dismiss();
        }

    }


}
