package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import text.TextBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;
import zenriMex.MilaLor.LocalZest.AppController;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import validation.ViewUtils;
import permission.Callbacks.ActivityPermissionListener;
import xml.XmlParser;
import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
 * Expandable list adapter whose ZoneLookupTask checks if the chosen location delivers to an
 * entered address. On success it copies the address and fee values into AppState and the
 * "UserSearchAddress" preferences.
 */
public class DeliveryZoneAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, ActivityPermissionListener {
    public List<HashMap<String, String>> chargeList;
    public List<HashMap<String, String>> childItems1;
    public List<HashMap<String, String>> childItems6;
    public List<HashMap<String, String>> childItems7;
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
    public List<HashMap<String, String>> addressList;
    public Context context;
    public List<HashMap<String, String>> items = new ArrayList<>();
    public Activity activity;
    public AlertDialog dialog;
    public List<HashMap<String, String>> addressLine1Rows;
    public List<HashMap<String, String>> addressLine2Rows;
    public List<HashMap<String, String>> certainAmountRows;
    public List<HashMap<String, String>> allItems;
    /**
     * Set back to true only on the two success paths of ZoneLookupTask. The refusal toasts leave
     * it unchanged.
     */
    public boolean clickEnabled = true;
    public EditText addressLine2Field;

    /**
     * doInBackground posts the delivery zone lookup and keeps the zone id, distances and drivers'
     * zone fees. onPostExecute then picks one of three outcomes: refuse, a matched zone, or a
     * mileage-based fee.
     */
    public class ZoneLookupTask extends AsyncTask<Void, Void, Void> {
        public KProgressHUD progressHud;
        public Activity activity;
        public String city;
        public String deliveryFee;
        public String deliveryFeeText = null;
        public String doorNo;
        public String landmark;
        public String line1;
        public String line2;
        public String mileageCharge;
        public String mileageMinimumOrder;
        public String mileageRadius;
        public String markupFee = null;
        public String minimumDistance;
        public String minimumOrderText = null;
        public String state;
        public String zipCode;
        public String locationId;
        public int groupPosition;
        public int childPosition;
        public String totalDistance;
        public String zoneId;
        public String certainAmount = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            System.out.println("click3");
            // Built on the adapter's activity. The task's own activity field is used only for the
            // preferences further down.
            KProgressHUD b2 = new KProgressHUD(DeliveryZoneAdapter.this.activity);
            b2.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            b2.setAnimationSpeed(2);
            b2.setDimAmount(0.5f);
            this.progressHud = b2;
            b2.show();

        }

