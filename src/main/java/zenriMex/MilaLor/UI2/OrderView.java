/*
 * Shows an order before it is placed and then places it. onCreate reads the cart, contact and
 * address from the launching Intent and fills the views. It then computes the totals with
 * showTotals, builds today's time slots through selectDate and buildSlots, and asks the backend
 * for the location's delivery or pickup settings. Shared state lives in public fields that the
 * nested tasks, dialogs and listener classes read and write, chiefly selectedTime, availableSlots,
 * tipAmount, the formatted amounts and the last message dialog. Place Order checks the contact and
 * runs OrderSubmitTask, which rechecks the slot and offers payment; Pay Online goes straight to
 * PlaceOrderTask, which posts the order as XML off the main thread. Once an order id comes back,
 * online payment opens the payment page; any other payment runs OrderNotifyTask, which opens
 * OrderSuccess when the restaurant reports success.
 */
package zenriMex.MilaLor.UI2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.location.DeviceLocationTracker;
import app.ui.AppState;
import app.ui.HideProgressErrorListener;
import app.ui.ListStore;
import app.ui.MenuItemData;
import app.ui.OrderErrorHandler;
import app.ui.OrderItemsAdapter;
import app.ui.OrderViewErrorListener;
import app.ui.OrderViewItemClickListener;
import app.ui.SizedTextAdapter;
import base.BaseActivity;
import validation.ViewUtils;
import xml.XmlParser;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.CustomAutoCompleteTextView;
import zenriMex.MilaLor.LocalZest.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * The order review: the cart's items and totals (subtotal, tax, delivery fee, tip), pickup or
 * delivery with its address (AddressDialog checks a new one against the delivery zones), the
 * date and time, the contact phone (or a guest's name, e-mail and phone) and the payment. Placing
 * the order (PlaceOrderTask) stores it with the backend; an online payment then goes through the
 * payment page (TalkActivity), any other tells the restaurant (OrderNotifyTask) and opens
 * OrderSuccess. Started from the cart (SubmitOrder) and the login and address screens.
 */
public class OrderView extends BaseActivity {

    /** Address suggestions of the address dialog's search. */
    public static ArrayList addressSearchList = new ArrayList();

    /**
     * Most of these are copied from the launching Intent's extras in onCreate and handed on
     * unchanged by orderIntent. loginType is never null, because onCreate replaces a missing extra
     * with an empty string.
     */
    public String userId, firstName, lastName, userEmail, employeeUserId, employeeName, employeeMailId, companyId,
            companyName, appId, appName, logo, pageName, addressId, addressId1, restAddressId, locationId, reorder,
            loginType, orderType, totalSum, note, phoneNo, currencySymbol;
    /** The address the order came with, and the delivery address confirmed in the address dialog. */
    public String line1, line2, city, state, zip, doorNo, landMark, landmark, dzoneDoorNo, dzoneLandMark;
    /**
     * addressLine1 to doorNumber start as copies of line1 to doorNo. The order request and
     * orderIntent read these copies, so a changed delivery address has to be written here to reach
     * the backend.
     */
    public String addressLine1, addressLine2, addressCity, addressState, addressZip, doorNumber, deliveryAddress,
            currentDeliveryAddress, savedAddress;
    /** Amounts as shown ("$12.50"): subtotal, salesTax; the rest as numbers in text. */
    public String subtotal, salesTax, deliveryFee, grandTotal, convenienceFee, convenienceFeeType, convenienceTotal,
            commissionPercentage, appliedDiscount, certainAmount, orderDeliveryTime, deliveryTime, tipAmount;
    /** The restaurant's tip setting ("true" when tips are taken). */
    public String tip;
    /**
     * Of these, only mileageFeeAmount enters showTotals' sum; onCreate sets it to "0", and parse
     * treats null or empty as 0.
     */
    public String mileageDeliveryFee, mileageDeliveryFeeValue, mileageFeeAmount, mileageCharge, mileageRadius,
            mileageMinimumOrder, minimumDistance, totalDistance;
    public String[] totalParts;
    public double extraFee;
    /** Restaurant settings: e-mails and payment switches ("true"/"false"). */
    public String email, pickupEmail, cashPayment, onlinePayment, enableCashPayment, enableOnlinePayment;
    /**
     * The Pay Online and Cash buttons set paymentType before starting PlaceOrderTask, which sends
     * it as PaymentMode. selectedTime holds one of the availableSlots strings, or null when the
     * date has none left.
     */
    public String paymentType, paymentDetails, eligibleToUsePoints, selectedTime, endTime, pickupTaskInput;
    /**
     * isEmailValid is written by validateEmail and read right after by checkContact. While
     * userPicked is false, every slot rebuild resets selectedTime to the first slot.
     * paymentEnabled is set back to true when placing the order fails.
     */
    public boolean isEmailValid, paymentEnabled = true, userPicked;
    /**
     * Starts as the current moment; selectDate replaces it, and buildSlots, the order request and
     * orderIntent read its date part.
     */
    public Calendar selectedDate = Calendar.getInstance();
    /**
     * Rebuilt by buildSlots on each date change and after settings load. checkContact refuses to
     * go on while it is empty, and OrderSubmitTask rejects a selectedTime that is no longer in it.
     */
    public ArrayList<String> availableSlots = new ArrayList<String>();
    public ArrayList<String> savedAddresses = new ArrayList<String>();
    public ArrayList<String> savedAddressOptions = new ArrayList<String>();
    /**
     * Item lists from the Intent, only passed on by orderIntent; the on-screen list and the order
     * request read the cart from ListStore instead.
     */
    public ArrayList<String> itemNames, itemPrices, itemQuantities, itemIds;
    /**
     * Both come from PlaceOrderTask's response. generateId is the order number used in the
     * notification and in message subjects, so it is null until the order is stored.
     */
    public String generateId, newOrderId;

    /**
     * phoneField is the phone line of the message dialog; it is set each time showMessageDialog
     * runs and read by sendMessage for text messages.
     */
    public TextView orderTypeView, fullAddressText, selectedDateView, selectedTimeView, totalText, subtotalView,
            taxAndFeesView, deliveryFeeView, mileageFeeView, convenienceFeeView, grandTotalView, tipAmountView,
            couponTitle, couponSubtitle, customizeWordText, customizeWordView, phoneField;
    public View subtotalRow, grandTotalRow, discountRow, mileageFeeRow, customTipLayout, guestLayout;
    public EditText customTipText, phoneEdit, guestNameEdit, guestEmailEdit, guestPhoneEdit;
    public Button tipButton1, tipButton2, tipButton3, tipButton4, changeAddressButton;
    /** The address dialog's fields (AddressDialog). */
    public CustomAutoCompleteTextView line1Field;
    public EditText line2Field, cityField, stateField, zipField;
    public AlertDialog addressAlert;
    /**
     * dialog is the message dialog last opened by showMessageDialog. The tasks wire its buttons
     * through this field and sendMessage dismisses it on success, so it must exist before either
     * runs.
     */
    public Dialog timeDialog, dialog;
    /**
     * Started in onCreate with a ten-minute span; cancelled in onDestroy and once PlaceOrderTask
     * has stored the order.
     */
    public CountDownTimer countDownTimer;

    /**
     * The order of steps matters: Intent values first, then views, the delivery or pickup branch,
     * fee and tip defaults, totals and slots, then listeners, the settings request and finally the
     * session timer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_view);
        // Every incoming value is read before any view is touched, because the view setup below
        // branches on loginType and orderType.
        Intent in = getIntent();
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
        pageName = in.getStringExtra("PageName");
        addressId = in.getStringExtra("AddressId");
        addressId1 = in.getStringExtra("AddressId1");
        locationId = in.getStringExtra("LocationId");
        reorder = in.getStringExtra("REORDER");
        // A missing Guestlogin extra becomes an empty string, so the many
        // loginType.equalsIgnoreCase calls never meet null.
        loginType = in.getStringExtra("Guestlogin") == null ? "" : in.getStringExtra("Guestlogin");
        orderType = in.getStringExtra("OrderType");
        totalSum = in.getStringExtra("TotalSum");
        note = in.getStringExtra("NOTE");
        phoneNo = in.getStringExtra("PhoneNo");
        line1 = in.getStringExtra("Line1");
        line2 = in.getStringExtra("Line2");
        city = in.getStringExtra("City");
        state = in.getStringExtra("State");
        zip = in.getStringExtra("Zip");
        // The delivery zone's door number and landmark are read once and shared by their alias
        // fields.
        doorNo = dzoneDoorNo = in.getStringExtra("DzoneDoorNo");
        landMark = landmark = dzoneLandMark = in.getStringExtra("DzoneLandMark");
        itemNames = in.getStringArrayListExtra("Name");
        itemPrices = in.getStringArrayListExtra("Price");
        itemQuantities = in.getStringArrayListExtra("Quantity");
        itemIds = in.getStringArrayListExtra("Id");
        // Restaurant values kept in AppState; the currency symbol prefixes every amount that
        // showTotals shows.
        restAddressId = AppState.restAddressId;
        AppState.getInstance();
        currencySymbol = AppState.currencySymbol;
        // The working address copies start equal to the incoming address.
        addressLine1 = line1;
        addressLine2 = line2;
        addressCity = city;
        addressState = state;
        addressZip = zip;
        doorNumber = doorNo;

        TextView header = findViewById(R.id.Header);
        header.setText(appName);
        orderTypeView = findViewById(R.id.OrderTypeText);
        fullAddressText = findViewById(R.id.FullAddress);
        changeAddressButton = findViewById(R.id.ChangeAddress);
        selectedDateView = findViewById(R.id.SelectedDate);
        selectedTimeView = findViewById(R.id.SelectedTime);
        subtotalRow = findViewById(R.id.SubtotalRow);
        subtotalView = findViewById(R.id.SubtotalValue);
        taxAndFeesView = findViewById(R.id.TaxValue);
        deliveryFeeView = findViewById(R.id.DeliveryFeeValue);
        mileageFeeRow = findViewById(R.id.MileageFeeRow);
        mileageFeeView = findViewById(R.id.MileageFeeValue);
        convenienceFeeView = findViewById(R.id.ConvenienceFeeValue);
        discountRow = findViewById(R.id.DiscountRow);
        grandTotalRow = findViewById(R.id.GrandTotalRow);
        grandTotalView = findViewById(R.id.GrandTotalValue);
        totalText = findViewById(R.id.TotalText);
        // The bottom total shows whatever the Grand Total row shows, also after Change Address recomputes it.
        grandTotalView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                totalText.setText(s.toString());
            }
            public void afterTextChanged(Editable s) {
            }
        });
        tipAmountView = findViewById(R.id.TipAmount);
        tipButton1 = findViewById(R.id.TipNone);
        tipButton2 = findViewById(R.id.Tip10);
        tipButton3 = findViewById(R.id.Tip15);
        tipButton4 = findViewById(R.id.TipCustom);
        customTipLayout = findViewById(R.id.CustomTipLayout);
        customTipText = findViewById(R.id.CustomTip);
        couponTitle = findViewById(R.id.CouponTitle);
        couponSubtitle = findViewById(R.id.CouponSubtitle);
        customizeWordText = findViewById(R.id.CustomizeWordText);
        customizeWordView = findViewById(R.id.CustomizeWordView);
        phoneEdit = findViewById(R.id.PhoneEdit);
        guestLayout = findViewById(R.id.GuestLayout);
        guestNameEdit = findViewById(R.id.GuestName);
        guestEmailEdit = findViewById(R.id.GuestEmail);
        guestPhoneEdit = findViewById(R.id.GuestPhone);
        ListView itemsList = findViewById(R.id.OrderItemsList);

        // The visible item list comes from the cart in ListStore, not from the itemNames extras.
        itemsList.setAdapter(new OrderItemsAdapter(this, new ArrayList<String>(new ListStore().getItemDescriptions()), ListStore.getSectionChildren(), "no", 1, "No"));
        if (phoneNo != null) {
            phoneEdit.setText(phoneNo);
        }
        // Guests enter name, e-mail and phone in their own block and the single phone field is
        // hidden; checkContact, PlaceOrderTask and orderIntent branch on the same test.
        if (loginType.equalsIgnoreCase("Guestlogin")) {
            guestLayout.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.GONE);
        } else {
            guestLayout.setVisibility(View.GONE);
        }
        // Delivery shows the address and the change button, and takes its fee from AppState, using
        // "0.00" when that is null or empty. Pickup hides both and has no fee. The comparison
        // ignores case, and a null orderType falls into pickup.
        if ("Delivery".equalsIgnoreCase(orderType)) {
            orderTypeView.setText("Delivery");
            fullAddressText.setText(line1 + ", " + city + ", " + state + " " + zip);
            changeAddressButton.setOnClickListener(new AddressDialog(this));
            deliveryFee = AppState.deliveryFee == null || AppState.deliveryFee.equalsIgnoreCase("") ? "0.00" : AppState.deliveryFee;
        } else {
            orderTypeView.setText("PickUp");
            fullAddressText.setVisibility(View.GONE);
            changeAddressButton.setVisibility(View.GONE);
            deliveryFee = "0.00";
        }
        // Fee and tip defaults must be set before the first showTotals, which parses deliveryFee,
        // mileageFeeAmount and tipAmount.
        convenienceFee = "0";
        convenienceFeeType = "";
        convenienceTotal = "0";
        commissionPercentage = "0";
        mileageFeeAmount = "0";
        mileageFeeRow.setVisibility(View.GONE);
        discountRow.setVisibility(View.GONE);
        customTipLayout.setVisibility(View.GONE);
        tipAmount = "0.00";
        // showTotals runs before any tip button can be pressed, because the tip listener reads
        // subtotal, which showTotals fills.
        showTotals();
        // Calendar months start at 0 and selectDate subtracts 1, so 1 is added here: January is
        // MONTH 0, passed as 1, set back to 0. deliveryTime is not set yet, so this first slot
        // list uses the 30 minute default.
        selectDate(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) + 1, selectedDate.get(Calendar.DAY_OF_MONTH));

        View.OnClickListener tipListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // None and Custom both give 0 percent, so choosing Custom clears the tip until
                // Apply is pressed. Example: subtotal "$40.00" parses to 40, and the 15 percent
                // button gives "6.00".
                double percent = v == tipButton2 ? 10 : v == tipButton3 ? 15 : 0;
                customTipLayout.setVisibility(v == tipButton4 ? View.VISIBLE : View.GONE);
                tipAmount = new DecimalFormat("0.00").format(parse(subtotal) * percent / 100);
                showTotals();
            }
        };
        tipButton1.setOnClickListener(tipListener);
        tipButton2.setOnClickListener(tipListener);
        tipButton3.setOnClickListener(tipListener);
        tipButton4.setOnClickListener(tipListener);
        findViewById(R.id.ApplyTip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gives a tip of 0; otherwise the typed number is formatted, so "5"
                // becomes "5.00".
                tipAmount = new DecimalFormat("0.00").format(ViewUtils.textLength(customTipText) == 0 ? 0 : Double.parseDouble(customTipText.getText().toString()));
                showTotals();
            }
        });
        findViewById(R.id.tbackbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectedDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateSelection(OrderView.this).show();
            }
        });
        selectedTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });
        findViewById(R.id.PlaceOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Place Order goes through OrderSubmitTask, which rechecks the time slot and asks
                // for the payment type before anything is stored.
                if (checkContact()) {
                    new OrderSubmitTask().execute();
                }
            }
        });
        findViewById(R.id.PayOnline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay Online skips OrderSubmitTask's slot recheck and payment dialog: it fixes
                // paymentType as "Online" and stores the order at once.
                if (checkContact()) {
                    paymentType = "Online";
                    new PlaceOrderTask().execute();
                }
            }
        });
        loadSettings();

        // The order must be placed within ten minutes; then the cart is shown again.
        countDownTimer = new CountDownTimer(600000, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                new AlertDialog.Builder(OrderView.this).setMessage("Your order session has expired. Please review your cart.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new OrderViewConfirmClickListener(new OrderViewConfirmHolder(OrderView.this))).show();
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled here so the expiry alert is not built for an activity that is already gone.
        countDownTimer.cancel();
    }

    /**
     * Keeps only digits, dots and minus signs before parsing, so "$12.50" gives 12.5; null or
     * empty gives 0. A text with no digit left, such as a bare symbol, becomes an empty string,
     * and Double.parseDouble throws NumberFormatException on it.
     */
    public static double parse(String amount) {
        if (amount == null || amount.equalsIgnoreCase("")) {
            return 0;
        }
        return Double.parseDouble(amount.replaceAll("[^0-9.\\-]", ""));
    }

    /** subtotal + tax (SubmitOrder.taxRate percent of it) + delivery fee + tip. */
    public void showTotals() {
        DecimalFormat df = new DecimalFormat("0.00");
        // The subtotal is the TotalSum extra. The tax rate is a percentage string kept on
        // SubmitOrder, with null or empty counting as 0.
        double sub = parse(totalSum);
        double taxPercent = SubmitOrder.taxRate == null || SubmitOrder.taxRate.equalsIgnoreCase("") ? 0 : Double.parseDouble(SubmitOrder.taxRate);
        double tax = sub * taxPercent / 100;
        subtotal = currencySymbol + df.format(sub);
        salesTax = currencySymbol + df.format(tax);
        // Example: TotalSum "20", rate "8.25", delivery fee "3.00" and tip "2.00" give tax 1.65
        // and total 26.65. grandTotal keeps "26.65" without the symbol, while the views show
        // symbol plus amount.
        double total = sub + tax + parse(deliveryFee) + parse(mileageFeeAmount) + parse(tipAmount);
        grandTotal = df.format(total);
        subtotalView.setText(subtotal);
        taxAndFeesView.setText(salesTax);
        deliveryFeeView.setText(currencySymbol + df.format(parse(deliveryFee)));
        // The tip row shows tipAmount as stored, without the currency symbol.
        tipAmountView.setText(tipAmount);
        // Setting this text also updates totalText through the watcher added in onCreate.
        grandTotalView.setText(currencySymbol + grandTotal);
    }

    /** The restaurant's delivery or pickup settings: payment switches, tip, then the time slots. */
    public void loadSettings() {
        // The HUD goes to both listeners of the request; here it is dismissed only when building
        // or queueing the request throws.
        KProgressHUD progressHud = SubmitOrder.progress(this);
        try {
            JSONObject json = new JSONObject();
            json.put("LocationId", locationId);
            json.put("OrderType", orderType);
            Request request;
            // Delivery and pickup settings come from different endpoints with different response
            // handlers. For pickup, the order type is also kept in pickupTaskInput.
            if ("Delivery".equalsIgnoreCase(orderType)) {
                request = new JsonObjectRequest(Request.Method.POST, "https://www.services.example/Services/RestaurantAppService.svc/json/GetDeliverySettingsByLocationId?APIKEY=YOUR_API_KEY",
                        json, new OrderViewSettingsCallback(this, progressHud), new OrderViewErrorListener(this, progressHud));
            } else {
                pickupTaskInput = orderType;
                request = new JsonObjectRequest(Request.Method.POST, "https://www.services.example/Services/RestaurantAppService.svc/json/GetPickupSettingsByLocationId?APIKEY=YOUR_API_KEY",
                        json, new OrderSettingsHandler(this, progressHud), new OrderErrorHandler(this, progressHud));
            }
            // DefaultRetryPolicy(0, 1, 1.0f) means an initial timeout of 0 ms, at most one retry
            // and a backoff multiplier of 1; the other requests below use the same policy.
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            progressHud.dismiss();
        }
    }

    /** The tip buttons, unless the restaurant takes no tips. */
    public void showTipChoice() {
        ((View) tipButton1.getParent()).setVisibility("false".equalsIgnoreCase(tip) ? View.GONE : View.VISIBLE);
    }

    /** The contact checks: a guest's name, e-mail and phone, else a 10 digit phone number. */
    public boolean checkContact() {
        // Checked first: an empty list means the selected date has no time left, and no contact
        // field is marked in that case.
        if (availableSlots.size() == 0) {
            Toast.makeText(this, "You can't order on the selected date, please select another date", Toast.LENGTH_LONG).show();
            return false;
        }
        if (loginType.equalsIgnoreCase("Guestlogin")) {
            // validateEmail must run before the checks below, because isEmailValid is only
            // refreshed there. The first failing field wins, in the order name, e-mail, phone.
            validateEmail(guestEmailEdit.getText().toString());
            if (ViewUtils.textLength(guestNameEdit) == 0) {
                return rejectField(guestNameEdit, "Enter Name");
            }
            if (!isEmailValid) {
                return rejectField(guestEmailEdit, "Enter Valid Email");
            }
            // A guest phone passes with 10 or more characters by ViewUtils.trimmedLength, so 9
            // digits fail and 11 pass.
            if (ViewUtils.trimmedLength(guestPhoneEdit) < 10) {
                return rejectField(guestPhoneEdit, "Enter Valid Phone Number");
            }
            return true;
        }
        if (ViewUtils.textLength(phoneEdit) == 0) {
            return rejectField(phoneEdit, "Enter Phone Number");
        }
        // A registered user's phone must have exactly 10 characters by ViewUtils.textLength, so
        // both 9 and 11 are refused with this message.
        if (ViewUtils.textLength(phoneEdit) != 10) {
            return rejectField(phoneEdit, "Enter Valid 10 Digit Phone Number");
        }
        return true;
    }

    /** Marks the field with the message, shows it as a toast, and returns false. */
    private boolean rejectField(EditText field, String message) {
        // Returning false lets each check return this call directly.
        field.setError(message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Null or empty text is invalid; otherwise the whole text must match Android's
     * Patterns.EMAIL_ADDRESS. The result is stored in isEmailValid instead of returned.
     */
    public void validateEmail(String text) {
        isEmailValid = !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /** A date picked (month 1-12): its time slots are built again. */
    public void selectDate(int year, int month, int day) {
        // A fresh Calendar keeps the current time of day; buildSlots sets its own hour and minute
        // on a clone, so only the date matters here.
        selectedDate = Calendar.getInstance();
        selectedDate.set(year, month - 1, day);
        // Shown as MM-dd-yyyy; the order request later sends the same date as yyyy-MM-dd.
        selectedDateView.setText(new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(selectedDate.getTime()));
        setTimeSlots();
    }

    /** The slots of the selected date, with the time marker as the locale writes it ("a.m."). */
    public void setTimeSlotsForDottedFormat() {
        // Uses the device's default locale, so the marker can differ from setTimeSlots' US form.
        // Slot strings made one way do not equal a selectedTime made the other way, and
        // OrderSubmitTask compares against a list from setTimeSlots.
        buildSlots(new SimpleDateFormat("hh:mm a"));
    }

    /**
     * The US locale fixes the marker as "AM" or "PM"; the slot checks in this class rely on this
     * format.
     */
    public void setTimeSlots() {
        buildSlots(new SimpleDateFormat("hh:mm a", Locale.US));
    }

    /**
     * Quarter hours of the selected date up to 23:45, today's starting after the preparation or
     * delivery time (deliveryTime minutes, 30 by default). With none left the user is offered the
     * next day or the cart.
     */
    public void buildSlots(SimpleDateFormat format) {
        // The list is cleared first, so callers never see slots of the previous date.
        availableSlots.clear();
        // Slots start at 10:00 on the selected date and step by 15 minutes up to 23:45, which
        // gives at most 56 slots.
        Calendar slot = (Calendar) selectedDate.clone();
        slot.set(Calendar.HOUR_OF_DAY, 10);
        slot.set(Calendar.MINUTE, 0);
        Calendar earliest = Calendar.getInstance();
        // The earliest slot is now plus deliveryTime minutes, 30 when that is null or empty.
        // Example: at 14:07 with 30 minutes the earliest time is 14:37, so today's list runs from
        // 02:45 PM to 11:45 PM, 37 slots. A future date keeps all slots, a past date none.
        earliest.add(Calendar.MINUTE, deliveryTime == null || deliveryTime.equalsIgnoreCase("") ? 30 : Integer.parseInt(deliveryTime));
        Calendar end = (Calendar) selectedDate.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 45);
        while (!slot.after(end)) {
            if (!slot.before(earliest)) {
                availableSlots.add(format.format(slot.getTime()));
            }
            slot.add(Calendar.MINUTE, 15);
        }
        // With no slot left, selectedTime is cleared and the user is offered the following day, as
        // a yyyy-MM-dd string for DateConfirmListener, or the way back to the cart. Returning here
        // leaves selectedTime null.
        if (availableSlots.size() == 0) {
            selectedTime = null;
            selectedTimeView.setText("");
            Calendar next = (Calendar) selectedDate.clone();
            next.add(Calendar.DAY_OF_MONTH, 1);
            String nextDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(next.getTime());
            OrderViewConfirmHolder holder = new OrderViewConfirmHolder(this);
            new AlertDialog.Builder(this).setMessage("There are no more order times on this date. Order for " + nextDate + "?")
                    .setPositiveButton("Yes", new DateConfirmListener(holder, nextDate))
                    .setNegativeButton("Back to Cart", new OrderConfirmListener(new OrderViewDialogHost(holder))).show();
            return;
        }
        // A user's choice survives a rebuild only while userPicked is set and the same string is
        // still listed; otherwise the earliest slot is taken.
        if (!userPicked || !availableSlots.contains(selectedTime)) {
            selectedTime = availableSlots.get(0);
        }
        selectedTimeView.setText(selectedTime);
    }

    /**
     * The list gets a copy of availableSlots made now, so a later rebuild does not change a dialog
     * that is already open. A tap is handled by OrderViewItemClickListener.
     */
    public void showTimeDialog() {
        timeDialog = new Dialog(this);
        ListView list = new ListView(this);
        list.setAdapter(new SizedTextAdapter(this, this, android.R.layout.simple_list_item_1, availableSlots.toArray(new String[0])));
        list.setOnItemClickListener(new OrderViewItemClickListener(this));
        timeDialog.setContentView(list);
        timeDialog.show();
    }

    /** Fills the address dialog from the device position. */
    public void searchAddress() {
        try {
            DeviceLocationTracker tracker = new DeviceLocationTracker(this);
            // Asks the Geocoder for at most one address at the tracker's latitude and longitude;
            // an empty result leaves the fields as they are.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(tracker.getLatitude(), tracker.getLongitude(), 1);
            if (addresses.size() > 0) {
                // Only street, city, state and zip are filled; line2 is left unchanged.
                line1Field.setText(addresses.get(0).getThoroughfare());
                cityField.setText(addresses.get(0).getLocality());
                stateField.setText(addresses.get(0).getAdminArea());
                zipField.setText(addresses.get(0).getPostalCode());
            }
        } catch (Exception e) {
            // Any failure, whether from the tracker, the Geocoder or a missing field, ends in this
            // toast.
            e.printStackTrace();
            Toast.makeText(this, "Address search failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the user's message to the restaurant by e-mail ("SendEmail") or as a text the
     * restaurant answers on the user's phone ("TextMessage").
     */
    public void sendMessage(String message, String type) {
        try {
            JSONObject mail = new JSONObject();
            mail.put("Attachements", new JSONArray());
            // A text message carries in its body the phone typed in the message dialog, so
            // phoneField must have been set by showMessageDialog.
            mail.put("Body", message + ("TextMessage".equalsIgnoreCase(type) ? " (Phone: " + phoneField.getText().toString() + ")" : ""));
            mail.put("BccEmail", "");
            // Registered users send from their account e-mail, guests from the e-mail they typed.
            mail.put("FromEmail", userEmail == null ? guestEmailEdit.getText().toString() : userEmail);
            // Example: type "SendEmail" and order number 1042 give "SendEmail: order 1042 at "
            // plus the app name. Before the order is stored, the number part is empty.
            mail.put("Subject", type + ": order " + (generateId == null ? "" : generateId) + " at " + appName);
            // Pickup orders go to pickupEmail, all others to email; the check on "PickUp" ignores
            // case.
            mail.put("ToEmail", "PickUp".equalsIgnoreCase(orderType) ? pickupEmail : email);
            Request request = new JsonObjectRequest(Request.Method.POST, "https://www.mailservice.example/Services/EmailService.svc/json/SendEmailWithAttachements?APIKEY=YOUR_API_KEY",
                    new JSONObject().put("Email", mail), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Success closes the message dialog the request was sent from.
                    dialog.dismiss();
                    Toast.makeText(OrderView.this, "Message sent to " + appName, Toast.LENGTH_LONG).show();
                }
            }, new HideProgressErrorListener(this, new KProgressHUD(this)));
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The dialog of a failed step: a message to the restaurant, and a retry. */
    public EditText showMessageDialog(String text) {
        // Each call replaces dialog, so the caller wires the new dialog's buttons through that
        // field right after.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.order_message_dialog);
        ((TextView) dialog.findViewById(R.id.MessageText)).setText(text);
        phoneField = dialog.findViewById(R.id.MessagePhone);
        // The phone line starts with the single phone field's text, also for guests, whose field
        // is hidden.
        phoneField.setText(phoneEdit.getText().toString());
        dialog.show();
        // The returned field holds the user's message; callers hand it to the e-mail and text
        // listeners.
        return dialog.findViewById(R.id.MessageInput);
    }

    /** Pickup settings loaded: the pickup times. */
    public class PickupTask extends AsyncTask<Void, Void, Void> {
        public final String orderType;

        public PickupTask(String orderType) {
            this.orderType = orderType;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // doInBackground does nothing, so all the work runs on the main thread here: the tip
            // buttons follow the tip setting, then the slots are rebuilt.
            super.onPostExecute(result);
            showTipChoice();
            setTimeSlots();
        }
    }

    /** Delivery settings loaded: the delivery times, from the restaurant's delivery time. */
    public class DeliveryTask extends AsyncTask<Void, Void, Void> {
        /**
         * Shadows the activity's companyId inside this task.
         */
        public final String companyId;

        public DeliveryTask(String companyId) {
            this.companyId = companyId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // deliveryTime falls back to orderDeliveryTime only when it is still null, so a value
            // already set is kept; the slots are then rebuilt from it.
            if (deliveryTime == null) {
                deliveryTime = orderDeliveryTime;
            }
            showTipChoice();
            setTimeSlots();
        }
    }

    /**
     * Before payment: the chosen time must still be open. If so, the payment choice (cash, or
     * Munchies when online payment is off); if not, a message to the restaurant or a retry.
     */
    public class OrderSubmitTask extends AsyncTask<Void, Void, Void> {
        /**
         * Both fields are the enclosing activity, for the listener classes that receive this task.
         */
        public final OrderView owner = OrderView.this;
        public final OrderView orderView = OrderView.this;

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // selectedTime is saved before the rebuild, because setTimeSlots may replace it with
            // the first slot. Slots earlier than now plus deliveryTime drop out: a pick of "02:15
            // PM", at 13:50 with 30 minutes, is gone and the message dialog opens.
            String pickedTime = selectedTime;
            setTimeSlots();
            if (!availableSlots.contains(pickedTime)) {
                EditText input = showMessageDialog("The selected time is no longer available. Try again or send " + appName + " a message.");
                // The dialog's buttons retry, e-mail or text the restaurant; the last two get the
                // message field returned by showMessageDialog.
                dialog.findViewById(R.id.MessageRetry).setOnClickListener(new OrderDialogClickListener(this));
                dialog.findViewById(R.id.MessageEmail).setOnClickListener(new SendEmailClickListener3(this, input));
                dialog.findViewById(R.id.MessageText2).setOnClickListener(new TextMessageClickListener2(this, input));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(OrderView.this).setTitle("Payment")
                    .setMessage("Total " + totalText.getText().toString());
            // The Cash button appears unless the setting is "false" in any case. Delivery reads
            // cashPayment and pickup reads enableCashPayment, and null counts as allowed.
            if (!"false".equalsIgnoreCase("Delivery".equalsIgnoreCase(orderType) ? cashPayment : enableCashPayment)) {
                builder.setPositiveButton("Cash", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        paymentType = "Cash";
                        new PlaceOrderTask().execute();
                    }
                });
            }
            builder.setNeutralButton("Munchies", new OrderViewPaymentClickListener(this));
            builder.setNegativeButton("Cancel", new OrderViewCancelClickListener(this));
            builder.show();
        }
    }

    /**
     * Stores the order (RestaurantAppService PostXml InsertNewOrders): the cart's items with
     * their choices, the order type, date and time, address, contact, payment and amounts. The
     * answer gives NewOrderId and GenerateId (the order number).
     */
    public class PlaceOrderTask extends AsyncTask<Void, Void, Void> {
        public KProgressHUD progressHud;
        /**
         * placed is set only in doInBackground and read in onPostExecute.
         */
        public boolean placed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD is created on the main thread before the request and dismissed first thing
            // in onPostExecute, whatever the outcome.
            progressHud = SubmitOrder.progress(OrderView.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ListStore cart = new ListStore();
                StringBuilder items = new StringBuilder();
                // Index i walks the cart's parallel lists together with ListStore's child and
                // header maps, so all of them must hold the items in the same order.
                for (int i = 0; i < cart.getItemDescriptions().size(); i++) {
                    items.append("<Item><ItemId>").append(escapeXml(cart.getItemIds().get(i))).append("</ItemId><ItemName>")
                            .append(escapeXml(cart.getItemDescriptions().get(i).replace("*&", ","))).append("</ItemName><Options>");
                    HashMap<String, ArrayList<MenuItemData>> options = ListStore.getChildMapsD().get(i);
                    for (String optionId : options.keySet()) {
                        items.append("<Option><OptionId>").append(escapeXml(optionId)).append("</OptionId><itemOptionChoices>");
                        for (MenuItemData choice : options.get(optionId)) {
                            // A choice's title goes into ChoiceId and its code into ChoiceName.
                            items.append("<Choice><ChoiceId>").append(escapeXml(choice.getTitle())).append("</ChoiceId><ChoiceName>")
                                    .append(escapeXml(choice.getCode())).append("</ChoiceName><Price>").append(choice.getPrice()).append("</Price></Choice>");
                        }
                        items.append("</itemOptionChoices></Option>");
                    }
                    // The item price is the header map's "Price0" entry, and the item extras fill
                    // TimePeriodId.
                    items.append("</Options><Price>").append(ListStore.getHeaderMaps().get(i).get("Price0")).append("</Price><Quantity>")
                            .append(cart.getItemQuantities().get(i)).append("</Quantity><TimePeriodId>").append(escapeXml(cart.getItemExtras().get(i)))
                            .append("</TimePeriodId></Item>");
                }
                boolean guest = loginType.equalsIgnoreCase("Guestlogin");
                boolean delivery = "Delivery".equalsIgnoreCase(orderType);
                // For pickup the address elements are sent empty. Subtotal, tax, fee and tip are
                // doubles from parse, written in Java's double-to-text form (12.5, not 12.50),
                // while TotalPrice is grandTotal as formatted by showTotals. A null userId is
                // replaced by the fixed GUID text below.
                String request = "<PostRestaurantAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
                        + "<PostAction>InsertNewOrders</PostAction><Restaurant><RestaurantOrder>"
                        + "<Address><City>" + escapeXml(delivery ? addressCity : "") + "</City><Line1>" + escapeXml(delivery ? addressLine1 : "")
                        + "</Line1><Line2>" + escapeXml(delivery ? addressLine2 : "") + "</Line2><State>" + escapeXml(delivery ? addressState : "")
                        + "</State><Zip>" + escapeXml(delivery ? addressZip : "") + "</Zip></Address>"
                        + "<AppId>" + escapeXml(appId) + "</AppId><CompanyId>" + escapeXml(companyId) + "</CompanyId>"
                        + "<DeliveryDate>" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate.getTime()) + "</DeliveryDate>"
                        + "<DeliveryFee>" + parse(deliveryFee) + "</DeliveryFee><EntityType>" + escapeXml(orderType) + "</EntityType>"
                        + "<GuestEmail>" + escapeXml(guest ? guestEmailEdit.getText().toString() : "") + "</GuestEmail>"
                        + "<GuestName>" + escapeXml(guest ? guestNameEdit.getText().toString() : "") + "</GuestName>"
                        + "<GuestPhone>" + escapeXml(guest ? guestPhoneEdit.getText().toString() : "") + "</GuestPhone>"
                        + "<Items>" + items + "</Items><LocationId>" + escapeXml(locationId) + "</LocationId>"
                        + "<PaymentMode>" + escapeXml(paymentType) + "</PaymentMode>"
                        + "<PhoneNumber>" + escapeXml(guest ? guestPhoneEdit.getText().toString() : phoneEdit.getText().toString()) + "</PhoneNumber>"
                        + "<SpecialInstructions>" + escapeXml(note) + "</SpecialInstructions>"
                        + "<SubTotal>" + parse(subtotal) + "</SubTotal><Tax>" + parse(salesTax) + "</Tax>"
                        + "<Time>" + escapeXml(selectedTime) + "</Time><Tip>" + parse(tipAmount) + "</Tip><TotalPrice>" + grandTotal + "</TotalPrice>"
                        + "<UserId>" + escapeXml(userId == null ? "00000000-0000-0000-0000-000000000000" : userId) + "</UserId>"
                        + "</RestaurantOrder></Restaurant></PostRestaurantAppRequest>";
                // Sent with Apache HttpClient on the background thread as a UTF-8 XML body; only
                // the method and path are logged, not the body.
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://www.services.example/Services/RestaurantAppService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
                Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
                StringEntity entity = new StringEntity(request, "UTF-8");
                entity.setContentType("text/xml");
                post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                post.setEntity(entity);
                HttpResponse response = client.execute(post);
                Log.i("WCFS", response.getStatusLine().toString());
                String xml = EntityUtils.toString(response.getEntity());
                // Success needs the status line to read exactly "HTTP/1.1 200 OK"; any other
                // status, or an exception on the way, leaves placed false.
                if (response.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                    XmlParser parser = new XmlParser(null);
                    Element root = parser.parse(xml).getDocumentElement();
                    newOrderId = parser.getValue(root, "NewOrderId");
                    generateId = parser.getValue(root, "GenerateId");
                    // The order counts as placed only when NewOrderId is not empty.
                    placed = !TextUtils.isEmpty(newOrderId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressHud.dismiss();
            // On failure the activity stays as it is, with the timer still running, so the user
            // can try again.
            if (!placed) {
                paymentEnabled = true;
                Toast.makeText(OrderView.this, "Order not placed. Please try again.", Toast.LENGTH_LONG).show();
                return;
            }
            // Placing stops the session timer and stores the currency symbol in AppState for the
            // screens that follow.
            countDownTimer.cancel();
            AppState.setCurrencySymbol(currencySymbol);
            if ("Online".equalsIgnoreCase(paymentType)) {
                Intent intent = orderIntent(TalkActivity.class);
                intent.putExtra("URL", "Payment");
                // The payment page's query carries NewOrderId and grandTotal, for example
                // Amount=26.65, without the currency symbol.
                intent.putExtra("PAYUMONEYURL", "https://www.foodorders.example/Payment.aspx?NewOrderId=" + newOrderId + "&Amount=" + grandTotal);
                startActivity(intent);
            } else {
                // Other payment types notify the restaurant first; OrderNotifyTask then opens
                // OrderSuccess.
                new OrderNotifyTask().execute();
            }
        }
    }

    /** The extras of the order for the payment page and OrderSuccess. */
    public Intent orderIntent(Class<?> screen) {
        // Guests get their typed name, e-mail and phone; for others those three extras are empty
        // strings and PhoneNo is the single phone field. The date goes as MM-dd-yyyy and the time
        // as the selected slot string.
        Intent intent = new Intent(this, screen);
        boolean guest = loginType.equalsIgnoreCase("Guestlogin");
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
        intent.putExtra("AddressId1", addressId1);
        intent.putExtra("LocationId", locationId);
        intent.putExtra("REORDER", reorder);
        intent.putExtra("Guestlogin", loginType);
        intent.putExtra("GuestName", guest ? guestNameEdit.getText().toString() : "");
        intent.putExtra("GuestEmail", guest ? guestEmailEdit.getText().toString() : "");
        intent.putExtra("GuestPhone", guest ? guestPhoneEdit.getText().toString() : "");
        intent.putExtra("USERPHONENO", phoneEdit.getText().toString());
        intent.putExtra("PhoneNo", guest ? guestPhoneEdit.getText().toString() : phoneEdit.getText().toString());
        intent.putExtra("PickUpphoneNo", phoneEdit.getText().toString());
        intent.putExtra("City", addressCity);
        intent.putExtra("State", addressState);
        intent.putExtra("Line1", addressLine1);
        intent.putExtra("Line2", addressLine2);
        intent.putExtra("Zip", addressZip);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("TIPAMOUNT", tipAmount);
        intent.putExtra("DeliveryFee", deliveryFee);
        intent.putExtra("SpecialInstructions", note);
        intent.putExtra("Deliverydate", new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(selectedDate.getTime()));
        intent.putExtra("DeliveryTime", selectedTime);
        intent.putExtra("TimePeriodId", AppState.getTimePeriodId());
        intent.putStringArrayListExtra("Name", itemNames);
        intent.putStringArrayListExtra("Price", itemPrices);
        intent.putStringArrayListExtra("Quantity", itemQuantities);
        intent.putStringArrayListExtra("Id", itemIds);
        intent.putExtra("PaymentMode", paymentType);
        intent.putExtra("GenerateId", generateId);
        intent.putExtra("NewOrderId", newOrderId);
        return intent;
    }

    /**
     * Tells the restaurant's admins about the placed order (OrderService
     * SendNotificationsToAdminsAboutOrder) and opens OrderSuccess; when that fails, a message to
     * the restaurant or a retry.
     */
    public class OrderNotifyTask extends AsyncTask<Void, Void, Void> {
        public final OrderView owner = OrderView.this;

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The task itself, not the activity, is handed to the dialog's listener classes.
            final OrderNotifyTask task = this;
            try {
                JSONObject orders = new JSONObject();
                orders.put("AppId", appId);
                orders.put("GenerateId", generateId);
                orders.put("LocationId", locationId);
                orders.put("OrderType", orderType);
                // The request is built and queued on the main thread in onPostExecute;
                // doInBackground does nothing.
                Request request = new JsonObjectRequest(Request.Method.POST, "https://www.orderservice.example/Services/OrderService.svc/json/SendNotificationsToAdminsAboutOrder?APIKEY=YOUR_API_KEY",
                        new JSONObject().put("Orders", orders), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Success is read from the first ResponseErrors entry under
                        // Already10Questions; a non-empty SuccessMsg opens OrderSuccess and
                        // finishes this screen.
                        String success = response.optJSONObject("Already10Questions").optJSONArray("ResponseErrors").optJSONObject(0).optString("SuccessMsg");
                        if (!success.equalsIgnoreCase("")) {
                            Intent intent = orderIntent(OrderSuccess.class);
                            intent.putExtra("OrderSuccess", "OrderSuccess");
                            startActivity(intent);
                            finish();
                        } else {
                            // An empty SuccessMsg means the order is stored but the restaurant has
                            // not been told; the dialog offers a retry or a message that includes
                            // the order number.
                            EditText input = showMessageDialog("Your order " + generateId + " is placed, but " + appName + " could not be told yet. Try again or send them a message.");
                            dialog.findViewById(R.id.MessageRetry).setOnClickListener(new OrderConfirmClickListener(task));
                            dialog.findViewById(R.id.MessageEmail).setOnClickListener(new SendEmailClickListener(task, input));
                            dialog.findViewById(R.id.MessageText2).setOnClickListener(new PhoneNumberClickListener(task, input));
                        }
                    }
                }, new OrderViewErrorListener(OrderView.this, new KProgressHUD(OrderView.this)));
                request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
                AppController.getInstance().addToRequestQueue(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Picking another date: the next seven days, then a confirmation. */
    public class DateSelection {
        /**
         * The activity the date dialogs are built on.
         */
        public final OrderView orderView;

        public DateSelection(OrderView orderView) {
            this.orderView = orderView;
        }

        public void show() {
            // Seven dates from today, each as yyyy-MM-dd in US format. One Calendar is advanced a
            // day per step, so month and year ends roll over.
            final String[] dates = new String[7];
            Calendar day = Calendar.getInstance();
            for (int i = 0; i < 7; i++) {
                dates[i] = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            new AlertDialog.Builder(orderView).setTitle("Select Date").setItems(dates, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                    // The chosen date is confirmed before DatePickerConfirmListener receives it as
                    // its yyyy-MM-dd string; No just closes the prompt.
                    new AlertDialog.Builder(orderView).setMessage("Order for " + dates[which] + "?")
                            .setPositiveButton("Yes", new DatePickerConfirmListener(new OrderViewDialogHost(DateSelection.this), dates[which]))
                            .setNegativeButton("No", null).show();
                }
            }).show();
        }

        /** The date dialog's confirmation, for DatePickerConfirmListener. */
        public class OrderViewDialogHost {
            /**
             * Holds the DateSelection it was made for and nothing else.
             */
            public final DateSelection outer;

            public OrderViewDialogHost(DateSelection outer) {
                this.outer = outer;
            }
        }
    }

    /**
     * Null becomes an empty string, so missing values produce empty elements.
     */
    public static String escapeXml(String value) {
        if (value == null) {
            return "";
        }
        // The ampersand is replaced first, so the entities added after it are not escaped twice:
        // "A&B <x>" gives "A&amp;B &lt;x&gt;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
