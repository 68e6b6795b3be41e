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

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import app.location.DeviceLocationTracker;
import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.CustomAutoCompleteTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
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

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import com.bumptech.glide.Glide;
import zenriMex.MilaLor.UI2.FoodOrderingCategeryItemDetails;
import java.util.Objects;
import validation.ViewUtils;
import android.location.Address;
import android.location.Geocoder;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;
import zenriMex.MilaLor.LocalZest.R;
import app.milalor.ui.AutoCompleteAdapter;
import app.milalor.ui.LocationTracker;
import java.io.IOException;
import java.util.Locale;
import text.TextBuilder;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import xml.XmlParser;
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
import android.text.TextUtils;
import android.os.StrictMode;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Adapter for the delivery-zone expandable list that also handles group and child clicks. Category
 * rows are filled by loadCategoryItems, which can call itself again through loadSubCategoryItems.
 *
 * Binds menu rows from items into an expandable list. The first group also shows the header of the
 * current category held in category.
 *
 * An expandable list adapter whose child taps start the delivery or pickup flow. Groups 0 to 30
 * each take their children from one List<HashMap<String, String>> field. The address dialog views
 * are held in fields so that the listeners built in onChildClick can share them.
 *
 * Expandable list adapter: top-level rows come from items, and the children of group N come from
 * the list field matched to N in getChild. Only positions 0 to 30 have a list, so at most 31
 * groups can show children.
 *
 * Expandable list adapter that also handles its own group and child clicks. When an item is tapped
 * during a delivery order, it may first load saved addresses and show an address dialog.
 *
 * Expandable-list adapter whose row data is kept in public lists of string maps, one map per item.
 *
 * Expandable list adapter whose ZoneLookupTask checks if the chosen location delivers to an
 * entered address. On success it copies the address and fee values into AppState and the
 * "UserSearchAddress" preferences.
 */
