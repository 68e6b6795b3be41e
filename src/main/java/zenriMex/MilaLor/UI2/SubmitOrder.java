/*
 * The cart screen reads the caller's identity and address from intent extras, falling back to
 * AppState for the address, and lists the ListStore cart with its subtotal. The pickup and
 * delivery buttons switch orderType, isDelivery and AppState.selectedOrderType together and redraw
 * the address block. Checkout runs a chain of settings requests through post, whose step number 0
 * to 3 picks the response and error listeners for each request. The public fields are shared with
 * those listeners and with the two nested tasks, which end the chain by checking the minimum order
 * and starting the next screen with the cart.
 */
package zenriMex.MilaLor.UI2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.ui.AppState;
import app.ui.ErrorToastCallback;
import app.ui.ListStore;
import app.ui.OrderItemsAdapter;
import app.ui.OrderLocationCallback;
import app.ui.SubmitOrderErrorCallback;
import app.ui.SubmitOrderErrorHandler;
import app.ui.SubmitOrderErrorHandler2;
import app.ui.SubmitOrderErrorListener;
import app.ui.SubmitOrderResponseHandler;
import app.ui.SubmitOrderSettingsHandler;
import app.ui.UserDataListener;
import base.BaseActivity;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The cart: the items put in by the item screen (ListStore), pickup or delivery, the subtotal,
 * and the contact phone. Checkout loads the restaurant's order settings (pickup advanced
 * settings, general settings with the tax, then the delivery or pickup settings) and goes on to
 * OrderView, or to MenuLogin first when nobody is signed in. Started from the menu's cart, a
 * re-order (REORDER "ReOrder") and the order view.
 */
public class SubmitOrder extends BaseActivity {

    /** The restaurant's tax percent (GeneralsettingsList Tax). */
    public static String taxRate;

    /**
     * Identity and address strings taken from the launching intent; any may be null, and
     * OrderSubmitTask passes them on under the same extra keys.
     */
    public String userId, firstName, lastName, userEmail, employeeUserId, employeeName, employeeMailId, companyId,
            companyName, appId, appName, logo, addressId, locationId, reorder, currencySymbol, orderType,
            phoneNo, city, state, line1, line2, zip, doorNo, landMark, addressId1;
    /**
     * Settings values for checkout; in this class only the three deliveryZone fields and
     * gpsEnabledFlag are assigned, while minimumOrder and minimumOrderAmount are only read, so
     * they stay null unless set from outside the class.
     */
    public String commissionPercentage2, deliveryEnabled, deliveryEnabled2, deliveryFee2, deliveryZone, deliveryZoneFee,
            deliveryZoneMinimumOrder, gpsEnabledFlag, minimumOrder, minimumOrderAmount, taxPercent, surchargeAmount;
    /**
     * Both totals are reset and recomputed by every showCart call; a quantity of 0 stops checkout.
     */
    public int cartTotalQuantity;
    public double subTotal;
    /**
     * Kept in step with orderType: true exactly when orderType is "Delivery".
     */
    public boolean isDelivery;
    /**
     * Read by reverseGeocode; if it is still null there, the NullPointerException is caught and
     * only printed.
     */
    public Location lastLocation;
    /**
     * Emptied at the start of each checkout so an earlier attempt's entries do not carry over.
     */
    public List<HashMap<String, String>> settingsList = new ArrayList<HashMap<String, String>>();

    public Button clearCartButton, checkoutButton, pickupButton, deliveryButton;
    public TableLayout orderTable;
    public TableRow tableRowOne, tableRowTwo;
    public TextView contactCityView, contactLine1View, contactPhoneView, subTotalView, orderTypeView;
    public EditText phoneEditText, noteEditText;
    public ListView cartList;

