package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import app.milalor.ui.LocationTracker;
import validation.ViewUtils;
import xml.XmlParser;
import com.kaopiz.kprogresshud.KProgressHUD;
import zenriMex.MilaLor.LocalZest.CustomAutoCompleteTextView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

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

/**
 * Expandable list adapter that also handles its own group and child clicks. When an item is tapped
 * during a delivery order, it may first load saved addresses and show an address dialog.
 */
public class DeliveryZoneAdapter extends BaseExpandableListAdapter implements
		ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener, listeners.Callbacks.ActivityPermissionListener {

    public Activity activity;

    public CustomAutoCompleteTextView addressLine1Field;
	 public EditText zipField;
	    public EditText cityField;
	 public EditText stateField;
	public AlertDialog dialog;
	public AlertDialog.Builder alertBuilder;
	/**
	 * Static, so every adapter instance shares this list. It is cleared at the start of each
	 * address load.
	 */
	public static ArrayList<String> addressItems = new ArrayList<String>();
	/**
	 * Also static and cleared on each load. Index 0 always holds the "-My Saved Address-"
	 * placeholder, and the loaded addresses go in after it.
	 */
	public static ArrayList<String> selectedItemIds = new ArrayList<String>();

	public String selectedAddress;
	 public String userId;

	 public boolean clickEnabled = true;

	public List<HashMap<String, String>> categories;
	public List<HashMap<String, String>> childItems6;
	public List<HashMap<String, String>> childItems7;
	public List<HashMap<String, String>> childItems14;
	public List<HashMap<String, String>> childItems25;

	public List<HashMap<String, String>> groupItems;
	public List<HashMap<String, String>> allItems;
	public List<HashMap<String, String>> addressList;
	public Spinner addressSpinner;

	// Loads the user's saved delivery addresses, then opens the clicked group or child item.
	public class AddressLoadTask extends AsyncTask<Void, Void, Void> {
	    public int position;
	    public int childPosition;
	    /**
	     * 0 opens a group item and 1 opens a child item. Each constructor sets the mode, and the
	     * group constructor leaves childPosition at 0.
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
	    @Override
	    public void onPreExecute() {
	        super.onPreExecute();
	        // Clicks stay blocked until onPostExecute opens an item. For a delivery order with no
	        // phone number, nothing is opened and they stay blocked after the dialog appears.
	        clickEnabled = false;
	        // The progress indicator is kept in progressHud so onPostExecute can dismiss it.
	        KProgressHUD hud = new KProgressHUD(activity);
	        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
	        hud.setAnimationSpeed(2);
	        hud.setDimAmount(0.5f);
	        progressHud = hud;
	        hud.show();
	    }
	    @Override
	    public Void doInBackground(Void... params) {
	        OrderSession.getInstance();
	        // Saved addresses are fetched only for a delivery order with no phone number, and only
	        // if userId is set.
	        if(OrderSession.newOrderId.equalsIgnoreCase("Delivery") &&
	                (OrderSession.phoneNumber == null )) {
	            if(userId != null) {
	                addressSpinner.setVisibility(View.VISIBLE);
	                addressItems.clear();
	                selectedItemIds.clear();
	                // addAll(1, ...) below relies on this placeholder sitting at index 0.
	                selectedItemIds.add("-My Saved Address-");

	                XmlParser xmlParser = new XmlParser(null);
	                HttpPost httpPost = null;
	                HttpClient httpclient = null;
	                String stringXml = null;
	                String allAddressElementName = null;
	                String userProfileListElementName = null;

	                if (userId != null) {
	                    StringBuilder xmlStringBuilder = new StringBuilder();
	                    xmlStringBuilder.append("<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>");
	                    xmlStringBuilder.append("<GetAction>GetUserAllAddressesByUserId</GetAction>");
	                    // userId goes into the request XML as-is, with no escaping.
	                    xmlStringBuilder.append("<UserId>").append(userId).append("</UserId>");
	                    xmlStringBuilder.append("</GetUserRequest>");
	                    stringXml = xmlStringBuilder.toString();

	                    httpclient = new DefaultHttpClient();
	                    httpPost = new HttpPost("https://api.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
	                    ViewUtils.print("Service GetUserAllAddressesByUserId", stringXml, System.out);
	                    userProfileListElementName = "UserProfileList";
	                    allAddressElementName = "UserAllAddressesListByUserId";
	                }

	                // httpPost is non-null here because the userId check above already passed.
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
	                    HttpResponse response = httpclient.execute(httpPost);
	                    Log.i("WCFS", response.getStatusLine().toString());

	                    // The body is parsed whatever the status code; the status line is only
	                    // logged.
	                    String serverResponse = EntityUtils.toString(response.getEntity());
	                    Document document = xmlParser.parse(serverResponse);
	                    Element rootElement = document.getDocumentElement();
	                    // Addresses are read only under UserProfileList elements that have no
	                    // child nodes.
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
	                                    // The cast assumes every child of an address list is an
	                                    // Element. A text node here would throw
	                                    // ClassCastException, which the IOException and
	                                    // ClientProtocolException handlers do not catch.
	                                    Element getEle = (Element) getChildNodesOfListItrate.item(j);
	                                    fstElmnt_rhp = getEle;
	                                    String line2 = null;
	                                    // A Line2 that is blank or the literal text "null" is
	                                    // treated as empty.
	                                    if (xmlParser.getValue(getEle, "Line2").toString().equalsIgnoreCase("") || xmlParser.getValue(getEle, "Line2").toString().equalsIgnoreCase("null")) {
	                                        line2 = "";
	                                    } else {
	                                        line2 = xmlParser.getValue(getEle, "Line2").toString();
	                                    }
	                                    // ", " is removed from Line1 and Line2 but not from City
	                                    // or State. For example, "Home", Line1 "Apt 4, 1 Oak St",
	                                    // empty Line2, "Austin", "TX", "78701" and id "9" give
	                                    // "Home: Apt 4 1 Oak St, , Austin, TX, 78701, 9".
	                                    selectedAddress = xmlParser.getValue(getEle, "AddressType").toString() + ": " +
	                                            xmlParser.getValue(getEle, "Line1").toString().replaceAll(", ", " ") + ", " +
	                                            line2.replaceAll(", ", " ") + ", " +
	                                            xmlParser.getValue(getEle, "City").toString() + ", " +
	                                            xmlParser.getValue(getEle, "State").toString() + ", " +
	                                            xmlParser.getValue(getEle, "Zip") + ", " +
	                                            xmlParser.getValue(getEle, "AddressId");

	                                    addressItems.add(selectedAddress);
	                                }
	                                // This marker is added after each address list that is read,
	                                // not once overall.
	                                addressItems.add("-New Address-");
	                                String[] addressitemsArray = new String[addressItems.size()];
	                                addressItems.toArray(addressitemsArray);
	                                // addressItems is not cleared between lists, so every addAll
	                                // inserts everything gathered so far. With one list holding A
	                                // and B, the result is [placeholder, A, B, -New Address-].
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
	        return null;
	    }



	    @Override
	    public void onPostExecute(Void aVoid) {
	        super.onPostExecute(aVoid);
	        // The HUD is dismissed only if it is still showing.
	        if(progressHud != null){
	            if(progressHud.isShowing()){
	                progressHud.dismiss();
	            }
	        }

	        OrderSession.getInstance();
	        // If the order is not a delivery, or the phone number is already known, the tapped
	        // item opens straight away. A delivery with no phone number opens nothing and falls
	        // through to the address dialog below.
	        if(OrderSession.newOrderId.equalsIgnoreCase("Delivery")) {
	            if (OrderSession.phoneNumber == null) {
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



	        if(OrderSession.newOrderId.equalsIgnoreCase("Delivery")){
	            if (OrderSession.phoneNumber == null) {

	                dialog = alertBuilder.create();
	                // With setCancelable(false), back and outside touches do not close the dialog.
	                // The cancel listener only runs if cancel() is called in code.
	                dialog.setCancelable(false);
	                dialog.show();

	                dialog.setOnCancelListener(new AddressDialogCancelListener(this));


	                String line1 = null, city = null, state = null, zip = null;
	                // Mode 0 is a private preferences file. If VALUE is "true", the saved fields
	                // are restored. If it is empty, the fields are filled from the current
	                // location. Any other value leaves the fields unchanged.
	                SharedPreferences preferences = activity.getSharedPreferences("UserSearchAddress", 0);
	                String adrs = preferences.getString("VALUE", "");
	                String savedLine1 = preferences.getString("LINE1", "");
	                // LINE2, DOORNO and LANDMARK are read, but their values are not used.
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
	                        // If the location lookup throws, latitude and longitude stay 0 and the
	                        // fields keep whatever was set before the failure.
	                        double latitude = 0;

	                        double longitude = 0;
	                        try {
	                            LocationTracker lt = new LocationTracker(activity);
	                            latitude = lt.getLatitude();
	                            longitude = lt.getLongitude();

	                            Geocoder geocoder;
	                            List<Address> addresses;
	                            geocoder = new Geocoder(activity, Locale.getDefault());

	                            // At most one address is requested, and only the first result is
	                            // used.
	                            addresses = geocoder.getFromLocation(latitude, longitude, 1);
	                            if (addresses.size() > 0){

	                                // A feature name "12" with thoroughfare "Main St" gives "12,
	                                // Main St". With no feature name, line1 is the thoroughfare
	                                // alone, or "" if that is also missing.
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


	                if(userId != null){
	                    // The adapter is built over the shared static selectedItemIds list that
	                    // was filled in doInBackground.
	                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(activity,
	                            android.R.layout.simple_spinner_item, selectedItemIds);
	                    spinnerArrayAdapter.setDropDownViewResource
	                            (android.R.layout.simple_spinner_dropdown_item);

	                    addressSpinner.setAdapter(spinnerArrayAdapter);
	                } else {
	                    addressSpinner.setVisibility(View.GONE);
	                    // With no signed-in user, the saved-address spinner is hidden and
	                    // employeeName is cleared.
	                    OrderSession.employeeName = null;
	                }

	            } else {
	                // A delivery with a known phone number gets clicks re-enabled here too, even
	                // if mode matched neither branch above.
	                clickEnabled = true;
	            }
	        }


	    }


	}

}
