package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import app.milalor.ui.AutoCompleteAdapter;
import app.milalor.ui.LocationTracker;
import location.DeviceLocationTracker;
import zenriMex.MilaLor.LocalZest.CustomAutoCompleteTextView;
import zenriMex.MilaLor.LocalZest.R;
import validation.ViewUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DeliveryZoneAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, x.a_2.b_2 {


    /**
     * Group rows read by onGroupClick. Each map needs "EntityType".
     */
    public List<HashMap<String, String>> items = new ArrayList<>();
    /**
     * Compared as text: "true" enables pickup, "false" shows a toast, and null leaves the label
     * hidden with no action.
     */
    public String pickUpAvailable;

    public AlertDialog dialog;
    public AlertDialog.Builder alertBuilder;

    public TextView pickUpLabel;
    public CustomAutoCompleteTextView addressLine1Field;
    public EditText addressLine2Field,cityField,stateField,zipField,cityEditText, landmarkField;
    public Spinner addressSpinner;
    public Button checkAddressButton;
    public ImageView searchAddressButton, closeButton;
    public Activity activity;
    public Context context;
    public DeviceLocationTracker gpsTracker;

    /**
     * "$" chooses the zip-based address form and the 5-character zip rule.
     */
    public String currencySymbol;
    public String currencyCode;
    /**
     * Gates Item group clicks. It starts true and is set back to true when the dialog is closed or
     * pickup is chosen.
     */
    public boolean clickEnabled = true;

    /**
     * Always returns false so the ExpandableListView still performs its own expand or collapse
     * after this handler runs.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        TextView itemId = (TextView) v.findViewById(R.id.itemId);
        // Every entry in items must have an "EntityType" key, or this call throws. Values other
        // than SubCategory, SubSubCategory and Item fall through to return false.
        if (items.get(groupPosition).get("EntityType").equalsIgnoreCase("SubCategory") || items.get(groupPosition).get("EntityType").equalsIgnoreCase("SubSubCategory")) {
            // Loading happens only on expand, not on collapse. Each expand assigns a fresh list to
            // that position's field so reloaded rows don't append to old ones.
            if (!parent.isGroupExpanded(groupPosition)) {
                // Group 0 loads through loadCategoryItems. Groups 1 to 30 use MenuLoadTask, and
                // higher positions load nothing. Positions 5, 9, 11, 13, 18, 19 and 26 fill the
                // named lists instead of a childItemsN field.
                if (groupPosition == 0)
                    loadCategoryItems(itemId.getText().toString(), (childItems0 = new ArrayList<HashMap<String, String>>()));
                else if (groupPosition == 1) {
                    childItems1 = new ArrayList<HashMap<String, String>>();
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
            System.out.println("onChildClick Sub ");
            System.out.println("clickbool " + clickEnabled);
            if (!OrderSession.getInstance().newOrderId.equalsIgnoreCase("Delivery")) {
                // While clickEnabled is false, Item groups do nothing. In this file it is set back
                // to true only by the pickup and close handlers.
                if (!clickEnabled) return false;
                new AddressLoadTask(activity, groupPosition).execute();
                return false;
            }
            System.out.println("DeliveryzoneCount " + OrderSession.phoneNumber);

            if (OrderSession.phoneNumber != null) {
                if (!clickEnabled) return false;
                new AddressLoadTask(activity, groupPosition).execute();
                return false;
            }
            if (!clickEnabled) return false;
            alertBuilder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.deliveryzone_address, null);
            alertBuilder.setView(dialogLayout);

            // This sets the height on the activity window, not on the dialog being built.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            activity.getWindow().setAttributes(lp);


            pickUpLabel = (TextView)dialogLayout.findViewById(R.id.shiftPickUp);
            addressLine1Field = (CustomAutoCompleteTextView)dialogLayout.findViewById(R.id.DZoneLine1);
            addressLine2Field = (EditText)dialogLayout.findViewById(R.id.DZoneLine2);
            cityField = (EditText)dialogLayout.findViewById(R.id.DZoneCity);
            stateField = (EditText)dialogLayout.findViewById(R.id.DZoneState);
            zipField = (EditText)dialogLayout.findViewById(R.id.DZoneZip);
            // Despite its name, this field is bound to the door-number input and is validated as
            // "Door Number".
            cityEditText = (EditText)dialogLayout.findViewById(R.id.DZoneDoorNo);
            landmarkField = (EditText)dialogLayout.findViewById(R.id.DZoneLandMark);
            OrderSession.getInstance();
            // The pickup label shows only for "true", ignoring case. Null or any other value hides
            // it.
            if((pickUpAvailable != null) && (pickUpAvailable.equalsIgnoreCase("true"))) {
                pickUpLabel.setVisibility(View.VISIBLE);
            }else{
                pickUpLabel.setVisibility(View.GONE);
            }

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
            checkAddressButton = (Button) dialogLayout.findViewById(R.id.DZoneCheckBtn);
            searchAddressButton = (ImageView) dialogLayout.findViewById(R.id.DZonesearchaddress);
            addressSpinner = (Spinner) dialogLayout.findViewById(R.id.MySavedAddress);
            closeButton = (ImageView) dialogLayout.findViewById(R.id.closealert);

            AutoCompleteAdapter mAdapter = new AutoCompleteAdapter(context, R.layout.autocomplete_list_item);
            addressLine1Field.setAdapter(mAdapter);

        addressLine1Field.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion clears employeeName. This marks the address as not taken
                // from the saved list, so the non-"$" check again requires door number and
                // landmark. Stale city, state and zip are cleared before the new values are
                // parsed.
                OrderSession.employeeName = null;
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

            new AddressLoadTask(activity, groupPosition).execute();
            addressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {

                    String value = parent.getItemAtPosition(pos).toString();

                    // The placeholder entry leaves the field text as it is. It still falls through
                    // to clear employeeName and unlock the fields.
                    if(value.equalsIgnoreCase("-My Saved Address-"))
                    {

                    }else{
                        // A saved entry may carry a "label:" prefix. Only the text between the
                        // first and second colon is kept.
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
                                cityEditText.setText("");
                                landmarkField.setText("");
                                OrderSession.employeeName = address[5];
                                // A parsed saved address locks the fields. The early return skips
                                // the unlock below, so employeeName keeps the sixth value.
                                addressLine1Field.setFocusable(false);
                                addressLine2Field.setFocusable(false);
                                cityField.setFocusable(false);
                                stateField.setFocusable(false);
                                zipField.setFocusable(false);
                                cityEditText.setFocusable(false);
                                landmarkField.setFocusable(false);
                                return;
                            }catch (Exception e){
                                addressLine1Field.setText("");
                                addressLine2Field.setText("");
                                cityField.setText("");
                                stateField.setText("");
                                zipField.setText("");
                                cityEditText.setText("");
                                landmarkField.setText("");
                            }
                        }else {
                            addressLine1Field.setText("");
                            addressLine2Field.setText("");
                            cityField.setText("");
                            stateField.setText("");
                            zipField.setText("");
                            cityEditText.setText("");
                            landmarkField.setText("");
                        }

                }
                    // This point is reached for the placeholder, a malformed entry or an entry
                    // without commas. The fields become editable again and the entry no longer
                    // counts as a saved address.
                    OrderSession.employeeName = null;
                    addressLine1Field.setFocusableInTouchMode(true);
                    addressLine2Field.setFocusableInTouchMode(true);
                    cityField.setFocusableInTouchMode(true);
                    stateField.setFocusableInTouchMode(true);
                    zipField.setFocusableInTouchMode(true);
                    cityEditText.setFocusableInTouchMode(true);
                    landmarkField.setFocusableInTouchMode(true);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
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

            // Each empty required field gets its own error before anything is decided, so all
            // missing fields show at once. ZoneLookupTask2 starts only when every required field
            // for the branch has text.
            checkAddressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The keyboard is hidden first so the error markers below are not covered by
                    // it.
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(checkAddressButton.getWindowToken(),0);
                    OrderSession.getInstance();
                    if (ViewUtils.getTrimmedLength(addressLine1Field) == 0) {
                        addressLine1Field.setError(Html.fromHtml("<font color='red'>Enter Line1</font>"));
                    }
                    if (ViewUtils.getLength(cityField) == 0) {
                        cityField.setError(Html.fromHtml("<font color='red'>Enter City</font>"));
                    }
                    if (ViewUtils.getLength(stateField) == 0) {
                        stateField.setError(Html.fromHtml("<font color='red'>Enter State</font>"));
                    }
                      // With "$" the zip is required and must have length 5 by
                      // ViewUtils.getLength. For example, "1234" gets "Enter Valid Zip". The empty
                      // if-body means errors are already set and nothing is sent.
                      if (currencySymbol.equalsIgnoreCase("$")) {

                        if (ViewUtils.getLength(zipField) == 0) {
                            zipField.setError(Html.fromHtml("<font color='red'>Enter Zip</font>"));
                        }
                        if (ViewUtils.getTrimmedLength(addressLine1Field) == 0
                                || ViewUtils.getLength(cityField) == 0 || ViewUtils.getLength(stateField) == 0) {

                        } else if (ViewUtils.getLength(zipField) == 5) {
                            new ZoneLookupTask2(addressLine1Field.getText().toString(), cityField.getText().toString(),
                                    stateField.getText().toString(), zipField.getText().toString(), currencyCode, groupPosition,
                                    activity,cityEditText.getText().toString(),landmarkField.getText().toString(),addressLine2Field.getText().toString()).execute();
                        } else {
                            zipField.setError(Html.fromHtml("<font color='red'>Enter Valid Zip</font>"));
                        }

                    } else{
                    // With any other symbol the zip is not checked. A saved address (employeeName
                    // set) also skips the door number and landmark requirement.
                    if(OrderSession.employeeName != null ){

                        if (ViewUtils.getTrimmedLength(addressLine1Field) == 0
                                || ViewUtils.getLength(cityField) == 0 || ViewUtils.getLength(stateField) == 0) {

                        } else {
                            new ZoneLookupTask2(addressLine1Field.getText().toString(), cityField.getText().toString(),
                                    stateField.getText().toString(), zipField.getText().toString(), currencyCode, groupPosition,
                                    activity,cityEditText.getText().toString(),landmarkField.getText().toString(),addressLine2Field.getText().toString()).execute();
                        }
                    }else{
                        if (ViewUtils.getLength(cityEditText) == 0) {
                            cityEditText.setError(Html.fromHtml("<font color='red'>Enter Door Number</font>"));
                        }
                        if (ViewUtils.getLength(landmarkField) == 0) {
                            landmarkField.setError(Html.fromHtml("<font color='red'>Enter Landmark</font>"));
                        }
                        if (ViewUtils.getTrimmedLength(addressLine1Field) == 0
                                || ViewUtils.getLength(cityEditText) == 0
                                || ViewUtils.getLength(cityField) == 0 || ViewUtils.getLength(stateField) == 0
                                || ViewUtils.getLength(landmarkField) == 0) {

                        } else {
                            new ZoneLookupTask2(addressLine1Field.getText().toString(), cityField.getText().toString(),
                                    stateField.getText().toString(), zipField.getText().toString(), currencyCode, groupPosition,
                                    activity,cityEditText.getText().toString(),landmarkField.getText().toString(),addressLine2Field.getText().toString()).execute();
                        }
                    }
                }
                }
            });
            // "true" switches the order type to "PickUp", re-enables group clicks, dismisses the
            // dialog and opens this group's item details. "false" only shows a toast, and any
            // other value does nothing.
            pickUpLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     if(pickUpAvailable != null) {
                         if (pickUpAvailable.equalsIgnoreCase("true")) {
                             clickEnabled = true;
                             // dialog must already hold the shown dialog. The pickup and close
                             // handlers dismiss it but never assign it.
                             dialog.dismiss();
                             OrderSession.getInstance().newOrderId = "PickUp";
                             System.out.println("Robin groupPosition2: " + groupPosition);
                             HashMap<String, String> group = getGroupItem(groupPosition);
                             openItemDetails(group);
                         } else if (pickUpAvailable.equalsIgnoreCase("false")) {
                             Toast.makeText(activity, "Pickup is not available for this Restaurant", Toast.LENGTH_LONG).show();
                         }
                     }
                }
            });

            // Hides the keyboard before dismissing and re-enables group clicks.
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
        return false;
    }

    /**
     * This list and those below are replaced with a new list by onGroupClick each time their group
     * position expands.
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
}