    /**
     * The four lists are index-aligned, so position i in each describes the same cart line;
     * showCart replaces all four together.
     */
    public ArrayList<String> itemNames = new ArrayList<String>();
    /**
     * Line totals without the currency symbol, e.g. "12.50", not unit prices.
     */
    public ArrayList<String> itemPrices = new ArrayList<String>();
    public ArrayList<String> itemQuantities = new ArrayList<String>();
    public ArrayList<String> itemIds = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_order);
        Intent in = getIntent();
        // getStringExtra returns null for any extra the caller did not set.
        userId = in.getStringExtra("UserId");
        firstName = in.getStringExtra("FirstName");
        lastName = in.getStringExtra("LastName");
        userEmail = in.getStringExtra("UserEmail");
        employeeUserId = in.getStringExtra("EMPLOYEEUSERID");
        employeeName = in.getStringExtra("EMPLOYEENAME");
        employeeMailId = in.getStringExtra("EMPLOYEEMAILID");
        companyId = in.getStringExtra("KEY_COMPANYID");
        companyName = in.getStringExtra("CompanyName");
        appId = in.getStringExtra("AppId");
        appName = in.getStringExtra("AppName");
        logo = in.getStringExtra("Logo");
        addressId = in.getStringExtra("AddressId");
        locationId = in.getStringExtra("LocationId");
        reorder = in.getStringExtra("REORDER");
        city = in.getStringExtra("City");
        state = in.getStringExtra("State");
        line1 = in.getStringExtra("Line1");
        line2 = in.getStringExtra("Line2");
        zip = in.getStringExtra("Zip");
        doorNo = in.getStringExtra("DzoneDoorNo");
        landMark = in.getStringExtra("DzoneLandMark");
        addressId1 = in.getStringExtra("AddressId1");
        AppState.getInstance();
        currencySymbol = AppState.currencySymbol;
        // The menu keeps the chosen order type in AppState.selectedOrderType ("Delivery" once a delivery
        // address was confirmed, "PickUp" otherwise).
        orderType = "Delivery".equalsIgnoreCase(AppState.selectedOrderType) ? "Delivery" : "PickUp";
        // Any other AppState value, null included, gives "PickUp" and isDelivery false.
        isDelivery = orderType.equalsIgnoreCase("Delivery");
        // The fallback runs only when the Line1 extra is missing, and then all seven address
        // fields are replaced together, even ones the intent did carry.
        if (line1 == null) {
            line1 = AppState.line1;
            line2 = AppState.line2;
            city = AppState.city;
            state = AppState.state;
            zip = AppState.zipCode;
            doorNo = AppState.doorNo;
            landMark = AppState.landmark;
        }
        // Copied once here; a later switch to delivery does not reread them.
        deliveryZone = AppState.certainAmount;
        deliveryZoneFee = AppState.deliveryFee;
        deliveryZoneMinimumOrder = AppState.minimumOrder;

        TextView header = findViewById(R.id.Header);
        header.setText(appName);
        cartList = findViewById(R.id.CartItemsList);
        subTotalView = findViewById(R.id.SubTotal);
        orderTypeView = findViewById(R.id.OrderTypeText);
        orderTable = findViewById(R.id.ContactTable);
        tableRowOne = findViewById(R.id.ContactRowOne);
        tableRowTwo = findViewById(R.id.ContactRowTwo);
        contactLine1View = findViewById(R.id.ContactLine1);
        contactCityView = findViewById(R.id.ContactCity);
        contactPhoneView = findViewById(R.id.ContactPhone);
        phoneEditText = findViewById(R.id.PhoneNumber);
        noteEditText = findViewById(R.id.OrderNote);
        clearCartButton = findViewById(R.id.ClearCart);
        checkoutButton = findViewById(R.id.Checkout);
        pickupButton = findViewById(R.id.PickupButton);
        deliveryButton = findViewById(R.id.DeliveryButton);

        // showCart needs currencySymbol from above, because it strips the symbol by its length; a
        // null symbol would throw here.
        showCart();
        showOrderType();
        // The phone lookup needs a user id, so guests and employee-only sessions start with an
        // empty phone field.
        if (userId != null) {
            loadUserPhone();
        }
        // Location is asked for only when the screen opens in delivery mode and permission is
        // already granted; setNumUpdates(1) asks for one fix, and gpsEnabledFlag stays null
        // otherwise.
        if (isDelivery && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            gpsEnabledFlag = "true";
            LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(
                    LocationRequest.create().setNumUpdates(1), new OrderLocationCallback(this), Looper.getMainLooper());
        }

        findViewById(R.id.tbackbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pickupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = "PickUp";
                isDelivery = false;
                // Writing the choice back to AppState makes the next onCreate start in the same
                // mode.
                AppState.selectedOrderType = orderType;
                showOrderType();
            }
        });
        deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = "Delivery";
                isDelivery = true;
                AppState.selectedOrderType = orderType;
                showOrderType();
            }
        });
        clearCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, showCart recomputes the totals to 0, which hides this button and
                // makes checkout refuse.
                new ListStore().clearAll();
                showCart();
            }
        });
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the whole settings chain, so no request is sent for an empty cart.
                if (cartTotalQuantity == 0) {
                    Toast.makeText(SubmitOrder.this, "Empty Cart, Empty Stomach, Start Ordering!", Toast.LENGTH_LONG).show();
                    return;
                }
                loadAdvancedSettings();
            }
        });
    }

    /**
     * Lists the cart and adds up the quantities and the line totals (ListStore.itemNames holds
     * each line total after the currency symbol).
     */
    public void showCart() {
        ListStore cart = new ListStore();
        // Descriptions go to the list and the order view, while the getItemNames entries are read
        // below only for their prices.
        itemNames = new ArrayList<String>(cart.getItemDescriptions());
        itemIds = new ArrayList<String>(cart.getItemIds());
        itemQuantities = new ArrayList<String>(cart.getItemQuantities());
        itemPrices = new ArrayList<String>();
        cartTotalQuantity = 0;
        subTotal = 0;
        for (int i = 0; i < itemNames.size(); i++) {
            // Quantities must be integer strings; anything else throws NumberFormatException,
            // which is not caught.
            cartTotalQuantity += Integer.parseInt(itemQuantities.get(i));
            // The price entry starts with the currency symbol, so its length is cut off: with
            // symbol "$" and entry "$12.50" the line total is "12.50" and 12.5 is added to
            // subTotal.
            String lineTotal = cart.getItemNames().get(i).substring(currencySymbol.length());
            itemPrices.add(lineTotal);
            subTotal += Double.parseDouble(lineTotal);
        }
        cartList.setAdapter(new OrderItemsAdapter(this, itemNames, ListStore.getSectionChildren(), "no", 1, "No"));
        // Two fixed decimals, e.g. 12.5 shows as "Subtotal: $12.50".
        DecimalFormat df = new DecimalFormat("0.00");
        subTotalView.setText("Subtotal: " + currencySymbol + df.format(subTotal));
        clearCartButton.setVisibility(cartTotalQuantity == 0 ? View.GONE : View.VISIBLE);
    }

    public void showOrderType() {
        // Delivery shows the contact table with the address fields; a null field prints as "null".
        if (isDelivery) {
            orderTypeView.setText("Delivery to: " + line1 + ", " + city + ", " + state + " " + zip);
            orderTable.setVisibility(View.VISIBLE);
            contactLine1View.setText(line1);
            contactCityView.setText(city + ", " + state + " " + zip);
        } else {
            orderTypeView.setText("PickUp");
            orderTable.setVisibility(View.GONE);
        }
    }

    /** The user's phone number (UserDataListener fills it in). */
    public void loadUserPhone() {
        try {
            JSONObject json = new JSONObject();
            // The request body is just {"UserId": userId}.
            json.put("UserId", userId);
            Request request = new JsonObjectRequest(Request.Method.POST,
                    "https://www.services.example/Services/UserService.svc/json/GetUserDataByUserId?APIKEY=YOUR_API_KEY",
                    json, new UserDataListener(this), new ErrorToastCallback(this));
            // Initial timeout 0 ms, one retry, backoff multiplier 1.0; post uses the same policy
            // for every settings request.
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Fills the contact address from the device position (OrderLocationCallback). */
    public void reverseGeocode() {
        try {
            // Asks for at most one address for the stored position.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
            // With no match the contact views keep the address already set by showOrderType.
            if (addresses != null && addresses.size() > 0) {
                contactLine1View.setText(addresses.get(0).getAddressLine(0));
                contactCityView.setText(addresses.get(0).getLocality());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A spinning progress HUD, already shown (the order screens' and the item screen's). */
    public static KProgressHUD progress(Context context) {
        // The HUD is shown before it is returned, so the caller owns dismissing it; post hands it
        // to the listeners for that.
        KProgressHUD progressHud = new KProgressHUD(context);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setAnimationSpeed(2);
        progressHud.setDimAmount(0.5f);
        progressHud.show();
        return progressHud;
    }

    /** First step of checkout: the custom order types (SubmitOrderSettingsHandler), then the general settings. */
    public void loadAdvancedSettings() {
        settingsList.clear();
        // Step 0 passes orderType both as the request's OrderType and as the tag given to the
        // handler.
        post(this, "GetPickUpAdvancedSettingsByLocationId", orderType, orderType, 0);
    }

    /** The general settings with the tax; SubmitOrderResponseHandler then loads the delivery or pickup settings. */
    public static void loadGeneralSettings(SubmitOrder order, String requestTag) {
        // Unlike the other loaders, the tag forwarded to the handler can differ from the OrderType
        // sent in the body.
        post(order, "GetGeneralSettingsByLocationId", order.orderType, requestTag, 1);
    }

    /** The delivery settings; SubmitOrderSettingsCallback applies them and starts LoadSettingsTask. */
    public static void loadDeliverySettings(SubmitOrder order, String orderType) {
        post(order, "GetDeliverySettingsByLocationId", orderType, orderType, 2);
    }

    /** The pickup settings; PickupSettingsHandler starts OrderSubmitTask. */
    public static void loadPickupSettings(SubmitOrder order, String orderType) {
        post(order, "GetPickupSettingsByLocationId", orderType, orderType, 3);
    }

    /**
     * Each call shows its own HUD and posts LocationId and OrderType to the named method; step 0
     * to 2 pick their listener pairs, and any other step value falls to the pickup pair.
     */
    public static void post(SubmitOrder order, String method, String orderType, String requestTag, int step) {
        KProgressHUD progressHud = progress(order);
        try {
            JSONObject json = new JSONObject();
            json.put("LocationId", order.locationId);
            json.put("OrderType", orderType);
            String url = "https://www.services.example/Services/RestaurantAppService.svc/json/" + method + "?APIKEY=YOUR_API_KEY";
            Request request;
            if (step == 0) {
                request = new JsonObjectRequest(Request.Method.POST, url, json, new SubmitOrderSettingsHandler(order, progressHud, requestTag), new SubmitOrderErrorListener(order, progressHud));
            } else if (step == 1) {
                request = new JsonObjectRequest(Request.Method.POST, url, json, new SubmitOrderResponseHandler(order, progressHud, requestTag), new SubmitOrderErrorCallback(order, progressHud));
            } else if (step == 2) {
                request = new JsonObjectRequest(Request.Method.POST, url, json, new SubmitOrderSettingsCallback(order, progressHud), new SubmitOrderErrorHandler(order, progressHud));
            } else {
                request = new JsonObjectRequest(Request.Method.POST, url, json, new PickupSettingsHandler(order, progressHud), new SubmitOrderErrorHandler2(order, progressHud));
            }
            // Sets the retry policy described at loadUserPhone's request.
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            // No listener will run after an exception here, so the HUD has to be dismissed now.
            progressHud.dismiss();
        }
    }

    /**
     * Delivery: the cart must reach the restaurant's minimum order (the zone's, else the
     * settings' MinimumOrder) before checkout goes on.
     */
    public class LoadSettingsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Nothing runs in the background; all work is in onPostExecute on the main thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // minimumOrder wins when it is non-empty, else minimumOrderAmount: with minimumOrder
            // "" and minimumOrderAmount "15", the minimum is 15.
            String minimum = minimumOrder != null && !minimumOrder.equalsIgnoreCase("") ? minimumOrder : minimumOrderAmount;
            // A cart of 12.50 against 15 shows "Minimum order for delivery is $15.00" and stops;
            // an empty or null minimum skips the check, and a non-numeric one throws.
            if (minimum != null && !minimum.equalsIgnoreCase("") && subTotal < Double.parseDouble(minimum)) {
                DecimalFormat df = new DecimalFormat("0.00");
                Toast.makeText(SubmitOrder.this, "Minimum order for delivery is " + currencySymbol + df.format(Double.parseDouble(minimum)), Toast.LENGTH_LONG).show();
                return;
            }
            // Only reached when the minimum is met or none is set.
            new OrderSubmitTask().execute();
        }
    }

    /**
     * Goes on to the order view with the cart (names, prices, quantities, ids), the order type
     * and the address; without a signed-in user or employee, to MenuLogin first.
     */
    public class OrderSubmitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            DecimalFormat df = new DecimalFormat("0.00");
            // Either a user id or an employee id is enough to go straight to OrderView; the extras
            // are the same for both targets.
            Intent intent = new Intent(SubmitOrder.this, userId != null || employeeUserId != null ? OrderView.class : MenuLogin.class);
            intent.putExtra("UserId", userId);
            intent.putExtra("FirstName", firstName);
            intent.putExtra("LastName", lastName);
            intent.putExtra("UserEmail", userEmail);
            intent.putExtra("EMPLOYEEUSERID", employeeUserId);
            intent.putExtra("EMPLOYEENAME", employeeName);
            intent.putExtra("EMPLOYEEMAILID", employeeMailId);
            intent.putExtra("KEY_COMPANYID", companyId);
            intent.putExtra("CompanyName", companyName);
            intent.putExtra("AppId", appId);
            intent.putExtra("AppName", appName);
            intent.putExtra("Logo", logo);
            intent.putExtra("AddressId", addressId);
            intent.putExtra("LocationId", locationId);
            intent.putExtra("REORDER", reorder);
            intent.putExtra("City", city);
            intent.putExtra("State", state);
            intent.putExtra("Line1", line1);
            intent.putExtra("Line2", line2);
            intent.putExtra("Zip", zip);
            intent.putExtra("DzoneDoorNo", doorNo);
            intent.putExtra("DzoneLandMark", landMark);
            intent.putExtra("AddressId1", addressId1);
            // Phone and note are read from the fields at this moment, so edits made after loading
            // are sent.
            intent.putExtra("PhoneNo", phoneEditText.getText().toString());
            intent.putExtra("OrderType", orderType);
            // Sent as a formatted string, e.g. 12.5 becomes "12.50".
            intent.putExtra("TotalSum", df.format(subTotal));
            intent.putExtra("NOTE", noteEditText.getText().toString());
            // Name carries the descriptions and Price the symbol-free line totals, in the same
            // order as Quantity and Id.
            intent.putStringArrayListExtra("Name", itemNames);
            intent.putStringArrayListExtra("Price", itemPrices);
            intent.putStringArrayListExtra("Quantity", itemQuantities);
            intent.putStringArrayListExtra("Id", itemIds);
            startActivity(intent);
        }
    }
}
