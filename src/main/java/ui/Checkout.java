/*
 * Checks whether a restaurant delivers to an entered address and, when it does, records the
 * address, fee, minimum order and delivery time in AppState and in preferences. Checkout holds the
 * address dialog, the second-address-line field and the host activity. ZoneLookupTask2 is built
 * with the address and a group position. It shows a spinner, posts an XML zone request in the
 * background, and keeps the parsed zone id, distances and any driver-zone settings in its own
 * fields. onPostExecute reads those fields and takes one of two success paths, zone-based or
 * mileage-based, or shows a refusal toast, then hides the spinner.
 */
package ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;
import android.os.StrictMode;

import com.kaopiz.kprogresshud.KProgressHUD;
import androidx.core.app.ActivityCompat;
import app.ui.DeliveryZonesListener;
import app.ui.NoOpListener;
import zenriMex.MilaLor.LocalZest.AppController;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import validation.ViewUtils;
import xml.XmlParser;
import app.ui.AppState;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Adapter for an expandable list that also receives group and child clicks and permission results;
 * the delivery check below reads and writes its dialog, addressLine2Field, clickEnabled and
 * activity fields.
 */
public class Checkout extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    public List<HashMap<String, String>> stateList;
    public List<HashMap<String, String>> cityList;
    public List<HashMap<String, String>> addressList;
    public List<HashMap<String, String>> chargeList;
    public List<HashMap<String, String>> childItems1;
    public List<HashMap<String, String>> addressLine1Rows;
    public List<HashMap<String, String>> zipcodeList;
    public List<HashMap<String, String>> certainAmountRows;
    public List<HashMap<String, String>> addressLine2Rows;
    public List<HashMap<String, String>> childItems6;
    public List<HashMap<String, String>> childItems7;
    public List<HashMap<String, String>> childItems10;
    public List<HashMap<String, String>> childItems12;
    public List<HashMap<String, String>> childItems14;
    /**
     * Read on a successful lookup: when it holds text, that text becomes AppState.line2 in place
     * of the task's own line2.
     */
    public EditText addressLine2Field;
    public List<HashMap<String, String>> childItems15;
    public List<HashMap<String, String>> childItems16;
    public List<HashMap<String, String>> childItems17;
    public List<HashMap<String, String>> childItems20;
    public List<HashMap<String, String>> fullList;
    /**
     * Dismissed by the task on either success path, so it must be assigned before a lookup can
     * succeed.
     */
    public AlertDialog dialog;
    public List<HashMap<String, String>> allItems;
    public List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    /**
     * Both success paths set this back to true.
     */
    public boolean clickEnabled = true;
    /**
     * The progress indicator and every toast in the task use this outer activity through
     * Checkout.this.activity.
     */
    public Activity activity;
    /**
     * Source of the PartnerUrlList preferences that hold MarkUpFee on the zone path; it is not set
     * by the task.
     */
    public Context context;

    /**
     * Background lookup of the delivery zone for one address. Results pass from doInBackground to
     * onPostExecute only through the instance fields, since doInBackground returns null.
     */
    public class ZoneLookupTask2 extends AsyncTask<Void, Void, Void> {
        /**
         * Address parts as given to the constructor; line1, city, state and zipCode are sent to
         * the service and later stored.
         */
        public String line1, city, state, zipCode, locationId, doorNo, line2, landmark;
        /**
         * Zone id parsed from the first response; while it stays null, onPostExecute only shows
         * the refusal toast.
         */
        public String zoneId;
        /**
         * Filled from the first response. deliveryFee, mileageCharge, radius and minimumOrder come
         * from the driver-zone settings and stay null when no such settings element has children.
         */
        public String minimumDistance, deliveryFee, mileageCharge, radius, minimumOrder, totalDistance;
        /**
         * Values filled only on the zone path, from the zone-details response, before the markup
         * is added to the fee.
         */
        public String zoneMinimumOrder = null;
        public String zoneDeliveryFee = null, surcharge = null;
        public String zoneCertainAmount = null;
        /**
         * DeliveryTime of the zone, set by DeliveryZonesListener.
         */
        public String deliveryTime;
        /**
         * Created in onPreExecute and dismissed at the end of onPostExecute.
         */
        public KProgressHUD progressHud;
        /**
         * Group index passed to getGroupItem when delivery is confirmed.
         */
        public int position;
        /**
         * Shadows Checkout.activity inside the task. Unqualified activity here, as used for the
         * UserSearchAddress preferences, is the one passed in, while toasts name
         * Checkout.this.activity.
         */
        public Activity activity;

        /**
         * The parameter order puts doorNo, landmark and line2 after activity, unlike the field
         * declarations, so callers must follow this order.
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
            // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
            // network call.
            super.onPreExecute();
            // showing a progress indicator before making the http call
            progressHud = new KProgressHUD(Checkout.this.activity);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            progressHud.show();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            // Local copies of the address fields used to build the request body.
            String line1 = this.line1;
            String city = this.city;
            String state = this.state;
            String zipCode = this.zipCode;
            String locationId = this.locationId;
            String line2 = this.line2;
            try {

                // Parses the response and reads single child values by tag name for the lines
                // below.
                XmlParser xmlParser = new XmlParser(null);
                // making request to url and getting response
                HttpClient client = new DefaultHttpClient();

                // Request body with the CheckRestaurantDelivery action. Each value passes through
                // escapeXml, so an address such as "A & B St" is sent as "A &amp; B St" and keeps
                // the document well formed.
                final String myxml1 = "<GetDeliveryZoneRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><Address><City>" + escapeXml(city) + "</City><Line1>" + escapeXml(line1) + "</Line1><Line2>" + escapeXml(line2) + "</Line2><State>" + escapeXml(state) + "</State><Zip>" + escapeXml(zipCode) + "</Zip></Address><GetAction>CheckRestaurantDelivery</GetAction><LocationId>" + escapeXml(locationId) + "</LocationId></GetDeliveryZoneRequest>";

                // Posts to the delivery zone service. This request is blocking, which is
                // acceptable only because it runs on the background thread.
                HttpPost post = new HttpPost("https://services.example/Services/DeliveryZoneService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                System.out.println("Service DeliveryZoneService" + myxml1);
                Log.i("WCFS", post.toString());
                System.out.println("ZONEmyxml1 " + myxml1);
                // The body is encoded as UTF-8 to match the charset named in the Content-Type
                // header.
                StringEntity se = new StringEntity(myxml1, "UTF-8");
                se.setContentType("text/xml");
                post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                post.setEntity(se);
                // Blocks until the service answers. Any I/O failure jumps to the catch below and
                // leaves all result fields null.
                HttpResponse response = client.execute(post);

                Log.i("WCFS", response.getStatusLine().toString());

                String xml = EntityUtils.toString(response.getEntity());
                // Builds a DOM from the whole response body. The root element holds ZoneId,
                // MinimumDistance, TotalDistance and the settings lists.
                Document doc = xmlParser.parse(xml);


                Element url = doc.getDocumentElement();
                // zoneId is read first. If a later read throws, zoneId keeps its value while the
                // distance or settings fields stay null.
                zoneId = xmlParser.getValue(url, "ZoneId").toString();
                minimumDistance = xmlParser.getValue(url, "MinimumDistance").toString();
                totalDistance = xmlParser.getValue(url, "TotalDistance").toString();

                // Driver-zone settings. They decide, together with zoneId, which success path
                // onPostExecute takes.
                NodeList nodelist = url.getElementsByTagName("GetAllSetingsListbyDriversZones");

                for (int allSet = 0; allSet < nodelist.getLength(); allSet++) {
                    Node node = nodelist.item(allSet);
                    final NodeList nodeList = ((Node) node).getChildNodes();
                    // An empty settings element resets all four values to null. Because each
                    // element is visited in turn, the last one decides.
                    if (nodeList.getLength() == 0) {

                        deliveryFee = null;
                        mileageCharge = null;
                        radius = null;
                        minimumOrder = null;
                    } else {
                        // Each child element overwrites the four values, so only the last child's
                        // DeliveryFee, MileageCharge, Radius and MinimumOrder remain.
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
            // onPostExecute runs on the UI thread but makes blocking HTTP calls below. Widening
            // the current thread policy with permitNetwork keeps StrictMode from rejecting them.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
            super.onPostExecute(result);
            // A null zone id means doInBackground failed before reading ZoneId; only the refusal
            // toast at the end is shown.
            if (zoneId != null) {

                // Zone path: a zone id other than the all-zero id, with no driver-zone delivery
                // fee.
                if (!zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && deliveryFee == null) {
                    clickEnabled = true;
                    Toast.makeText(Checkout.this.activity, "Good news. The selected restaurant delivers to " + line1 + " Location.", Toast.LENGTH_LONG).show();
                    // Passes the group item at the task's position to openItemDetails before the
                    // address dialog is closed.
                    openItemDetails(getGroupItem(position));
                    dialog.dismiss();
                    // The string "1" marks delivery as confirmed for other screens reading
                    // AppState.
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
                    // The chosen address is stored under fixed keys in the UserSearchAddress
                    // preferences. The last entry, LANDMARK, goes through ViewUtils.putAndSave
                    // along with a VALUE flag of "true".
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
                        // Requests the delivery time for this location and zone. The answer goes
                        // to DeliveryZonesListener, which receives this task.
                        JSONObject postparams = new JSONObject();
                        postparams.put("LocationId", String.valueOf(locationId));
                        postparams.put("ZoneId", String.valueOf(zoneId));
                        System.out.println("GetDeliveryTimeBasedOnLocationId " + postparams);
                        // Post params to be sent to the server
                        Request jsonRequest = new JsonObjectRequest
                                (1, "https://services.example/Services/DeliveryZoneService.svc/json/GetDeliveryTimeBasedOnLocationId?APIKEY=YOUR_API_KEY", postparams, new DeliveryZonesListener(this), new NoOpListener(this));
                        // Volley's DefaultRetryPolicy arguments are an initial timeout of 0 ms,
                        // one retry, and a backoff multiplier of 1.0.
                        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));

                        // Adding request to request queue
                        AppController.getInstance().addToRequestQueue(jsonRequest);

                    } catch (Exception e) {

                    }

                    // A failure to build or queue the JSON request is ignored above, so this
                    // zone-details request always runs next.
                    try {

                        // Zone details for the matched zone
                        XmlParser xmlParser = new XmlParser(null);
                        // making request to url and getting response
                        HttpClient client = new DefaultHttpClient();
                        // Second XML request with the GetZoneDetailsByZoneId action, keyed only by
                        // the escaped zone id.
                        final String myxml1 = "<GetDeliveryZoneRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetZoneDetailsByZoneId</GetAction><ZoneId>" + escapeXml(zoneId) + "</ZoneId></GetDeliveryZoneRequest>";
                        HttpPost post = new HttpPost("https://services.example/Services/DeliveryZoneService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                        System.out.println("Service DeliveryZoneService" + myxml1);
                        Log.i("WCFS", post.toString());
                        StringEntity se = new StringEntity(myxml1, "UTF-8");
                        se.setContentType("text/xml");
                        post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                        post.setEntity(se);
                        // Runs on the UI thread; the permitNetwork policy set at the top of
                        // onPostExecute allows it.
                        HttpResponse response = client.execute(post);

                        Log.i("WCFS", response.getStatusLine().toString());

                        String xml = EntityUtils.toString(response.getEntity());
                        Document doc = xmlParser.parse(xml);

                        Element url = doc.getDocumentElement();
                        // Each GetDeliveryZones element ends with its fee, minimum order and
                        // certain amount copied to AppState, so the last element decides. With no
                        // such elements, AppState keeps its earlier values.
                        NodeList getzones = url.getElementsByTagName("GetDeliveryZones");

                        for (int allSet = 0; allSet < getzones.getLength(); allSet++) {
                            Node node = getzones.item(allSet);
                            final NodeList nodeList = ((Node) node).getChildNodes();
                            // With no zone details, the fee is the partner markup alone, formatted
                            // to two places. A MarkUpFee of "1.5" gives "1.50", and a missing
                            // preference gives "0.00".
                            if (nodeList.getLength() == 0) {
                                zoneDeliveryFee = null;
                                String markUpFee = (context.getSharedPreferences("PartnerUrlList", Context.MODE_PRIVATE)).getString("MarkUpFee", "0.00");
                                DecimalFormat dd = new DecimalFormat("0.00");
                                dd.setMaximumFractionDigits(2);
                                double mark = Double.parseDouble(markUpFee);

                                String realfee = dd.format(mark);
                                zoneDeliveryFee = realfee;
                            } else {
                                // As in doInBackground, each child overwrites the three values,
                                // and the last child wins.
                                for (int s = 0; s < (nodeList.getLength()); s++) {
                                    Element firstPersonElement = (Element) nodeList.item(s);
                                    zoneDeliveryFee = xmlParser.getValue(firstPersonElement, "DeliveryFee").toString();
                                    System.out.println("DELFEE " + zoneDeliveryFee);
                                    zoneMinimumOrder = xmlParser.getValue(firstPersonElement, "MinimumOrder").toString();
                                    zoneCertainAmount = xmlParser.getValue(firstPersonElement, "CertainAmount").toString();
                                }
                                // The markup is read again for this branch, defaulting to "0.00"
                                // when the preference is absent.
                                String markUpFee = (context.getSharedPreferences("PartnerUrlList", Context.MODE_PRIVATE)).getString("MarkUpFee", "0.00");
                                System.out.println("DELFEE " + markUpFee);
                                // The fee becomes the markup plus the zone fee when the zone fee
                                // is present and non-empty, and the markup alone otherwise.
                                if (zoneDeliveryFee != null) {
                                    //------------------------delivery fee-----------------
                                    if (!zoneDeliveryFee.equalsIgnoreCase("")) {
                                        // Example: MarkUpFee "1.50" and DeliveryFee "3.25" give
                                        // 4.75, formatted as "4.75".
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
                            // The stored fee already includes the markup. Minimum order and
                            // certain amount are stored as the service returned them.
                            AppState.deliveryFee = zoneDeliveryFee;
                            AppState.minimumOrder = zoneMinimumOrder;
                            AppState.certainAmount = zoneCertainAmount;
                        }


                    } catch (Exception e) {
                        // Any failure in the zone-details request or in parsing a number is
                        // printed. The address and confirmation already saved above are kept.
                        e.printStackTrace();
                    }
                } else if (zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && deliveryFee != null) {
                    clickEnabled = true;
                    Toast.makeText(Checkout.this.activity, "Good news. The selected restaurant delivers to " + line1 + " Location.", Toast.LENGTH_LONG).show();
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

                    // These stay null unless both radius and mileage charge are present and
                    // non-empty.
                    Double mileageDeliveryFee = null;
                    Double mileChange = null;
                    Double radiusfee = null;

                    DecimalFormat dd = new DecimalFormat("0.00");
                    dd.setMaximumFractionDigits(2);

                    // Format-then-parse rounds to two decimals. A radius of "5.126" becomes 5.13.
                    if (radius != null && !radius.equalsIgnoreCase(""))
                        radiusfee = Double.parseDouble(dd.format(Double.parseDouble(radius)));
                    if (mileageCharge != null && !mileageCharge.equalsIgnoreCase(""))
                        mileChange = Double.parseDouble(dd.format(Double.parseDouble(mileageCharge)));

                    // The mileage fee is the mileage charge times the radius, again rounded to two
                    // decimals. A radius of 5 and a charge of 1.2 give 6.0, stored below as
                    // "6.00".
                    if (radiusfee != null && mileChange != null) {
                        double mileage = radiusfee;
                        mileageDeliveryFee = Double.parseDouble(dd.format(mileChange * mileage));
                    }
                    System.out.println("Mileagefeecal " + mileageDeliveryFee);
                    dd.setMaximumFractionDigits(2);
                    // Unlike the zone path, the stored fee is the settings DeliveryFee as
                    // received, with no markup added.
                    AppState.deliveryFee = deliveryFee;
                    AppState.radius = dd.format((Double.parseDouble(radius)));

                    AppState.mileageFee = String.valueOf(dd.format(mileageDeliveryFee));

                    // The restaurant's order settings are fetched only when the route distance is
                    // positive; otherwise the delivery time falls back to "30".
                    if (totalDistance != null && !totalDistance.equalsIgnoreCase("") && Double.parseDouble(totalDistance) > 0) {
                        try {
                            // making request to url and getting response
                            HttpClient client = new DefaultHttpClient();
                            // Third XML request, for the order settings of the location; it also
                            // runs on the UI thread under the relaxed policy.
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
                            // The response is parsed here with a local DocumentBuilder instead of
                            // XmlParser, with entity-reference expansion turned off.
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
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
                            Element elements = doc.getDocumentElement();
                            NodeList getzones = elements.getElementsByTagName("OrdersSettingsListByAppId");
                            // Stays null when there is no OrdersSettingsListByAppId element. Each
                            // element and child element overwrites it, so the last one decides.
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
                                        Node name = nameList.item(0);
                                        if (name == null || !name.hasChildNodes()) {
                                            AdditionalDeliveryTime = "";
                                        } else {
                                            StringBuilder returnst = null;
                                            returnst = new StringBuilder();
                                            Node childNOde = name.getFirstChild();
                                            // All direct text children are joined, so a value
                                            // split into several text nodes is read whole. Other
                                            // node types are skipped.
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
                            // The delivery time is the route distance times the per-distance time,
                            // rounded to a whole number. A distance of 4.3 and a per-distance time
                            // of 7 give 30.1, stored as "30".
                            if (AdditionalDeliveryTime != null && !AdditionalDeliveryTime.equalsIgnoreCase("") && Double.parseDouble(AdditionalDeliveryTime) > 0) {
                                double additionalDeliveryTime = Double.parseDouble(totalDistance) * Double.parseDouble(AdditionalDeliveryTime);
                                AppState.deliveryTime = String.valueOf(Math.round(additionalDeliveryTime));
                            } else {
                                // A missing, empty, zero or negative per-distance time gives the
                                // default of "30".
                                AppState.deliveryTime = "30";
                            }
                        } catch (Exception e) {
                            // Any failure in the order-settings request or in parsing leaves
                            // AppState.deliveryTime unchanged from before this lookup.
                            e.printStackTrace();
                        }
                    } else {
                        AppState.deliveryTime = "30";
                    }
                    // An absent or empty minimum order from the settings is stored as "0".
                    if (minimumOrder != null && !minimumOrder.equalsIgnoreCase("")) {
                        AppState.minimumOrder = minimumOrder;
                    } else {
                        AppState.minimumOrder = "0";
                    }
                    // The mileage path always stores a certain amount of "0".
                    AppState.certainAmount = "0";

                } else {
                    // Reached when the zone id and the settings fee match neither success case.
                    // The message quotes the MinimumDistance value from the response as is.
                    Toast.makeText(Checkout.this.activity, "We are unable to deliver beyond " + minimumDistance + " distance from the restaurant. Call us if you believe your location is closer.", Toast.LENGTH_LONG).show();
                }
            } else {
                // doInBackground ended before reading ZoneId, so minimumDistance is null here and
                // the toast text shows "null".
                Toast.makeText(Checkout.this.activity, "We are unable to deliver beyond " + minimumDistance + " distance from the restaurant. Call us if you believe your location is closer.", Toast.LENGTH_LONG).show();
            }

            // Hides the spinner shown in onPreExecute after whichever branch ran.
            progressHud.dismiss();
        }
    }


}
