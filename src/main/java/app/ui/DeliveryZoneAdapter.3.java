package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import compat.Callbacks;
import zenriMex.MilaLor.LocalZest.CustomAutoCompleteTextView;
import zenriMex.MilaLor.LocalZest.R;
import app.milalor.ui.AutoCompleteAdapter;
import app.milalor.ui.LocationTracker;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import location.DeviceLocationTracker;
import text.TextBuilder;
import validation.ViewUtils;

/**
 * An expandable list adapter whose child taps start the delivery or pickup flow. Groups 0 to 30
 * each take their children from one List<HashMap<String, String>> field. The address dialog views
 * are held in fields so that the listeners built in onChildClick can share them.
 */
public class DeliveryZoneAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener,
ExpandableListView.OnChildClickListener,Callbacks.ActivityPermissionListener {

    public Activity activity;

    public boolean clickEnabled = true;
    public Context context;
    public String pickUpAvailable;
    public String currencySymbol;
    public String currencyCode;
    public AlertDialog.Builder alertBuilder;
    public AlertDialog dialog;
    public TextView pickUpLabel;
    public String selectedAddress;
    /**
     * The click handler reads group N's children from the field for N. That is childItemsN, except
     * for these named lists: group 5 reads categories, 9 allItems, 11 chargeList, 13 addressList,
     * 18 addressLine1Rows, 19 addressLine2Rows and 26 certainAmountRows.
     */
    public List<HashMap<String, String>> childItems0;
    public List<HashMap<String, String>> childItems1;
    public List<HashMap<String, String>> childItems2;
    public List<HashMap<String, String>> childItems3;
    public List<HashMap<String, String>> childItems4;
    public List<HashMap<String, String>> categories;
    public List<HashMap<String, String>> childItems6;
    public List<HashMap<String, String>> childItems7;
    public List<HashMap<String, String>> childItems8;
    public List<HashMap<String, String>> allItems;
    public List<HashMap<String, String>> childItems10;
    public List<HashMap<String, String>> chargeList;
    public List<HashMap<String, String>> childItems12;
    public List<HashMap<String, String>> addressList;
    public List<HashMap<String, String>> childItems14;
    public List<HashMap<String, String>> childItems15;
    public List<HashMap<String, String>> childItems16;
    public List<HashMap<String, String>> childItems17;
    public List<HashMap<String, String>> addressLine1Rows;
    public List<HashMap<String, String>> addressLine2Rows;
    public List<HashMap<String, String>> childItems20;
    public List<HashMap<String, String>> childItems21;
    public List<HashMap<String, String>> childItems22;
    public List<HashMap<String, String>> childItems23;
    public List<HashMap<String, String>> childItems24;
    public List<HashMap<String, String>> childItems25;
    public List<HashMap<String, String>> certainAmountRows;
    public List<HashMap<String, String>> childItems27;
    public List<HashMap<String, String>> childItems28;
    public List<HashMap<String, String>> childItems29;
    public List<HashMap<String, String>> childItems30;
    public EditText addressLine2Field;
    public EditText cityField;
    public EditText stateField;
    public EditText zipField;
    public EditText cityEditText;
    public EditText landmarkField;
    public CustomAutoCompleteTextView addressLine1Field;
    public Button checkAddressButton;
    public ImageView searchAddressButton;
    public ImageView closeButton;
    public Spinner addressSpinner;
    public DeviceLocationTracker gpsTracker;

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        System.out.println("onChildClick");
        ViewUtils.printWithNumber("onChildClick ", childPosition, System.out);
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
            // Reached only when the tapped child's "EntityType" equals "Item", ignoring case. Any
            // other type, and any group outside 0 to 30, goes straight to returning false. A child
            // map without "EntityType", or a childPosition past the end of its group's list,
            // throws before this point.
            OrderSession.getInstance();

            // newOrderId holds the order mode. "Delivery" goes through the address steps. Anything
            // else, including the "PickUp" that the pickup handler stores, loads addresses
            // directly. It must be non-null, because equalsIgnoreCase is called on it.
            if (OrderSession.newOrderId.equalsIgnoreCase ("Delivery")) {
                ViewUtils.appendAndPrint(TextBuilder.startWith("DeliveryzoneCount "), OrderSession.phoneNumber, System.out);

                // When the session has a phone number, the address dialog is skipped and only
                // AddressLoadTask runs.
                if (OrderSession.phoneNumber != null) {

                    // clickEnabled gates every AddressLoadTask start and every dialog build in
                    // this method. The pickup and close handlers set it back to true.
                    if(clickEnabled==true){
                        new AddressLoadTask(activity,groupPosition,childPosition).execute();
                    }
                } else {
                    if(clickEnabled==true) {
                        // This method fills the builder and its views but never calls show() or
                        // assigns dialog. The pickup and close handlers dismiss whatever dialog
                        // holds.
                        alertBuilder = new AlertDialog.Builder(activity);
                        LayoutInflater deliveryLayout = activity.getLayoutInflater();
                        View addressDialog = deliveryLayout.inflate(
                                R.layout.deliveryzone_address, null);
                        alertBuilder.setView(addressDialog);
                        // These attributes belong to the activity's window, not the dialog's, so
                        // the MATCH_PARENT height is applied to the activity.
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

                        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                        activity.getWindow().setAttributes(lp);

                        addressLine1Field = (CustomAutoCompleteTextView) addressDialog.findViewById(R.id.DZoneLine1);
                        addressLine2Field = (EditText) addressDialog.findViewById(R.id.DZoneLine2);
                        cityField = (EditText) addressDialog.findViewById(R.id.DZoneCity);
                        stateField = (EditText) addressDialog.findViewById(R.id.DZoneState);
                        zipField = (EditText) addressDialog.findViewById(R.id.DZoneZip);
                        // Despite its name, cityEditText is bound to the door-number input, and
                        // the city is in cityField. The check button puts its "Enter Door Number"
                        // error on this view.
                        cityEditText = (EditText) addressDialog.findViewById(R.id.DZoneDoorNo);
                        landmarkField = (EditText) addressDialog.findViewById(R.id.DZoneLandMark);
                        pickUpLabel = (TextView) addressDialog.findViewById(R.id.shiftPickUp);


                        // Pickup is offered only when pickUpAvailable is "true", ignoring case.
                        // Null or any other value hides the label.
                        if (pickUpAvailable != null) {
                            if (pickUpAvailable.equalsIgnoreCase("true")) {
                                pickUpLabel.setVisibility(View.VISIBLE);
                            } else {
                                pickUpLabel.setVisibility(View.GONE);
                            }
                        } else {
                            pickUpLabel.setVisibility(View.GONE);
                        }
                        OrderSession.getInstance();

                        if (currencySymbol.equalsIgnoreCase("$")) {

                            cityEditText.setVisibility(View.GONE);
                            landmarkField.setVisibility(View.GONE);
                            addressLine2Field.setVisibility(View.VISIBLE);

                        } else {

                            cityEditText.setVisibility(View.VISIBLE);
                            landmarkField.setVisibility(View.VISIBLE);
                            addressLine2Field.setVisibility(View.GONE);
                            addressLine1Field.setHint("Area Name");

                        }

                        AutoCompleteAdapter addressAdapter = new AutoCompleteAdapter(context, R.layout.autocomplete_list_item);
                        addressLine1Field.setAdapter(addressAdapter);

                        addressLine1Field.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // A suggestion is not a saved address, so the saved-address id is
                                // dropped. With the id null, the non-"$" check also demands door
                                // number and landmark.
                                OrderSession.employeeName = null;

                                zipField.setText("");
                                cityField.setText("");
                                stateField.setText("");
                                addressLine1Field.setText("");

                                // setFocusableInTouchMode(true) also makes a view focusable again.
                                // This undoes the lock that a saved-address selection puts on
                                // these fields.
                                addressLine1Field.setFocusableInTouchMode(true);
                                addressLine2Field.setFocusableInTouchMode(true);
                                cityField.setFocusableInTouchMode(true);
                                stateField.setFocusableInTouchMode(true);
                                zipField.setFocusableInTouchMode(true);
                                // The suggestion row view must be a TextView. This cast sits
                                // outside the try, so a failure here is not caught.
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


                        // createFromAsset throws when fonts/nirmala_ui.ttf is missing from the
                        // assets, and nothing here catches that.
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

                        // AddressLoadTask also runs for this dialog. It is started before the
                        // spinner and button listeners below are attached.
                        new AddressLoadTask(activity, groupPosition, childPosition).execute();

                        ViewUtils.appendAndPrint(TextBuilder.startWith("UserAddresses "), selectedAddress, System.out);

                        addressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                                String UserAddresses;

                                // The placeholder row skips parsing and goes to the unlock below.
                                if(!arg0.getItemAtPosition(position).toString().equalsIgnoreCase("-My Saved Address-")){

                                    UserAddresses = arg0.getItemAtPosition(position).toString();
                                    System.out.println("UserAddresses addressStr1 " + UserAddresses);
                                    // A "label:address" entry keeps only the text after the first
                                    // colon. Text after a second colon is lost, because only
                                    // element 1 of the split is used.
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

                                            // Door number and landmark are not part of a saved
                                            // entry, so they are cleared.
                                            cityEditText.setText("");
                                            landmarkField.setText("");

                                            // From here on, employeeName carries the saved-address
                                            // id. The check button reads it to decide whether door
                                            // number and landmark are required.
                                            OrderSession.employeeName = commaSep[5];


                                            System.out.println("ADDRESS ID 1: " + commaSep[5]);

                                            // Fields showing a saved address are made
                                            // non-focusable. Their text stays the text that
                                            // matches the id in employeeName until a new spinner
                                            // selection or a suggestion unlocks them.
                                            addressLine1Field.setFocusable(false);
                                            addressLine2Field.setFocusable(false);
                                            cityField.setFocusable(false);
                                            stateField.setFocusable(false);
                                            zipField.setFocusable(false);
                                            cityEditText.setFocusable(false);
                                            landmarkField.setFocusable(false);
                                            // Returning here keeps the fields locked and the
                                            // address id in employeeName. Every other path falls
                                            // through to the unlock below, which nulls the id.
                                            return;

                                        } catch (Exception e) {

                                            addressLine1Field.setText("");
                                            addressLine2Field.setText("");
                                            cityField.setText("");
                                            stateField.setText("");
                                            zipField.setText("");
                                            cityEditText.setText("");
                                            landmarkField.setText("");

                                        }
                                    } else {
                                        addressLine1Field.setText("");
                                        addressLine2Field.setText("");
                                        cityField.setText("");
                                        stateField.setText("");
                                        zipField.setText("");
                                        cityEditText.setText("");
                                        landmarkField.setText("");
                                    }

                                }

                                // Reached for the placeholder row and for any entry that could not
                                // be parsed. The saved-address id is cleared and all seven fields
                                // become editable again.
                                OrderSession.employeeName =null;
                                addressLine1Field.setFocusableInTouchMode(true);
                                addressLine2Field.setFocusableInTouchMode(true);
                                cityField.setFocusableInTouchMode(true);
                                stateField.setFocusableInTouchMode(true);
                                zipField.setFocusableInTouchMode(true);
                                cityEditText.setFocusableInTouchMode(true);
                                landmarkField.setFocusableInTouchMode(true);

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });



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

                                    // gpsTracker must be set before this button is used. A null
                                    // tracker throws here, and the outer catch leaves all fields
                                    // untouched.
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



                                    // These stay null unless the geocoder returns a result.
                                    // TextView.setText(null) shows empty text, so an empty or
                                    // failed lookup blanks all four fields below.
                                    String country = null;
                                    String city = null;
                                    String postalCode = null;
                                    String addressLine = null;
                                    try {
                                        // The new LocationTracker is not kept. The coordinates
                                        // come from gpsTracker.
                                        new LocationTracker(activity);
                                        double lat =    gpsTracker.getLatitude();
                                        double longi =   gpsTracker.getLongitude();
                                        List<Address> addresses;
                                        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());

                                        // Asks for at most one address for the tracker's
                                        // coordinates. getFromLocation may return null or an empty
                                        // list, and it throws IOException when no geocoding
                                        // backend is reachable. A null result lands in the
                                        // NullPointerException catch.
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
                                            // stateField receives the admin area (the state or
                                            // province), even though the local variable is named
                                            // country.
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
                        checkAddressButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Hides the soft keyboard before validating. The tapped button's
                                // window token identifies the window that owns the keyboard.
                                InputMethodManager inputManager = (InputMethodManager) activity
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(
                                        checkAddressButton.getWindowToken(),
                                        0);
                                System.out.println("click1");


                                OrderSession.getInstance();

                                // Only OrderSession.generateId gets the "$" default.
                                // currencySymbol itself is left unchanged, so an empty symbol
                                // takes the non-"$" branch below.
                                if (currencySymbol == null || (currencySymbol != null && currencySymbol.equalsIgnoreCase(""))) {
                                    OrderSession.generateId = "$";
                                }

                                // Each empty required field gets its own error text, but none of
                                // these checks ends the handler. A lookup starts only when its own
                                // combined condition below holds.
                                if (ViewUtils.inputLength(addressLine1Field) == 0) {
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

                                if (currencySymbol.equalsIgnoreCase("$")) {

                                    if (ViewUtils.textLength(zipField) == 0) {
                                        zipField.setError(Html
                                                .fromHtml("<font color='red'>Enter Zip</font>"));
                                    }

                                    // The joined text is only printed. ZoneLookupTask receives the
                                    // fields separately.
                                    StringBuilder details = TextBuilder.startWith("details ");
                                    details.append(addressLine1Field.getText().toString());
                                    details.append(",");
                                    ViewUtils.appendWithSeparator(cityField, details, ",");
                                    ViewUtils.appendWithSeparator(stateField, details, ",");
                                    ViewUtils.appendTextAndPrint(zipField, details, System.out);

                                    if (ViewUtils.inputLength(addressLine1Field) != 0
                                            && ViewUtils.textLength(cityField) != 0
                                            && ViewUtils.textLength(stateField) != 0) {

                                        if (ViewUtils.textLength(zipField) == 5) {
                                            new ZoneLookupTask(addressLine1Field.getText().toString(),
                                                    cityField.getText().toString(), stateField.getText().toString(),
                                                    zipField.getText().toString(), currencyCode, groupPosition, childPosition, activity,
                                                    cityEditText.getText().toString(), landmarkField.getText().toString(), addressLine2Field.getText().toString()).execute();

                                        } else {
                                            zipField.setError(Html
                                                    .fromHtml("<font color='red'>Enter Valid Zip</font>"));
                                        }
                                    }
                                } else {

                                    if(OrderSession.employeeName !=null){


                                        if (ViewUtils.inputLength(addressLine1Field) != 0
                                                && ViewUtils.textLength(cityField) != 0
                                                && ViewUtils.textLength(stateField) != 0) {
                                            new ZoneLookupTask(addressLine1Field.getText().toString(),
                                                    cityField.getText().toString(), stateField.getText().toString(),
                                                    zipField.getText().toString(), currencyCode, groupPosition, childPosition, activity,
                                                    cityEditText.getText().toString(), landmarkField.getText().toString(), addressLine2Field.getText().toString()).execute();

                                        }

                                    }else{

                                        // A typed or suggested address outside "$" must also have
                                        // a door number and a landmark. Zip is never required on
                                        // this path.
                                        if (ViewUtils.textLength(cityEditText) == 0) {
                                            cityEditText.setError(Html
                                                    .fromHtml("<font color='red'>Enter Door Number</font>"));
                                        }
                                        if (ViewUtils.textLength(landmarkField) == 0) {
                                            landmarkField.setError(Html
                                                    .fromHtml("<font color='red'>Enter Landmark</font>"));
                                        }
                                        StringBuilder details = TextBuilder.startWith("details ");
                                        details.append(addressLine1Field.getText().toString());
                                        details.append(",");
                                        ViewUtils.appendWithSeparator(cityField, details, ",");
                                        ViewUtils.appendWithSeparator(stateField, details, ",");
                                        ViewUtils.appendTextAndPrint(zipField, details, System.out);

                                        if (ViewUtils.inputLength(addressLine1Field) != 0
                                                && ViewUtils.textLength(cityEditText) != 0
                                                && ViewUtils.textLength(cityField) != 0
                                                && ViewUtils.textLength(stateField) != 0
                                                && ViewUtils.textLength(landmarkField) != 0) {

                                            new ZoneLookupTask(addressLine1Field.getText().toString(),
                                                    cityField.getText().toString(), stateField.getText().toString(),
                                                    zipField.getText().toString(), currencyCode, groupPosition, childPosition, activity,
                                                    cityEditText.getText().toString(), landmarkField.getText().toString(), addressLine2Field.getText().toString()).execute();

                                        }

                                    }



                                }

                            }
                        });


                        pickUpLabel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                if (pickUpAvailable != null) {
                                    // pickUpAvailable is read again at click time. "false" shows a
                                    // toast, while any other value does nothing.
                                    if (pickUpAvailable.equalsIgnoreCase("true")) {
                                        clickEnabled = true;
                                        dialog.dismiss();

                                        OrderSession.getInstance();
                                        // With newOrderId set to "PickUp", the next child click
                                        // skips the delivery address steps and starts
                                        // AddressLoadTask directly.
                                        OrderSession.newOrderId = "PickUp";

                                        ViewUtils.appendIntAndPrint(TextBuilder.startWith("Robin groupPosition1: "), groupPosition, System.out);

                                        openItemDetails(getChild(groupPosition,
                                                childPosition));

                                    }else if (pickUpAvailable.equalsIgnoreCase("false")){
                                        Toast.makeText(activity,"Pickup is not available for this Restaurant",Toast.LENGTH_LONG).show();
                                    }
                                }

                            }
                        });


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
                if(clickEnabled==true){
                    new AddressLoadTask(activity,groupPosition,childPosition).execute();
                }
            }
            // Both branches return false, so the ExpandableListView is never told that the click
            // was handled.
            return false;
        } else {
            return false;
        }
    }
}