        /**
         * groupPosition and childPosition select the child that is opened when delivery is
         * confirmed.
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
            // TextUtils.htmlEncode escapes <, >, &, ' and ". A null value stays null, and
            // StringBuilder.append writes it as the text "null".
            return value == null ? null : TextUtils.htmlEncode(value);
        }

        @Override
        public Void doInBackground(Void... voids) {
            System.out.println("click4");
            String addressLine1 = this.line1;
            String city2 = this.city;
            String state2 = this.state;
            String zipCode2 = this.zipCode;
            String locationId2 = this.locationId;
            String addressLine2 = this.line2;
            // Any exception ends parsing early. Fields not yet assigned keep their earlier values,
            // which is null for a new task.
            try {
                xml.XmlParser xmlParser = new XmlParser(null);
                HttpClient defaultHttpClient = new DefaultHttpClient();
                StringBuilder sb4 = new StringBuilder();

                // Child elements are in alphabetical order (City, Line1, Line2, State, Zip, then
                // Address, GetAction, LocationId). A data contract deserializer expects that order
                // by default, so reordering can leave members unread.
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
                // This explicit header is the one sent. HttpClient adds the entity's text/xml type
                // only when the request has no Content-Type header.
                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httpPost.setEntity(stringEntity);
                HttpResponse execute = defaultHttpClient.execute(httpPost);
                Log.i("WCFS", execute.getStatusLine().toString());
                Element documentElement = xmlParser.parseDocument(EntityUtils.toString(execute.getEntity())).getDocumentElement();
                // Read before the fee loop. A throw here leaves the drivers' zone fees null as
                // well.
                this.zoneId = xmlParser.getElementValue(documentElement, "ZoneId").toString();
                this.minimumDistance = xmlParser.getElementValue(documentElement, "MinimumDistance").toString();
                this.totalDistance = xmlParser.getElementValue(documentElement, "TotalDistance").toString();
                NodeList elementsByTagName = documentElement.getElementsByTagName("GetAllSetingsListbyDriversZones");
                // Each element and each child overwrites the same fields, so the last one
                // processed decides the values.
                for (int i = 0; i < elementsByTagName.getLength(); i++) {
                    NodeList childNodes = elementsByTagName.item(i).getChildNodes();
                    // An element with no children clears all four mileage fields, even if an
                    // earlier element had set them.
                    if (childNodes.getLength() == 0) {
                        this.deliveryFee = null;
                        this.mileageCharge = null;
                        this.mileageRadius = null;
                        this.mileageMinimumOrder = null;
                    }else {
                        for (int i2 = 0; i2 < childNodes.getLength(); i2++) {
                             Element element = (Element) childNodes.item(i2);
                            this.deliveryFee = xmlParser.getElementValue(element, "DeliveryFee").toString();
                            System.out.println("DeliveryFee " + this.deliveryFee);
                            this.mileageCharge = xmlParser.getElementValue(element, "MileageCharge").toString();
                            System.out.println("MileageCharge " + this.mileageCharge);
                            this.mileageRadius = xmlParser.getElementValue(element, "Radius").toString();
                            System.out.println("Radius " + this.mileageRadius);
                            this.mileageMinimumOrder = xmlParser.getElementValue(element, "MinimumOrder").toString();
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
            System.out.println("click5");
            // zoneId is null when the lookup request or its parsing threw before ZoneId was read.
            if (this.zoneId == null) {
                Activity activity2 = DeliveryZoneAdapter.this.activity;
                StringBuilder sb = new StringBuilder();
                sb.append("We are unable to deliver beyond ");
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
                    Toast.makeText(DeliveryZoneAdapter.this.activity, "Good news. The selected restaurant delivers to " + this.line1 + " Location.", Toast.LENGTH_LONG).show();
                    DeliveryZoneAdapter.this.clickEnabled = true;
                    DeliveryZoneAdapter.this.dialog.dismiss();
                    // Both success paths reuse AppState fields for the address. addressLine2 holds
                    // line1, userId the second line field, firstName the city, lastName the state,
                    // userEmail the ZIP, addressId the door number, employeeEmailId the landmark
                    // and itemQuantity the zone id.
                    AppState.phoneNumber = "1";
                    AppState.addressLine2 = this.line1;
                    // The second address line comes from the adapter's EditText, not from the
                    // line2 that was sent in the lookup.
                    if (ViewUtils.textLength(DeliveryZoneAdapter.this.addressLine2Field) != 0) {
                        AppState.userId = DeliveryZoneAdapter.this.addressLine2Field.getText().toString();
                    } else {
                        AppState.userId = "";
                    }
                    AppState.firstName = this.city;
                    AppState.lastName = this.state;
                    AppState.userEmail = this.zipCode;
                    AppState.addressId = this.doorNo;
                    AppState.employeeEmailId = this.landmark;
                    AppState.itemQuantity = this.zoneId;
                    // Preference keys mirror the AppState values set just above.
                    SharedPreferences.Editor edit = this.activity.getSharedPreferences("UserSearchAddress", 0).edit();
                    edit.putString("LINE1", AppState.addressLine2);
                    edit.putString("LINE2", AppState.userId);
                    edit.putString("CITY", AppState.firstName);
                    edit.putString("STATE", AppState.lastName);
                    edit.putString("ZIPCODE", AppState.userEmail);
                    edit.putString("DOORNO", AppState.addressId);
                    ViewUtils.putStrings(edit, "LANDMARK", AppState.employeeEmailId, "VALUE", "true");
                    try {
                        // Response handling belongs to DeliveryTimeResponseHandler. Any exception
                        // while building or queuing the request is dropped, and the zone details
                        // request below still runs.
                        JSONObject requestJson = new JSONObject("{\"LocationId\":\"" + this.locationId + "\",\"ZoneId\":\"" + this.zoneId + "\"}");
                        System.out.println("Service GetDeliveryTimeBasedOnLocationId" +  requestJson);
                        Request jsonPostRequest = new JsonObjectRequest(1, "https://www.delivery-service.example/Services/DeliveryZoneService.svc/json/GetDeliveryTimeBasedOnLocationId?APIKEY=YOUR_API_KEY", requestJson, new DeliveryTimeResponseHandler(this), new IgnoreErrorListener(this));
                        jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
                        AppController.getInstance().addToRequestQueue(jsonPostRequest);
                    } catch (Exception unused) {
                    }
                    // Second request: fetches the matched zone's fee, minimum order and
                    // CertainAmount by zoneId. Its fee is added to the partner MarkUpFee.
                    try {
                        xml.XmlParser xmlParser = new XmlParser(null);
                        HttpClient defaultHttpClient = new DefaultHttpClient();
                        StringBuilder sb4 = new StringBuilder();
                        // Unlike the lookup request, the zoneId is inserted here without
                        // escapeXml.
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
                        NodeList elementsByTagName = xmlParser.parseDocument(EntityUtils.toString(execute.getEntity())).getDocumentElement().getElementsByTagName("GetDeliveryZones");
                        for (int i = 0; i < elementsByTagName.getLength(); i++) {
                            NodeList childNodes = elementsByTagName.item(i).getChildNodes();
                            if (childNodes.getLength() == 0) {
                                this.deliveryFeeText = null;
                                this.minimumOrderText = null;
                                // With no zone details, the fee is only the stored MarkUpFee
                                // ("0.00" when unset). Minimum order is null, and certainAmount
                                // keeps any earlier value.
                                String string = DeliveryZoneAdapter.this.context.getSharedPreferences("PartnerUrlList", 0).getString("MarkUpFee", "0.00");
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                decimalFormat.setMaximumFractionDigits(2);
                                // Normalises to two decimals, e.g. "1.5" becomes "1.50". A
                                // non-numeric preference throws and is caught below.
                                this.deliveryFeeText = decimalFormat.format(Double.parseDouble(string));
                                AppState.line1 = this.deliveryFeeText;
                                AppState.zipCode = this.minimumOrderText;
                                AppState.employeeAddressId = this.certainAmount;
                            } else {
                                // Last child wins for fee, minimum order and CertainAmount.
                                for (int i2 = 0; i2 < childNodes.getLength(); i2++) {
                                    Element element = (Element) childNodes.item(i2);
                                    this.deliveryFeeText = xmlParser.getElementValue(element, "DeliveryFee").toString();
                                    System.out.println("DeliveryFee " + this.deliveryFeeText);
                                    this.minimumOrderText = xmlParser.getElementValue(element, "MinimumOrder").toString();
                                    this.certainAmount = xmlParser.getElementValue(element,"CertainAmount").toString();
                                }
                                String string2 = DeliveryZoneAdapter.this.context.getSharedPreferences("PartnerUrlList", 0).getString("MarkUpFee", "0.00");
                                System.out.println("DELFEE " + string2);
                                String str = this.deliveryFeeText;
                                if (str != null) {
                                    if (!str.equalsIgnoreCase("")) {
                                        // Fee is markup plus zone fee, e.g. MarkUpFee "1.5" and
                                        // DeliveryFee "2.25" give "3.75".
                                        Double valueOf = Double.valueOf(Double.parseDouble(string2) + Double.parseDouble(this.deliveryFeeText));
                                        DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
                                        decimalFormat2.setMaximumFractionDigits(2);
                                        this.deliveryFeeText = decimalFormat2.format(valueOf);
                                        AppState.line1 = this.deliveryFeeText;
                                        AppState.zipCode = this.minimumOrderText;
                                        AppState.employeeAddressId = this.certainAmount;
                                    } else {
                                        DecimalFormat decimalFormat3 = new DecimalFormat("0.00");
                                        decimalFormat3.setMaximumFractionDigits(2);
                                        this.deliveryFeeText = decimalFormat3.format(Double.parseDouble(string2));
                                        AppState.line1 = this.deliveryFeeText;
                                        AppState.zipCode = this.minimumOrderText;
                                        AppState.employeeAddressId = this.certainAmount;
                                    }
                                } else {
                                    // A null zone fee also counts as zero. The same three AppState
                                    // fields are set on every path of this loop.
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
                openItemDetails(getChild(this.groupPosition, this.childPosition));
                DeliveryZoneAdapter.this.clickEnabled = true;
                DeliveryZoneAdapter.this.dialog.dismiss();
                AppState.phoneNumber = "1";
                AppState.addressLine2 = this.line1;
                if (ViewUtils.textLength(DeliveryZoneAdapter.this.addressLine2Field) != 0) {
                    AppState.userId = DeliveryZoneAdapter.this.addressLine2Field.getText().toString();
                } else {
                    AppState.userId = "";
                }
                AppState.firstName = this.city;
                AppState.lastName = this.state;
                AppState.userEmail = this.zipCode;
                AppState.addressId = this.doorNo;
                AppState.employeeEmailId = this.landmark;
                AppState.itemQuantity = this.zoneId;
                SharedPreferences.Editor edit2 = this.activity.getSharedPreferences("UserSearchAddress", 0).edit();
                edit2.putString("LINE1", AppState.addressLine2);
                edit2.putString("LINE2", AppState.userId);
                edit2.putString("CITY", AppState.firstName);
                edit2.putString("STATE", AppState.lastName);
                edit2.putString("ZIPCODE", AppState.userEmail);
                edit2.putString("DOORNO", AppState.addressId);
                ViewUtils.putStrings(edit2, "LANDMARK", AppState.employeeEmailId, "VALUE", "true");
                // Diagnostic output only. None of these prints changes the values used below.
                ViewUtils.appendAndPrint(TextBuilder.newBuilder("MileageDeliveryFee1 "), this.deliveryFee, System.out);
                ViewUtils.appendAndPrint(TextBuilder.newBuilder("MileageCharge1 "), this.mileageCharge, System.out);
                ViewUtils.appendAndPrint(TextBuilder.newBuilder("MileageFeeRadius1 "), this.mileageRadius, System.out);
                System.out.println(TextBuilder.newBuilder("MileageMinimumOrder1 ").append(this.mileageMinimumOrder).toString());
                // Radius and charge are each rounded to two decimals before they are multiplied,
                // and the product is rounded again.
                DecimalFormat decimalFormat5 = new DecimalFormat("0.00");
                decimalFormat5.setMaximumFractionDigits(2);
                Double radius;
                // A null or empty radius leaves radius null, which makes mileageFee null below.
                if (this.mileageRadius != null && !this.mileageRadius.equalsIgnoreCase("")) {
                    // E.g. Radius "3.456" formats to "3.46" and parses back to 3.46.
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
                    // E.g. charge 1.50 times radius 3.46 gives 5.19.
                    mileageFee = Double.parseDouble(decimalFormat5.format(Double.valueOf(charge.doubleValue() * radiusValue)));
                } else {
                    mileageFee = null;
                }
                System.out.println("Mileagefeecal " + mileageFee);
                decimalFormat5.setMaximumFractionDigits(2);
                // Unlike the matched zone branch, no MarkUpFee is added here. The drivers' zone
                // DeliveryFee is stored as received.
                AppState.line1 = this.deliveryFee;
                AppState.deliveryRadius = decimalFormat5.format(Double.parseDouble(this.mileageRadius));
                AppState.mileageFee = String.valueOf(decimalFormat5.format(mileageFee));
                // The time estimate is only fetched for a positive TotalDistance. Otherwise the 30
                // minute default is used.
                if (this.totalDistance != null && !this.totalDistance.equalsIgnoreCase("") && Double.parseDouble(this.totalDistance) > 0.0) {
                    // Any failure in this request or its parsing is caught at the end and leaves
                    // AppState.deliveryTimeMinutes with its previous value.
                    try {
                        HttpClient defaultHttpClient = new DefaultHttpClient();
                        // LocationId is concatenated into this body without escaping.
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
                            // Rejects documents that carry a DOCTYPE declaration. Parsers without
                            // this feature throw ParserConfigurationException, and parsing then
                            // goes on with their defaults.
                            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException e1) {
                            // the platform parser may not support this feature
                        }
                        // On a parse error, document stays null and the next use of it throws into
                        // the outer catch.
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
                        NodeList elementsByTagName = document.getDocumentElement().getElementsByTagName("OrdersSettingsListByAppId");
                        String additionalTime = null;
                        // Last element and child processed wins. An element with no children
                        // resets the value to null.
                        for (int i = 0; i < elementsByTagName.getLength(); i++) {
                            NodeList childNodes = elementsByTagName.item(i).getChildNodes();
                            if (childNodes.getLength() == 0) {
                                additionalTime = null;
                            } else {
                                for (int i2 = 0; i2 < childNodes.getLength(); i2++) {
                                    // Only the first AdditionalDeliveryTime under each child is
                                    // read. A missing or empty one gives "", which falls back to
                                    // 30 minutes.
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
                        // Minutes equal distance times the additional time per unit, rounded. E.g.
                        // TotalDistance "4.2" and AdditionalDeliveryTime "5" give
                        // Math.round(21.0), stored as "21".
                        if (additionalTime != null && !additionalTime.equalsIgnoreCase("") && Double.parseDouble(additionalTime) > 0.0) {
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
                // A blank drivers' zone minimum order is stored as "0", while the matched zone
                // branch stores its MinimumOrder even when null.
                if (this.mileageMinimumOrder != null && !this.mileageMinimumOrder.equalsIgnoreCase("")) {
                    AppState.zipCode = this.mileageMinimumOrder;
                } else {
                    AppState.zipCode = "0";
                }
                // The mileage path always stores "0" here. The matched zone branch stores the
                // zone's CertainAmount instead.
                AppState.employeeAddressId = "0";
            }
            // Runs after whichever branch was taken, unless that branch threw outside its try
            // blocks.
            this.progressHud.dismiss();
        }
    }
}