public class DeliveryZoneAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Static, so these lists are shared by every adapter instance and outlive any single one.
     * Also static and cleared on each load. Index 0 always holds the "-My Saved Address-"
     * placeholder, and the loaded addresses go in after it.
     */
    public static ArrayList<String> selectedItemIds = new ArrayList<String>();
    /**
     * AddressLoadTask clears this list and fills it off the main thread with one "Type: line1,
     * line2, city, state, zip, id" string per saved address, followed by "-New Address-". The
     * spinner never reads it directly. It reads selectedItemIds, into which these entries are
     * copied right after the placeholder, so both lists must be rebuilt together.
     */
    public static ArrayList<String> addressItems = new ArrayList<String>();
    /**
     * Holds the last formatted address string built by AddressLoadTask in its background loop. The
     * child dialog logs it right after starting that load, before the background work can have
     * run, so the logged value comes from an earlier run or is still null.
     */
    public String selectedAddress;
    /**
     * Used for inflating rows, loading the row font from assets, binding Glide for group
     * thumbnails, reading the "PartnerUrlList" preferences and starting the details screen.
     * Dialogs, progress HUDs, system services and child thumbnails use activity instead, so both
     * must refer to live objects while the adapter is in use.
     */
    public Context context;
    public Activity activity;
    /**
     * This initial list is replaced by the constructor argument.
     * Group rows read by onGroupClick. Each map needs "EntityType".
     */
    public List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    /**
     * Created in the constructor. Both search buttons and onRequestPermissionsResult read its
     * latitude, longitude and address fields, so it exists before any address dialog can be shown.
     */
    public DeviceLocationTracker gpsTracker;
    /**
     * Sent as LocationId in both zone checks and in the delivery-time and order-settings requests
     * that follow a successful check. It is also passed on as an extra of the details screen.
     */
    public String locationId;
    public String logo;
    public String appId;
    public String appName;
    public String companyId;
    public String companyName;
    public String employeeUserId;
    public String employeeName;
    public String employeeEmail;
    public String userId;
    public String firstName;
    public String userEmail;
    public String lastName;
    public String pageName;
    /**
     * Passed through unchanged as the "REORDER" extra when the details screen is started.
     */
    public String reorderFlag;
    /**
     * Only the text "true", in any case, shows the pick-up label in the address dialogs and lets a
     * tap on it switch the order to pickup. "false" keeps the label hidden but makes a tap show a
     * refusal toast. Null or any other value hides the label, and a tap then does nothing.
     */
    public String pickUpAvailable;
    /**
     * Selects the dialog form. "$" shows line2 and requires a five-character zip. Any other symbol
     * shows door number and landmark and relabels line1 as "Area Name". It is also put in front of
     * every displayed price, and openItemDetails skips its price padding when the price already
     * contains it. The dialogs and openItemDetails call methods on it, so those paths need it
     * non-null.
     */
    public String currencySymbol;

    /**
     * Assigned by startLocationSettingsCheck. Each call builds and connects a new client and
     * stores it here in place of the previous one.
     */
    public GoogleApiClient locationApiClient;
    /**
     * Created only in AddressLoadTask.onPostExecute from alertBuilder. The close button, the
     * pick-up label and the success paths of both zone checks dismiss it, so those listeners
     * depend on AddressLoadTask having shown the dialog they belong to.
     */
    public AlertDialog dialog;
    /**
     * These dialog view fields are reassigned each time an address dialog is built. The anonymous
     * listeners read them through the adapter instead of capturing locals, so every listener acts
     * on the most recently built dialog's views.
     */
    public ImageView searchAddressButton;
    public ImageView closeButton;
    public TextView pickUpLabel;
    public CustomAutoCompleteTextView addressLine1Field;
    public EditText addressLine2Field;
    public EditText landmarkField;
    public EditText cityField;
    public EditText stateField;
    public EditText zipField;
    public EditText doorNoField;
    public Button checkAddressButton;
    /**
     * Built by a click handler just before it starts AddressLoadTask. That load's onPostExecute
     * calls create on it when the order is a Delivery with no confirmed address, so it must be
     * assigned before the load finishes.
     */
    public AlertDialog.Builder alertBuilder;
    /**
     * Made visible by AddressLoadTask when userId is set and given an adapter over selectedItemIds
     * in its onPostExecute; with no user it is hidden. Its selection listener fills the address
     * fields from the chosen entry and locks them.
     */
    public Spinner addressSpinner;
    /**
     * The category whose items this list shows. getGroupView and openItemDetails call methods on
     * "CatTimings", "TimeStatus", "Description" and "TimePeriodId", so those keys must be present.
     * "ViewOnly" and "Id" are only passed on as extras and may be null.
     */
    public HashMap < String, String > category = new HashMap<String, String>();
    /**
     * Gates Item group clicks. It starts true and is set back to true when the dialog is closed or
     * pickup is chosen.
     * ZoneLookupTask also sets it back to true on its two success paths. The refusal toasts leave
     * it unchanged.
     */
    public boolean clickEnabled = true;

    /**
     * Like every per-group list, this one is replaced with a new empty list each time its group is
     * expanded and then filled by MenuLoadTask. Collapsing and expanding the group again therefore
     * reloads its rows from the service.
     */
    public List<HashMap<String, String>> chargeList;

    public List<HashMap<String, String>> allItems;

    public List<HashMap<String, String>> addressList;

    public List<HashMap<String, String>> categories;
    public List<HashMap<String, String>> certainAmountRows;

    public List<HashMap<String, String>> addressLine1Rows;

    public List<HashMap<String, String>> addressLine2Rows;

    /**
     * The numeric suffix matches the group position that fills the list. Missing numbers use the
     * named lists above.
     * The click handler reads group N's children from the field for N. That is childItemsN, except
     * for these named lists: group 5 reads categories, 9 allItems, 11 chargeList, 13 addressList,
     * 18 addressLine1Rows, 19 addressLine2Rows and 26 certainAmountRows.
     */
    public List<HashMap<String, String>> childItems0;
    public List<HashMap<String, String>> childItems1;
    public List<HashMap<String, String>> childItems2;
    public List<HashMap<String, String>> childItems3;
    public List<HashMap<String, String>> childItems4;
    public List<HashMap<String, String>> childItems6;
    public List<HashMap<String, String>> childItems7;
    public List<HashMap<String, String>> childItems8;
    public List<HashMap<String, String>> childItems10;
    public List<HashMap<String, String>> childItems12;
    public List<HashMap<String, String>> childItems14;
    public List<HashMap<String, String>> childItems15;
    public List<HashMap<String, String>> childItems16;
    public List<HashMap<String, String>> childItems17;
    public List<HashMap<String, String>> childItems20;
    public List<HashMap<String, String>> childItems21;
    public List<HashMap<String, String>> childItems22;
    public List<HashMap<String, String>> childItems23;
    public List<HashMap<String, String>> childItems24;
    public List<HashMap<String, String>> childItems25;
    public List<HashMap<String, String>> childItems27;
    public List<HashMap<String, String>> childItems28;
    public List<HashMap<String, String>> childItems29;
    public List<HashMap<String, String>> childItems30;

    public List<HashMap<String, String>> groupItems;

    /**
     * Copies every argument into its field and creates gpsTracker. The items list is stored by
     * reference, so later changes the caller makes to it are seen after notifyDataSetChanged.
     */
    public DeliveryZoneAdapter(Context context, List<HashMap<String, String>> items, HashMap < String, String > category, String companyName, String employeeUserId, String employeeName, String employeeEmail, String userId, String firstName, String userEmail, String lastName, String logo, String companyId, String pageName, String appId, String appName, String locationId, String reorderFlag, Activity activity, String pickUpAvailable, String currencySymbol) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.category = category;
        this.companyName = companyName;
        this.employeeUserId = employeeUserId;
        this.employeeName = employeeName;
        this.employeeEmail = employeeEmail;
        this.userId = userId;
        this.firstName = firstName;
        this.userEmail = userEmail;
        this.lastName = lastName;
        this.logo = logo;
        this.companyId = companyId;
        this.pageName = pageName;
        this.appId = appId;
        this.appName = appName;
        this.locationId = locationId;
        this.reorderFlag = reorderFlag;
        this.pickUpAvailable = pickUpAvailable;
        this.currencySymbol = currencySymbol;

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Context appContext = this.context.getApplicationContext();
        Map<String, Object> objectMap = Collections.synchronizedMap(new HashMap<String, Object>());
        Map<ImageView, String> imageViewMap = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        File sdCard;
        // Picks an image directory: "TempImages" under the external storage root when external
        // storage is mounted, otherwise the app's cache directory. The next step creates the
        // directory when it does not exist.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            sdCard = new File(android.os.Environment.getExternalStorageDirectory(), "TempImages");
        else
            sdCard = appContext.getCacheDir();

        if (!sdCard.exists()) {
            sdCard.mkdirs();
        }
        ExecutorService mExecutorService = Executors.newFixedThreadPool(5);
        // Constructed here so that the search buttons and the permission callback can read a
        // position without creating their own tracker.
        gpsTracker = new DeviceLocationTracker(this.context);
    }

    /**
     * Returns whether the device offers a GPS provider at all, by looking for it in
     * getAllProviders, which lists providers whether or not they are switched on. A missing
     * LocationManager or provider list gives false.
     */
    public static boolean isGpsEnabled(DeliveryZoneAdapter adapter, Activity activity) {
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

    /**
     * Builds a Play services location client with this adapter's connection and failure callbacks,
     * stores it in adapter.locationApiClient and connects it. It then asks the settings API
     * whether a high-accuracy request can be met, with setAlwaysShow(true) set on the settings
     * request. ResolutionListener receives the outcome together with the activity.
     */
    public static void startLocationSettingsCheck(DeliveryZoneAdapter adapter, Activity activity) {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(new ConnectionCallbacks(adapter));
        builder.addOnConnectionFailedListener(new LocationErrorListener(adapter));
        adapter.locationApiClient = builder.build();
        adapter.locationApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // 30000 ms asks for updates every 30 seconds, and 5000 ms allows them as often as every 5
        // seconds. Here these values only shape the settings check, since no location updates are
        // requested.
        locationRequest.setInterval(30000L);
        locationRequest.setFastestInterval(5000L);
        ArrayList<LocationRequest> requests = new ArrayList<LocationRequest>();
        requests.add(locationRequest);

        GoogleApiClient apiClient = adapter.locationApiClient;
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build();
        // Checks the location settings and hands the result to the callback
        LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest).setResultCallback(new ResolutionListener(adapter, activity));
    }

    // Loads the items of a category; sub-sub-categories are loaded as well
    public void loadCategoryItems(final String menuCategoryId, final List<HashMap<String, String>> rowItems) {
        // Loads the children of group 0 and of every nested SubSubCategory into rowItems through
        // Volley. The HUD shown here is dismissed once this reply is parsed. Nested loads run in
        // later callbacks and append to the same list after every row of this reply. Each
        // loadCategoryItems call raises its own HUD and calls notifyDataSetChanged when its reply
        // is parsed.
        final KProgressHUD progressHud = new KProgressHUD(activity);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setAnimationSpeed(2);
        progressHud.setDimAmount(0.5f);
        progressHud.show();


        try {

            AppState orderSession = AppState.getInstance();
            JSONObject json = new JSONObject();
            // String.valueOf turns a null id into the text "null", which is then sent as the id
            // instead of failing here.
            json.put("Id", String.valueOf(menuCategoryId));
            System.out.println("Service GetCategoryItemsByCategoryIdForImageUrl6" + json);

            Request request = new JsonObjectRequest(Request.Method.POST,
                    "https://api.example/Services/MobileAppservice.svc/json/GetCategoryItemsByCategoryIdForImageUrl?APIKEY=YOUR_API_KEY",
                    json, new Response.Listener() {
                @Override
                public void onResponse(Object response) {

                    final JSONObject res = (JSONObject) response;
                    try {
                        // A reply without "restuarantMenuList" throws JSONException. The catch
                        // below dismisses the HUD but skips notifyDataSetChanged, so the expanded
                        // group stays empty until something else refreshes the list.
                        JSONArray jArray = res.getJSONArray("restuarantMenuList");


                        // Locale.US symbols fix the decimal separator to ".", which the price
                        // padding depends on: openItemDetails and both row views split prices on a
                        // dot.
                        DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
                        if (jArray.length() != 0) {
                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject jsonobject = jArray.getJSONObject(i);
                                HashMap<String, String> item = new HashMap<String, String>();

                                // Description and ThumbnailURL become "" when absent or JSON null,
                                // because the row views call equalsIgnoreCase("") on them. The
                                // other keys use getString, which throws for a missing key and
                                // ends the loop, keeping the rows added so far.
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
                                // decimal separator is always ".".
                                item.put("Price", String.valueOf(df
                                        .format(jsonobject.getDouble("Price"))));
                                item.put("Id", jsonobject.getString("Id"));

                                item.put("EntityType", jsonobject.getString("EntityType"));

                                item.put("PopularItem", jsonobject.getString("PopularItem"));

                                item.put("SpicyItem", jsonobject.getString("SpicyItem"));

                                item.put("Vegetarian", jsonobject.getString("Vegetarian"));

                                item.put("GlutenFreeItem", jsonobject.getString("GlutenFreeItem"));

                                item.put("RawItem", jsonobject.getString("RawItem"));

                                item.put("Calories", jsonobject.getString("Calories"));

                                // The row is added before its nested load starts, and nested rows
                                // arrive in later callbacks. For a reply [A, S, B] where S is a
                                // SubSubCategory, the list becomes A, S, B, and only then the rows
                                // under S, not directly below S.
                                rowItems.add(item);

                                if(jsonobject.getString("EntityType").equalsIgnoreCase("SubSubCategory")){
                                    loadSubCategoryItems(jsonobject.getString("Id"), rowItems, progressHud);
                                }

                            }

                            // Dismissed right after the loop. The nested requests started in the
                            // loop were handed this HUD, but by then it is already gone; they only
                            // dismiss it again on error.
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

            // Volley receives an initial timeout of 0 ms, at most one retry and a backoff
            // multiplier of 1.0. Every Volley request in this adapter uses these same three
            // values.
            int socketTimeout = 0;
            request.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));

            // Volley delivers the listener callbacks on the main thread, which is why onResponse
            // can update rowItems and call notifyDataSetChanged directly.
            AppController.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            // Only failures while building or queueing the request land here, such as a
            // JSONException from put. Network and parse errors arrive through the two listeners
            // instead.
            e.printStackTrace();
            progressHud.dismiss();
        }
    }

    // Loads the items of a sub-sub-category and then the category items of each of them
    public void loadSubCategoryItems(final String menuCategoryId, final List<HashMap<String, String>> rowItems, final KProgressHUD progressHud) {

        try {

            AppState orderSession = AppState.getInstance();
            JSONObject json = new JSONObject();
            json.put("Id", String.valueOf(menuCategoryId));
            System.out.println("Service GetCategoryItemsByCategoryIdForImageUrl7" + json);

            Request request = new JsonObjectRequest(Request.Method.POST,
                    "https://api.example/Services/MobileAppservice.svc/json/GetCategoryItemsByCategoryIdForImageUrl?APIKEY=YOUR_API_KEY",
                    json, new Response.Listener() {
                @Override
                public void onResponse(Object response) {

                    final JSONObject res = (JSONObject) response;
                    try {
                        JSONArray jArray = res.getJSONArray("restuarantMenuList");


                        DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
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
                                        .format(jsonobject.getDouble("Price"))));
                                item.put("Id", jsonobject.getString("Id"));
                                item.put("Calories", jsonobject.getString("Calories"));
                                item.put("EntityType", jsonobject.getString("EntityType"));

                                item.put("PopularItem", jsonobject.getString("PopularItem"));

                                item.put("SpicyItem", jsonobject.getString("SpicyItem"));

                                item.put("Vegetarian", jsonobject.getString("Vegetarian"));

                                item.put("GlutenFreeItem", jsonobject.getString("GlutenFreeItem"));

                                item.put("RawItem", jsonobject.getString("RawItem"));

                                rowItems.add(item);
                                // Each entry starts its own request. A SubSubCategory with three
                                // entries triggers three loadCategoryItems calls, three HUDs and
                                // three more batches of rows in the same list, appended in
                                // whatever order the replies come back.
                                loadCategoryItems(jsonobject.getString("Id"), rowItems);
                            }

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


    /**
     * Starts the details screen for one row map. It pads the price, turns the category's
     * "CatTimings" into a comma-joined list of labels, stores the category Id in AppState's
     * pageTitle and sends the row, the category and the adapter's user and company values as
     * extras. Every caller passes a row whose EntityType is "Item": the zone checks, the pick-up
     * labels and AddressLoadTask.
     */
    public void openItemDetails(HashMap<String, String> hashMap) {
        System.out.println("hashMap " + hashMap);

        String itemName = hashMap.get("Name");
        String address1 = hashMap.get("Description");
        String customerId = hashMap.get("Id");
        String itemprice = hashMap.get("Price");
        System.out.println("itemprice " + itemprice);
        AppState.getInstance();
        // Pad the price to two decimals unless it already carries the currency symbol
        if (!itemprice.contains(currencySymbol)) {
            // Prices from the loaders drop trailing zeros, so "12.5" becomes "12.50", "7" becomes
            // "7.00" and "3.46" stays as it is. A null currencySymbol makes the contains call
            // above throw.
            if (itemprice.contains(".")) {
                String[] itemstr = itemprice.split("\\.");
                String value = itemstr[1];
                if (value.length() == 1) {
                    itemprice = itemprice + "0";
                }

            } else {
                itemprice = itemprice + ".00";
            }
        }
        String image = hashMap.get("ThumbnailURL");
        String viewonly = category.get("ViewOnly");
        String SubCaId = category.get("TimeStatus");
        String pagetitleid = category.get("Id");
        AppState.getInstance().pageTitle = pagetitleid;
        String popularitem = hashMap.get("PopularItem");
        String spicyitem = hashMap.get("SpicyItem");
        String vegitem = hashMap.get("Vegetarian");
        String glutinfreeitem = hashMap.get("GlutenFreeItem");
        String rawitem = hashMap.get("RawItem");
        String calforame = hashMap.get("Calories");
        StringBuffer menTimingsbuffer = new StringBuffer();
        HashMap<String, String> timingsDate = new HashMap<String, String>();

        // CatTimings holds one or more "label/key" entries separated by commas, and only the
        // labels are kept: "Lunch/1,Dinner/2" gives "Lunch,Dinner" and "Lunch/1" gives "Lunch". In
        // the comma form every entry needs a "/", because breakFloor[1] is read. An empty value
        // gives an empty CARTTIME extra.
        if (category.get("CatTimings").equalsIgnoreCase("")) {
            menTimingsbuffer.append("");
        } else {
            String catTime = category.get("CatTimings");
            if (category.get("CatTimings").contains(",")) {
                String[] floor = category.get("CatTimings").split(",");
                for (String numFloor : floor) {
                    String[] breakFloor = numFloor.split("/");
                    menTimingsbuffer.append(breakFloor[0] + ",");
                    timingsDate.put(breakFloor[1], breakFloor[0]);
                }
                // Removes the comma appended after the last label, so "Lunch,Dinner," becomes
                // "Lunch,Dinner".
                menTimingsbuffer.deleteCharAt(menTimingsbuffer.length() - 1);
            } else {
                String[] floor = category.get("CatTimings").split("/");
                menTimingsbuffer.append(floor[0]);
            }
        }
        Object cartState = ListStore.instance;
        // FLAG_ACTIVITY_NEW_TASK lets the screen start from a context that need not be an
        // Activity. "Id" is put twice, and the later value, the row's own Id, replaces the
        // category Id in the extras. TimePeriodId is read with toString, so the category must
        // carry it.
        context.startActivity(new Intent(context, FoodOrderingCategeryItemDetails.class).putExtra("Name", itemName)
                        .putExtra("TimePeriodId", category.get("TimePeriodId").toString()).putExtra("ViewOnly", viewonly)
                        .putExtra("CARTTIME", menTimingsbuffer.toString())
                        .putExtra("StartTime", (String) null)
                        .putExtra("EndTime", (String) null)
                        .putExtra("StartTime2", (String) null)
                        .putExtra("EndTime2", (String) null)
                        .putExtra("ItemStatus", SubCaId)
                        .putExtra("Id", pagetitleid)
                        .putExtra("CompanyName", companyName)
                        .putExtra("EMPLOYEEUSERID", employeeUserId)
                        .putExtra("EMPLOYEENAME", employeeName)
                        .putExtra("EMPLOYEEMAILID", employeeEmail)
                        .putExtra("UserId", userId)
                        .putExtra("FirstName", firstName)
                        .putExtra("UserEmail", userEmail)
                        .putExtra("LastName", lastName)
                        .putExtra("Logo", logo)
                        .putExtra("KEY_COMPANYID", companyId)
                        .putExtra("PageName", pageName)
                        .putExtra("AppId", appId)
                        .putExtra("AppName", appName)
                        .putExtra("LocationId", locationId)
                        .putExtra("Description", address1)
                        .putExtra("Id", customerId)
                        .putExtra("Price", itemprice)
                        .putExtra("ThumbnailURL", image)
                        .putExtra("PopularItem", popularitem)
                        .putExtra("SpicyItem", spicyitem)
                        .putExtra("Vegetarian", vegitem)
                        .putExtra("GlutenFreeItem", glutinfreeitem)
                        .putExtra("Calories", calforame)
                        .putExtra("RawItem", rawitem)
                        .putExtra("REORDER", reorderFlag)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the row map itself for the framework. getGroupItem returns the same map with its
        // type declared.
        return items.get(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // A recycled row is reused as it is, so each bind has to set every row-dependent text,
        // image and visibility again.
        View v = convertView;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(zenriMex.MilaLor.LocalZest.R.layout.foodorder_alert_items, null);
        }

        // The map for this group. Several keys below are read with toString or equalsIgnoreCase,
        // so Calories, ThumbnailURL, Description, Name and EntityType must be present in every
        // group row.
        HashMap<String, String> hashMap = items.get(groupPosition);
        AppState.getInstance();
        ImageView image_view = (ImageView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.imageview1);
        ImageView image_view2 = (ImageView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.imageView2);
        TextView image_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.imagetext);
        TextView productname_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.productname);
        TextView productdesc_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.producydesc);
        TextView itemId_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.itemId);
        TextView pastprice_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.pastprice);
        TextView entitytype_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.entitytype);
        ImageView popular = (ImageView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.popular);
        ImageView spicy = (ImageView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.spicy);
        ImageView veg = (ImageView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.vegetarian);
        ImageView glutenfree = (ImageView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.glutenfree);
        ImageView raw = (ImageView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.raw);
        TextView checkpopular_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.Checkpopular);
        TextView checkspicy_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.Checkspicy);
        TextView checkveg_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.Checkveg);
        TextView checkglutenfree_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.Checkgf);
        TextView checkraw_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.Checkraw);
        TextView calories_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.Calories);
        TextView workinghrstxt = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.workinghrstxt);
        TextView categorydesctxt = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.categorydesction);
        // The font is created from the app's assets on every bind and applied to the hidden helper
        // views and the header texts.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/nirmala_ui.ttf");
        workinghrstxt.setTypeface(tf);
        categorydesctxt.setTypeface(tf);
        checkraw_textview.setTypeface(tf);
        checkglutenfree_textview.setTypeface(tf);
        checkveg_textview.setTypeface(tf);
        checkspicy_textview.setTypeface(tf);
        checkpopular_textview.setTypeface(tf);
        entitytype_textview.setTypeface(tf);
        itemId_textview.setTypeface(tf);
        image_textview.setTypeface(tf);
        View view = v.findViewById(zenriMex.MilaLor.LocalZest.R.id.categorydesctionview);
        GradientDrawable draw = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.WHITE, Color.WHITE});
        draw.setShape(GradientDrawable.RECTANGLE);
        categorydesctxt.setTextColor(Color.BLACK);


    // Only the first group row carries the category header. The description box and its divider
    // are shown for group 0 and hidden for every other group, so a recycled row does not keep
    // them.
    if (groupPosition == 0) {

        workinghrstxt.setVisibility(View.GONE);
        categorydesctxt.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);

        StringBuffer menTimingsbuffer = new StringBuffer();
        HashMap<String, String> timingsDate = new HashMap<String, String>();
        String[] floor;
        categorydesctxt.setBackgroundResource(zenriMex.MilaLor.LocalZest.R.drawable.expandable_bg_white);

        if (category.get("CatTimings").equalsIgnoreCase("")) {
            menTimingsbuffer.append("");
        } else {
            if (category.get("CatTimings").contains(",")) {
                floor = category.get("CatTimings").split(",");
                for (String numFloor : floor) {
                    String[] breakFloor = numFloor.split("/");
                    menTimingsbuffer.append(breakFloor[0] + ",");
                    timingsDate.put(breakFloor[1], breakFloor[0]);
                }
                menTimingsbuffer.deleteCharAt(menTimingsbuffer.length() - 1);
            } else {
                floor = category.get("CatTimings").split("/");
                menTimingsbuffer.append(floor[0]);
            }
        }

        // The timing badge text depends on TimeStatus. "Order Now" gives "Order Lunch,Dinner" on
        // one fixed background colour. "Order Later" gives "Advance Only: Lunch,Dinner" on
        // another. TimeStatus is compared without a null check, so the category must contain it.
        if (category.get("TimeStatus").equalsIgnoreCase("Order Now")) {
            workinghrstxt.setText("Order " + menTimingsbuffer);
            workinghrstxt.setBackgroundColor(Color.parseColor("#00AA67"));
        }else if (category.get("TimeStatus").equalsIgnoreCase("Order Later")) {
            workinghrstxt.setText("Advance Only: " + menTimingsbuffer);
            workinghrstxt.setBackgroundColor(Color.parseColor("#ED7D31"));
        }
        // An empty category description hides the text box. The divider view set visible above
        // stays visible for group 0 either way.
        if (category.get("Description").equalsIgnoreCase("")) {
            categorydesctxt.setVisibility(View.GONE);
        } else {
            categorydesctxt.setVisibility(View.VISIBLE);
        }

        categorydesctxt.setText(category.get("Description"));
    } else {
            workinghrstxt.setVisibility(View.GONE);
            categorydesctxt.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }


        // Each flag text is copied into a hidden check view, and the matching icon below is shown
        // only when ViewUtils.isTextEqual compares that text with "true". The five flags, popular,
        // spicy, vegetarian, gluten-free and raw, are handled the same way.
        String popular_item;
        popular_item = hashMap.get("PopularItem");
        checkpopular_textview.setText(popular_item);
        String spicy_item;
        spicy_item = hashMap.get("SpicyItem");
        checkspicy_textview.setText(spicy_item);
        String veg_item;
        veg_item = hashMap.get("Vegetarian");
        checkveg_textview.setText(veg_item);
        String glutenfree_item;
        glutenfree_item = hashMap.get("GlutenFreeItem");
        checkglutenfree_textview.setText(glutenfree_item);
        String raw_item;
        raw_item = hashMap.get("RawItem");
        checkraw_textview.setText(raw_item);
        String Calories = hashMap.get("Calories");
        // Calories "0" hides the label. A value containing ".00" keeps only the part before its
        // first dot, so "250.00" shows "250Cal". Any other value gets "Cal" appended, so "12.5"
        // shows "12.5Cal". A missing Calories key throws here.
        if (Calories.toString().equalsIgnoreCase("0")) {
            calories_textview.setVisibility(View.GONE);
            calories_textview.setText(hashMap.get("Calories"));
        } else {
            calories_textview.setVisibility(View.VISIBLE);
            if (Calories.toString().contains(".00")) {
                String[] calori = Calories.toString().split("\\.");
                String cal = calori[0];
                calories_textview.setText(cal + "Cal");
            } else {
                calories_textview.setText(hashMap.get("Calories") + "Cal");
            }

        }
        String imageurl;
        imageurl = hashMap.get("ThumbnailURL");
        // An empty ThumbnailURL hides the image. Otherwise the URL is also written into the hidden
        // imagetext view, and Glide loads it with every disk cache level enabled. A missing key
        // throws, which is why the JSON loader stores "" for absent URLs.
        if ((imageurl.toString()).equalsIgnoreCase("")) {
            image_textview.setText((""));
            image_view.setVisibility(View.GONE);
        } else {
            image_view.setVisibility(View.VISIBLE);
            image_textview.setText(hashMap.get("ThumbnailURL"));
            Glide.with(context).load(hashMap.get("ThumbnailURL").toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(image_view);
        }

        //NAME
        productname_textview.setText(hashMap.get("Name"));
        //DESCPRICE
        String _itemdesctxt = hashMap.get("Description").toString();
        if (_itemdesctxt.equalsIgnoreCase("")) {
            productdesc_textview.setText("");
            productdesc_textview.setVisibility(View.GONE);
        } else {
            productdesc_textview.setVisibility(View.VISIBLE);
            productdesc_textview.setText(_itemdesctxt);
        }
        // Price display: "0" is written but kept INVISIBLE, so the row keeps its layout. "" is
        // shown as empty. One decimal digit gets a zero, so "4.5" shows "$4.50" when the symbol is
        // "$". No dot gets ".00", so "4" shows "$4.00". Two digits are shown as they are.
        if (hashMap.get("Price") != null) {
            if ((hashMap.get("Price").toString()).equalsIgnoreCase("0")) {
                pastprice_textview.setText(hashMap.get("Price"));
                pastprice_textview.setVisibility(View.INVISIBLE);
            } else {
                if ((hashMap.get("Price").toString()).equalsIgnoreCase("")) {
                    pastprice_textview.setVisibility(View.VISIBLE);
                    pastprice_textview.setText(hashMap.get("Price"));
                } else {
                    pastprice_textview.setVisibility(View.VISIBLE);
                    if (hashMap.get("Price").toString().contains(".")) {
                        String[] itemstr = hashMap.get("Price").toString().split("\\.");
                        String value = itemstr[1];
                        if (value.length() == 1) {
                            String itemprice = hashMap.get("Price") + "0";
                            pastprice_textview.setText(currencySymbol + itemprice);
                        } else {
                            pastprice_textview.setText(currencySymbol + hashMap.get("Price"));
                        }
                    } else {
                        pastprice_textview.setText(currencySymbol + hashMap.get("Price") + ".00");
                    }
                }
            }
        }
        //POPULARITEM
        if (ViewUtils.isTextEqual(checkpopular_textview, "true")) {

            popular.setVisibility(View.VISIBLE);
        } else {

            popular.setVisibility(View.GONE);
        }


        //SPICYITEM
        if (ViewUtils.isTextEqual(checkspicy_textview, "true")) {

            spicy.setVisibility(View.VISIBLE);
        } else {
            spicy.setVisibility(View.GONE);
        }


        //VEG
        if (ViewUtils.isTextEqual(checkveg_textview, "true")) {
            veg.setVisibility(View.VISIBLE);
        } else {
            veg.setVisibility(View.GONE);
        }


        //GLUTENFREE
        if (ViewUtils.isTextEqual(checkglutenfree_textview, "true")) {
            glutenfree.setVisibility(View.VISIBLE);
        } else {
            glutenfree.setVisibility(View.GONE);
        }


        //RAW
        if (ViewUtils.isTextEqual(checkraw_textview, "true")) {

            raw.setVisibility(View.VISIBLE);
        } else {

            raw.setVisibility(View.GONE);
        }


        // Throws NullPointerException when the row has no "Name", so such a row fails here instead
        // of being shown blank.
        Objects.requireNonNull(hashMap.get("Name"));
        itemId_textview.setText(hashMap.get("Id"));
        entitytype_textview.setText(hashMap.get("EntityType"));
        // Only SubCategory rows get the expandable background and a visible icon. Every other
        // type, SubSubCategory included, gets the plain background and an invisible icon. The line
        // after this block then picks minus or plus from isExpanded, which changes the image but
        // not the visibility.
        if (hashMap.get("EntityType").equalsIgnoreCase("SubCategory")) {
            v.setBackgroundResource(zenriMex.MilaLor.LocalZest.R.drawable.expandable_list_bg);
            image_view2.setVisibility(View.VISIBLE);
            image_view2.setImageResource(zenriMex.MilaLor.LocalZest.R.drawable.menuplus);
        } else {
            image_view2.setVisibility(View.INVISIBLE);
            v.setBackgroundResource(zenriMex.MilaLor.LocalZest.R.drawable.expandable_list_bg_white);
        }
        // Change bullet based on group status
        image_view2.setImageResource(isExpanded ? zenriMex.MilaLor.LocalZest.R.drawable.menumines : zenriMex.MilaLor.LocalZest.R.drawable.menuplus);

        return v;
    }

    /**
     * Handles taps on child rows. Only children whose EntityType is "Item" go further. Every path
     * returns false, so the tap is never reported as consumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        System.out.println("onChildClick");
        ViewUtils.printLabeled("onChildClick ", childPosition, System.out);
        // Only plain "Item" entries (and groups past the known ones) go on to the order flow
        if (!(groupPosition == 0
                ? childItems0
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase("SubSubCategory")
                || !childItems0
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 1
                ? childItems1
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems1
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 2
                ? childItems2
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems2
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 3
                ? childItems3
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems3
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 4
                ? childItems4
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems4
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 5
                ? categories
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !categories
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 6
                ? childItems6
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems6
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 7
                ? childItems7
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems7
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 8
                ? childItems8
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems8
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 9
                ? allItems
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !allItems
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 10
                ? childItems10
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems10
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 11
                ? chargeList
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !chargeList
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 12
                ? childItems12
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems12
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 13
                ? addressList
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase("SubSubCategory")
                || !addressList
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 14
                ? childItems14
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems14
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 15
                ? childItems15
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems15
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 16
                ? childItems16
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems16
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 17
                ? childItems17
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems17
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 18
                ? addressLine1Rows
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !addressLine1Rows
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 19
                ? addressLine2Rows
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !addressLine2Rows
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 20
                ? childItems20
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems20
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 21
                ? childItems21
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems21
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 22
                ? childItems22
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems22
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 23
                ? childItems23
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems23
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 24
                ? childItems24
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems24
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 25
                ? childItems25
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems25
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 26
                ? certainAmountRows
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !certainAmountRows
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 27
                ? childItems27
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems27
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 28
                ? childItems28
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems28
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition == 29
                ? childItems29
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems29
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item")
                : groupPosition != 30
                || childItems30
                .get(childPosition).get("EntityType")
                .equalsIgnoreCase(
                        "SubSubCategory")
                || !childItems30
                .get(childPosition)
                .get("EntityType")
                .equalsIgnoreCase("Item"))) {
            // Reached only when the child's EntityType equals "Item", ignoring case. For groups
            // above 30 the last arm of the condition is true, so its negation is false and the tap
            // does nothing. The lookup uses the same field for each group as getChild, so the
            // group's list must be non-null and contain childPosition.
            AppState.getInstance();

            // selectedOrderType holds the order mode. "Delivery" goes through the address steps. Anything
            // else, including the "PickUp" that the pickup handler stores, loads addresses
            // directly. It must be non-null, because equalsIgnoreCase is called on it.
            if (AppState.selectedOrderType.equalsIgnoreCase ("Delivery")) {
                // Once ZoneLookupTask has set deliveryAddressConfirmed, no dialog is built.
                // AddressLoadTask then opens the child's details from its onPostExecute.
                ViewUtils.appendAndPrint(TextBuilder.of("DeliveryzoneCount "), AppState.deliveryAddressConfirmed, System.out);

                if (AppState.deliveryAddressConfirmed != null) {

                    // clickEnabled is false from AddressLoadTask.onPreExecute until a later step
                    // sets it back to true. Taps during a pending load, or while the address
                    // dialog is open, are therefore ignored.
                    if(clickEnabled==true){
                        new AddressLoadTask(activity,groupPosition,childPosition).execute();
                    }
                } else {
                    if(clickEnabled==true) {
                        // The dialog views are looked up in a fresh layout and kept in fields, but
                        // the dialog itself is created later by AddressLoadTask.onPostExecute from
                        // alertBuilder. alertBuilder and these fields must therefore be assigned
                        // before that load is started below.
                        alertBuilder = new AlertDialog.Builder(activity);
                        LayoutInflater deliveryLayout = activity.getLayoutInflater();
                        View addressDialog = deliveryLayout.inflate(
                                R.layout.deliveryzone_address, null);
                        alertBuilder.setView(addressDialog);
                        // Changes the height attribute of the activity's own window, not of the
                        // dialog, which does not exist yet.
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

                        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                        activity.getWindow().setAttributes(lp);

                        // Each lookup expects the deliveryzone_address layout to hold the given
                        // id. A missing id leaves the field null, and the first later call on it
                        // fails.
                        addressLine1Field = (CustomAutoCompleteTextView) addressDialog.findViewById(R.id.DZoneLine1);
                        addressLine2Field = (EditText) addressDialog.findViewById(R.id.DZoneLine2);
                        cityField = (EditText) addressDialog.findViewById(R.id.DZoneCity);
                        stateField = (EditText) addressDialog.findViewById(R.id.DZoneState);
                        zipField = (EditText) addressDialog.findViewById(R.id.DZoneZip);
                        // The check button puts its "Enter Door Number" error on this view.
                        doorNoField = (EditText) addressDialog.findViewById(R.id.DZoneDoorNo);
                        landmarkField = (EditText) addressDialog.findViewById(R.id.DZoneLandMark);
                        pickUpLabel = (TextView) addressDialog.findViewById(R.id.shiftPickUp);


                        if (pickUpAvailable != null) {
                            if (pickUpAvailable.equalsIgnoreCase("true")) {
                                pickUpLabel.setVisibility(View.VISIBLE);
                            } else {
                                pickUpLabel.setVisibility(View.GONE);
                            }
                        } else {
                            pickUpLabel.setVisibility(View.GONE);
                        }
                        AppState.getInstance();

                        // The views hidden by either form still exist, and their text is still
                        // sent with the check. In the "$" form, door number and landmark are
                        // therefore sent as whatever they hold, normally empty.
                        if (currencySymbol.equalsIgnoreCase("$")) {

                            doorNoField.setVisibility(View.GONE);
                            landmarkField.setVisibility(View.GONE);
                            addressLine2Field.setVisibility(View.VISIBLE);

                        } else {

                            doorNoField.setVisibility(View.VISIBLE);
                            landmarkField.setVisibility(View.VISIBLE);
                            addressLine2Field.setVisibility(View.GONE);
                            addressLine1Field.setHint("Area Name");

                        }

                        AutoCompleteAdapter addressAdapter = new AutoCompleteAdapter(context, R.layout.autocomplete_list_item);
                        addressLine1Field.setAdapter(addressAdapter);

                        // Parses a chosen suggestion by its commas. "Springfield, USA" puts
                        // "Springfield" in line1. "Springfield, IL, USA" leaves line1 empty and
                        // puts "Springfield" in city and "IL" in state. "12 Main St, Springfield,
                        // IL, USA" puts "12 Main St" in line1, "Springfield" in city and "IL" in
                        // state, whatever the local variable names say. The last part is always
                        // dropped and the zip stays empty. The saved-address id is cleared and the
                        // fields are made editable first.
                        addressLine1Field.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                AppState.savedAddressId = null;

                                zipField.setText("");
                                cityField.setText("");
                                stateField.setText("");
                                addressLine1Field.setText("");

                                addressLine1Field.setFocusableInTouchMode(true);
                                addressLine2Field.setFocusableInTouchMode(true);
                                cityField.setFocusableInTouchMode(true);
                                stateField.setFocusableInTouchMode(true);
                                zipField.setFocusableInTouchMode(true);
                                // The tapped suggestion row must be a TextView, since its text is
                                // read through this cast.
                                String selectedItem = ((TextView) view).getText().toString();
                                try {
                                    String[] commaSep = selectedItem.split(",");
                                    System.out.println("length " + commaSep + "  " + commaSep.length);
                                    addressLine1Field.setText("");
                                    if (commaSep.length == 1) {
                                        addressLine1Field.setText(selectedItem);
                                    }
                                    if (commaSep.length == 2) {
                                        selectedItem = selectedItem.substring(0, selectedItem.lastIndexOf(","));
                                        addressLine1Field.setText(selectedItem);
                                    }
                                    if (commaSep.length == 3) {
                                        String state = selectedItem.substring(0, selectedItem.lastIndexOf(","));
                                        String country = state.substring(state.lastIndexOf(",") + 1, state.length());
                                        String city = state.substring(0, state.lastIndexOf(","));
                                        String freecity = city.substring(city.lastIndexOf(",") + 1, city.length());
                                        cityField.setText(freecity.trim());
                                        stateField.setText(country.trim());
                                    }
                                    if (commaSep.length > 3) {


                                        String zip = selectedItem.substring(0, selectedItem.lastIndexOf(","));
                                        String country = zip.substring(zip.lastIndexOf(",") + 1, zip.length());
                                        String state = zip.substring(0, zip.lastIndexOf(","));
                                        String state2 = state.substring(state.lastIndexOf(",") + 1, state.length());
                                        String city = state.substring(0, state.lastIndexOf(","));
                                        addressLine1Field.setText(city);
                                        cityField.setText(state2.trim());
                                        stateField.setText(country.trim());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        // The font goes to line1, line2, city, state, zip and the pick-up label.
                        // Door number and landmark keep the font from the layout.
                        Typeface myfont = Typeface.createFromAsset(this.context.getAssets(), "fonts/nirmala_ui.ttf");
                        addressLine1Field.setTypeface(myfont);
                        addressLine2Field.setTypeface(myfont);
                        cityField.setTypeface(myfont);
                        stateField.setTypeface(myfont);
                        zipField.setTypeface(myfont);
                        pickUpLabel.setTypeface(myfont);
                        checkAddressButton = (Button) addressDialog.findViewById(R.id.DZoneCheckBtn);
                        searchAddressButton = (ImageView) addressDialog.findViewById(R.id.DZonesearchaddress);

                        addressSpinner = (Spinner) addressDialog.findViewById(R.id.MySavedAddress);
                        closeButton = (ImageView) addressDialog.findViewById(R.id.closealert);

                        // Started before the listeners below are attached. Its onPostExecute runs
                        // later on the main thread, after this handler returns, so the listeners
                        // are in place when the dialog appears and the spinner gets its adapter.
                        new AddressLoadTask(activity, groupPosition, childPosition).execute();

                        ViewUtils.appendAndPrint(TextBuilder.of("UserAddresses "), selectedAddress, System.out);

                        // Setting the spinner's adapter makes it report its first item, the "-My
                        // Saved Address-" placeholder, which falls through to the unlock at the
                        // end. A saved entry "Home: 12 Main St, Apt 4, Springfield, IL, 62701, 42"
                        // is cut after the colon and split on ", " into six parts: line1 " 12 Main
                        // St" with its leading space, line2 "Apt 4", city, state, zip "62701" and
                        // id "42". Fewer than six parts throw and clear all fields. "-New
                        // Address-" has no comma and clears them as well.
                        addressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                String UserAddresses;

                                if(!parent.getItemAtPosition(position).toString().equalsIgnoreCase("-My Saved Address-")){

                                    UserAddresses = parent.getItemAtPosition(position).toString();
                                    System.out.println("UserAddresses addressStr1 " + UserAddresses);
                                    // Only the text between the first and second colon is kept, so
                                    // an entry whose address contains a colon loses everything
                                    // after it.
                                    if (UserAddresses.contains(":")) {
                                        String[] commaSep1 = UserAddresses.split(":");
                                        UserAddresses = commaSep1[1];
                                    }
                                    if (UserAddresses.contains(",")) {
                                        try {
                                            String[] commaSep = UserAddresses.split(", ");
                                            addressLine1Field.setText(commaSep[0]);
                                            if (commaSep[1].trim() == null) {
                                                addressLine2Field.setText("");
                                            } else {
                                                addressLine2Field.setText(commaSep[1]);
                                            }
                                            cityField.setText(commaSep[2]);
                                            stateField.setText(commaSep[3]);
                                            zipField.setText(commaSep[4]);

                                            // Door number and landmark are cleared because a saved
                                            // entry carries neither. With savedAddressId set, the
                                            // check button no longer requires them.
                                            doorNoField.setText("");
                                            landmarkField.setText("");

                                            // From here on, savedAddressId carries the saved-address
                                            // id. The check button reads it to decide whether door
                                            // number and landmark are required.
                                            AppState.savedAddressId = commaSep[5];


                                            System.out.println("ADDRESS ID 1: " + commaSep[5]);

                                            // Fields showing a saved address are made
                                            // non-focusable. Their text stays the text that
                                            // matches the id in savedAddressId until a new spinner
                                            // selection or a suggestion unlocks them.
                                            addressLine1Field.setFocusable(false);
                                            addressLine2Field.setFocusable(false);
                                            cityField.setFocusable(false);
                                            stateField.setFocusable(false);
                                            zipField.setFocusable(false);
                                            doorNoField.setFocusable(false);
                                            landmarkField.setFocusable(false);
                                            // Returning here keeps the fields locked and the
                                            // address id in savedAddressId. Every other path falls
                                            // through to the unlock below, which nulls the id.
                                            return;

                                        } catch (Exception e) {

                                            addressLine1Field.setText("");
                                            addressLine2Field.setText("");
                                            cityField.setText("");
                                            stateField.setText("");
                                            zipField.setText("");
                                            doorNoField.setText("");
                                            landmarkField.setText("");

                                        }
                                    } else {
                                        addressLine1Field.setText("");
                                        addressLine2Field.setText("");
                                        cityField.setText("");
                                        stateField.setText("");
                                        zipField.setText("");
                                        doorNoField.setText("");
                                        landmarkField.setText("");
                                    }

                                }

                                // Selecting "-New Address-", for example, clears every field in
                                // the branch above and then reaches this point, where the fields
                                // become editable for typing.
                                AppState.savedAddressId =null;
                                addressLine1Field.setFocusableInTouchMode(true);
                                addressLine2Field.setFocusableInTouchMode(true);
                                cityField.setFocusableInTouchMode(true);
                                stateField.setFocusableInTouchMode(true);
                                zipField.setFocusableInTouchMode(true);
                                doorNoField.setFocusableInTouchMode(true);
                                landmarkField.setFocusableInTouchMode(true);

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });


                        // Fills the form from the current position. If the device has a GPS
                        // provider that is switched off, the location settings check is started.
                        // Either way, the tracker's latitude and longitude are reverse-geocoded.
                        // The first result gives line1 as feature name plus thoroughfare, so "12"
                        // and "Main St" give "12, Main St", city from locality, state from admin
                        // area and zip from postal code. With no result or a geocoder error, all
                        // four fields are emptied, since setText(null) shows empty text.
                        searchAddressButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                System.out.println("DZonesearchaddress2");
                                try
                                {
                                    LocationManager locManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                                    if(locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                                        isGpsEnabled(DeliveryZoneAdapter.this, activity);
                                    }
                                    isGpsEnabled(DeliveryZoneAdapter.this, activity);
                                    if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                            && isGpsEnabled(DeliveryZoneAdapter.this, activity)) {
                                        Log.e("TAG", "Gps already enabled");

                                        startLocationSettingsCheck(DeliveryZoneAdapter.this, activity);

                                    } else {
                                        Log.e("TAG", "Gps already enabled");
                                    }

                                    System.out.println("getLatitude"+gpsTracker.getLatitude());
                                    System.out.println("getLongitude"+gpsTracker.getLongitude());
                                    System.out.println("getLocation"+gpsTracker.getLocation());
                                    System.out.println("address"+gpsTracker.address);
                                    System.out.println("cityName"+gpsTracker.cityName);
                                    System.out.println("state"+gpsTracker.state);
                                    System.out.println("countryName"+gpsTracker.countryName);
                                    System.out.println("countryCode"+gpsTracker.countryCode);
                                    System.out.println("ipAddress"+gpsTracker.ipAddress);
                                    System.out.println("macAddress"+gpsTracker.macAddress);


                                    String country = null;
                                    String city = null;
                                    String postalCode = null;
                                    String addressLine = null;
                                    try {
                                        new LocationTracker(activity);
                                        double lat =    gpsTracker.getLatitude();
                                        double longi =   gpsTracker.getLongitude();
                                        List<Address> addresses;
                                        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());

                                        // Geocoder.getFromLocation runs on the main thread here
                                        // and asks for one result. An IOException from it is
                                        // caught and leaves all four values null.
                                        addresses = geocoder.getFromLocation(lat, longi, 1);


                                        if (addresses.size() > 0) {

                                            if (addresses.get(0).getFeatureName() != null) {
                                                addressLine = addresses.get(0).getFeatureName();
                                                if (addresses.get(0).getThoroughfare() != null) {
                                                    addressLine = addressLine + ", " + addresses.get(0).getThoroughfare();
                                                }
                                            } else {
                                                addressLine = "";
                                                if (addresses.get(0).getThoroughfare() != null) {
                                                    addressLine = addresses.get(0).getThoroughfare();
                                                }
                                            }

                                            city = addresses.get(0).getLocality();
                                            country = addresses.get(0).getAdminArea();
                                            postalCode = addresses.get(0).getPostalCode();

                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }


                                    addressLine1Field.setText(addressLine);
                                    cityField.setText(city);
                                    stateField.setText(country);
                                    zipField.setText(postalCode);
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Validates the child dialog's form and starts ZoneLookupTask for the
                        // tapped child. The keyboard is hidden first. Every check below marks its
                        // own field, and a request is sent only when every required field of the
                        // chosen form is filled.
                        checkAddressButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                InputMethodManager inputManager = (InputMethodManager) activity
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(
                                        checkAddressButton.getWindowToken(),
                                        0);
                                System.out.println("click1");


                                AppState.getInstance();

                                // Only AppState.currencySymbol gets the "$" default.
                                // This adapter's currencySymbol is left unchanged, so an empty symbol
                                // takes the non-"$" branch below.
                                if (currencySymbol == null || (currencySymbol != null && currencySymbol.equalsIgnoreCase(""))) {
                                    AppState.currencySymbol = "$";
                                }

                                // Each empty required field gets its own error marker before the
                                // combined check, so all missing fields are flagged on the same
                                // press.
                                if (ViewUtils.textLength(addressLine1Field) == 0) {
                                    addressLine1Field.setError(Html
                                            .fromHtml("<font color='red'>Enter Line1</font>"));
                                }
                                if (ViewUtils.textLength(cityField) == 0) {
                                    cityField.setError(Html
                                            .fromHtml("<font color='red'>Enter City</font>"));
                                }
                                if (ViewUtils.textLength(stateField) == 0) {
                                    stateField.setError(Html
                                            .fromHtml("<font color='red'>Enter State</font>"));
                                }

                                // With "$", line1, city and state must be non-empty and the zip
                                // exactly five characters long: "62701" is sent, while "6270" gets
                                // "Enter Valid Zip" and nothing is sent. Door number and landmark
                                // are not checked in this form.
                                if (currencySymbol.equalsIgnoreCase("$")) {

                                    if (ViewUtils.textLength(zipField) == 0) {
                                        zipField.setError(Html
                                                .fromHtml("<font color='red'>Enter Zip</font>"));
                                    }

                                    StringBuilder details = TextBuilder.of("details ");
                                    details.append(addressLine1Field.getText().toString());
                                    details.append(",");
                                    FormatUtils.appendEditText(cityField, details, ",");
                                    FormatUtils.appendEditText(stateField, details, ",");
                                    ViewUtils.appendTextAndPrint(zipField, details, System.out);

                                    if (ViewUtils.textLength(addressLine1Field) != 0
                                            && ViewUtils.textLength(cityField) != 0
                                            && ViewUtils.textLength(stateField) != 0) {

                                        if (ViewUtils.textLength(zipField) == 5) {
                                            // The child position travels with the request, so a
                                            // successful check opens that child's details with
                                            // getChild.
                                            new ZoneLookupTask(addressLine1Field.getText().toString(),
                                                    cityField.getText().toString(), stateField.getText().toString(),
                                                    zipField.getText().toString(), locationId, groupPosition, childPosition, activity,
                                                    doorNoField.getText().toString(), landmarkField.getText().toString(), addressLine2Field.getText().toString()).execute();

                                        } else {
                                            zipField.setError(Html
                                                    .fromHtml("<font color='red'>Enter Valid Zip</font>"));
                                        }
                                    }
                                } else {

                                    // A saved address chosen in the spinner sets savedAddressId,
                                    // and then only line1, city and state are required. A typed
                                    // address also needs door number and landmark, as the branch
                                    // below checks.
                                    if(AppState.savedAddressId !=null){


                                        if (ViewUtils.textLength(addressLine1Field) != 0
                                                && ViewUtils.textLength(cityField) != 0
                                                && ViewUtils.textLength(stateField) != 0) {
                                            new ZoneLookupTask(addressLine1Field.getText().toString(),
                                                    cityField.getText().toString(), stateField.getText().toString(),
                                                    zipField.getText().toString(), locationId, groupPosition, childPosition, activity,
                                                    doorNoField.getText().toString(), landmarkField.getText().toString(), addressLine2Field.getText().toString()).execute();

                                        }

                                    }else{

                                        if (ViewUtils.textLength(doorNoField) == 0) {
                                            doorNoField.setError(Html
                                                    .fromHtml("<font color='red'>Enter Door Number</font>"));
                                        }
                                        if (ViewUtils.textLength(landmarkField) == 0) {
                                            landmarkField.setError(Html
                                                    .fromHtml("<font color='red'>Enter Landmark</font>"));
                                        }
                                        StringBuilder details = TextBuilder.of("details ");
                                        details.append(addressLine1Field.getText().toString());
                                        details.append(",");
                                        FormatUtils.appendEditText(cityField, details, ",");
                                        FormatUtils.appendEditText(stateField, details, ",");
                                        ViewUtils.appendTextAndPrint(zipField, details, System.out);

                                        if (ViewUtils.textLength(addressLine1Field) != 0
                                                && ViewUtils.textLength(doorNoField) != 0
                                                && ViewUtils.textLength(cityField) != 0
                                                && ViewUtils.textLength(stateField) != 0
                                                && ViewUtils.textLength(landmarkField) != 0) {

                                            new ZoneLookupTask(addressLine1Field.getText().toString(),
                                                    cityField.getText().toString(), stateField.getText().toString(),
                                                    zipField.getText().toString(), locationId, groupPosition, childPosition, activity,
                                                    doorNoField.getText().toString(), landmarkField.getText().toString(), addressLine2Field.getText().toString()).execute();

                                        }

                                    }


                                }

                            }
                        });


                        // Switches the order to pickup without any address check. Clicks are
                        // re-enabled, the dialog closes, selectedOrderType becomes "PickUp" and
                        // the tapped child's details open. "false" shows a toast and keeps the
                        // dialog open. Null or any other value does nothing.
                        pickUpLabel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                if (pickUpAvailable != null) {
                                    if (pickUpAvailable.equalsIgnoreCase("true")) {
                                        clickEnabled = true;
                                        dialog.dismiss();

                                        AppState.getInstance();
                                        // With selectedOrderType set to "PickUp", the next child click
                                        // skips the delivery address steps and starts
                                        // AddressLoadTask directly.
                                        AppState.selectedOrderType = "PickUp";

                                        ViewUtils.appendAndPrint(TextBuilder.of("Robin groupPosition1: "), groupPosition, System.out);

                                        openItemDetails(getChild(groupPosition,
                                                childPosition));

                                    }else if (pickUpAvailable.equalsIgnoreCase("false")){
                                        Toast.makeText(activity,"Pickup is not available for this Restaurant",Toast.LENGTH_LONG).show();
                                    }
                                }

                            }
                        });


                        // Closes the dialog without touching AppState, so the next tap on an item
                        // builds a new dialog and loads the saved addresses again.
                        closeButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                InputMethodManager inputManager = (InputMethodManager) activity
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(
                                        closeButton.getWindowToken(),
                                        0);
                                clickEnabled=true;
                                dialog.dismiss();
                            }
                        });

                    }
                }
            }
            else {
                // Any order type other than "Delivery" goes straight to AddressLoadTask. Its
                // background step loads nothing for such orders, and its onPostExecute opens the
                // child's details.
                if(clickEnabled==true){
                    new AddressLoadTask(activity,groupPosition,childPosition).execute();
                }
            }
            // Both outcomes return false, leaving the tap unconsumed for the list.
            return false;
        } else {
            return false;
        }
    }

    /**
     * Handles taps on group rows. Collapsed SubCategory and SubSubCategory groups get a new empty
     * child list and a load into it. "Item" groups start the same delivery or pickup flow as
     * onChildClick, using the group row and ZoneLookupTask2. The method always returns false, so
     * the list still toggles expansion itself.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        // The group's id is read from the row's hidden itemId view, which getGroupView filled from
        // the row's "Id". The tapped view must therefore be a group row bound by getGroupView.
        TextView itemId = (TextView) v.findViewById(R.id.itemId);
        if (items.get(groupPosition).get("EntityType").equalsIgnoreCase("SubCategory") || items.get(groupPosition).get("EntityType").equalsIgnoreCase("SubSubCategory")) {
            // Loading happens only on the tap that expands a group. The framework expands it after
            // this returns false, showing the new empty list, so no children appear until the load
            // calls notifyDataSetChanged. Each re-expansion discards the old list and reloads it.
            if (!parent.isGroupExpanded(groupPosition)) {
                // Group 0 loads through Volley JSON requests, and groups 1 to 30 through
                // MenuLoadTask's XML requests. Groups above 30 get no list, and getChildrenCount
                // reports 0 for them.
                if (groupPosition == 0)
                    loadCategoryItems(itemId.getText().toString(), (childItems0 = new ArrayList<HashMap<String, String>>()));
                else if (groupPosition == 1) {
                    childItems1 = new ArrayList<HashMap<String, String>>();
                    // The EntityType passed as title is only printed by MenuLoadTask.
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems1).execute();
                } else if (groupPosition == 2) {
                    childItems2 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems2).execute();
                } else if (groupPosition == 3) {
                    childItems3 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems3).execute();
                } else if (groupPosition == 4) {
                    childItems4 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems4).execute();
                } else if (groupPosition == 5) {
                    categories = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), categories).execute();
                } else if (groupPosition == 6) {
                    childItems6 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems6).execute();
                } else if (groupPosition == 7) {
                    childItems7 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems7).execute();
                } else if (groupPosition == 8) {
                    childItems8 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems8).execute();
                } else if (groupPosition == 9) {
                    allItems = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), allItems).execute();
                } else if (groupPosition == 10) {
                    childItems10 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems10).execute();
                } else if (groupPosition == 11) {
                    chargeList = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), chargeList).execute();
                } else if (groupPosition == 12) {
                    childItems12 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems12).execute();
                } else if (groupPosition == 13) {
                    addressList = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), addressList).execute();
                } else if (groupPosition == 14) {
                    childItems14 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems14).execute();
                } else if (groupPosition == 15) {
                    childItems15 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems15).execute();
                } else if (groupPosition == 16) {
                    childItems16 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems16).execute();
                } else if (groupPosition == 17) {
                    childItems17 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems17).execute();
                } else if (groupPosition == 18) {
                    addressLine1Rows = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), addressLine1Rows).execute();
                } else if (groupPosition == 19) {
                    addressLine2Rows = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), addressLine2Rows).execute();
                } else if (groupPosition == 20) {
                    childItems20 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems20).execute();
                } else if (groupPosition == 21) {
                    childItems21 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems21).execute();
                } else if (groupPosition == 22) {
                    childItems22 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems22).execute();
                } else if (groupPosition == 23) {
                    childItems23 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems23).execute();
                } else if (groupPosition == 24) {
                    childItems24 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems24).execute();
                } else if (groupPosition == 25) {
                    childItems25 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems25).execute();
                } else if (groupPosition == 26) {
                    certainAmountRows = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), certainAmountRows).execute();
                } else if (groupPosition == 27) {
                    childItems27 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems27).execute();
                } else if (groupPosition == 28) {
                    childItems28 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems28).execute();
                } else if (groupPosition == 29) {
                    childItems29 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems29).execute();
                } else if (groupPosition == 30) {
                    childItems30 = new ArrayList<HashMap<String, String>>();
                    new MenuLoadTask(itemId.getText().toString(), items.get(groupPosition).get("EntityType"), childItems30).execute();
                }
            }
        } else if (items.get(groupPosition).get("EntityType").equalsIgnoreCase("Item")) {
            // An "Item" group is itself orderable, with the same three cases as onChildClick.
            // Non-Delivery orders and confirmed addresses go straight to AddressLoadTask in group
            // mode. Otherwise an address dialog is built.
            System.out.println("onChildClick Sub ");
            System.out.println("clickbool " + clickEnabled);
            if (!AppState.getInstance().selectedOrderType.equalsIgnoreCase("Delivery")) {
                if (!clickEnabled) return false;
                new AddressLoadTask(activity, groupPosition).execute();
                return false;
            }
            System.out.println("DeliveryzoneCount " + AppState.deliveryAddressConfirmed);

            if (AppState.deliveryAddressConfirmed != null) {
                if (!clickEnabled) return false;
                new AddressLoadTask(activity, groupPosition).execute();
                return false;
            }
            // Each branch checks the gate before starting anything, so a tap during a pending load
            // or an open dialog returns without effect.
            if (!clickEnabled) return false;
            alertBuilder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.deliveryzone_address, null);
            alertBuilder.setView(dialogLayout);

            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            activity.getWindow().setAttributes(lp);


            pickUpLabel = (TextView)dialogLayout.findViewById(R.id.shiftPickUp);
            addressLine1Field = (CustomAutoCompleteTextView)dialogLayout.findViewById(R.id.DZoneLine1);
            addressLine2Field = (EditText)dialogLayout.findViewById(R.id.DZoneLine2);
            cityField = (EditText)dialogLayout.findViewById(R.id.DZoneCity);
            stateField = (EditText)dialogLayout.findViewById(R.id.DZoneState);
            zipField = (EditText)dialogLayout.findViewById(R.id.DZoneZip);
            doorNoField = (EditText)dialogLayout.findViewById(R.id.DZoneDoorNo);
            landmarkField = (EditText)dialogLayout.findViewById(R.id.DZoneLandMark);
            AppState.getInstance();
            if((pickUpAvailable != null) && (pickUpAvailable.equalsIgnoreCase("true"))) {
                pickUpLabel.setVisibility(View.VISIBLE);
            }else{
                pickUpLabel.setVisibility(View.GONE);
            }

            if (currencySymbol.equalsIgnoreCase("$")) {
                doorNoField.setVisibility(View.GONE);
                landmarkField.setVisibility(View.GONE);
                addressLine2Field.setVisibility(View.VISIBLE);
            } else {
                doorNoField.setVisibility(View.VISIBLE);
                landmarkField.setVisibility(View.VISIBLE);
                addressLine2Field.setVisibility(View.GONE);
                addressLine1Field.setHint("Area Name");
            }
            checkAddressButton = (Button) dialogLayout.findViewById(R.id.DZoneCheckBtn);
            searchAddressButton = (ImageView) dialogLayout.findViewById(R.id.DZonesearchaddress);
            addressSpinner = (Spinner) dialogLayout.findViewById(R.id.MySavedAddress);
            closeButton = (ImageView) dialogLayout.findViewById(R.id.closealert);

            AutoCompleteAdapter mAdapter = new AutoCompleteAdapter(context, R.layout.autocomplete_list_item);
            addressLine1Field.setAdapter(mAdapter);

        addressLine1Field.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion clears savedAddressId. This marks the address as not taken
                // from the saved list, so the non-"$" check again requires door number and
                // landmark. Stale city, state and zip are cleared before the new values are
                // parsed.
                AppState.savedAddressId = null;
                zipField.setText("");
                cityField.setText("");
                stateField.setText("");
                addressLine1Field.setText("");
                // Make the fields editable again
               addressLine1Field.setFocusableInTouchMode(true);
               addressLine2Field.setFocusableInTouchMode(true);
               cityField.setFocusableInTouchMode(true);
               stateField.setFocusableInTouchMode(true);
               zipField.setFocusableInTouchMode(true);

                String selectedlocation = ((TextView) view).getText().toString();
                try{
                    // Same comma parsing as the child dialog. "12 Main St, Springfield, IL, USA"
                    // gives first "12 Main St, Springfield, IL", state "IL", second "12 Main St,
                    // Springfield", city "Springfield" and third "12 Main St". The last part is
                    // dropped and the zip stays empty.
                    String[] address=selectedlocation.split(",");
                    System.out.println("length "+address+"  "+address.length);
                    addressLine1Field.setText("");

                    if(address.length==1)
                        addressLine1Field.setText(selectedlocation);
                    if(address.length==2) {
                        selectedlocation=selectedlocation.substring(0,selectedlocation.lastIndexOf(","));
                        addressLine1Field.setText(selectedlocation);
                    }
                    if(address.length==3){
                        String first=selectedlocation.substring(0,selectedlocation.lastIndexOf(","));
                        String state=first.substring(first.lastIndexOf(",")+1,first.length());
                        selectedlocation=first.substring(0,first.lastIndexOf(","));
                        String city=selectedlocation.substring(selectedlocation.lastIndexOf(",")+1,selectedlocation.length());
                        cityField.setText(city.trim());
                        stateField.setText(state.trim());
                    }
                    if(address.length>3){
                        String first=selectedlocation.substring(0,selectedlocation.lastIndexOf(","));
                        String state=first.substring(first.lastIndexOf(",")+1,first.length());
                        String second=first.substring(0, first.lastIndexOf(","));
                        String city=second.substring(second.lastIndexOf(",")+1,second.length());
                        String third=second.substring(0,second.lastIndexOf(","));
                        addressLine1Field.setText(third);
                        cityField.setText(city.trim());
                        stateField.setText(state.trim());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

            // Started in group mode before the spinner listener is attached. Its onPostExecute
            // runs only after this handler returns, so the listener is in place when the spinner's
            // adapter is set.
            new AddressLoadTask(activity, groupPosition).execute();
            addressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {

                    String value = parent.getItemAtPosition(pos).toString();

                    // The placeholder entry leaves the field text as it is. It still falls through
                    // to clear savedAddressId and unlock the fields.
                    if(value.equalsIgnoreCase("-My Saved Address-"))
                    {

                    }else{
                        // For "Work: 5 Oak Rd, , Dover, DE, 19901, 7", the part after the colon
                        // splits into six pieces with an empty second piece. Line2 is therefore
                        // cleared and savedAddressId becomes "7".
                        value = value.contains(":")?value.split(":")[1]:value;
                        if(value.contains(",")){
                            try {

                                String[] address = value.split(", ");
                                addressLine1Field.setText(address[0]);
                                if(address[1].trim() == null)
                                addressLine2Field.setText("");
                                else
                                addressLine2Field.setText(address[1]);
                                cityField.setText(address[2]);
                                stateField.setText(address[3]);
                                zipField.setText(address[4]);
                                doorNoField.setText("");
                                landmarkField.setText("");
                                AppState.savedAddressId = address[5];
                                // A parsed saved address locks the fields. The early return skips
                                // the unlock below, so savedAddressId keeps the sixth value.
                                addressLine1Field.setFocusable(false);
                                addressLine2Field.setFocusable(false);
                                cityField.setFocusable(false);
                                stateField.setFocusable(false);
                                zipField.setFocusable(false);
                                doorNoField.setFocusable(false);
                                landmarkField.setFocusable(false);
                                return;
                            }catch (Exception e){
                                addressLine1Field.setText("");
                                addressLine2Field.setText("");
                                cityField.setText("");
                                stateField.setText("");
                                zipField.setText("");
                                doorNoField.setText("");
                                landmarkField.setText("");
                            }
                        }else {
                            addressLine1Field.setText("");
                            addressLine2Field.setText("");
                            cityField.setText("");
                            stateField.setText("");
                            zipField.setText("");
                            doorNoField.setText("");
                            landmarkField.setText("");
                        }

                }
                    AppState.savedAddressId = null;
                    addressLine1Field.setFocusableInTouchMode(true);
                    addressLine2Field.setFocusableInTouchMode(true);
                    cityField.setFocusableInTouchMode(true);
                    stateField.setFocusableInTouchMode(true);
                    zipField.setFocusableInTouchMode(true);
                    doorNoField.setFocusableInTouchMode(true);
                    landmarkField.setFocusableInTouchMode(true);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Same GPS check and reverse-geocoding fill as the child dialog's search button. The
            // result overwrites line1, city, state and zip, and parts the geocoder did not supply
            // become empty.
            searchAddressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("DZonesearchaddress3");
                    try {

                        // Check whether the GPS provider is enabled
                        LocationManager locationmanager=(LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
                        if(locationmanager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                            DeliveryZoneAdapter.isGpsEnabled(DeliveryZoneAdapter.this,activity);
                        }
                        DeliveryZoneAdapter.isGpsEnabled(DeliveryZoneAdapter.this,activity);
                        if(!locationmanager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                && isGpsEnabled(DeliveryZoneAdapter.this,activity)){
                            Log.e("TAG", "Gps already enabled");
                            DeliveryZoneAdapter.startLocationSettingsCheck(DeliveryZoneAdapter.this,activity);
                        }
                        else{
                            Log.e("TAG", "Gps already enabled");
                        }

                        System.out.println("contextActivityABC "+activity);

                        System.out.println("getLatitude"+ gpsTracker.getLatitude());
                        System.out.println("getLongitude"+ gpsTracker.getLongitude());
                        System.out.println("getLocation"+ gpsTracker.getLocation());

                        System.out.println("address"+ gpsTracker.address);
                        System.out.println("cityName"+ gpsTracker.cityName);
                        System.out.println("state"+ gpsTracker.state);
                        System.out.println("countryName"+ gpsTracker.countryName);
                        System.out.println("countryCode"+ gpsTracker.countryCode);
                        System.out.println("ipAddress"+ gpsTracker.ipAddress);
                        System.out.println("macAddress"+ gpsTracker.macAddress);

                        String FEATUREADDRESS = null, city=null,state=null, zipcode=null;

                        try {

                            new LocationTracker(activity);


                            double latitude    = gpsTracker.getLatitude();
                            double longitude   = gpsTracker.getLongitude();

                            Geocoder geocoder   =   new Geocoder(activity, Locale.getDefault());
                            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                            // A feature name "12" with thoroughfare "Main St" gives "12, Main St".
                            // With no feature name, line1 is the thoroughfare alone, or empty when
                            // that is missing too.
                            if(addresses.size() > 0) {
                                if (addresses.get(0).getFeatureName() == null) {
                                    FEATUREADDRESS = "";
                                    if(addresses.get(0).getThoroughfare() != null)
                                        FEATUREADDRESS = addresses.get(0).getThoroughfare();
                                } else {
                                    FEATUREADDRESS = addresses.get(0).getFeatureName();
                                    if(addresses.get(0).getThoroughfare() != null)
                                        FEATUREADDRESS = FEATUREADDRESS + ", " +addresses.get(0).getThoroughfare();
                                }
                                city = addresses.get(0).getLocality();
                                state = addresses.get(0).getAdminArea();
                                zipcode = addresses.get(0).getPostalCode();
                            }

                        } catch (NullPointerException  e){
                            e.printStackTrace();
                        }catch (IOException e1) {
                            e1.printStackTrace();
                        }

                        addressLine1Field.setText(FEATUREADDRESS);
                        cityField.setText(city);
                        stateField.setText(state);
                        zipField.setText(zipcode);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

            });

            // Validates the group dialog's form and starts ZoneLookupTask2 for the tapped group
            // row. line1 is measured here with ViewUtils.trimmedLength, while the child dialog
            // uses textLength. City, state, zip, door number and landmark use textLength in both
            // dialogs.
            checkAddressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(checkAddressButton.getWindowToken(),0);
                    AppState.getInstance();
                    if (ViewUtils.trimmedLength(addressLine1Field) == 0) {
                        addressLine1Field.setError(Html.fromHtml("<font color='red'>Enter Line1</font>"));
                    }
                    if (ViewUtils.textLength(cityField) == 0) {
                        cityField.setError(Html.fromHtml("<font color='red'>Enter City</font>"));
                    }
                    if (ViewUtils.textLength(stateField) == 0) {
                        stateField.setError(Html.fromHtml("<font color='red'>Enter State</font>"));
                    }
                      // With "$" the zip is required and must have length 5 by
                      // ViewUtils.textLength. For example, "1234" gets "Enter Valid Zip". The empty
                      // if-body means errors are already set and nothing is sent.
                      if (currencySymbol.equalsIgnoreCase("$")) {

                        if (ViewUtils.textLength(zipField) == 0) {
                            zipField.setError(Html.fromHtml("<font color='red'>Enter Zip</font>"));
                        }
                        if (ViewUtils.trimmedLength(addressLine1Field) == 0
                                || ViewUtils.textLength(cityField) == 0 || ViewUtils.textLength(stateField) == 0) {

                        } else if (ViewUtils.textLength(zipField) == 5) {
                            new ZoneLookupTask2(addressLine1Field.getText().toString(), cityField.getText().toString(),
                                    stateField.getText().toString(), zipField.getText().toString(), locationId, groupPosition,
                                    activity,doorNoField.getText().toString(),landmarkField.getText().toString(),addressLine2Field.getText().toString()).execute();
                        } else {
                            zipField.setError(Html.fromHtml("<font color='red'>Enter Valid Zip</font>"));
                        }

                    } else{
                    // With any other symbol the zip is not checked. A saved address (savedAddressId
                    // set) also skips the door number and landmark requirement.
                    if(AppState.savedAddressId != null ){

                        if (ViewUtils.trimmedLength(addressLine1Field) == 0
                                || ViewUtils.textLength(cityField) == 0 || ViewUtils.textLength(stateField) == 0) {

                        } else {
                            new ZoneLookupTask2(addressLine1Field.getText().toString(), cityField.getText().toString(),
                                    stateField.getText().toString(), zipField.getText().toString(), locationId, groupPosition,
                                    activity,doorNoField.getText().toString(),landmarkField.getText().toString(),addressLine2Field.getText().toString()).execute();
                        }
                    }else{
                        if (ViewUtils.textLength(doorNoField) == 0) {
                            doorNoField.setError(Html.fromHtml("<font color='red'>Enter Door Number</font>"));
                        }
                        if (ViewUtils.textLength(landmarkField) == 0) {
                            landmarkField.setError(Html.fromHtml("<font color='red'>Enter Landmark</font>"));
                        }
                        if (ViewUtils.trimmedLength(addressLine1Field) == 0
                                || ViewUtils.textLength(doorNoField) == 0
                                || ViewUtils.textLength(cityField) == 0 || ViewUtils.textLength(stateField) == 0
                                || ViewUtils.textLength(landmarkField) == 0) {

                        } else {
                            new ZoneLookupTask2(addressLine1Field.getText().toString(), cityField.getText().toString(),
                                    stateField.getText().toString(), zipField.getText().toString(), locationId, groupPosition,
                                    activity,doorNoField.getText().toString(),landmarkField.getText().toString(),addressLine2Field.getText().toString()).execute();
                        }
                    }
                }
                }
            });
            // Same pickup switch as in the child dialog, except that it opens the tapped group
            // row's own details through getGroupItem.
            pickUpLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     if(pickUpAvailable != null) {
                         if (pickUpAvailable.equalsIgnoreCase("true")) {
                             clickEnabled = true;
                             dialog.dismiss();
                             AppState.getInstance().selectedOrderType = "PickUp";
                             System.out.println("Robin groupPosition2: " + groupPosition);
                             HashMap<String, String> group = getGroupItem(groupPosition);
                             openItemDetails(group);
                         } else if (pickUpAvailable.equalsIgnoreCase("false")) {
                             Toast.makeText(activity, "Pickup is not available for this Restaurant", Toast.LENGTH_LONG).show();
                         }
                     }
                }
            });

            // Re-enables clicks and closes the dialog. AppState is not changed, so the next tap
            // builds the dialog again.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(closeButton.getWindowToken(), 0);
                    clickEnabled = true;
                    dialog.dismiss();
                }
            });
        }
        // Returning false on every path lets the ExpandableListView expand or collapse the group
        // after this handler.
        return false;
    }

    /**
     * Groups above 30 return null instead of a row. For groups 0 to 30, the field must hold a list
     * that contains childPosition. A null list throws NullPointerException, and a position past
     * its end throws IndexOutOfBoundsException.
     */
    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosition) {
        List<java.util.HashMap<String, String>> ret = null;
        if (groupPosition == 0)
            ret = childItems0;
        else if (groupPosition == 1)
            ret = childItems1;
        else if (groupPosition == 2)
            ret = childItems2;
        else if (groupPosition == 3)
            ret = childItems3;
        else if (groupPosition == 4)
            ret = childItems4;
        else if (groupPosition == 5)
            ret = categories;
        else if (groupPosition == 6)
            ret = childItems6;
        else if (groupPosition == 7)
            ret = childItems7;
        else if (groupPosition == 8)
            ret = childItems8;
        else if (groupPosition == 9)
            ret = allItems;
        else if (groupPosition == 10)
            ret = childItems10;
        else if (groupPosition == 11)
            ret = chargeList;
        else if (groupPosition == 12)
            ret = childItems12;
        else if (groupPosition == 13)
            ret = addressList;
        else if (groupPosition == 14)
            ret = childItems14;
        else if (groupPosition == 15)
            ret = childItems15;
        else if (groupPosition == 16)
            ret = childItems16;
        else if (groupPosition == 17)
            ret = childItems17;
        else if (groupPosition == 18)
            ret = addressLine1Rows;
        else if (groupPosition == 19)
            ret = addressLine2Rows;
        else if (groupPosition == 20)
            ret = childItems20;
        else if (groupPosition == 21)
            ret = childItems21;
        else if (groupPosition == 22)
            ret = childItems22;
        else if (groupPosition == 23)
            ret = childItems23;
        else if (groupPosition == 24)
            ret = childItems24;
        else if (groupPosition == 25)
            ret = childItems25;
        else if (groupPosition == 26)
            ret = certainAmountRows;
        else if (groupPosition == 27)
            ret = childItems27;
        else if (groupPosition == 28)
            ret = childItems28;
        else if (groupPosition == 29)
            ret = childItems29;
        else if (groupPosition == 30)
            ret = childItems30;
        else
            return null;

        return ret.get(childPosition);
    }

    /**
     * Same map as getGroup, typed for callers that read its keys.
     */
    public HashMap<String, String> getGroupItem(int groupPosition) {
        return items.get(groupPosition);
    }

    /**
     * Child ids are positions within their group, so children of different groups share the same
     * ids.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Type 0 is an "Item" row and type 1 is anything else. With getChildTypeCount returning 2, the
     * list only hands a recycled child view to a child of the same type, although both types
     * inflate the same layout.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        final HashMap<String, String> item = getChild(groupPosition, childPosition);
        if(item.get("EntityType").equalsIgnoreCase("Item")){
            return 0;
        }
        return 1;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    /**
     * Binds a child row with the same layout and the same text, flag, calorie and price rules as
     * getGroupView, but without the category header. The type from getChildType decides the
     * background and the icon.
     */
    @SuppressLint({"ResourceType", "WrongThread"})
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // getChild returns null for groups above 30. getChildrenCount reports no children there,
        // so the list does not ask for such rows.
        final HashMap<String, String> child = (HashMap<String, String>) getChild(groupPosition, childPosition);
        int itemType = getChildType(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.foodorder_alert_items, null);
        }
        AppState.getInstance();
        ImageView thumnailImage = (ImageView) convertView.findViewById(R.id.imageview1);
        ImageView arrowImage = (ImageView) convertView.findViewById(R.id.imageView2);
        TextView invisibleThumbnailImage = (TextView) convertView.findViewById(R.id.imagetext);
        TextView productNameTV = (TextView) convertView.findViewById(R.id.productname);
        TextView productDesTV = (TextView) convertView.findViewById(R.id.producydesc);
        TextView itemIdTV = (TextView) convertView.findViewById(R.id.itemId);
        TextView productPriceTV = (TextView) convertView.findViewById(R.id.pastprice);
        TextView entityTypeTV = (TextView) convertView.findViewById(R.id.entitytype);
        TextView calorieTV = (TextView) convertView.findViewById(R.id.Calories);
        ImageView popularIV = (ImageView) convertView.findViewById(R.id.popular);
        ImageView spicyIV = (ImageView) convertView.findViewById(R.id.spicy);
        ImageView vegIV = (ImageView) convertView.findViewById(R.id.vegetarian);
        ImageView glutenFreeIV = (ImageView) convertView.findViewById(R.id.glutenfree);
        ImageView rawIV = (ImageView) convertView.findViewById(R.id.raw);
        TextView popularTV = convertView.findViewById(R.id.Checkpopular);
        TextView spicyTV = convertView.findViewById(R.id.Checkspicy);
        TextView vegTV = convertView.findViewById(R.id.Checkveg);
        TextView glutenFreeTV = convertView.findViewById(R.id.Checkgf);
        TextView rawTV = convertView.findViewById(R.id.Checkraw);
        TextView workingHrsTV = (TextView) convertView.findViewById(R.id.workinghrstxt);
        TextView categoryDescriptionTV = (TextView) convertView.findViewById(R.id.categorydesction);
        convertView.findViewById(R.id.categorydesctionview);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.WHITE, Color.WHITE});
        gradient.setShape(GradientDrawable.RECTANGLE);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/nirmala_ui.ttf");
        workingHrsTV.setTypeface(typeFace);
        categoryDescriptionTV.setTypeface(typeFace);
        rawTV.setTypeface(typeFace);
        glutenFreeTV.setTypeface(typeFace);
        vegTV.setTypeface(typeFace);
        spicyTV.setTypeface(typeFace);
        popularTV.setTypeface(typeFace);
        invisibleThumbnailImage.setTypeface(typeFace);
        itemIdTV.setTypeface(typeFace);
        entityTypeTV.setTypeface(typeFace);
        popularTV.setText(child.get("PopularItem"));
        spicyTV.setText(child.get("SpicyItem"));
        vegTV.setText(child.get("Vegetarian"));
        glutenFreeTV.setText(child.get("GlutenFreeItem"));
        rawTV.setText(child.get("RawItem"));
        // Calories follow the group rows: "0" hides the label, "250.00" shows "250Cal", and
        // anything else gets "Cal" appended.
        if (child.get("Calories").toString().equalsIgnoreCase("0")) {
            calorieTV.setVisibility(View.GONE);
            calorieTV.setText(child.get("Calories"));
        } else {
            calorieTV.setVisibility(View.VISIBLE);
            if (child.get("Calories").toString().contains(".00")) {
                String subString = child.get("Calories").toString();
                String[] parts = subString.split("\\.");
                calorieTV.setText(parts[0] + "Cal");
            } else {
                calorieTV.setText(child.get("Calories") + "Cal");
            }
        }
        // Child thumbnails load through Glide bound to the activity, while group rows bind Glide
        // to context. The URL is also kept in the hidden text view.
        if (!child.get("ThumbnailURL").toString().equalsIgnoreCase("")) {
            thumnailImage.setVisibility(View.VISIBLE);
            invisibleThumbnailImage.setText(child.get("ThumbnailURL"));
            Glide.with(activity)
                    .load(child.get("ThumbnailURL").toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(thumnailImage);
        } else {
            invisibleThumbnailImage.setText("");
            thumnailImage.setVisibility(View.GONE);
        }
        productNameTV.setText(child.get("Name"));
        String desc = child.get("Description").toString();
        if (desc.equalsIgnoreCase("")) {
            productDesTV.setText("");
            productDesTV.setVisibility(View.GONE);
        } else {
            productDesTV.setVisibility(View.VISIBLE);
            productDesTV.setText(desc);
        }

        // Same price rules as the group rows. "4.5" shows "$4.50" with a "$" symbol, "4" shows
        // "$4.00", "0" is written but INVISIBLE, and "" stays empty.
        if (child.get("Price").toString().equalsIgnoreCase("0")) {
            productPriceTV.setText(child.get("Price"));
            productPriceTV.setVisibility(View.INVISIBLE);
        } else {
            if (child.get("Price").toString().equalsIgnoreCase("")) {
                productPriceTV.setVisibility(View.VISIBLE);
                productPriceTV.setText(child.get("Price"));
            } else {
                productPriceTV.setVisibility(View.VISIBLE);
                if (child.get("Price").toString().contains(".")) {
                    String actualStringOfPrice = child.get("Price").toString();
                    String[] partsPrice = actualStringOfPrice.split("\\.");
                    // a single decimal digit gets a trailing zero
                    if (partsPrice[1].length() == 1) {
                        productPriceTV.setText(currencySymbol + child.get("Price") + "0");
                    } else {
                        productPriceTV.setText(currencySymbol + child.get("Price"));
                    }
                } else {
                    productPriceTV.setText(currencySymbol + child.get("Price") + ".00");
                }
            }
        }
        if (ViewUtils.isTextEqual(popularTV, "true")) {
            popularIV.setVisibility(View.VISIBLE);
        } else {
            popularIV.setVisibility(View.GONE);
        }
        if (ViewUtils.isTextEqual(spicyTV, "true")) {
            spicyIV.setVisibility(View.VISIBLE);
        } else {
            spicyIV.setVisibility(View.GONE);
        }
        if (ViewUtils.isTextEqual(vegTV, "true")) {
            vegIV.setVisibility(View.VISIBLE);
        } else {
            vegIV.setVisibility(View.GONE);
        }
        if (ViewUtils.isTextEqual(glutenFreeTV, "true")) {
            glutenFreeIV.setVisibility(View.VISIBLE);
        } else {
            glutenFreeIV.setVisibility(View.GONE);
        }
        if (ViewUtils.isTextEqual(rawTV, "true")) {
            rawIV.setVisibility(View.VISIBLE);
        } else {
            rawIV.setVisibility(View.GONE);
        }
        switch (child.get("Name")) {

        }
        itemIdTV.setText(child.get("Id"));
        entityTypeTV.setText(child.get("EntityType"));
        // Every child starts with the plain background, and "Item" children keep it. Other
        // children are restyled below.
        convertView.setBackgroundResource(R.drawable.expandable_list_bg_white);
        if (itemType == 0) {
        } else {
            // Non-"Item" children that are SubCategory or SubSubCategory get the expandable
            // background and a visible icon. Other non-"Item" types get a hidden icon. In both
            // cases the icon image is then set to listtab.
            if (child.get("EntityType").equalsIgnoreCase("SubCategory") || child.get("EntityType").equalsIgnoreCase("SubSubCategory")) {
                convertView.setBackgroundResource(R.drawable.expandable_list_bg);
                arrowImage.setVisibility(View.VISIBLE);
                arrowImage.setImageResource(R.drawable.menuplus);
            } else {
                arrowImage.setVisibility(View.INVISIBLE);
                convertView.setBackgroundResource(R.drawable.expandable_list_bg_white);
            }
            arrowImage.setImageResource(R.drawable.listtab);
        }
        return convertView;
    }

    /**
     * Counts children only for groups that are not "Item", using the same list fields as getChild.
     * For such a group between 0 and 30, the list must already be assigned, which onGroupClick
     * does before the group expands.
     */
    public int getChildrenCount(int groupPosition) {
        HashMap<String, String> checkIfChild = items.get(groupPosition);
        if (!checkIfChild.get("EntityType").equalsIgnoreCase("Item")) {
            List<java.util.HashMap<String, String>> ret = null;
            if (groupPosition == 0)
                ret = childItems0;
            else if (groupPosition == 1)
                ret = childItems1;
            else if (groupPosition == 2)
                ret = childItems2;
            else if (groupPosition == 3)
                ret = childItems3;
            else if (groupPosition == 4)
                ret = childItems4;
            else if (groupPosition == 5)
                ret = categories;
            else if (groupPosition == 6)
                ret = childItems6;
            else if (groupPosition == 7)
                ret = childItems7;
            else if (groupPosition == 8)
                ret = childItems8;
            else if (groupPosition == 9)
                ret = allItems;
            else if (groupPosition == 10)
                ret = childItems10;
            else if (groupPosition == 11)
                ret = chargeList;
            else if (groupPosition == 12)
                ret = childItems12;
            else if (groupPosition == 13)
                ret = addressList;
            else if (groupPosition == 14)
                ret = childItems14;
            else if (groupPosition == 15)
                ret = childItems15;
            else if (groupPosition == 16)
                ret = childItems16;
            else if (groupPosition == 17)
                ret = childItems17;
            else if (groupPosition == 18)
                ret = addressLine1Rows;
            else if (groupPosition == 19)
                ret = addressLine2Rows;
            else if (groupPosition == 20)
                ret = childItems20;
            else if (groupPosition == 21)
                ret = childItems21;
            else if (groupPosition == 22)
                ret = childItems22;
            else if (groupPosition == 23)
                ret = childItems23;
            else if (groupPosition == 24)
                ret = childItems24;
            else if (groupPosition == 25)
                ret = childItems25;
            else if (groupPosition == 26)
                ret = certainAmountRows;
            else if (groupPosition == 27)
                ret = childItems27;
            else if (groupPosition == 28)
                ret = childItems28;
            else if (groupPosition == 29)
                ret = childItems29;
            else if (groupPosition == 30)
                ret = childItems30;
            else
                return 0;
            return ret.size();
        } else {
            return 0;
        }
    }

    /**
     * One group per map in items. The framework asks getGroup and getGroupView only for positions
     * below this count.
     */
    public int getGroupCount() {
        return items.size();
    }

    /**
     * Group ids are plain positions, like the child ids.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every child is selectable, so onChildClick receives taps on all child rows, including rows
     * that are not "Item", which it then ignores.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * Only request code 2 is handled. A grant logs the tracker's location values, a denial logs a
     * message, and any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        switch (requestCode) {
            case 2:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("getLatitude"+gpsTracker.getLatitude());
                    System.out.println("getLongitude"+gpsTracker.getLongitude());
                    System.out.println("getLocation"+gpsTracker.getLocation());
                    System.out.println("address"+gpsTracker.address);
                    System.out.println("cityName"+gpsTracker.cityName);
                    System.out.println("state"+gpsTracker.state);
                    System.out.println("countryName"+gpsTracker.countryName);
                    System.out.println("countryCode"+gpsTracker.countryCode);
                    System.out.println("ipAddress"+gpsTracker.ipAddress);
                    System.out.println("macAddress"+gpsTracker.macAddress);
                } else {
                    System.out.println("permission denied!");
                }
            }
        }
    }

	// Loads the user's saved delivery addresses, then opens the clicked group or child item.
	public class AddressLoadTask extends AsyncTask<Void, Void, Void> {
	    /**
	     * The enclosing adapter, whose fields this load reads and writes directly.
	     */
	    public final DeliveryZoneAdapter deliveryZoneAdapter = DeliveryZoneAdapter.this;
	    public int position;
	    public int childPosition;
	    /**
	     * Chooses which row onPostExecute opens: 0 reads getGroupItem(position) and 1 reads
	     * getChild(position, childPosition). The three-argument constructor sets 1 and the
	     * two-argument one sets 0.
	     */
	    public int mode = 0;
	    //    1 = child group

	    public AddressLoadTask(Activity activity, int position, int childPosition) {
	        this.position = position;
	        this.childPosition  = childPosition;
	        this.mode = 1;
	    }
	    public AddressLoadTask(Activity activity, int position) {
	        this.position = position;
	        this.mode = 0;
	    }
	    public KProgressHUD progressHud;
	    /**
	     * Runs on the main thread before the background work. It disables item clicks until a
	     * later step re-enables them and shows a HUD that onPostExecute dismisses.
	     */
	    @Override
	    public void onPreExecute() {
	        super.onPreExecute();
	        clickEnabled = false;
	        // Spinning style, animation speed 2 and dim amount 0.5 are the settings every HUD in
	        // this adapter uses.
	        KProgressHUD hud = new KProgressHUD(activity);
	        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
	        hud.setAnimationSpeed(2);
	        hud.setDimAmount(0.5f);
	        progressHud = hud;
	        hud.show();
	    }
	    @Override
	    public Void doInBackground(Void... params) {
	        AppState.getInstance();
	        // Addresses are fetched only for a Delivery order with no confirmed address and a
	        // non-null userId. Otherwise the background step does nothing, and onPostExecute
	        // decides alone.
	        if(AppState.selectedOrderType.equalsIgnoreCase("Delivery") &&
	                (AppState.deliveryAddressConfirmed == null )) {
	            if(userId != null) {
	                addressSpinner.setVisibility(View.VISIBLE);
	                // Both static lists are emptied on each run, so entries from an earlier dialog
	                // do not carry over into this one.
	                addressItems.clear();
	                selectedItemIds.clear();
	                selectedItemIds.add("-My Saved Address-");

	                XmlParser xmlParser = new XmlParser(null);
	                HttpPost httpPost = null;
	                HttpClient httpclient = null;
	                String stringXml = null;
	                String allAddressElementName = null;
	                String userProfileListElementName = null;

	                if (userId != null) {
	                    StringBuilder xmlStringBuilder = new StringBuilder();
	                    // The request is an XML body naming the GetUserAllAddressesByUserId action
	                    // with the user id inside. It is posted synchronously below, on the
	                    // background thread.
	                    xmlStringBuilder.append("<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>");
	                    xmlStringBuilder.append("<GetAction>GetUserAllAddressesByUserId</GetAction>");
	                    xmlStringBuilder.append("<UserId>").append(userId).append("</UserId>");
	                    xmlStringBuilder.append("</GetUserRequest>");
	                    stringXml = xmlStringBuilder.toString();

	                    httpclient = new DefaultHttpClient();
	                    httpPost = new HttpPost("https://api.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
	                    ViewUtils.printLabeled("Service GetUserAllAddressesByUserId", stringXml, System.out);
	                    userProfileListElementName = "UserProfileList";
	                    allAddressElementName = "UserAllAddressesListByUserId";
	                }

	                Log.i("WCFS", httpPost.getURI().getPath());
	                StringEntity stringEntity = null;
	                try {
	                    stringEntity = new StringEntity(stringXml, "UTF-8");
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	                stringEntity.setContentType("text/xml");
	                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
	                httpPost.setEntity(stringEntity);

	                try {
	                    // The post runs synchronously off the main thread. A
	                    // ClientProtocolException or IOException is printed and leaves
	                    // selectedItemIds holding only the placeholder.
	                    HttpResponse response = httpclient.execute(httpPost);
	                    Log.i("WCFS", response.getStatusLine().toString());

	                    String serverResponse = EntityUtils.toString(response.getEntity());
	                    Document document = xmlParser.parse(serverResponse);
	                    Element rootElement = document.getDocumentElement();
	                    // Address lists are searched only under a UserProfileList element that has
	                    // no child nodes. A UserProfileList that has children adds nothing.
	                    NodeList nodes3 = rootElement.getElementsByTagName(userProfileListElementName);

	                    // The search element moves on to the last address read, as in the service handling.
	                    Element fstElmnt_rhp = rootElement;
	                    for (int i1 = 0; i1 < nodes3.getLength(); i1++) {
	                        Node rhpList = nodes3.item(i1);
	                        NodeList getChildNodesOfRhpList = rhpList.getChildNodes();
	                        if (getChildNodesOfRhpList.getLength() == 0) {

	                            NodeList nodes2 = fstElmnt_rhp.getElementsByTagName(allAddressElementName);
	                            for (int i = 0; i < nodes2.getLength(); i++) {
	                                Node listiterate = nodes2.item(i);
	                                NodeList getChildNodesOfListItrate = listiterate.getChildNodes();
	                                int j = 0;
	                                for (j = 0; j < getChildNodesOfListItrate.getLength(); j++) {
	                                    // Each child node of an address list must be an element,
	                                    // since it is cast here.
	                                    Element getEle = (Element) getChildNodesOfListItrate.item(j);
	                                    fstElmnt_rhp = getEle;
	                                    String line2 = null;
	                                    // A Line2 of "" or of the text "null" becomes empty, so
	                                    // the formatted entry keeps an empty second part and the
	                                    // spinner's six-part split still lines up.
	                                    if (xmlParser.getValue(getEle, "Line2").toString().equalsIgnoreCase("") || xmlParser.getValue(getEle, "Line2").toString().equalsIgnoreCase("null")) {
	                                        line2 = "";
	                                    } else {
	                                        line2 = xmlParser.getValue(getEle, "Line2").toString();
	                                    }
	                                    // Formats one spinner entry as "Type: line1, line2, city,
	                                    // state, zip, id". Each ", " in line1 and line2 is turned
	                                    // into a space so that the spinner's split on ", " stays
	                                    // aligned. "Home" with Line1 "12 Main St, Apt 4", no
	                                    // Line2, Springfield, IL, 62701 and id 42 gives "Home: 12
	                                    // Main St Apt 4, , Springfield, IL, 62701, 42". City and
	                                    // state are not changed this way.
	                                    selectedAddress = xmlParser.getValue(getEle, "AddressType").toString() + ": " +
	                                            xmlParser.getValue(getEle, "Line1").toString().replaceAll(", ", " ") + ", " +
	                                            line2.replaceAll(", ", " ") + ", " +
	                                            xmlParser.getValue(getEle, "City").toString() + ", " +
	                                            xmlParser.getValue(getEle, "State").toString() + ", " +
	                                            xmlParser.getValue(getEle, "Zip") + ", " +
	                                            xmlParser.getValue(getEle, "AddressId");

	                                    addressItems.add(selectedAddress);
	                                }
	                                addressItems.add("-New Address-");
	                                String[] addressitemsArray = new String[addressItems.size()];
	                                addressItems.toArray(addressitemsArray);
	                                // The collected entries are inserted right after the
	                                // placeholder. One list with addresses A and B yields [-My
	                                // Saved Address-, A, B, -New Address-].
	                                selectedItemIds.addAll(1, addressItems);
	                            }
	                        }
	                    }

	                } catch (ClientProtocolException e) {
	                    e.printStackTrace();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }

	            }
	        }
	        // Nothing is returned. Results reach onPostExecute through the static lists and the
	        // selectedAddress field.
	        return null;
	    }


	    @Override
	    public void onPostExecute(Void aVoid) {
	        super.onPostExecute(aVoid);
	        // The HUD is dismissed first, so it is gone before a details screen or the dialog
	        // appears.
	        if(progressHud != null){
	            if(progressHud.isShowing()){
	                progressHud.dismiss();
	            }
	        }

	        AppState.getInstance();
	        // Three outcomes. A non-Delivery order opens the row at once. A Delivery order with a
	        // confirmed address opens it too. A Delivery order without one opens nothing here and
	        // shows the address dialog below. Each opening path sets clickEnabled back to true
	        // first.
	        if(AppState.selectedOrderType.equalsIgnoreCase("Delivery")) {
	            if (AppState.deliveryAddressConfirmed == null) {
	                if (mode == 0 ) {
	                    System.out.println("2");
	                }
	            } else {
	                if (mode == 0 ) {
	                    System.out.println("1");
	                    clickEnabled = true;
	                    HashMap<String, String> place = getGroupItem(position);
	                    openItemDetails(place);
	                } else if (mode == 1 ) {
	                    clickEnabled = true;
	                    HashMap<String, String> place = getChild(position, childPosition);
	                    openItemDetails(place);
	                }
	            }
	        } else {
	            if (mode == 0 ) {
	                clickEnabled = true;
	                HashMap<String, String> place = getGroupItem(position);
	                openItemDetails(place);
	            } else if (mode == 1 ) {
	                clickEnabled = true;
	                HashMap<String, String> place = getChild(position, childPosition);
	                openItemDetails(place);
	            }
	        }


	        // Uses alertBuilder and the dialog view fields assigned by the click handler that
	        // started this load. The handlers build them only on this same
	        // Delivery-without-address path.
	        if(AppState.selectedOrderType.equalsIgnoreCase("Delivery")){
	            if (AppState.deliveryAddressConfirmed == null) {

	                dialog = alertBuilder.create();
	                // With setCancelable(false), the back key and outside taps do not close the
	                // dialog. The close button, the pick-up label and a successful zone check are
	                // the ways out.
	                dialog.setCancelable(false);
	                dialog.show();

	                dialog.setOnCancelListener(new DialogCancelListener(this));


	                String line1 = null, city = null, state = null, zip = null;
	                // Prefill source. A "VALUE" of "true", which the zone checks pass to
	                // ViewUtils.putAndSave after a success, fills line1, city, state and zip from
	                // the last confirmed address. An absent or empty "VALUE" geocodes the current
	                // position instead. Any other non-empty value fills nothing.
	                SharedPreferences preferences = activity.getSharedPreferences("UserSearchAddress", Context.MODE_PRIVATE);
	                String adrs = preferences.getString("VALUE", "");
	                String savedLine1 = preferences.getString("LINE1", "");
	                preferences.getString("LINE2", "");
	                String savedCity = preferences.getString("CITY", "");
	                String savedState = preferences.getString("STATE", "");
	                String savedZip = preferences.getString("ZIPCODE", "");
	                preferences.getString("DOORNO", "");
	                preferences.getString("LANDMARK", "");
	                if(adrs != null){
	                    if(!adrs.equalsIgnoreCase("")){
	                        if(adrs.equalsIgnoreCase("true")){
	                            addressLine1Field.setText(savedLine1);
	                            stateField.setText(savedState);
	                            cityField.setText(savedCity);
	                            zipField.setText(savedZip);
	                        }
	                    } else {
	                        double latitude = 0;

	                        double longitude = 0;
	                        try {
	                            // Geocodes the LocationTracker position on the main thread. A
	                            // geocoder IOException or a NullPointerException leaves all four
	                            // values null, and the fields are then emptied.
	                            LocationTracker lt = new LocationTracker(activity);
	                            latitude = lt.getLatitude();
	                            longitude = lt.getLongitude();

	                            Geocoder geocoder;
	                            List<Address> addresses;
	                            geocoder = new Geocoder(activity, Locale.getDefault());

	                            addresses = geocoder.getFromLocation(latitude, longitude, 1);
	                            // Only the first geocoder result is requested and used. An empty
	                            // result list leaves all four values null.
	                            if (addresses.size() > 0){

	                                if (addresses.get(0).getFeatureName() != null){
	                                    line1 = addresses.get(0).getFeatureName();
	                                    if(addresses.get(0).getThoroughfare() != null){
	                                        line1 = line1+", "+addresses.get(0).getThoroughfare();
	                                    }
	                                } else {
	                                    line1 = "";
	                                    if(addresses.get(0).getThoroughfare() != null){
	                                        line1 = addresses.get(0).getThoroughfare();
	                                    }
	                                }
	                                city = addresses.get(0).getLocality();
	                                state = addresses.get(0).getAdminArea();
	                                zip = addresses.get(0).getPostalCode();
	                            }

	                        } catch (NullPointerException e){
	                            e.printStackTrace();

	                        } catch (IOException e) {
	                            e.printStackTrace();
	                        }

	                        addressLine1Field.setText(line1);
	                        cityField.setText(city);
	                        stateField.setText(state);
	                        zipField.setText(zip);

	                    }
	                } else {
	                    double latitude = 0;

	                    double longitude = 0;
	                    try {
	                        LocationTracker lt = new LocationTracker(activity);
	                        latitude = lt.getLatitude();
	                        longitude = lt.getLongitude();

	                        Geocoder geocoder;
	                        List<Address> addresses;
	                        geocoder = new Geocoder(activity, Locale.getDefault());

	                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
	                        if (addresses.size() > 0){

	                            if (addresses.get(0).getFeatureName() != null){
	                                line1 = addresses.get(0).getFeatureName();
	                                if(addresses.get(0).getThoroughfare() != null){
	                                    line1 = line1+", "+addresses.get(0).getThoroughfare();
	                                }
	                            } else {
	                                line1 = "";
	                                if(addresses.get(0).getThoroughfare() != null){
	                                    line1 = addresses.get(0).getThoroughfare();
	                                }
	                            }
	                            city = addresses.get(0).getLocality();
	                            state = addresses.get(0).getAdminArea();
	                            zip = addresses.get(0).getPostalCode();
	                        }

	                    } catch (NullPointerException e){
	                        e.printStackTrace();

	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }

	                    addressLine1Field.setText(line1);
	                    cityField.setText(city);
	                    stateField.setText(state);
	                    zipField.setText(zip);

	                }


	                // The spinner adapter wraps the static selectedItemIds list filled in the
	                // background. Setting it shows the placeholder first and reports that
	                // selection to the listener attached earlier, which unlocks the fields.
	                if(userId != null){
	                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(activity,
	                            android.R.layout.simple_spinner_item, selectedItemIds);
	                    spinnerArrayAdapter.setDropDownViewResource
	                            (android.R.layout.simple_spinner_dropdown_item);

	                    addressSpinner.setAdapter(spinnerArrayAdapter);
	                } else {
	                    addressSpinner.setVisibility(View.GONE);
	                    // With no signed-in user, the saved-address spinner is hidden and
	                    // savedAddressId is cleared.
	                    AppState.savedAddressId = null;
	                }

	            } else {
	                // A confirmed Delivery address needs no dialog. Clicks were already re-enabled
	                // above, and this sets them again.
	                clickEnabled = true;
	            }
	        }


	    }


	}


    /**
     * Loads one group's children off the main thread with blocking XML requests and appends them
     * to the list given by onGroupClick. The list view and the HUD are handled on the main thread
     * before and after the load.
     */
    public class MenuLoadTask extends AsyncTask<Void, Void, Void> {

        public String value;
        public String title;
        /**
         * The same list object the adapter field now holds. Rows added here are shown once
         * onPostExecute refreshes the list.
         */
        public List<HashMap<String, String>> itms;
        public KProgressHUD progressHud;

        public MenuLoadTask(String value, String title, List<HashMap<String, String>> itms) {
            this.value = value;
            this.title = title;
            this.itms = itms;
        }

        @Override
        public Void doInBackground(Void... params) {
            System.out.println("entitytype"+title);

            LoadItems(value, itms);
            return null;

        }

        /**
         * Posts GetCategoryItemsByCategoryIdForImageUrl for one id and turns every child element
         * of each "restuarantMenuList" element into a row map with the same keys the JSON loader
         * uses. Any exception ends the call and keeps the rows already added.
         */
        public final void LoadItems(String ItemId, List<HashMap<String, String>> menuItems) {
            try {
                XmlParser xmlParser = new XmlParser(null);
                AppState.getInstance();
                HttpClient httpclient = new DefaultHttpClient();
                String url = "https://api.example/Services/MobileAppservice.svc/json/GetXml?APIKEY=YOUR_API_KEY";
                String xmlstr = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/Example.DomainModel' " +
                        "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<GetAction>GetCategoryItemsByCategoryIdForImageUrl</GetAction>" +
                        "<Id>" + ItemId + "</Id>" +
                        "</GetMobileAppRequest>";

                HttpPost httppost = new HttpPost(url);
                System.out.println("Service GetCategoryItemsByCategoryIdForImageUrl5" + xmlstr);
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity se = new StringEntity(xmlstr, "UTF-8");
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                // Blocking request on the background thread. The reply is parsed with XmlParser,
                // and only children of "restuarantMenuList" elements are read.
                HttpResponse response = httpclient.execute(httppost);
                Log.i("WCFS", response.getStatusLine().toString());
                String SoapResponse = EntityUtils.toString(response.getEntity());
                Document doc = xmlParser.parse(SoapResponse);
                Element element = doc.getDocumentElement();
                NodeList Categories5 = element.getElementsByTagName("restuarantMenuList");
                for (int sa = 0; sa < Categories5.getLength(); sa++) {
                    Node subCateg = Categories5.item(sa);
                    NodeList SubCategories = subCateg.getChildNodes();
                    if (SubCategories.getLength() != 0) {
                        // Unlike the JSON loader, this DecimalFormat uses the default locale.
                        // "##.##" formats 3.456 as "3.46" where the decimal separator is a dot,
                        // and as "3,46" where it is a comma.
                        DecimalFormat dfp = new DecimalFormat("##.##");
                        for (int i = 0; i < SubCategories.getLength(); i++) {
                            HashMap<String, String> maps1 = new HashMap();
                            // Every child node must be an element, since it is cast. Price must
                            // parse as a double, or the whole call stops at this row.
                            Element fsElement = (Element) SubCategories.item(i);
                            maps1.put("Description", xmlParser.getValue(fsElement,
                                    "Description"));
                            maps1.put("ThumbnailURL", xmlParser.getValue(fsElement,
                                    "ThumbnailURL"));
                            maps1.put("Name", xmlParser.getValue(fsElement, "Name"));
                            maps1.put("Price",
                                    String.valueOf(dfp.format(Double.parseDouble(xmlParser.getValue(fsElement, "Price").toString()))));
                            maps1.put("Id", xmlParser.getValue(fsElement, "Id"));
                            maps1.put("EntityType",
                                    xmlParser.getValue(fsElement, "EntityType"));
                            maps1.put("PopularItem",
                                    xmlParser.getValue(fsElement, "PopularItem"));
                            maps1.put("SpicyItem",
                                    xmlParser.getValue(fsElement, "SpicyItem"));
                            maps1.put("Vegetarian",
                                    xmlParser.getValue(fsElement, "Vegetarian"));
                            maps1.put("GlutenFreeItem",
                                    xmlParser.getValue(fsElement, "GlutenFreeItem"));
                            maps1.put("RawItem",
                                    xmlParser.getValue(fsElement, "RawItem"));
                            maps1.put("Calories",
                                    xmlParser.getValue(fsElement, "Calories"));
                            // Rows enter menuItems in reply order. A nested SubSubCategory's rows
                            // come directly after it, because LoadSubItems finishes before the
                            // next sibling is read.
                            menuItems.add(maps1);
                            // Nested sub-sub-categories are loaded into the same list
                            if (xmlParser.getValue(fsElement, "EntityType")
                                    .equalsIgnoreCase("SubSubCategory")) {
                                LoadSubItems(xmlParser.getValue(fsElement,
                                        "Id"), menuItems);
                            }


                        }


                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }

        }

        /**
         * Loads one SubSubCategory's entries and, for each of them, calls LoadItems with its id,
         * whatever its type. LoadItems and LoadSubItems recurse into each other synchronously on
         * the background thread, so each request waits for the previous one. The recursion ends
         * where the service returns no entries.
         */
        public final void LoadSubItems(String ItemId, List<HashMap<String, String>> menuItems) {
            try {
                XmlParser xmlParser = new XmlParser(null);
                AppState.getInstance();
                HttpClient httpclient = new DefaultHttpClient();
                String url = "https://api.example/Services/MobileAppservice.svc/json/GetXml?APIKEY=YOUR_API_KEY";
                String xmlstr = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/Example.DomainModel' " +
                        "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<GetAction>GetCategoryItemsByCategoryIdForImageUrl</GetAction>" +
                        "<Id>" + ItemId + "</Id>" +
                        "</GetMobileAppRequest>";
                HttpPost httppost = new HttpPost(url);
                System.out.println("Service GetCategoryItemsByCategoryIdForImageUrl4" + xmlstr);
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                System.out.println("GetCategoryItemsByCategoryId " + xmlstr);
                StringEntity se = new StringEntity(xmlstr, "UTF-8");
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                Log.i("WCFS", response.getStatusLine().toString());
                String SoapResponse = EntityUtils.toString(response
                        .getEntity());
                Document doc = xmlParser.parse(SoapResponse);
                Element element = doc.getDocumentElement();
                NodeList Categories5 = element.getElementsByTagName("restuarantMenuList");
                for (int sa = 0; sa < Categories5.getLength(); sa++) {
                    Node subCateg = Categories5.item(sa);
                    NodeList SubCategories = subCateg.getChildNodes();
                    if (SubCategories.getLength() != 0) {
                        DecimalFormat dfp = new DecimalFormat("##.##");

                        for (int i = 0; i < SubCategories.getLength(); i++) {
                            HashMap<String, String> maps1 = new HashMap();
                            Element fsElement = (Element) SubCategories.item(i);
                            maps1.put("Description", xmlParser.getValue(fsElement,
                                    "Description"));
                            maps1.put("ThumbnailURL", xmlParser.getValue(fsElement,
                                    "ThumbnailURL"));
                            maps1.put("Name", xmlParser.getValue(fsElement, "Name"));
                            maps1.put("Price",
                                    String.valueOf(dfp.format(Double.parseDouble(xmlParser.getValue(fsElement, "Price").toString()))));
                            maps1.put("Id", xmlParser.getValue(fsElement, "Id"));
                            maps1.put("Calories",
                                    xmlParser.getValue(fsElement, "Calories"));
                            maps1.put("EntityType",
                                    xmlParser.getValue(fsElement, "EntityType"));
                            maps1.put("PopularItem",
                                    xmlParser.getValue(fsElement, "PopularItem"));
                            maps1.put("SpicyItem",
                                    xmlParser.getValue(fsElement, "SpicyItem"));
                            maps1.put("Vegetarian",
                                    xmlParser.getValue(fsElement, "Vegetarian"));
                            maps1.put("GlutenFreeItem",
                                    xmlParser.getValue(fsElement, "GlutenFreeItem"));
                            maps1.put("RawItem",
                                    xmlParser.getValue(fsElement, "RawItem"));
                            menuItems.add(maps1);

                            // Called for every entry, so each entry's own children are loaded
                            // depth-first before the next entry is handled.
                            LoadItems(xmlParser.getValue(fsElement, "Id"),
                                    menuItems);
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Shown on the main thread before the background load starts, and dismissed in
         * onPostExecute.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressHud = new KProgressHUD(activity);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            progressHud.show();
        }

        /**
         * Runs only after the whole recursive load has finished, so one refresh shows every loaded
         * row.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            notifyDataSetChanged();
            progressHud.dismiss();
        }

    }


    /**
     * Checks whether the restaurant delivers to the address entered in a child row's dialog.
     * doInBackground reads the zone id, the distances and the drivers'-zone fee settings.
     * onPostExecute either shows a refusal toast or opens the child's details and then fetches fee
     * and time values on the main thread.
     */
    public class ZoneLookupTask extends AsyncTask<Void, Void, Void> {
        public KProgressHUD progressHud;
        public Activity activity;
        public String city;
        /**
         * Fee settings from the drivers' zones list. All four are null when that list has no
         * children or is missing, and the presence of deliveryFee decides the branch taken in
         * onPostExecute.
         */
        public String deliveryFee;
        /**
         * Fee, minimum order and certain amount from the zone-details request made on the zone
         * path of onPostExecute.
         */
        public String deliveryFeeText = null;
        public String doorNo;
        public String landmark;
        public String line1;
        public String line2;
        public String mileageCharge;
        public String mileageMinimumOrder;
        public String mileageRadius;
        public String deliveryTime = null;
        public String minimumDistance;
        public String minimumOrderText = null;
        public String state;
        public String zipCode;
        public String locationId;
        public int groupPosition;
        public int childPosition;
        /**
         * Distance from the check reply. A positive value triggers the extra-time lookup on the
         * mileage path.
         */
        public String totalDistance;
        public String zoneId;
        public String certainAmount = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            System.out.println("click3");
            KProgressHUD b2 = new KProgressHUD(DeliveryZoneAdapter.this.activity);
            b2.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            b2.setAnimationSpeed(2);
            b2.setDimAmount(0.5f);
            this.progressHud = b2;
            b2.show();

        }

        /**
         * Every value is captured when the check button is pressed, so later edits in the dialog
         * do not change this request. Door number and landmark are only stored, not sent with the
         * check, and line2 is read from the field again on success.
         */
        public ZoneLookupTask(String line1, String city, String state, String zipCode, String locationId,
                              int groupPosition, int childPosition, Activity activity, String doorNo, String landmark,
                              String line2) {
            this.line1 = line1;
            this.city = city;
            this.state = state;
            this.zipCode = zipCode;
            this.locationId = locationId;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.activity = activity;
            this.doorNo = doorNo;
            this.landmark = landmark;
            this.line2 = line2;
        }

        // Escapes user-entered text before it is placed inside the request XML
        private String escapeXml(String value) {
            return value == null ? null : TextUtils.htmlEncode(value);
        }

        /**
         * Runs the CheckRestaurantDelivery request synchronously off the main thread and stores
         * ZoneId, MinimumDistance and TotalDistance. Any exception is only printed and leaves the
         * fields as far as they were set. A missing zoneId then leads to the refusal toast.
         */
        @Override
        public Void doInBackground(Void... voids) {
            System.out.println("click4");
            String addressLine1 = this.line1;
            String city2 = this.city;
            String state2 = this.state;
            String zipCode2 = this.zipCode;
            String locationId2 = this.locationId;
            String addressLine2 = this.line2;
            try {
                xml.XmlParser xmlParser = new XmlParser(null);
                HttpClient defaultHttpClient = new DefaultHttpClient();
                StringBuilder sb4 = new StringBuilder();

                sb4.append("<GetDeliveryZoneRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><Address><City>");
                sb4.append(escapeXml(city2));
                sb4.append("</City><Line1>");
                sb4.append(escapeXml(addressLine1));
                sb4.append("</Line1><Line2>");
                sb4.append(escapeXml(addressLine2));
                sb4.append("</Line2><State>");
                sb4.append(escapeXml(state2));
                sb4.append("</State><Zip>");
                sb4.append(escapeXml(zipCode2));
                sb4.append("</Zip></Address><GetAction>CheckRestaurantDelivery</GetAction><LocationId>");
                sb4.append(escapeXml(locationId2));
                sb4.append("</LocationId></GetDeliveryZoneRequest>");
                HttpPost httpPost = new HttpPost("https://www.delivery-service.example/Services/DeliveryZoneService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                System.out.println("Service DeliveryZoneService" + sb4);
                Log.i("WCFS", httpPost.toString());
                StringEntity stringEntity  = new StringEntity(sb4.toString(),"UTF-8");
                stringEntity.setContentType("text/xml");
                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httpPost.setEntity(stringEntity);
                // Blocking call on the background thread. The reply is parsed, and the values are
                // read from its document element.
                HttpResponse execute = defaultHttpClient.execute(httpPost);
                Log.i("WCFS", execute.getStatusLine().toString());
                Element documentElement = xmlParser.parse(EntityUtils.toString(execute.getEntity())).getDocumentElement();
                this.zoneId = xmlParser.getValue(documentElement, "ZoneId").toString();
                this.minimumDistance = xmlParser.getValue(documentElement, "MinimumDistance").toString();
                this.totalDistance = xmlParser.getValue(documentElement, "TotalDistance").toString();
                // Fee settings come from the children of each GetAllSetingsListbyDriversZones
                // element. An element with no children resets all four values to null.
                NodeList elementsByTagName = documentElement.getElementsByTagName("GetAllSetingsListbyDriversZones");
                for (int i = 0; i < elementsByTagName.getLength(); i++) {
                    NodeList childNodes = elementsByTagName.item(i).getChildNodes();
                    if (childNodes.getLength() == 0) {
                        this.deliveryFee = null;
                        this.mileageCharge = null;
                        this.mileageRadius = null;
                        this.mileageMinimumOrder = null;
                    }else {
                        // When several settings elements are present, each overwrites the four
                        // values, so the last one wins.
                        for (int i2 = 0; i2 < childNodes.getLength(); i2++) {
                             Element element = (Element) childNodes.item(i2);
                            this.deliveryFee = xmlParser.getValue(element, "DeliveryFee").toString();
                            System.out.println("DeliveryFee " + this.deliveryFee);
                            this.mileageCharge = xmlParser.getValue(element, "MileageCharge").toString();
                            System.out.println("MileageCharge " + this.mileageCharge);
                            this.mileageRadius = xmlParser.getValue(element, "Radius").toString();
                            System.out.println("Radius " + this.mileageRadius);
                            this.mileageMinimumOrder = xmlParser.getValue(element, "MinimumOrder").toString();
                            System.out.println("MileageMinimumOrder " + this.mileageMinimumOrder);
                        }
                    }
                }

            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute((Void) voidR);
            // Lifts the network restriction of the main thread's StrictMode policy, so the
            // blocking HTTP calls in this method do not throw NetworkOnMainThreadException.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
            System.out.println("click5");
            // Outcome table, with Z meaning zoneId equals the all-zero id string and F meaning a
            // drivers' zone fee was found. A null zoneId gives the refusal toast. Not Z and not F
            // takes the zone path. Z and F takes the mileage path. Not Z with F, or Z without F,
            // gives the refusal toast. A refusal leaves the dialog open for another try.
            if (this.zoneId == null) {
                Activity activity2 = DeliveryZoneAdapter.this.activity;
                StringBuilder sb = new StringBuilder();
                sb.append("We are unable to deliver beyond ");
                // A null minimumDistance is written as "null" in the message.
                sb.append(this.minimumDistance);
                sb.append(" distance from the restaurant. Call us if you believe your location is closer.");
                Toast.makeText(activity2, sb.toString(), Toast.LENGTH_LONG).show();
            } else if (!this.zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") || this.deliveryFee == null) {
                if (this.zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") || this.deliveryFee != null) {
                    Activity activity3 = DeliveryZoneAdapter.this.activity;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("We are unable to deliver beyond ");
                    sb2.append(this.minimumDistance);
                    sb2.append(" distance from the restaurant. Call us if you believe your location is closer.");
                    Toast.makeText(activity3, sb2.toString(), Toast.LENGTH_LONG).show();
                } else {
                    // A real delivery zone matched: its fees come from the zone details
                    openItemDetails(getChild(this.groupPosition, this.childPosition));
                    // The details screen is started before the dialog is dismissed. The dialog is
                    // the one AddressLoadTask created when this form was shown.
                    Toast.makeText(DeliveryZoneAdapter.this.activity, "Good news. The selected restaurant delivers to " + this.line1 + " Location.", Toast.LENGTH_LONG).show();
                    DeliveryZoneAdapter.this.clickEnabled = true;
                    DeliveryZoneAdapter.this.dialog.dismiss();
                    // Both success paths store the address in the AppState delivery fields, and
                    // the zone id in deliveryZoneId.
                    AppState.deliveryAddressConfirmed = "1";
                    AppState.deliveryLine1 = this.line1;
                    // Line2 comes from the dialog field, not from this lookup's own line2, so it
                    // holds the field's text when the reply arrives. An empty field stores "".
                    if (ViewUtils.textLength(DeliveryZoneAdapter.this.addressLine2Field) != 0) {
                        AppState.deliveryLine2 = DeliveryZoneAdapter.this.addressLine2Field.getText().toString();
                    } else {
                        AppState.deliveryLine2 = "";
                    }
                    AppState.deliveryCity = this.city;
                    AppState.deliveryState = this.state;
                    AppState.deliveryZip = this.zipCode;
                    AppState.deliveryDoorNo = this.doorNo;
                    AppState.deliveryLandmark = this.landmark;
                    AppState.deliveryZoneId = this.zoneId;
                    // These preferences are what AddressLoadTask later uses to prefill the form
                    // when "VALUE" is "true".
                    SharedPreferences.Editor edit = this.activity.getSharedPreferences("UserSearchAddress", Context.MODE_PRIVATE).edit();
                    edit.putString("LINE1", AppState.deliveryLine1);
                    edit.putString("LINE2", AppState.deliveryLine2);
                    edit.putString("CITY", AppState.deliveryCity);
                    edit.putString("STATE", AppState.deliveryState);
                    edit.putString("ZIPCODE", AppState.deliveryZip);
                    edit.putString("DOORNO", AppState.deliveryDoorNo);
                    ViewUtils.putAndSave(edit, "LANDMARK", AppState.deliveryLandmark, "VALUE", "true");
                    try {
                        // The JSON body is built by concatenation, so a quote in locationId or
                        // zoneId makes the constructor throw. Any exception here is ignored, and
                        // the zone-details request below still runs.
                        JSONObject requestJson = new JSONObject("{\"LocationId\":\"" + this.locationId + "\",\"ZoneId\":\"" + this.zoneId + "\"}");
                        System.out.println("Service GetDeliveryTimeBasedOnLocationId" +  requestJson);
                        // The delivery-time reply goes to DeliveryTimeResponseHandler and errors
                        // go to IgnoreErrorListener. Both are given this lookup.
                        Request jsonPostRequest = new JsonObjectRequest(Request.Method.POST, "https://www.delivery-service.example/Services/DeliveryZoneService.svc/json/GetDeliveryTimeBasedOnLocationId?APIKEY=YOUR_API_KEY", requestJson, new DeliveryTimeResponseHandler(this), new IgnoreErrorListener(this));
                        jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
                        AppController.getInstance().addToRequestQueue(jsonPostRequest);
                    } catch (Exception unused) {
                    }
                    // Blocking zone-details request on the main thread, allowed by the policy
                    // change above.
                    try {
                        xml.XmlParser xmlParser = new XmlParser(null);
                        HttpClient defaultHttpClient = new DefaultHttpClient();
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append("<GetDeliveryZoneRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetZoneDetailsByZoneId</GetAction><ZoneId>");
                        sb4.append(this.zoneId);
                        sb4.append("</ZoneId></GetDeliveryZoneRequest>");
                        HttpPost httpPost = new HttpPost("https://www.delivery-service.example/Services/DeliveryZoneService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                        System.out.println("Service DeliveryZoneService" + sb4);
                        Log.i("WCFS", httpPost.toString());
                        StringEntity stringEntity1  = new StringEntity(sb4.toString(),"UTF-8");
                        stringEntity1.setContentType("text/xml");
                        httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                        httpPost.setEntity(stringEntity1);
                        HttpResponse execute = defaultHttpClient.execute(httpPost);
                        Log.i("WCFS", execute.getStatusLine().toString());
                        NodeList elementsByTagName = xmlParser.parse(EntityUtils.toString(execute.getEntity())).getDocumentElement().getElementsByTagName("GetDeliveryZones");
                        for (int i = 0; i < elementsByTagName.getLength(); i++) {
                            NodeList childNodes = elementsByTagName.item(i).getChildNodes();
                            // An empty zone-details list sets the fee to the "MarkUpFee"
                            // preference alone, formatted to two decimals. A null minimum order
                            // and the current certainAmount go into AppState.line1, zipCode and
                            // employeeAddressId.
                            if (childNodes.getLength() == 0) {
                                this.deliveryFeeText = null;
                                this.minimumOrderText = null;
                                // MarkUpFee comes from the "PartnerUrlList" preferences and
                                // defaults to "0.00". It is added to every delivery fee on the
                                // zone path.
                                String string = DeliveryZoneAdapter.this.context.getSharedPreferences("PartnerUrlList", Context.MODE_PRIVATE).getString("MarkUpFee", "0.00");
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                decimalFormat.setMaximumFractionDigits(2);
                                this.deliveryFeeText = decimalFormat.format(Double.parseDouble(string));
                                AppState.line1 = this.deliveryFeeText;
                                AppState.zipCode = this.minimumOrderText;
                                AppState.employeeAddressId = this.certainAmount;
                            } else {
                                // Each element overwrites the fee, minimum order and certain
                                // amount, so the last element wins.
                                for (int i2 = 0; i2 < childNodes.getLength(); i2++) {
                                    Element element = (Element) childNodes.item(i2);
                                    this.deliveryFeeText = xmlParser.getValue(element, "DeliveryFee").toString();
                                    System.out.println("DeliveryFee " + this.deliveryFeeText);
                                    this.minimumOrderText = xmlParser.getValue(element, "MinimumOrder").toString();
                                    this.certainAmount = xmlParser.getValue(element,"CertainAmount").toString();
                                }
                                String string2 = DeliveryZoneAdapter.this.context.getSharedPreferences("PartnerUrlList", Context.MODE_PRIVATE).getString("MarkUpFee", "0.00");
                                System.out.println("DELFEE " + string2);
                                String str = this.deliveryFeeText;
                                if (str != null) {
                                    if (!str.equalsIgnoreCase("")) {
                                        // Delivery fee plus markup. A markup of "1.5" and a fee of
                                        // "3.25" give 4.75, shown as "4.75". The "0.00" pattern
                                        // keeps two decimals, so a sum of 5 gives "5.00". A
                                        // non-numeric fee or markup throws, and the catch below
                                        // leaves AppState as it was.
                                        Double valueOf = Double.valueOf(Double.parseDouble(string2) + Double.parseDouble(this.deliveryFeeText));
                                        DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
                                        decimalFormat2.setMaximumFractionDigits(2);
                                        this.deliveryFeeText = decimalFormat2.format(valueOf);
                                        AppState.line1 = this.deliveryFeeText;
                                        AppState.zipCode = this.minimumOrderText;
                                        AppState.employeeAddressId = this.certainAmount;
                                    } else {
                                        // An empty fee, like a null one below, charges the markup
                                        // alone: "1.5" becomes "1.50".
                                        DecimalFormat decimalFormat3 = new DecimalFormat("0.00");
                                        decimalFormat3.setMaximumFractionDigits(2);
                                        this.deliveryFeeText = decimalFormat3.format(Double.parseDouble(string2));
                                        AppState.line1 = this.deliveryFeeText;
                                        AppState.zipCode = this.minimumOrderText;
                                        AppState.employeeAddressId = this.certainAmount;
                                    }
                                } else {
                                    DecimalFormat decimalFormat4 = new DecimalFormat("0.00");
                                    decimalFormat4.setMaximumFractionDigits(2);
                                    this.deliveryFeeText = decimalFormat4.format(Double.parseDouble(string2));
                                    AppState.line1 = this.deliveryFeeText;
                                    AppState.zipCode = this.minimumOrderText;
                                    AppState.employeeAddressId = this.certainAmount;
                                }
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                // No zone matched, but the drivers' zone settings give a mileage-based fee
                Toast.makeText(DeliveryZoneAdapter.this.activity, "Good news. The selected restaurant delivers to " + this.line1 + " Location.", Toast.LENGTH_LONG).show();
                // The details screen opens right after the toast. Then the dialog closes, and the
                // address is stored exactly as on the zone path.
                openItemDetails(getChild(this.groupPosition, this.childPosition));
                DeliveryZoneAdapter.this.clickEnabled = true;
                DeliveryZoneAdapter.this.dialog.dismiss();
                AppState.deliveryAddressConfirmed = "1";
                AppState.deliveryLine1 = this.line1;
                if (ViewUtils.textLength(DeliveryZoneAdapter.this.addressLine2Field) != 0) {
                    AppState.deliveryLine2 = DeliveryZoneAdapter.this.addressLine2Field.getText().toString();
                } else {
                    AppState.deliveryLine2 = "";
                }
                AppState.deliveryCity = this.city;
                AppState.deliveryState = this.state;
                AppState.deliveryZip = this.zipCode;
                AppState.deliveryDoorNo = this.doorNo;
                AppState.deliveryLandmark = this.landmark;
                AppState.deliveryZoneId = this.zoneId;
                SharedPreferences.Editor edit2 = this.activity.getSharedPreferences("UserSearchAddress", Context.MODE_PRIVATE).edit();
                edit2.putString("LINE1", AppState.deliveryLine1);
                edit2.putString("LINE2", AppState.deliveryLine2);
                edit2.putString("CITY", AppState.deliveryCity);
                edit2.putString("STATE", AppState.deliveryState);
                edit2.putString("ZIPCODE", AppState.deliveryZip);
                edit2.putString("DOORNO", AppState.deliveryDoorNo);
                ViewUtils.putAndSave(edit2, "LANDMARK", AppState.deliveryLandmark, "VALUE", "true");
                ViewUtils.appendAndPrint(TextBuilder.of("MileageDeliveryFee1 "), this.deliveryFee, System.out);
                ViewUtils.appendAndPrint(TextBuilder.of("MileageCharge1 "), this.mileageCharge, System.out);
                ViewUtils.appendAndPrint(TextBuilder.of("MileageFeeRadius1 "), this.mileageRadius, System.out);
                System.out.println(TextBuilder.of("MileageMinimumOrder1 ").append(this.mileageMinimumOrder).toString());
                DecimalFormat decimalFormat5 = new DecimalFormat("0.00");
                decimalFormat5.setMaximumFractionDigits(2);
                Double radius;
                // Radius and charge are rounded to two decimals before use. The mileage fee is
                // charge times radius, rounded again, so a radius of "4" and a charge of "1.25"
                // give 5.0, stored as "5.00". If either value is missing, the fee is null and
                // stored as "0".
                if (this.mileageRadius != null && !this.mileageRadius.equalsIgnoreCase("")) {
                    radius = Double.parseDouble(decimalFormat5.format(Double.parseDouble(this.mileageRadius)));
                } else {
                    radius = null;
                }
                Double charge;
                if (this.mileageCharge != null && !this.mileageCharge.equalsIgnoreCase("")) {
                    charge = Double.parseDouble(decimalFormat5.format(Double.parseDouble(this.mileageCharge)));
                } else {
                    charge = null;
                }
                Double mileageFee;
                if (radius != null && charge != null) {
                    double radiusValue = radius;
                    mileageFee = Double.parseDouble(decimalFormat5.format(Double.valueOf(charge.doubleValue() * radiusValue)));
                } else {
                    mileageFee = null;
                }
                System.out.println("Mileagefeecal " + mileageFee);
                decimalFormat5.setMaximumFractionDigits(2);
                // The drivers' zone fee goes into AppState.line1 without any markup, the field
                // that the zone path fills with its own fee text.
                AppState.line1 = this.deliveryFee;
                AppState.deliveryRadius = radius == null ? null : decimalFormat5.format(radius);
                AppState.mileageFee = mileageFee == null ? "0" : String.valueOf(decimalFormat5.format(mileageFee));
                // A positive TotalDistance asks for the location's extra time per distance unit.
                // 3.2 with an extra time of 5 gives round(16.0), stored as "16" minutes. A zero,
                // empty or missing distance, or a missing or non-positive extra time, gives "30".
                if (this.totalDistance != null && !this.totalDistance.equalsIgnoreCase("") && Double.parseDouble(this.totalDistance) > 0.0) {
                    try {
                        // Blocking order-settings request for this location, also on the main
                        // thread.
                        HttpClient defaultHttpClient = new DefaultHttpClient();
                        String requestXml = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><LocationId>"
                                + this.locationId + "</LocationId></GetRestaurantAppRequest>";
                        HttpPost httpPost = new HttpPost("https://www.delivery-service.example/Services/RestaurantAppService.svc/json/OrdersSettingsbyLocationId?APIKEY=YOUR_API_KEY");
                        System.out.println("Service RestaurantAppService" + requestXml);
                        Log.i("WCFS", httpPost.toString());
                        StringEntity stringEntity2 = new StringEntity(requestXml, "UTF-8");
                        stringEntity2.setContentType("text/xml");
                        httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                        httpPost.setEntity(stringEntity2);
                        HttpResponse execute = defaultHttpClient.execute(httpPost);
                        Log.i("WCFS", execute.getStatusLine().toString());
                        String responseText = EntityUtils.toString(execute.getEntity());
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        try {
                            // Turns off DOCTYPE declarations in the parsed reply when the parser
                            // supports that feature. If it does not, parsing continues without it.
                            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException e1) {
                            // the platform parser may not support this feature
                        }
                        Document document;
                        try {
                            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
                            InputSource inputSource = new InputSource();
                            inputSource.setCharacterStream(new StringReader(responseText));
                            document = documentBuilder.parse(inputSource);
                        } catch (ParserConfigurationException e1) {
                            e1.printStackTrace();
                            document = null;
                        } catch (SAXException e1) {
                            e1.printStackTrace();
                            document = null;
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            document = null;
                        }
                        // After a failed parse, document is null, so this call throws and the
                        // outer catch leaves deliveryTimeMinutes as it was.
                        NodeList elementsByTagName = document.getDocumentElement().getElementsByTagName("OrdersSettingsListByAppId");
                        String additionalTime = null;
                        // additionalTime stays null when no settings element is found, which also
                        // leads to the "30" default.
                        for (int i = 0; i < elementsByTagName.getLength(); i++) {
                            NodeList childNodes = elementsByTagName.item(i).getChildNodes();
                            if (childNodes.getLength() == 0) {
                                additionalTime = null;
                            } else {
                                for (int i2 = 0; i2 < childNodes.getLength(); i2++) {
                                    // Each settings element overwrites additionalTime, so the last
                                    // one wins. A missing or empty AdditionalDeliveryTime element
                                    // gives "", which falls back to "30".
                                    Node node = ((Element) childNodes.item(i2)).getElementsByTagName("AdditionalDeliveryTime").item(0);
                                    if (node != null && node.hasChildNodes()) {
                                        // Join the text nodes of the element
                                        StringBuilder sb6 = new StringBuilder();
                                        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                                            if (child.getNodeType() == Node.TEXT_NODE) {
                                                sb6.append(child.getNodeValue());
                                            }
                                        }
                                        additionalTime = sb6.toString();
                                    } else {
                                        additionalTime = "";
                                    }
                                }
                            }
                        }
                        if (additionalTime != null && !additionalTime.equalsIgnoreCase("") && Double.parseDouble(additionalTime) > 0.0) {
                            // Minutes are TotalDistance times the extra time, rounded by
                            // Math.round to the nearest whole number, with halves going up.
                            AppState.deliveryTimeMinutes = String.valueOf(Math.round(Double.parseDouble(this.totalDistance) * Double.parseDouble(additionalTime)));
                        } else {
                            AppState.deliveryTimeMinutes = "30";
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    AppState.deliveryTimeMinutes = "30";
                }
                // The drivers' minimum order, or "0" when it is missing, is stored in
                // AppState.zipCode, and employeeAddressId is set to "0" on this path.
                if (this.mileageMinimumOrder != null && !this.mileageMinimumOrder.equalsIgnoreCase("")) {
                    AppState.zipCode = this.mileageMinimumOrder;
                } else {
                    AppState.zipCode = "0";
                }
                AppState.employeeAddressId = "0";
            }
            // The HUD is dismissed on every branch, unless something above throws outside a try.
            this.progressHud.dismiss();
        }
    }

    /**
     * Group-row counterpart of ZoneLookupTask. It runs the same check, but success opens
     * getGroupItem(position) and stores the address in AppState.line1 through zoneId, and the fees
     * and time in deliveryFee, minimumOrder, certainAmount, radius, mileageFee and deliveryTime.
     */
    public class ZoneLookupTask2 extends AsyncTask<Void, Void, Void> {
        public String line1, city, state, zipCode, locationId, doorNo, line2, landmark;
        public String zoneId;
        /**
         * minimumDistance and totalDistance come from the check reply. deliveryFee, mileageCharge,
         * radius and minimumOrder come from the drivers' zone settings and are all null when that
         * list is empty.
         */
        public String minimumDistance, deliveryFee, mileageCharge, radius, minimumOrder, totalDistance;
        public String zoneMinimumOrder = null;
        /**
         * Zone-details values used on the zone path. The fee already includes the markup when it
         * is stored.
         */
        public String zoneDeliveryFee = null, surcharge = null;
        public String zoneCertainAmount = null;
        /**
         * DeliveryTime of the zone, set by DeliveryZonesListener.
         */
        public String deliveryTime;
        public KProgressHUD progressHud;
        public int position;
        public Activity activity;

        /**
         * The group position is stored instead of a child position. Door number and landmark are
         * only stored for success, not sent with the check.
         */
        public ZoneLookupTask2(String line1, String city, String state, String zipCode, String locationId, int position, Activity activity, String doorNo, String landmark, String line2) {
            this.line1 = line1;
            this.city = city;
            this.state = state;
            this.zipCode = zipCode;
            this.locationId = locationId;
            this.position = position;
            this.activity = activity;
            this.doorNo = doorNo;
            this.landmark = landmark;
            this.line2 = line2;
        }

        // Escapes text placed into an XML request body; null stays null.
        private String escapeXml(String value) {
            // "&" is replaced first, so the entities added by later replacements are not escaped
            // again: "<" becomes "&lt;", not "&amp;lt;". A null result is concatenated by Java as
            // the text "null".
            if (value == null) {
                return null;
            }
            return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&apos;");
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // showing a progress indicator before making the http call
            progressHud = new KProgressHUD(DeliveryZoneAdapter.this.activity);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            progressHud.show();
        }

        /**
         * Same CheckRestaurantDelivery request as ZoneLookupTask, built by string concatenation
         * with every value escaped. An exception is printed and leaves the fields partly set.
         */
        @Override
        public Void doInBackground(Void... params) {
            String line1 = this.line1;
            String city = this.city;
            String state = this.state;
            String zipCode = this.zipCode;
            String locationId = this.locationId;
            String line2 = this.line2;
            try {

                XmlParser xmlParser = new XmlParser(null);
                // making request to url and getting response
                HttpClient client = new DefaultHttpClient();

                final String myxml1 = "<GetDeliveryZoneRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><Address><City>" + escapeXml(city) + "</City><Line1>" + escapeXml(line1) + "</Line1><Line2>" + escapeXml(line2) + "</Line2><State>" + escapeXml(state) + "</State><Zip>" + escapeXml(zipCode) + "</Zip></Address><GetAction>CheckRestaurantDelivery</GetAction><LocationId>" + escapeXml(locationId) + "</LocationId></GetDeliveryZoneRequest>";

                HttpPost post = new HttpPost("https://services.example/Services/DeliveryZoneService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                System.out.println("Service DeliveryZoneService" + myxml1);
                Log.i("WCFS", post.toString());
                System.out.println("ZONEmyxml1 " + myxml1);
                StringEntity se = new StringEntity(myxml1, "UTF-8");
                se.setContentType("text/xml");
                post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                post.setEntity(se);
                HttpResponse response = client.execute(post);

                Log.i("WCFS", response.getStatusLine().toString());

                String xml = EntityUtils.toString(response.getEntity());
                Document doc = xmlParser.parse(xml);


                Element url = doc.getDocumentElement();
                // ZoneId, MinimumDistance and TotalDistance are read from the document element. An
                // exception here leaves the later fields null.
                zoneId = xmlParser.getValue(url, "ZoneId").toString();
                minimumDistance = xmlParser.getValue(url, "MinimumDistance").toString();
                totalDistance = xmlParser.getValue(url, "TotalDistance").toString();

                NodeList nodelist = url.getElementsByTagName("GetAllSetingsListbyDriversZones");

                for (int allSet = 0; allSet < nodelist.getLength(); allSet++) {
                    Node node = nodelist.item(allSet);
                    final NodeList nodeList = ((Node) node).getChildNodes();
                    if (nodeList.getLength() == 0) {

                        deliveryFee = null;
                        mileageCharge = null;
                        radius = null;
                        minimumOrder = null;
                    } else {
                        // Each settings element overwrites the four values, so the last one wins.
                        for (int s = 0; s < (nodeList.getLength()); s++) {
                            Element firstPersonElement = (Element) nodeList.item(s);
                            deliveryFee = xmlParser.getValue(firstPersonElement, "DeliveryFee").toString();
                            System.out.println("DeliveryFee " + deliveryFee);
                            mileageCharge = xmlParser.getValue(firstPersonElement, "MileageCharge").toString();
                            System.out.println("MileageCharge " + mileageCharge);
                            radius = xmlParser.getValue(firstPersonElement, "Radius").toString();
                            System.out.println("Radius " + radius);
                            minimumOrder = xmlParser.getValue(firstPersonElement, "MinimumOrder").toString();
                            System.out.println("MileageMinimumOrder " + minimumOrder);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // The StrictMode change comes before the blocking calls this method makes on the main
            // thread, as in ZoneLookupTask.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
            super.onPostExecute(result);
            // Same outcomes as ZoneLookupTask, written as direct conditions. The zone path runs
            // when zoneId differs from the all-zero id and no drivers' fee was found. The mileage
            // path runs when zoneId equals that id and a fee was found. A refusal toast is shown
            // otherwise, and also when zoneId is null.
            if (zoneId != null) {

                if (!zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && deliveryFee == null) {
                    // Clicks are re-enabled before the details open. The dialog created by
                    // AddressLoadTask is dismissed afterwards.
                    clickEnabled = true;
                    Toast.makeText(DeliveryZoneAdapter.this.activity, "Good news. The selected restaurant delivers to " + line1 + " Location.", Toast.LENGTH_LONG).show();
                    openItemDetails(getGroupItem(position));
                    dialog.dismiss();
                    AppState.deliveryConfirmed = "1";
                    AppState.line1 = line1;
                    // Line2 is read from the dialog field when the reply arrives. An empty field
                    // stores "".
                    if (ViewUtils.textLength(addressLine2Field) != 0) {
                        AppState.line2 = addressLine2Field.getText().toString();
                    } else {
                        AppState.line2 = "";
                    }
                    AppState.city = city;
                    AppState.state = state;
                    AppState.zipCode = zipCode;
                    AppState.doorNo = doorNo;
                    AppState.landmark = landmark;
                    AppState.zoneId = zoneId;
                    SharedPreferences addressprefsave = activity.getSharedPreferences("UserSearchAddress",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor saveaddress = addressprefsave.edit();
                    saveaddress.putString("LINE1", AppState.line1);
                    saveaddress.putString("LINE2", AppState.line2);
                    saveaddress.putString("CITY", AppState.city);
                    saveaddress.putString("STATE", AppState.state);
                    saveaddress.putString("ZIPCODE", AppState.zipCode);
                    saveaddress.putString("DOORNO", AppState.doorNo);
                    ViewUtils.putAndSave(saveaddress, "LANDMARK", AppState.landmark, "VALUE", "true");
                    // Create JSON Object
                    try {
                        // JSONObject.put escapes the values, so any id text yields a valid body.
                        // The request method code 1 is Volley's Request.Method.POST. The reply
                        // goes to DeliveryZonesListener and errors go to NoOpListener.
                        JSONObject postparams = new JSONObject();
                        postparams.put("LocationId", String.valueOf(locationId));
                        postparams.put("ZoneId", String.valueOf(zoneId));
                        System.out.println("GetDeliveryTimeBasedOnLocationId " + postparams);
                        // Post params to be sent to the server
                        Request jsonRequest = new JsonObjectRequest
                                (1, "https://services.example/Services/DeliveryZoneService.svc/json/GetDeliveryTimeBasedOnLocationId?APIKEY=YOUR_API_KEY", postparams, new DeliveryZonesListener(this), new NoOpListener(this));
                        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));

                        // Adding request to request queue
                        AppController.getInstance().addToRequestQueue(jsonRequest);

                    } catch (Exception e) {

                    }

                    try {

                        // Zone details for the matched zone
                        XmlParser xmlParser = new XmlParser(null);
                        // making request to url and getting response
                        HttpClient client = new DefaultHttpClient();
                        // Blocking zone-details request on the main thread. zoneId is escaped
                        // before it is placed in the XML.
                        final String myxml1 = "<GetDeliveryZoneRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetZoneDetailsByZoneId</GetAction><ZoneId>" + escapeXml(zoneId) + "</ZoneId></GetDeliveryZoneRequest>";
                        HttpPost post = new HttpPost("https://services.example/Services/DeliveryZoneService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                        System.out.println("Service DeliveryZoneService" + myxml1);
                        Log.i("WCFS", post.toString());
                        StringEntity se = new StringEntity(myxml1, "UTF-8");
                        se.setContentType("text/xml");
                        post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                        post.setEntity(se);
                        HttpResponse response = client.execute(post);

                        Log.i("WCFS", response.getStatusLine().toString());

                        String xml = EntityUtils.toString(response.getEntity());
                        Document doc = xmlParser.parse(xml);

                        Element url = doc.getDocumentElement();
                        NodeList getzones = url.getElementsByTagName("GetDeliveryZones");

                        for (int allSet = 0; allSet < getzones.getLength(); allSet++) {
                            Node node = getzones.item(allSet);
                            final NodeList nodeList = ((Node) node).getChildNodes();
                            // An empty details list charges only the "MarkUpFee" preference,
                            // default "0.00", formatted to two decimals, so "2" becomes "2.00".
                            // Minimum order and certain amount keep their previous values.
                            if (nodeList.getLength() == 0) {
                                zoneDeliveryFee = null;
                                String markUpFee = (context.getSharedPreferences("PartnerUrlList", Context.MODE_PRIVATE)).getString("MarkUpFee", "0.00");
                                DecimalFormat dd = new DecimalFormat("0.00");
                                dd.setMaximumFractionDigits(2);
                                double mark = Double.parseDouble(markUpFee);

                                String realfee = dd.format(mark);
                                zoneDeliveryFee = realfee;
                            } else {
                                for (int s = 0; s < (nodeList.getLength()); s++) {
                                    Element firstPersonElement = (Element) nodeList.item(s);
                                    zoneDeliveryFee = xmlParser.getValue(firstPersonElement, "DeliveryFee").toString();
                                    System.out.println("DELFEE " + zoneDeliveryFee);
                                    zoneMinimumOrder = xmlParser.getValue(firstPersonElement, "MinimumOrder").toString();
                                    zoneCertainAmount = xmlParser.getValue(firstPersonElement, "CertainAmount").toString();
                                }
                                String markUpFee = (context.getSharedPreferences("PartnerUrlList", Context.MODE_PRIVATE)).getString("MarkUpFee", "0.00");
                                System.out.println("DELFEE " + markUpFee);
                                if (zoneDeliveryFee != null) {
                                    //------------------------delivery fee-----------------
                                    if (!zoneDeliveryFee.equalsIgnoreCase("")) {
                                        // Fee plus markup to two decimals: "3.25" and "1.5" give
                                        // "4.75". A value that does not parse as a double throws,
                                        // and the catch below leaves the AppState fees as they
                                        // were.
                                        double mark = Double.parseDouble(markUpFee);
                                        double delivery = Double.parseDouble(zoneDeliveryFee);
                                        double fee = mark + delivery;
                                        DecimalFormat dd = new DecimalFormat("0.00");
                                        dd.setMaximumFractionDigits(2);
                                        String realfee = dd.format(fee);
                                        zoneDeliveryFee = realfee;
                                    } else {
                                        DecimalFormat dd = new DecimalFormat("0.00");
                                        dd.setMaximumFractionDigits(2);
                                        double mark = Double.parseDouble(markUpFee);
                                        String realfee = dd.format(mark);
                                        zoneDeliveryFee = realfee;
                                    }
                                } else {
                                    DecimalFormat dd = new DecimalFormat("0.00");
                                    dd.setMaximumFractionDigits(2);
                                    double mark = Double.parseDouble(markUpFee);
                                    String realfee = dd.format(mark);
                                    zoneDeliveryFee = realfee;
                                }
                            }
                            // AppState gets the fee, minimum order and certain amount after each
                            // GetDeliveryZones element, so the last element's values remain.
                            AppState.deliveryFee = zoneDeliveryFee;
                            AppState.minimumOrder = zoneMinimumOrder;
                            AppState.certainAmount = zoneCertainAmount;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && deliveryFee != null) {
                    clickEnabled = true;
                    Toast.makeText(DeliveryZoneAdapter.this.activity, "Good news. The selected restaurant delivers to " + line1 + " Location.", Toast.LENGTH_LONG).show();
                    openItemDetails(getGroupItem(position));
                    dialog.dismiss();
                    AppState.deliveryConfirmed = "1";
                    AppState.line1 = line1;
                    if (ViewUtils.textLength(addressLine2Field) != 0) {
                        AppState.line2 = addressLine2Field.getText().toString();
                    } else {
                        AppState.line2 = "";
                    }
                    AppState.city = city;
                    AppState.state = state;
                    AppState.zipCode = zipCode;
                    AppState.doorNo = doorNo;
                    AppState.landmark = landmark;
                    AppState.zoneId = zoneId;
                    SharedPreferences addressprefsave = activity.getSharedPreferences("UserSearchAddress",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor saveaddress = addressprefsave.edit();
                    saveaddress.putString("LINE1", AppState.line1);
                    saveaddress.putString("LINE2", AppState.line2);
                    saveaddress.putString("CITY", AppState.city);
                    saveaddress.putString("STATE", AppState.state);
                    saveaddress.putString("ZIPCODE", AppState.zipCode);
                    saveaddress.putString("DOORNO", AppState.doorNo);
                    ViewUtils.putAndSave(saveaddress, "LANDMARK", AppState.landmark, "VALUE", "true");

                    System.out.println("MileageDeliveryFee1 " + deliveryFee);
                    System.out.println("MileageCharge1 " + mileageCharge);
                    System.out.println("MileageFeeRadius1 " + radius);
                    System.out.println("MileageMinimumOrder1 " + minimumOrder);

                    Double mileageDeliveryFee = null;
                    Double mileChange = null;
                    Double radiusfee = null;

                    DecimalFormat dd = new DecimalFormat("0.00");
                    dd.setMaximumFractionDigits(2);

                    if (radius != null && !radius.equalsIgnoreCase(""))
                        radiusfee = Double.parseDouble(dd.format(Double.parseDouble(radius)));
                    if (mileageCharge != null && !mileageCharge.equalsIgnoreCase(""))
                        mileChange = Double.parseDouble(dd.format(Double.parseDouble(mileageCharge)));

                    if (radiusfee != null && mileChange != null) {
                        double mileage = radiusfee;
                        mileageDeliveryFee = Double.parseDouble(dd.format(mileChange * mileage));
                    }
                    System.out.println("Mileagefeecal " + mileageDeliveryFee);
                    dd.setMaximumFractionDigits(2);
                    // The drivers' zone fee goes straight into AppState.deliveryFee, without the
                    // markup that the zone path adds.
                    AppState.deliveryFee = deliveryFee;
                    // Reached with deliveryFee non-null, but radius and mileageDeliveryFee can
                    // still be null here: a missing radius stays null and a missing mileage fee
                    // counts as 0.
                    AppState.radius = radiusfee == null ? null : dd.format(radiusfee);

                    AppState.mileageFee = mileageDeliveryFee == null ? "0" : String.valueOf(dd.format(mileageDeliveryFee));

                    // A positive TotalDistance fetches the location's AdditionalDeliveryTime. A
                    // distance of 4 and a time of 6 give round(24.0), stored as "24" minutes.
                    // Otherwise, or when that value is missing, empty or not positive,
                    // deliveryTime is "30".
                    if (totalDistance != null && !totalDistance.equalsIgnoreCase("") && Double.parseDouble(totalDistance) > 0) {
                        try {
                            // making request to url and getting response
                            HttpClient client = new DefaultHttpClient();
                            // locationId is escaped before it is placed in the order-settings
                            // request.
                            final String myxmls = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><LocationId>" + escapeXml(locationId) + "</LocationId></GetRestaurantAppRequest>";
                            HttpPost post = new HttpPost("https://services.example/Services/RestaurantAppService.svc/json/OrdersSettingsbyLocationId?APIKEY=YOUR_API_KEY");
                            System.out.println("Service RestaurantAppService" + myxmls);
                            Log.i("WCFS", post.toString());
                            StringEntity se = new StringEntity(myxmls, "UTF-8");
                            se.setContentType("text/xml");
                            post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                            post.setEntity(se);
                            HttpResponse response = client.execute(post);

                            Log.i("WCFS", response.getStatusLine().toString());

                            String xml = EntityUtils.toString(response.getEntity());
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            // Entity references are left unexpanded while the reply is parsed.
                            factory.setExpandEntityReferences(false);
                            Document doc = null;
                            DocumentBuilder builder = null;
                            try {
                                builder = factory.newDocumentBuilder();
                                InputSource inputSource = new InputSource();
                                inputSource.setCharacterStream(new StringReader(xml));
                                doc = builder.parse(inputSource);
                            } catch (ParserConfigurationException e) {
                                e.printStackTrace();
                            } catch (SAXException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // When parsing fails, doc stays null, so this throws and the outer
                            // catch leaves deliveryTime unchanged.
                            Element elements = doc.getDocumentElement();
                            NodeList getzones = elements.getElementsByTagName("OrdersSettingsListByAppId");
                            String AdditionalDeliveryTime = null;
                            for (int allSet = 0; allSet < getzones.getLength(); allSet++) {
                                Node node = getzones.item(allSet);
                                final NodeList nodeList = ((Node) node).getChildNodes();
                                if (nodeList.getLength() == 0) {
                                    AdditionalDeliveryTime = null;
                                } else {
                                    for (int s = 0; s < (nodeList.getLength()); s++) {
                                        Element firstPersonElement = (Element) nodeList.item(s);

                                        //--------------------AdditionalDeliveryTime------------------
                                        NodeList nameList = firstPersonElement.getElementsByTagName("AdditionalDeliveryTime");
                                        // Each settings element overwrites AdditionalDeliveryTime.
                                        // A missing or empty element gives "", which leads to the
                                        // "30" default.
                                        Node name = nameList.item(0);
                                        if (name == null || !name.hasChildNodes()) {
                                            AdditionalDeliveryTime = "";
                                        } else {
                                            StringBuilder returnst = null;
                                            returnst = new StringBuilder();
                                            Node childNOde = name.getFirstChild();
                                            while (childNOde != null) {
                                                if (childNOde.getNodeType() == Node.TEXT_NODE) {
                                                    returnst.append(childNOde.getNodeValue());
                                                }
                                                childNOde = childNOde.getNextSibling();
                                            }
                                            AdditionalDeliveryTime = returnst.toString();
                                        }
                                    }
                                }
                            }
                            if (AdditionalDeliveryTime != null && !AdditionalDeliveryTime.equalsIgnoreCase("") && Double.parseDouble(AdditionalDeliveryTime) > 0) {
                                double additionalDeliveryTime = Double.parseDouble(totalDistance) * Double.parseDouble(AdditionalDeliveryTime);
                                AppState.deliveryTime = String.valueOf(Math.round(additionalDeliveryTime));
                            } else {
                                AppState.deliveryTime = "30";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppState.deliveryTime = "30";
                    }
                    // The drivers' minimum order, or "0" when it is absent, becomes
                    // AppState.minimumOrder. certainAmount is always "0" on this path.
                    if (minimumOrder != null && !minimumOrder.equalsIgnoreCase("")) {
                        AppState.minimumOrder = minimumOrder;
                    } else {
                        AppState.minimumOrder = "0";
                    }
                    AppState.certainAmount = "0";

                } else {
                    // A refusal leaves the dialog open for another try. A null minimumDistance
                    // appears as "null" in the message.
                    Toast.makeText(DeliveryZoneAdapter.this.activity, "We are unable to deliver beyond " + minimumDistance + " distance from the restaurant. Call us if you believe your location is closer.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(DeliveryZoneAdapter.this.activity, "We are unable to deliver beyond " + minimumDistance + " distance from the restaurant. Call us if you believe your location is closer.", Toast.LENGTH_LONG).show();
            }

            // Runs after every branch, so the HUD from onPreExecute closes unless something above
            // throws outside its try.
            progressHud.dismiss();
        }
    }
}
