/*
 * Shows a customer's past orders in a list and, when a row is tapped, loads that order from XML
 * web services so it can be tracked, viewed in detail or placed again. getView fills each row's
 * TextViews from one map in orderRows. The row's button opens TrackMeClass for delivery orders
 * that are not completed and otherwise starts ReorderTask; tapping the row itself starts
 * NewOrderDetailsTask or GroupOrderDetailsTask, depending on the row's group id. The click
 * handlers copy the row's texts into the adapter's public String fields, and the task they start
 * reads those fields on its background thread and again in onPostExecute. Each task first asks for
 * the location's country settings to set AppState's currency symbol, then parses the order's Item
 * elements into ListStore under each item's position, then starts the next activity. The parent
 * and child selection maps and choiceSummaries live on the adapter and are only ever added to, so
 * their entries build up across items and across task runs.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.SubmitOrder;
import zenriMex.MilaLor.UI2.TrackMeClass;
import zenriMex.MilaLor.UI2.UserFoodOrderDetails;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import text.TextBuilder;
import validation.ViewUtils;
import xml.XmlParser;

/**
 * Builds one row view per order map and owns the three AsyncTask types below. getItem and
 * getItemId both return the position itself, so callers get an Integer, not the row map. One
 * instance serves every row, so its public order fields always hold the values of whichever row
 * was tapped most recently.
 */
public class RestaurantOrderAdapter extends BaseAdapter
{

    public static final int ZERO_VALUE = 0;

    /**
     * subTotal, orderTip, promotionCode and promotionDiscount are read from the order header
     * elements by the two details tasks. Each header child overwrites them, so the last child's
     * values stay. subTotal, orderTip and promotionDiscount are copied into AppState once the item
     * loop finishes.
     */
    public String subTotal;
    public String orderTip;
    public String promotionCode;
    public String promotionDiscount;
    /**
     * Read from the MemberName and MemberType children of each Item in GroupOrderDetailsTask. They
     * keep their values from one item to the next, so an item without these children is labelled
     * with the previous item's member.
     */
    public String memberType;
    public String memberName;
    /**
     * Built as MemberName followed by MemberType in parentheses. For example, MemberName X and
     * MemberType Y give "X(Y)". A part not yet read appears as the text "null", as in "null(Y)".
     */
    public String memberLabel;
    /**
     * Only NewOrderDetailsTask reads MileageCharge and passes it to AppState. The group task
     * leaves both this field and the AppState value as they were.
     */
    public String mileageCharge;
    /**
     * Read from the UserReview value of the location details and saved in the
     * "RestaurantName&Icon" preferences under "userReview".
     */
    public String userReview;
    /**
     * appId through groupId mirror texts of the tapped row. Each click handler overwrites the ones
     * it uses before starting a task, and the task reads them in doInBackground and again in
     * onPostExecute. They must stay unchanged by other code while a task runs.
     */
    public String appId;
    public String companyId;
    /**
     * Holds the row's GenerateId text. TrackMeClass receives it as "Orderid",
     * GroupOrderDetailsTask sends it as GenerateId, and both details tasks forward it as
     * "Orderid".
     */
    public String orderId;
    /**
     * Locals named itemName inside the tasks shadow this field, so item parsing never changes it.
     * ReorderTask passes this field to SubmitOrder as "ItemName".
     */
    public String itemName;
    /**
     * Sent as LocationId to both the country-settings service and the location-details service,
     * and also written to preferences as "locationid".
     */
    public String locationId;
    public String quantity;
    public String totalPrice;
    public String itemPrice;
    public String time;
    /**
     * Holds the Date view's text. getView builds that text as "Order Id: ", the GenerateId, a
     * comma and the reformatted date, so receivers get the whole string rather than a bare date.
     */
    public String deliveryDate;
    public String itemState;
    /**
     * Holds the PickUporDelivery text, which is EntityType and Time joined by ": ", for example
     * "Delivery: 7:30 PM". ReorderTask empties it just before putting it into the SubmitOrder
     * intent as "EntityType".
     */
    public String pickUpOrDelivery;
    public String orderType;
    /**
     * line1 through zip hold the row's address texts. For delivery re-orders the Re-Order handler
     * copies them into AppState. The details tasks pass them to UserFoodOrderDetails as "line21",
     * "Line211", "State21", "City21" and "Zip21".
     */
    public String line1;
    public String line2;
    public String state;
    public String city;
    public String zip;
    public String phoneNumber;
    public String restaurantName;
    public String timePeriodId;
    /**
     * Key for the GetNewOrderDetails request in ReorderTask and the GetOrderDetailsByNewOrderId
     * request in NewOrderDetailsTask. GroupOrderDetailsTask does not send it, but still forwards
     * it as "NewOrderid".
     */
    public String newOrderId;
    /**
     * cuisineTypes, appDescription and restaurantStatus come from the location details and are
     * written to preferences. restaurantStatus also drives AppState.appTitle: "Closed Now" gives
     * "0" and "Open Now" gives "1".
     */
    public String cuisineTypes;
    public String appDescription;
    public String restaurantStatus;
    /**
     * Set by each task's country-settings step. It is null when a settings list has no children;
     * otherwise it is the joined text of the last child's Country element, or "" when that child
     * has no Country element. Only "India", in any letter case, selects the same currency sign
     * getView uses for India.
     */
    public String country;
    /**
     * Set by the row click handler from the EntityType text, and sent by NewOrderDetailsTask as
     * "EntityType". The Re-Order path keeps the same text in orderType instead.
     */
    public String entityType;
    /**
     * The row's GroupId text. The row click handler compares it with a fixed id to choose the
     * single-order or group task, and GroupOrderDetailsTask sends it as GroupId.
     */
    public String groupId;
    // comma separated keys of the item and its choices
    public ArrayList<String> itemKeys;
    /**
     * Renewed for each parsed item. It gets "itemId,optionId,EditText" for an option (in
     * ReorderTask only when the option's text is not "") and "itemId,optionId,choiceId" for each
     * of that option's choices. The details tasks store this list in ListStore as the item's
     * section rows.
     */
    public ArrayList<String> editTextKeys;
    /**
     * Runs parallel to editTextKeys, but option entries also carry the text, as in
     * "42,7,EditText,no onions,Edit". ReorderTask stores this list, not editTextKeys, as the
     * section rows.
     */
    public ArrayList<String> editTextValues;
    // price and menu id of the current item
    public HashMap<String, String> itemExtras;
    /**
     * Reassigned on every getView call, so it refers to the phone view of the row bound most
     * recently. The Re-Order handler reads its text when the button is tapped.
     */
    public TextView phoneView;
    /**
     * restaurantPhone, convenienceFee, paymentMode, deliveryFee and taxes are read from the order
     * header by the details tasks and copied into AppState after the item loop. A task that stops
     * before that point leaves AppState with its earlier values.
     */
    public String restaurantPhone;
    public String convenienceFee;
    public String paymentMode;
    public String deliveryFee;
    public String taxes;
    // summary text of the selected choices per option id
    public HashMap<String, String> choiceSummaries = new HashMap<String, String>();
    /**
     * ReorderTask appends the current item's itemExtras once for every child element of an Item.
     * The list therefore holds repeated references to each item's map and keeps growing from run
     * to run.
     */
    public ArrayList<HashMap<String, String>> itemExtrasList = new ArrayList<HashMap<String, String>>();
    /**
     * Maps a choice id to the list of MenuItemData built for all choices of that choice's option.
     * ReorderTask replaces the whole map for each choice, so it ends with a single entry; the
     * details tasks only add to it.
     */
    public HashMap<String, ArrayList<MenuItemData>> selected_grandparentchoices_by_menuid;
    /**
     * Maps a choice id to the OptionItems parsed from that choice's chlidOption element. The entry
     * is rewritten after each sub-option with the same list, so once the element is done it holds
     * every sub-option.
     */
    public HashMap<String, ArrayList<OptionItem>> selected_parentchoices_by_menuid;
    /**
     * Maps a sub-option id to the MenuEntry child choices under it. The summary text looks these
     * entries up by OptionItem.getName().
     */
    public HashMap<String, ArrayList<MenuEntry>> selected_childchoices_by_menuid;
    /**
     * Supplies the inflater, the font assets, SharedPreferences, and the context for intents,
     * toasts and progress HUDs. The tasks start their next activity from it.
     */
    public Activity activity;
    /**
     * Kept by reference, one map per row. Each map needs at least a "Country" value and a
     * "DeliveryDate" of ten or more characters, or getView throws.
     */
    public ArrayList<HashMap<String, String>> orderRows;
    public String userId;
    public String firstName;
    public String lastName;
    public String userEmail;
    public LayoutInflater inflater;

    /**
     * The stored user id and names come from userid1, firstname1 and lastname1. The list is kept
     * by reference, so code that changes it must call notifyDataSetChanged before the rows show
     * the change.
     */
    public RestaurantOrderAdapter(Activity a, ArrayList<HashMap<String, String>> list, String userid, String firstname, String lastname, String userid1, String firstname1, String lastname1, String useremail)
    {
        // Created once per adapter and shared by every task it starts, so the parent and child
        // maps keep entries from one loaded order to the next.
        selected_grandparentchoices_by_menuid = new HashMap<String, ArrayList<MenuItemData>>();
        selected_parentchoices_by_menuid = new HashMap<String, ArrayList<OptionItem>>();
        selected_childchoices_by_menuid = new HashMap<String, ArrayList<MenuEntry>>();
        this.activity = a;
        this.orderRows = list;
        this.userId = userid1;
        this.firstName = firstname1;
        this.lastName = lastname1;
        this.userEmail = useremail;
        // Looked up once here and reused by getView for every row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        // One row per map in orderRows.
        return orderRows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the row's data map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds the map at position to a row view, reusing convertView when one is given. The
     * listeners read the captured views' texts only when tapped, so on a recycled view they act on
     * the row currently bound to it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Inflating with a null parent means layout_* attributes on the layout's root are not
        // applied to the row.
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.user_ordered_items_list, null);

        // Views are looked up on every call, with no holder. They are final because the anonymous
        // listeners below capture them.
        final TextView OrderID = vi.findViewById(R.id.OrderId);
        final TextView NewOrderID = vi.findViewById(R.id.NewOrderId);
        final TextView CompanyAddress = vi.findViewById(R.id.companyaddress);
        final TextView RestaurantName = vi.findViewById(R.id.RestaurantName);
        final TextView RestPhoneNo = vi.findViewById(R.id.restPhoneNo);
        final TextView RestaurantCompanyId = vi.findViewById(R.id.restaurantCompanyId);
        final TextView RestaurantAppId = vi.findViewById(R.id.restaurantAppId);
        final TextView ItemNames = vi.findViewById(R.id.ItemName);
        final TextView Date = vi.findViewById(R.id.Date);
        final TextView PickUpTimeDetails = vi.findViewById(R.id.PickUpTime);
        final TextView PickUporDelivery = vi.findViewById(R.id.PickUPorDelivery);
        final TextView Ordertype23 = vi.findViewById(R.id.Ordertype2);
        final TextView Quantitys = vi.findViewById(R.id.Quantity);
        final TextView OrderAmount = vi.findViewById(R.id.OrderAmount);
        final TextView ItemPrice = vi.findViewById(R.id.itemrealprice);
        final TextView ItemStatus = vi.findViewById(R.id.ItemStatus);
        final TextView txtDTime = vi.findViewById(R.id.dtime);
        ImageView imageView1 = vi.findViewById(R.id.imageView1);

        final TextView Line1 = vi.findViewById(R.id.line1);
        final TextView Line2 = vi.findViewById(R.id.line2);
        final TextView State21 = vi.findViewById(R.id.state);
        final TextView City = vi.findViewById(R.id.city);
        final TextView Zip = vi.findViewById(R.id.zip);
        final TextView TotalPrice = vi.findViewById(R.id.TotalPrice);
        final TextView ItemNames12 = vi.findViewById(R.id.itemnames);
        final TextView LocationId = vi.findViewById(R.id.appLocationId);
        final TextView GroupId = vi.findViewById(R.id.GroupId);
        phoneView = vi.findViewById(R.id.phoneno);
        final Button OrderDetails = vi.findViewById(R.id.OrderDetails);
        final Button RECall = vi.findViewById(R.id.ReOrder);
        final TextView TimePeriodId = vi.findViewById(R.id.timeperiodId);
        final TextView ViewDetails = vi.findViewById(R.id.ViewDetails);

        phoneView = vi.findViewById(R.id.phoneno);

        // Both typefaces are loaded from the same asset file on every bind, so the restaurant name
        // and the other styled texts share one font.
        Typeface Nunito_SemiBoldfont = Typeface.createFromAsset(activity.getAssets(), "fonts/nirmala_ui.ttf");
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/nirmala_ui.ttf");
        ViewDetails.setTypeface(face);
        GradientDrawable drawable = new GradientDrawable();
        ViewUtils.createStateDrawable("#980707", drawable, 4.0F).addState(new int[0], drawable);

        // Every field below comes from this row's map. A missing key gives null, which setText
        // shows as empty.
        HashMap<String, String> map = orderRows.get(position);

        LocationId.setText(map.get("LocationId"));
        OrderID.setText(map.get("GenerateId"));
        NewOrderID.setText(map.get("NewOrderId"));
        // Ordertype23 holds the EntityType text. The button label decision and the Re-Order
        // handler both compare it with "Delivery".
        Ordertype23.setText(map.get("EntityType"));

        // For example, EntityType "Pickup" and Time "12:15 PM" give "Pickup: 12:15 PM".
        PickUporDelivery.setText(map.get("EntityType") + ": " + map.get("Time"));

        Quantitys.setText(map.get("Quantity"));

        // OrderAmount keeps the bare total, which both handlers read as totalPrice. TotalPrice
        // below shows the same value with a currency sign.
        OrderAmount.setText(map.get("TotalPrice"));

        // Every row map must contain "Country", because calling toString on a missing value throws
        // NullPointerException. "India" in any letter case shows "₹" and any other country shows
        // "$", so a total of "12.50" reads "₹12.50" or "$12.50".
        String CountryType = map.get("Country").toString();
        if (CountryType.equalsIgnoreCase("India"))
        {
            TotalPrice.setText("₹" + map.get("TotalPrice"));

        } else {
            TotalPrice.setText("$" + map.get("TotalPrice"));
        }

        ItemNames12.setText(map.get("ItemName"));
        ItemNames12.setTypeface(face);

        ItemPrice.setText(map.get("ItemPrice"));
        ItemStatus.setText(map.get("ItemState"));
        txtDTime.setText(map.get("Time"));

        // delivery date arrives as yyyy-MM-dd... and is shown as MM-dd-yyyy
        String delivery = map.get("DeliveryDate").toString().substring(0, 10);
        // substring(0, 10) needs at least ten characters; shorter text throws
        // StringIndexOutOfBoundsException before any parsing.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat fmtOut = new SimpleDateFormat("MM-dd-yyyy");
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over rather than
        // fail; for example, a month of 13 moves into the next year. On ParseException the date
        // becomes null and is still passed to append.
        try {
            delivery = fmtOut.format(fmt.parse(delivery));
        } catch (ParseException e) {
            e.printStackTrace();
            delivery = null;
        }

        // The Date view becomes "Order Id: " + GenerateId + ", " + date. Both handlers copy this
        // whole text into deliveryDate.
        Date.setText(TextBuilder.of("Order Id: ").append(map.get("GenerateId")).append(", ").append(delivery).toString());
        Date.setTypeface(face);
        // Line1 shows whatever FormatUtils.setTextAndGetMapValue returns for the Time value, the
        // PickUpTime view, the row map and the key "Line1". PickUpTimeDetails gets no text
        // anywhere else in this method, yet the Re-Order handler reads it as time.
        Line1.setText((CharSequence) FormatUtils.setTextAndGetMapValue(map.get("Time"), PickUpTimeDetails, map, "Line1"));
        Line2.setText(map.get("Line2"));
        State21.setText(map.get("State"));

        City.setText(map.get("City"));
        Zip.setText(map.get("Zip"));
        GroupId.setText(map.get("GroupId"));
        // phoneView shows "PhoneNumber", while RestPhoneNo below shows "Phone". The Re-Order
        // handler reads the first into phoneNumber and the row handler reads the second.
        phoneView.setText(map.get("PhoneNumber"));
        RestaurantAppId.setText(map.get("AppId"));
        TimePeriodId.setText(map.get("TimePeriodId"));
        RestaurantCompanyId.setText(map.get("CompanyId"));
        RestaurantName.setText(map.get("AppName"));
        RestaurantName.setTypeface(Nunito_SemiBoldfont);
        RestPhoneNo.setText(map.get("Phone"));
        System.out.println("Restaurant name " + RestaurantName.getText().toString());
        System.out.println("Restaurant Pno " + RestPhoneNo.getText().toString());
        RECall.setTypeface(face);
        // undelivered delivery orders can be tracked, all others can be ordered again
        if (ViewUtils.isTextEqualIgnoreCase(Ordertype23, "Delivery") && !ViewUtils.isTextEqualIgnoreCase(ItemStatus, "Completed")) {
            // Chosen when ViewUtils finds the EntityType text equal to "Delivery" and the
            // ItemState text not equal to "Completed". For example, a delivery with status Pending
            // gets Track Me, while a completed delivery or any pickup gets Re-Order. The handler
            // below then acts on this label.
            RECall.setText("Track Me");
            RECall.setBackgroundColor(Color.parseColor("#FFCD18"));
        } else {
            RECall.setText("Re-Order");
            RECall.setBackgroundColor(Color.parseColor("#009C3C"));
        }
        // Copies every row text the re-order path needs into the adapter fields before choosing an
        // action, because ReorderTask reads those fields after this method has returned.
        RECall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                orderId = OrderID.getText().toString();
                newOrderId = NewOrderID.getText().toString();
                appId = RestaurantAppId.getText().toString();
                itemName = ItemNames.getText().toString();
                quantity = Quantitys.getText().toString();
                totalPrice = OrderAmount.getText().toString();
                itemPrice = ItemPrice.getText().toString();
                restaurantName = RestaurantName.getText().toString();
                deliveryDate = Date.getText().toString();
                time = PickUpTimeDetails.getText().toString();
                itemState = ItemStatus.getText().toString();
                pickUpOrDelivery = PickUporDelivery.getText().toString();
                orderType = Ordertype23.getText().toString();
                line1 = Line1.getText().toString();
                line2 = Line2.getText().toString();
                state = State21.getText().toString();
                city = City.getText().toString();
                zip = Zip.getText().toString();
                phoneNumber = phoneView.getText().toString();
                companyId = RestaurantCompanyId.getText().toString();
                locationId = LocationId.getText().toString();
                timePeriodId = TimePeriodId.getText().toString();
                AppState.getInstance();
                // For delivery orders the row address goes into AppState as follows: Line1
                // into reorderLine1, Line2 into city, State into stateCode, City into
                // reorderCity, Zip into reorderZip. Pickup orders leave those fields as they were.
                // Both paths clear selectedOrderType.
                if (ViewUtils.isTextEqualIgnoreCase(Ordertype23, "Delivery")) {
                    // orderType here equals the Ordertype23 text copied just above, so this branch
                    // follows the same EntityType test used for the label.
                    AppState.selectedOrderType = "";
                    AppState.reorderLine1 = line1;
                    AppState.city = line2;
                    AppState.stateCode = state;
                    AppState.reorderCity = city;
                    AppState.reorderZip = zip;
                }
                else
                    AppState.selectedOrderType = "";

                // Branches on the button's own text. The comparison ignores case but otherwise
                // needs exactly "Track Me", as set above; changing the label alone would send
                // every tap to ReorderTask.
                if (RECall.getText().toString().equalsIgnoreCase("Track Me"))
                {
                    // TrackMeClass receives the row's GenerateId text as "Orderid"; nothing else
                    // is passed.
                    Intent ItemsIntent = new Intent(activity, TrackMeClass.class);
                    ItemsIntent.putExtra("Orderid", orderId);
                    activity.startActivity(ItemsIntent);
                }
                else
                {
                    // A new task is created for every tap, because an AsyncTask instance can be
                    // executed only once. execute() uses the shared serial executor, so tasks from
                    // quick repeated taps run one after another while reading the same adapter
                    // fields.
                    ReorderTask onlinedtask = new ReorderTask();
                    onlinedtask.execute();
                }

            }
        });

        // On a row tap, copies the fields that the details tasks send and that
        // UserFoodOrderDetails receives, sets AppState.appId, and starts the details task for this
        // row.
        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                restaurantName = RestaurantName.getText().toString();
                deliveryDate = Date.getText().toString();
                time = TotalPrice.getText().toString();
                line1 = Line1.getText().toString();
                line2 = Line2.getText().toString();
                state = State21.getText().toString();
                city = City.getText().toString();
                zip = Zip.getText().toString();
                totalPrice = OrderAmount.getText().toString();
                pickUpOrDelivery = PickUporDelivery.getText().toString();
                // Here phoneNumber comes from RestPhoneNo, which shows the row's "Phone" value,
                // not from phoneView.
                phoneNumber = RestPhoneNo.getText().toString();
                orderId = OrderID.getText().toString();
                newOrderId = NewOrderID.getText().toString();
                timePeriodId = TimePeriodId.getText().toString();
                locationId = LocationId.getText().toString();
                appId = RestaurantAppId.getText().toString();
                groupId = GroupId.getText().toString();
                entityType = Ordertype23.getText().toString();
                AppState.getInstance();
                AppState.appId = appId;
                // AppState.orderUserId receives the user id.
                AppState.orderUserId = userId;
                String grpId = groupId;
                // When groupId equals the fixed id below, NewOrderDetailsTask loads the order by
                // newOrderId. Any other id starts GroupOrderDetailsTask, which sends orderId and
                // groupId. A null groupId starts neither.
                if (grpId != null)
                {
                    // an empty group id means a single (non-group) order
                    if (grpId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000"))
                    {
                        NewOrderDetailsTask onlinedtask = new NewOrderDetailsTask();
                        onlinedtask.execute();
                    }
                    else
                    {
                        GroupOrderDetailsTask onlinedtask = new GroupOrderDetailsTask();
                        onlinedtask.execute();
                    }

                }
            }
        });

        return vi;
    }

    /**
     * Re-orders a past order. In the background it loads the location details and sets the session
     * currency symbol from the country settings. Only when the location has PublishToMilalor
     * "true" does it rebuild the order's items into ListStore. onPostExecute then opens
     * SubmitOrder marked as a re-order, or shows a not-available toast.
     */
    public class ReorderTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created and shown in onPreExecute on the UI thread and dismissed in onPostExecute, so it
         * stays visible for the whole background run.
         */
        public KProgressHUD progressHud;
        /**
         * Set by loadAppLocationDetails from the location's publish value and app name. Both the
         * item fetch and the SubmitOrder launch need the publish value to equal "true" ignoring
         * case; a null value counts as not published.
         */
        public String Userpublishtomunchme, Userappname;
        /**
         * Set only by the catch blocks of the item fetch. onPostExecute checks it before the
         * publish flag, so a failed load shows the retry toast even for a published location.
         */
        public boolean orderLoadFailed;

        /**
         * Runs three steps in a fixed order: location details, which set the publish flag; country
         * settings, which set the currency symbol; and, only for a published location, the order
         * items. The flag check depends on the first step having run. It always returns null, so
         * results travel only through fields, AppState and ListStore.
         */
        public Void fetchOrderDetails() {
            // This call sits outside every try block, so exceptions from it other than the
            // ClientProtocolException and IOException it handles itself leave doInBackground.
            loadAppLocationDetails(locationId);
            try {
                HttpClient httpClient = new DefaultHttpClient();
                // locationId is placed as plain text between the LocationId tags, and GetAction
                // names the service operation to run.
                String myxml = "<GetAdminRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetCountrySettingsByLocation</GetAction><LocationId>"
                        + locationId + "</LocationId></GetAdminRequest>";
                HttpPost httppost = new HttpPost(
                        "https://api.restaurant.example/Services/AdminService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                // StringEntity encodes the body as UTF-8. A Content-Type is set on the entity and
                // again as a request header.
                StringEntity se = new StringEntity(myxml, "UTF-8");
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type",
                        "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httppost);
                Log.i("WCFS", httpResponse.getStatusLine().toString());
                String xml = EntityUtils.toString(httpResponse.getEntity());
                // EntityUtils.toString reads the whole body before the connection manager shuts
                // down; shutting down first would close the stream. Each request builds its own
                // DefaultHttpClient, so no connections are pooled between requests.
                httpClient.getConnectionManager().shutdown();

                Document doc = null;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Entity references are kept as nodes instead of being replaced by their text.
                dbf.setExpandEntityReferences(false);
                // A parse failure is only printed and leaves doc null. getDocumentElement below
                // then throws NullPointerException, which the outer catch reports as "Service
                // error", and the currency symbol stays unchanged.
                try {
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(xml));
                    doc = db.parse(is);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // getElementsByTagName matches at any depth, so a settings list nested anywhere
                // under the root is found.
                NodeList nl1 = doc.getDocumentElement().getElementsByTagName("CountrySettingsListByLocationId");
                System.out.println(nl1.getLength());
                // The currency symbol is set again for every list element, so with several lists
                // the last one decides. With none, AppState keeps its earlier symbol.
                for (int p = 0; p < nl1.getLength(); p++) {
                    NodeList nl2 = nl1.item(p).getChildNodes();
                    System.out.println(nl2.getLength());
                    if (nl2.getLength() == 0)
                    {
                        // A list with no children leaves country null, which selects "$".
                        country = null;
                    } else {
                        for (int q = 0; q < nl2.getLength(); q++) {
                            // Each child is cast to Element, so the response must have no
                            // whitespace or other text nodes between elements. A text node throws
                            // ClassCastException, which the outer catch absorbs.
                            Element elemt2 = (Element) nl2.item(q);
                            Node countryNode = elemt2.getElementsByTagName("Country").item(0);
                            // joins the text children of the Country element
                            StringBuilder countryText = new StringBuilder();
                            if (countryNode != null && countryNode.hasChildNodes()) {
                                for (Node child = countryNode.getFirstChild(); child != null; child = child.getNextSibling()) {
                                    if (child.getNodeType() == Node.TEXT_NODE) {
                                        countryText.append(child.getNodeValue());
                                    }
                                }
                            }
                            // country is overwritten for every child, so the last child decides.
                            // For example, children with Country "India" and then "Canada" leave
                            // "Canada". A child without a Country element gives "", which selects
                            // "$".
                            country = countryText.toString();
                            System.out.println("restaurant_country " + country);
                        }

                    }
                    AppState.getInstance();
                    // The comparison ignores case, so "INDIA" selects the same sign as "India".
                    if (country != null && country.equalsIgnoreCase("India")) {
                        AppState.setCurrencySymbol("\u20b9");
                    } else {
                        AppState.setCurrencySymbol("$");
                    }
                }
            } catch (Exception e) {
                System.out.println("Service error");
                e.printStackTrace();
            }

            // A location that is unpublished or unknown skips the item fetch. orderLoadFailed
            // stays false, so onPostExecute shows the not-available toast.
            if ("true".equalsIgnoreCase(Userpublishtomunchme)) {
                try {

                    System.out.println("INSIDE UI1");
                    System.out.println("Appid and locationid " + appId + " " + locationId);

                    // Asks the order service for GetNewOrderDetails by newOrderId. The Item
                    // elements of the response drive the loop below.
                    String myxml1 = "<GetOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetNewOrderDetails</GetAction><NewOrderId>"
                            + newOrderId + "</NewOrderId></GetOrderRequest>";
                    System.out.println("Order Details:3  " + myxml1);
                    HttpClient httpClient1 = new DefaultHttpClient();
                    HttpPost httppost1 = new HttpPost(
                            "https://api.restaurant.example/Services/OrderService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

                    Log.i("WCFS", httppost1.getMethod() + " " + httppost1.getURI().getPath());
                    // If the entity cannot be built, se1 stays null and setContentType throws
                    // NullPointerException. The outermost catch turns that into orderLoadFailed.
                    StringEntity se1 = null;
                    try {
                        se1 = new StringEntity(myxml1, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    se1.setContentType("text/xml");
                    httppost1.setHeader("Content-Type",
                            "application/xml;charset=UTF-8");
                    httppost1.setEntity(se1);
                    try {
                        HttpResponse httpResponse1 = httpClient1.execute(httppost1);
                        Log.i("WCFS", httpResponse1.getStatusLine().toString());
                        String xml1 = EntityUtils.toString(httpResponse1.getEntity());
                        httpClient1.getConnectionManager().shutdown();
                        // A parse failure leaves doc1 null. getElementsByTagName then throws
                        // NullPointerException, which skips the IOException and
                        // ClientProtocolException handlers and is caught by the outermost catch,
                        // marking the load failed.
                        Document doc1 = null;
                        DocumentBuilderFactory dbf1 = DocumentBuilderFactory
                                .newInstance();
                        dbf1.setExpandEntityReferences(false);
                        try {
                            DocumentBuilder db1 = dbf1.newDocumentBuilder();
                            InputSource is1 = new InputSource();
                            is1.setCharacterStream(new StringReader(xml1));
                            doc1 = db1.parse(is1);
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Every Item element counts, at any depth, and i1 is its position in
                        // document order. That index keys every ListStore entry below.
                        NodeList nl2 = doc1.getElementsByTagName("Item");
                        // Each Item's position in this list becomes the index i1 under which all
                        // of that item's data is stored.
                        System.out.println("length of the Order list "
                                + nl2.getLength());
                        int getordercount = nl2.getLength();
                        // A fresh ListStore instance receives the instance put calls. The static
                        // ListStore put calls further down are not tied to this instance.
                        ListStore cManager = new ListStore();
                        // With no items nothing is stored in ListStore and the method returns
                        // early. onPostExecute still runs.
                        if (getordercount == 0) {
                            return null;
                        }

                        // This local shadows the adapter field itemName, so parsing never changes
                        // the value later sent to SubmitOrder. It holds the last ItemName read,
                        // with commas masked.
                        String itemName = new String("");
                        int i1 = 0;

                        while (i1 < nl2.getLength())
                        {

                            // These are new for each item, so the lists and map handed to
                            // ListStore for one index are never appended to while a later item
                            // is parsed. The three selection maps and choiceSummaries are not
                            // renewed here and keep entries from earlier items.
                            HashMap<String, ArrayList<MenuItemData>> map = new HashMap<String, ArrayList<MenuItemData>>();
                            itemExtras = new HashMap<String, String>();
                            itemKeys = new ArrayList<String>();
                            editTextKeys = new ArrayList<String>();
                            editTextValues = new ArrayList<String>();

                            // mParentItems_subtitle collects option ids and mParentItems_labels
                            // collects choice ids, both in document order. mainchoicelistA gets
                            // the MenuItemData of every choice of this item.
                            ArrayList<String> mParentItems_subtitle = new ArrayList<String>();
                            ArrayList<String> mParentItems_labels = new ArrayList<String>();
                            ArrayList<MenuItemData> mainchoicelistA = new ArrayList<MenuItemData>();
                            // The unit price of the item: its Price plus every option ItemPrice,
                            // choice Price and child-choice Price. For example, Price 8.00, an
                            // option with an empty ItemPrice counted as 0.00, a choice at 1.50 and
                            // a child choice at 0.50 give 10.00.
                            double item_price_val = 0.00;

                            // The passes below cast each child of this Item to Element, so a text
                            // node between elements throws ClassCastException and marks the whole
                            // load failed.
                            NodeList nl3 = nl2.item(i1).getChildNodes();

                            System.out.println(nl3.getLength());

                            String itemQuantity12;
                            // An Item with no children skips every pass and leaves the quantity
                            // null. Integer.parseInt(null) after the branch then throws
                            // NumberFormatException, which ends the loop and marks the load
                            // failed.
                            if (nl3.getLength() != 0) {
                                // The first pass records the description, the image URL and the
                                // masked item name for index i1. The second pass reads ItemName
                                // again together with the numeric fields.
                                for (int j1 = 0; j1 < nl3.getLength(); j1++) {
                                    Element elemt2 = (Element) nl3.item(j1);
                                    if (elemt2.getNodeName().equalsIgnoreCase(
                                            "Description")) {

                                        // putItemCodes receives the Description text under index
                                        // i1.
                                        cManager.putItemCodes(i1,
                                                elemt2.getTextContent().toString());
                                    }

                                    if (elemt2.getNodeName()
                                            .equalsIgnoreCase("ImageUrl")) {

                                        if (elemt2.getTextContent() == null) {
                                            cManager.putItemUrls(i1, "");
                                        } else {
                                            cManager.putItemUrls(i1, elemt2
                                                    .getTextContent().toString());
                                        }

                                    }

                                    if (elemt2.getNodeName().equalsIgnoreCase(
                                            "ItemName")) {

                                        System.out.println("US KEY_ITEMNAME "
                                                + elemt2.getTextContent());
                                        // commas separate the key parts, so they are masked in names
                                        if (elemt2.getTextContent().contains(","))
                                        {
                                            // For example, "Fish, Chips" is stored as "Fish*&
                                            // Chips", so the name cannot split the comma-separated
                                            // key built later.
                                            String str1 = elemt2.getTextContent();
                                            str1 = str1.replace(",", "*&");
                                            itemName = str1;
                                        }
                                        else
                                        {
                                            itemName = elemt2.getTextContent();
                                        }
                                    }
                                }
                                // Reset for each item. A Price element must come before Quantity,
                                // because the Quantity branch parses itemPrice12.
                                String itemId = null, itemPrice12 = null;
                                itemQuantity12 = null;
                                for (int j1 = 0; j1 < nl3.getLength(); j1++) {
                                    Element elemt2 = (Element) nl3.item(j1);
                                    if (elemt2.getNodeName().equalsIgnoreCase(
                                            "ItemName")) {

                                        System.out.println("US KEY_ITEMNAME "
                                                + elemt2.getTextContent());
                                        if (elemt2.getTextContent().contains(","))
                                        {
                                            String str1 = elemt2.getTextContent();
                                            str1 = str1.replace(",", "*&");
                                            itemName = str1;
                                        }
                                        else
                                        {
                                            itemName = elemt2.getTextContent();
                                        }
                                        cManager.putItemDescription(i1, itemName);
                                    } else if (elemt2.getNodeName()
                                            .equalsIgnoreCase("Quantity")) {

                                        // Both parse results are discarded, so these calls only
                                        // make bad text fail. A null itemPrice12 (Price after
                                        // Quantity) throws NullPointerException, and "1,200.00"
                                        // throws NumberFormatException; either way the load is
                                        // marked failed. putItemOptions gets the raw price text
                                        // here and is called again with the unit total after the
                                        // choices are parsed.
                                        itemQuantity12 = elemt2.getTextContent();
                                        cManager.putItemQuantities(i1, itemQuantity12);
                                        cManager.putItemOptions(i1,
                                                String.valueOf(itemPrice12));
                                        Double.parseDouble(itemPrice12);
                                        Double.parseDouble(itemQuantity12);

                                    } else if (elemt2.getNodeName()
                                            .equalsIgnoreCase("Price")) {
                                        // Added to the unit total with commas left in, unlike the
                                        // two details tasks. The text is also saved in itemExtras
                                        // as "Price0".
                                        itemPrice12 = elemt2.getTextContent();
                                        item_price_val += Double.valueOf(itemPrice12);
                                        itemExtras.put("Price0", itemPrice12);
                                        System.out.println("item_price_val in main item"
                                                + item_price_val);

                                    } else if (elemt2.getNodeName()
                                            .equalsIgnoreCase("ItemId")) {

                                        itemId = elemt2.getTextContent();
                                        cManager.putItemIds(i1, itemId);
                                        // The same item id goes to putItemIds under i1 and into
                                        // itemExtras as "MenuId".
                                        itemExtras.put("MenuId", itemId);


                                    } else if (elemt2.getNodeName().equalsIgnoreCase(
                                            "TimePeriodId")) {
                                        cManager.putItemExtras(i1, elemt2.getTextContent());
                                    }
                                    itemExtrasList.add(itemExtras);

                                }
                                // The item key is the masked name, the id, the raw price text, the
                                // quantity and "Item", for example "Burger,42,8.00,2,Item". A
                                // missing part appears as "null". It is always the first entry of
                                // itemKeys for the item.
                                String keyItem = itemName + "," + itemId + ","
                                        + itemPrice12 + "," + itemQuantity12 + ",Item";
                                itemKeys.add(keyItem);


                                // choices for items
                                String choicesName = null, choicesPrice = null, choicesId = null, optionId = null, textOptionValue = null;
                                // These are declared once per item, so values carry over from one
                                // option or choice to the next. A choice without Price reuses the
                                // previous choice's price text in its key, and textOptionValue
                                // stays null until a TextOption element is read.
                                for (int j1 = 0; j1 < nl3.getLength(); j1++) {
                                    Element elemt2 = (Element) nl3.item(j1);
                                    System.out.println(elemt2.getNodeName() + " ," + elemt2.getTextContent());

                                    if (elemt2.getNodeName().equalsIgnoreCase("Options")) {
                                        System.out.println("INSIDE CHOICES ");
                                        NodeList nl4 = elemt2.getChildNodes();
                                        System.out.println("LENGHT :" + nl4.getLength());
                                        // Each child of Options is one option. OptionId is read in
                                        // a separate first pass so that it is known before
                                        // ItemPrice, TextOption or itemOptionChoices are handled,
                                        // whatever their order among the option's children.
                                        for (int i = 0; i < nl4.getLength(); i++) {
                                            NodeList nl6 = ((Element) nl4.item(i)).getChildNodes();
                                            for (int l = 0; l < nl6.getLength(); l++) {
                                                Element elemt7 = (Element) nl6.item(l);
                                                if (elemt7.getNodeName().equalsIgnoreCase("OptionId")) {
                                                    optionId = elemt7.getTextContent();
                                                    // Every OptionId found is appended, so the subtitles
                                                    // list gets one entry per option that has one.
                                                    mParentItems_subtitle.add(optionId);
                                                    System.out.println("OPTION ID :" + optionId);

                                                }

                                            }
                                            for (int l = 0; l < nl6.getLength(); l++) {
                                                Element elemt7 = (Element) nl6.item(l);
                                                if (elemt7.getNodeName().equalsIgnoreCase("ItemPrice")) {
                                                    String optionPrice = elemt7.getTextContent();
                                                    // An empty ItemPrice counts as 0.00. Other text goes
                                                    // to Double.valueOf, so "1.25" adds 1.25, while
                                                    // non-numeric text throws and marks the load failed.
                                                    if (optionPrice.equalsIgnoreCase("")) {
                                                        optionPrice = "0.00";
                                                    }
                                                    item_price_val += Double.valueOf(optionPrice);
                                                    System.out.println("OPTION PRICE :" + optionPrice);
                                                    System.out.println("item_price_val in main Options" + item_price_val);
                                                }
                                                if (elemt7.getNodeName().equalsIgnoreCase("OptionName")) {
                                                    String optionName = elemt7.getTextContent();
                                                    System.out.println("OPTION NAME :" + optionName);
                                                }

                                                if (elemt7.getNodeName().equalsIgnoreCase("TextOption")) {
                                                    // Used only if it comes before this option's
                                                    // itemOptionChoices element. Otherwise the text from
                                                    // an earlier option, or null, ends up in the
                                                    // entries.
                                                    textOptionValue = elemt7.getTextContent();
                                                    System.out.println("EDIT TEXT VALUE:" + textOptionValue);
                                                }
                                                if (elemt7.getNodeName().equalsIgnoreCase("itemOptionChoices")) {
                                                    // null is not equal to "", so an option with no
                                                    // TextOption read so far still gets entries,
                                                    // carrying the text "null". For example, item 42,
                                                    // option 7 and text "no onions" give the key
                                                    // "42,7,EditText" and the value "42,7,EditText,no
                                                    // onions,Edit".
                                                    if (!"".equals(textOptionValue))
                                                    {
                                                        String keyEditText = itemId + "," + optionId + ",EditText";
                                                        String valueEditText = itemId + "," + optionId + ",EditText" + "," + textOptionValue + ",Edit";
                                                        editTextKeys.add(keyEditText);
                                                        editTextValues.add(valueEditText);

                                                    }
                                                    NodeList nl5 = elemt7.getChildNodes();
                                                    System.out.println("LENGHT 2 :" + nl5.getLength());
                                                    // Both lists receive the same MenuItemData objects
                                                    // in the same order. added_choices goes into the
                                                    // per-item option map and finaloptionslist into the
                                                    // grandparent map.
                                                    ArrayList<MenuItemData> added_choices = new ArrayList<MenuItemData>();
                                                    ArrayList<MenuItemData> finaloptionslist = new ArrayList<MenuItemData>();
                                                    // Each child of itemOptionChoices is one choice, and
                                                    // its fields are read in document order. ChildExist
                                                    // sets the image URL text, and a chlidOption element
                                                    // replaces it with "true" or "false"; whichever
                                                    // comes later wins.
                                                    for (int k = 0; k < nl5.getLength(); k++) {
                                                        MenuItemData abc = new MenuItemData();
                                                        NodeList nl12 = ((Element) nl5.item(k)).getChildNodes();

                                                        for (int c = 0; c < nl12.getLength(); c++) {
                                                            Element elemt12 = (Element) nl12.item(c);
                                                            if (elemt12.getNodeName().equalsIgnoreCase("ChoiceId")) {
                                                                // The choice id is kept both as the MenuItemData
                                                                // title and in choicesId, which keys the selection
                                                                // maps and appears in the choice key.
                                                                choicesId = elemt12.getTextContent();
                                                                abc.setTitle(choicesId);
                                                                System.out.println("CHOICE ID :" + elemt12.getTextContent());
                                                            } else if (elemt12.getNodeName().equalsIgnoreCase("ChildExist")) {
                                                                abc.setImageUrl(elemt12.getTextContent());
                                                                System.out.println("CHOICE ID :" + elemt12.getTextContent());
                                                            } else if (elemt12.getNodeName().equalsIgnoreCase("ChoiceName")) {
                                                                // The choice name becomes the MenuItemData code,
                                                                // which is the text the summary shows for the
                                                                // choice.
                                                                choicesName = elemt12.getTextContent();
                                                                abc.setCode(choicesName);
                                                                System.out.println("CHOICE NAME :" + elemt12.getTextContent());
                                                            } else if (elemt12.getNodeName().equalsIgnoreCase("Price")) {
                                                                // The raw text, not the parsed double, goes into the
                                                                // choice key, so "1.5" and "1.50" give different
                                                                // keys.
                                                                choicesPrice = elemt12.getTextContent();
                                                                item_price_val += Double.valueOf(choicesPrice);
                                                                System.out.println("item_price_val in main itemOptionChoices" + item_price_val);
                                                                // The choice price is added to the unit total and
                                                                // kept on the MenuItemData as a double. Empty or
                                                                // non-numeric text throws.
                                                                abc.setPrice(Double.valueOf(choicesPrice));
                                                                System.out.println("CHOICE PRICE :" + choicesPrice);
                                                            } else if (elemt12.getNodeName().equalsIgnoreCase("chlidOption")) {
                                                                // A chlidOption element holds sub-options. The
                                                                // choice's description becomes the current option
                                                                // id, and its image URL becomes "true" only when the
                                                                // element has children; the summary uses that flag
                                                                // to decide whether to append sub-options.
                                                                NodeList nl7 = elemt12.getChildNodes();
                                                                ArrayList<OptionItem> grandchoices = new ArrayList<OptionItem>();
                                                                System.out.println("subchilds LENGHT  :" + nl7.getLength());
                                                                abc.setDescription(optionId);
                                                                if (nl7.getLength() == 0) {
                                                                    abc.setImageUrl("false");
                                                                } else {
                                                                    abc.setImageUrl("true");
                                                                }

                                                                // Reset for each chlidOption but not for each
                                                                // sub-option. Each OptionItem uses the OptionId and
                                                                // MultipleSelections read before its OptionName, so
                                                                // OptionId must come first or the previous
                                                                // sub-option's id is used.
                                                                String grandchoiceid = null;
                                                                String grandchoicename = null;
                                                                for (int m = 0; m < nl7.getLength(); m++) {
                                                                    NodeList nl8 = ((Element) nl7.item(m)).getChildNodes();
                                                                    System.out.println("subchilds1 LENGHT  :" + nl8.getLength());
                                                                    for (int n = 0; n < nl8.getLength(); n++) {
                                                                        Element elemt9 = (Element) nl8.item(n);
                                                                        if (elemt9.getNodeName().equalsIgnoreCase("MultipleSelections")) {
                                                                            grandchoicename = elemt9.getTextContent();
                                                                            System.out.println("OptionName :" + elemt9.getTextContent());
                                                                        } else if (elemt9.getNodeName().equalsIgnoreCase("OptionId")) {
                                                                            grandchoiceid = elemt9.getTextContent();
                                                                            System.out.println("OptionId :" + elemt9.getTextContent());
                                                                        } else if (elemt9.getNodeName().equalsIgnoreCase("OptionName")) {
                                                                            String optionName = elemt9.getTextContent();
                                                                            System.out.println("choicename :" + optionName);
                                                                            // The OptionItem gets the option name, the
                                                                            // sub-option id, the text "0.0", the
                                                                            // MultipleSelections text and the current option id
                                                                            // twice. The child-choice prices below still go into
                                                                            // the unit total.
                                                                            OptionItem xyz = new OptionItem(optionName, grandchoiceid, "0.0", grandchoicename, optionId, optionId, false);
                                                                            grandchoices.add(xyz);
                                                                        } else if (elemt9.getNodeName().equalsIgnoreCase("childChoices")) {
                                                                            // Each child of childChoices is one child choice. A
                                                                            // MenuEntry is made only when its Price element is
                                                                            // reached, using the ChoiceId and ChoiceName read
                                                                            // before it, so Price must come last or a null id or
                                                                            // name is used.
                                                                            ArrayList<MenuEntry> childChoice = new ArrayList<MenuEntry>();
                                                                            NodeList nl9 = elemt9.getChildNodes();
                                                                            System.out.println("childChoices LENGHT  :" + nl9.getLength());

                                                                            System.out.println("choiceid key value:" + grandchoiceid);
                                                                            for (int o = 0; o < nl9.getLength(); o++) {
                                                                                NodeList nl10 = ((Element) nl9.item(o)).getChildNodes();
                                                                                System.out.println("childChoices1 LENGHT  :" + nl10.getLength());

                                                                                System.out.println("choiceid key value:" + grandchoiceid);
                                                                                String label = null;
                                                                                String labelname = null;

                                                                                for (int p = 0; p < nl10.getLength(); p++) {
                                                                                    Element elemt11 = (Element) nl10.item(p);
                                                                                    if (elemt11.getNodeName().equalsIgnoreCase("ChoiceId")) {
                                                                                        label = elemt11.getTextContent();
                                                                                        System.out.println("CHOICE ID :" + elemt11.getTextContent());
                                                                                    } else if (elemt11.getNodeName().equalsIgnoreCase("ChoiceName")) {
                                                                                        labelname = elemt11.getTextContent();
                                                                                        System.out.println("CHOICE NAME :" + elemt11.getTextContent());
                                                                                    } else if (elemt11.getNodeName().equalsIgnoreCase("Price")) {
                                                                                        String price1 = elemt11.getTextContent();
                                                                                        // Child-choice prices always count toward the unit
                                                                                        // total. Empty or non-numeric text makes
                                                                                        // Double.valueOf throw, which marks the load failed.
                                                                                        item_price_val += Double.valueOf(price1);
                                                                                        System.out.println("item_price_val in main chlidOption" + item_price_val);
                                                                                        System.out.println("CHOICE PRICE :" + choicesPrice);
                                                                                        MenuEntry clh = new MenuEntry(labelname, label, price1, null, null, false);
                                                                                        childChoice.add(clh);
                                                                                    }
                                                                                }

                                                                                System.out.println("choiceid key value:" + grandchoiceid);
                                                                                // Stored under the sub-option id after each child
                                                                                // choice, always with the same list, so the entry
                                                                                // ends up holding every child choice. A later
                                                                                // sub-option with the same id replaces it.
                                                                                selected_childchoices_by_menuid.put(grandchoiceid, childChoice);
                                                                            }
                                                                        }

                                                                    }
                                                                    // Written after each sub-option with the same
                                                                    // grandchoices list, so the choice's entry ends up
                                                                    // holding all of its sub-options.
                                                                    selected_parentchoices_by_menuid.put(choicesId, grandchoices);
                                                                }
                                                            }
                                                        }
                                                        finaloptionslist.add(abc);
                                                        // Choice key: name, id, price text, the item's
                                                        // quantity, "Choice". For example,
                                                        // "Large,15,1.50,2,Choice". Commas in the choice name
                                                        // are masked as "*&".
                                                        String key = choicesName.replace(",", "*&") + "," + choicesId + "," + choicesPrice + "," + itemQuantity12 + "," + "Choice";
                                                        // The key is kept on the MenuItemData and added to
                                                        // itemKeys after the item key, in document order.
                                                        abc.setCategory(key);
                                                        itemKeys.add(key);
                                                        // choiceKey is "itemId,optionId,choiceId" and goes into
                                                        // both edit-text lists.
                                                        String choiceKey = itemId + "," + optionId + "," + choicesId;
                                                        // The note holds the same "itemId,optionId,choiceId"
                                                        // text that goes into both edit-text lists.
                                                        abc.setNote(choiceKey);
                                                        editTextKeys.add(choiceKey);
                                                        editTextValues.add(choiceKey);
                                                        mainchoicelistA.add(abc);
                                                        mParentItems_labels.add(choicesId);
                                                        added_choices.add(abc);
                                                        // A new map replaces the field for every choice, so
                                                        // after the choice loop it holds one entry: the last
                                                        // choice id mapped to the option's full choice list.
                                                        // This single-entry map is what is stored for the
                                                        // item.
                                                        selected_grandparentchoices_by_menuid = new HashMap<String, ArrayList<MenuItemData>>();
                                                        selected_grandparentchoices_by_menuid.put(choicesId, finaloptionslist);
                                                        System.out.println("added_choices" + added_choices.size());
                                                    }
                                                    // The option's choices are stored under its id, so a
                                                    // second option with the same id replaces the first.
                                                    map.put(optionId, added_choices);
                                                    // These three loops only print the maps.
                                                    for (Map.Entry<String, ArrayList<MenuItemData>> entry : selected_grandparentchoices_by_menuid.entrySet()) {
                                                        String key = entry.getKey();
                                                        ArrayList<MenuItemData> value = entry.getValue();
                                                        System.out.println("Key = '" + key + "' has values: " + value);
                                                        for (MenuItemData menu : value) {
                                                            System.out.println(menu.getPrice());
                                                        }
                                                    }

                                                    for (Map.Entry<String, ArrayList<OptionItem>> entry : selected_parentchoices_by_menuid.entrySet()) {
                                                        String key = entry.getKey();
                                                        ArrayList<OptionItem> value = entry.getValue();
                                                        System.out.println("Key = '" + key + "' has values: " + value);
                                                        for (int b = 0; b < value.size(); b++) {
                                                            System.out.println("values:    " + value.get(b).getKey());
                                                        }
                                                    }
                                                    for (Map.Entry<String, ArrayList<MenuEntry>> entry : selected_childchoices_by_menuid.entrySet()) {
                                                        String key = entry.getKey();
                                                        ArrayList<MenuEntry> value = entry.getValue();
                                                        System.out.println("Key = '" + key + "' has values: " + value);
                                                        for (MenuEntry menu : value) {
                                                            System.out.println(menu.getDescription() + " " + menu.getCode());
                                                        }
                                                    }
                                                    // builds "choice, choice/option:child, child" and drops the trailing comma
                                                    StringBuilder text = new StringBuilder();
                                                    // Example: choices "Large" and "Combo", where
                                                    // Combo's image URL is "true" and it has one
                                                    // sub-option with key K and child "Cola". The text
                                                    // grows to "Large, Combo, ", the comma before the
                                                    // last space is removed, then "/K:" and "Cola, " are
                                                    // added. The final deletion gives "Large, Combo
                                                    // /K:Cola ". Sub-options are looked up under
                                                    // choicesId, the last choice read.
                                                    if (selected_grandparentchoices_by_menuid.get(choicesId) != null) {
                                                        for (MenuItemData sc : selected_grandparentchoices_by_menuid.get(choicesId)) {
                                                            text.append(sc.getCode() + ", ");

                                                            if (sc.getImageUrl().equalsIgnoreCase("true")) {
                                                                System.out.println("true");

                                                                if (selected_parentchoices_by_menuid.get(choicesId) != null) {
                                                                    text.deleteCharAt(text.length() - 2);
                                                                    for (OptionItem pc : selected_parentchoices_by_menuid.get(choicesId)) {
                                                                        text.append("/" + pc.getKey() + ":");
                                                                        System.out.println("oop" + String.valueOf(selected_childchoices_by_menuid.get(pc.getName())));
                                                                        if (selected_childchoices_by_menuid.get(pc.getName()) != null) {
                                                                            for (MenuEntry cc : selected_childchoices_by_menuid.get(pc.getName())) {
                                                                                text.append(cc.getCode() + ", ");
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                System.out.println("false");
                                                            }
                                                        }
                                                    }
                                                    if (text.length() != 0) {
                                                        // deleteCharAt(length - 2) removes the comma of the
                                                        // final ", " and keeps the space, so "Large, "
                                                        // becomes "Large ".
                                                        text.deleteCharAt(text.length() - 2);
                                                    }
                                                    // Stored under the option id for this run. The map
                                                    // is never cleared, so summaries from earlier items
                                                    // and runs stay beside it.
                                                    choiceSummaries.put(optionId, text.toString());
                                                }

                                            }

                                        }
                                    }

                                    System.out.println("ITEM NAME AT CHOICE DETAILS:"
                                            + itemName);
                                    System.out.println("SELECTED ITEMS SIZE :"
                                            + itemKeys.size());
                                }

                            } else {
                                itemQuantity12 = null;
                                // An empty Item keeps a null quantity and a zero total, and the
                                // quantity parse below then fails.
                                item_price_val = 0;

                            }

                            System.out.println("item_price_val " + item_price_val);
                            // The display price is the unit total times the quantity, always
                            // prefixed with "$" whatever the currency symbol. A unit of 10.00 and
                            // quantity "2" give "$20.0". The quantity must be integer text; "2.0"
                            // throws NumberFormatException.
                            cManager.putItemNames(i1,
                                    "$"
                                            + String.valueOf((Integer.parseInt(itemQuantity12)) * item_price_val));
                            // putItemOptions now receives the unit total, for example "10.0", and
                            // every item gets an empty reward id.
                            cManager.putItemOptions(i1,
                                    String.valueOf(item_price_val));
                            cManager.putRewardId(i1, "");
                            // Everything below is stored under i1, the Item's position in document
                            // order, so that index ties together all of the item's ListStore lists
                            // and maps.
                            ListStore.putChildItems(i1, mainchoicelistA);
                            ListStore.putSectionLabels(i1, mParentItems_labels);
                            ListStore.putSectionSubtitles(i1, mParentItems_subtitle);

                            // ReorderTask stores editTextValues as the section rows, while the
                            // details tasks store editTextKeys. itemKeys, with the item key first
                            // and then one key per choice, become the section children.
                            ListStore.putSectionRows(i1, editTextValues);
                            ListStore.putSectionChildren(i1, itemKeys);
                            ListStore.putChildMapsD(i1, map);
                            // The same choiceSummaries, parent-map and child-map instances are
                            // passed for every index, while the grandparent map is the one made
                            // for the item's last choice.
                            ListStore.putHeaderDetails(i1, choiceSummaries);
                            System.out.println("selected_grandparentchoices_by_menuid list adding in Adapter" + selected_grandparentchoices_by_menuid + " i1 " + i1);
                            ListStore.putChildMapsA(i1, selected_grandparentchoices_by_menuid);
                            ListStore.putChildMapsB(i1, selected_parentchoices_by_menuid);
                            ListStore.putChildMapsC(i1, selected_childchoices_by_menuid);
                            // itemExtras, holding Price0 and MenuId, goes to putHeaderMaps for
                            // this index.
                            ListStore.putHeaderMaps(i1, itemExtras);

                            i1++;

                        }

                        // Logging only: it dumps the maps and the sizes of the instance lists.
                        System.out.println("selected_grandparentchoices_by_menuid list in Adapter" + selected_grandparentchoices_by_menuid);

                        for (Map.Entry<String, ArrayList<MenuItemData>> entry : selected_grandparentchoices_by_menuid.entrySet()) {
                            String key = entry.getKey();
                            ArrayList<MenuItemData> value = entry.getValue();
                            System.out.println("Key = '" + key + "' has values: " + value);
                            for (MenuItemData menu : value) {
                                System.out.println(menu.getCode() + " " + menu.getTitle());
                            }
                        }
                        for (Map.Entry<String, ArrayList<OptionItem>> entry : selected_parentchoices_by_menuid.entrySet()) {
                            String key = entry.getKey();
                            ArrayList<OptionItem> value = entry.getValue();
                            System.out.println("Key = '" + key + "' has values: " + value);
                            for (OptionItem menu : value) {
                                System.out.println(menu.getKey() + " " + menu.getName());
                            }
                        }
                        for (Map.Entry<String, ArrayList<MenuEntry>> entry : selected_childchoices_by_menuid.entrySet()) {
                            String key = entry.getKey();
                            ArrayList<MenuEntry> value = entry.getValue();
                            System.out.println("Key = '" + key + "' has values: " + value);
                            for (MenuEntry menu : value) {
                                System.out.println(menu.getCode() + " " + menu.getTitle());
                            }
                        }
                        System.out.println("User food Order selectedItems1 "
                                + ListStore.getHeaderMaps());
                        System.out.println("ITEM PRICE SIZE :"
                                + cManager.getItemNames().size());
                        System.out.println("ITEM ID  SIZE :"
                                + cManager.getItemIds().size());
                        System.out.println("ITEM NAME  SIZE :"
                                + cManager.getItemDescriptions().size());
                        System.out.println("ITEM Price  SIZE :"
                                + cManager.getItemNames().size());
                        System.out.println("ITEM QUANtity  SIZE :"
                                + cManager.getItemQuantities().size());
                        System.out.println("selected_grandparentchoices_by_menuid"
                                + selected_grandparentchoices_by_menuid.size());
                        System.out.println("selected_parentchoices_by_menuid"
                                + selected_parentchoices_by_menuid.size());
                        System.out.println("selected_childchoices_by_menuid01"
                                + selected_childchoices_by_menuid.size());
                        // The success path; orderLoadFailed stays false, so onPostExecute checks
                        // the publish flag next.
                        return null;
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        orderLoadFailed = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        orderLoadFailed = true;
                        return null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    orderLoadFailed = true;
                }

            }
            return null;
        }

        /**
         * Fetches the location's details and sets Userpublishtomunchme, Userappname, cuisineTypes,
         * appDescription, restaurantStatus and userReview, then writes them to the
         * "RestaurantName&Icon" preferences. The editor is committed once per child of each
         * details list, so with no details nothing is committed, not even the restaurant name put
         * first. Only ClientProtocolException and IOException are caught here.
         */
        public void loadAppLocationDetails(String appListLocationId) {
            AppState.getInstance();
            SharedPreferences preferences = activity.getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The name comes from the restaurantName field, which the Re-Order handler set from
            // the row.
            editor.putString("Restaurant", restaurantName);
            XmlParser parser = new XmlParser(22);
            HttpClient httpClient1 = new DefaultHttpClient();
            String myxml1 = TextBuilder.concat("<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetAppLocationDetailsByLocationId</GetAction><LocationId>",
                    appListLocationId, "</LocationId></GetMobileAppRequest>");
            HttpPost httppost1 = new HttpPost(
                    "https://api.restaurant.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_MOBILE_APP_API_KEY");
            System.out.println("myxml1 " + myxml1);
            Log.i("WCFS", httppost1.getMethod() + " " + httppost1.getURI().getPath());
            // If the entity cannot be created, se1 stays null and setContentType throws
            // NullPointerException, which this method does not catch.
            StringEntity se1 = null;
            try {
                se1 = new StringEntity(myxml1, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            se1.setContentType("text/xml");

            httppost1.setHeader("Content-Type",
                    "application/xml;charset=UTF-8");
            httppost1.setEntity(se1);
            try {
                HttpResponse httpResponse1 = httpClient1.execute(httppost1);
                Log.i("WCFS", httpResponse1.getStatusLine().toString());
                String xml1 = EntityUtils.toString(httpResponse1.getEntity());
                httpClient1.getConnectionManager().shutdown();
                Document doc1 = parser.parse(xml1);

                // Matches at any depth. Each child of each list is cast to Element, so a
                // whitespace text node throws ClassCastException out of this method.
                NodeList nl3 = doc1.getDocumentElement().getElementsByTagName("GetAppDetailsByLocationIdList");
                System.out.println(nl3.getLength());
                for (int q = 0; q < nl3.getLength(); q++) {
                    NodeList nl1 = nl3.item(q).getChildNodes();
                    System.out.println(nl1.getLength());
                    if (nl1.getLength() != 0) {

                        for (int t = 0; t < nl1.getLength(); t++) {
                            Element elemt = (Element) nl1.item(t);
                            parser.getValue(elemt, "AppIcon");
                            parser.getValue(elemt, "CompanyName");
                            // Each child overwrites the flag and the app name, so the last child
                            // decides whether the order may be placed again.
                            Userpublishtomunchme = parser.getValue(elemt,
                                    "PublishToMilalor");
                            Userappname = parser.getValue(elemt, "AppName");
                            parser.getValue(elemt, "Phone");
                            parser.getValue(elemt, "Line1");
                            parser.getValue(elemt, "City");
                            parser.getValue(elemt, "State");
                            parser.getValue(elemt, "Zip");
                            cuisineTypes = parser.getValue(elemt, "AppCuisineTypes");
                            appDescription = parser.getValue(elemt, "AppDescription");
                            restaurantStatus = parser.getValue(elemt, "Description");
                            userReview = parser.getValue(elemt, "UserReview");
                            // Status texts other than the two below leave AppState.appTitle
                            // unchanged.
                            if (restaurantStatus.equalsIgnoreCase("Closed Now"))
                            {
                                AppState.appTitle = "0";
                            }
                            else if (restaurantStatus.equalsIgnoreCase("Open Now"))
                            {
                                AppState.appTitle = "1";
                            }

                            System.out.println("foodtypes " + cuisineTypes);
                            System.out.println("resdesc " + appDescription);
                            System.out.println("resStatus " + restaurantStatus);
                            editor.putString("imgtxt", parser.getValue(elemt, "AppIconURL"));
                            editor.putString("Line1", parser.getValue(elemt, "Line1"));
                            // Joined as City + "," + State + " " + Zip; for example City "A",
                            // State "B" and Zip "123" give "A,B 123".
                            editor.putString("citysatarzip", parser.getValue(elemt, "City") + "," + parser.getValue(elemt, "State") + " " + parser.getValue(elemt, "Zip"));
                            editor.putString("Miles", parser.getValue(elemt, "Miles"));

                            // The id comes from the adapter field, not from the appListLocationId
                            // argument. fetchOrderDetails passes that same field, so the two
                            // agree.
                            editor.putString("locationid", locationId);
                            editor.putString("openclose", restaurantStatus);
                            editor.putString("appdescription", appDescription);
                            editor.putString("appcuisintypes", cuisineTypes);
                            editor.putString("userReview", userReview);

                            // Committed synchronously on this background thread for each child, so
                            // a later child overwrites earlier values under the same keys.
                            editor.commit();

                        }

                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        /**
         * Runs on a background thread. The return value of fetchOrderDetails is ignored because
         * every result is kept in fields or stores.
         */
        @Override
        public Void doInBackground(Void... params) {
            fetchOrderDetails();
            return null;
        }

        /**
         * Runs on the UI thread after the background work. It dismisses the HUD first so the
         * spinner goes away whatever the outcome.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressHud.dismiss();

            // Three outcomes, checked in this order: a failed load shows a retry toast; a
            // published location opens SubmitOrder marked as a re-order; anything else shows
            // "<name> is not available.", where a name never read prints as "null". A published
            // order with no Item elements also opens SubmitOrder, with nothing stored for it.
            if (orderLoadFailed) {
                Toast.makeText(activity, "Could not load the order. Please try again.", Toast.LENGTH_LONG).show();
            } else if ("true".equalsIgnoreCase(Userpublishtomunchme)) {
                // Cleared so that the "EntityType" extra below is "", not the "EntityType: Time"
                // row text.
                pickUpOrDelivery = "";
                Intent ItemsIntent = new Intent(activity, SubmitOrder.class);
                ItemsIntent.putExtra("UserId", userId);
                ItemsIntent.putExtra("UserEmail", userEmail);
                ItemsIntent.putExtra("AppId", appId);
                ItemsIntent.putExtra("FirstName", firstName);
                ItemsIntent.putExtra("LastName", lastName);
                ItemsIntent.putExtra("KEY_COMPANYID", companyId);
                ItemsIntent.putExtra("OrderId", orderId);
                ItemsIntent.putExtra("NewOrderId", newOrderId);
                ItemsIntent.putExtra("ItemName", itemName);
                ItemsIntent.putExtra("Quantity", quantity);
                ItemsIntent.putExtra("TotalPrice", totalPrice);
                ItemsIntent.putExtra("ItemPrice", itemPrice);
                ItemsIntent.putExtra("Time", time);
                ItemsIntent.putExtra("DeliveryDate", deliveryDate);
                // The "State" extra carries the item status text, not the address state.
                ItemsIntent.putExtra("State", itemState);
                ItemsIntent.putExtra("EntityType", pickUpOrDelivery);
                ItemsIntent.putExtra("LocationId", locationId);
                ItemsIntent.putExtra("TimePeriodId", timePeriodId);
                ItemsIntent.putExtra("REORDER", "ReOrder");
                activity.startActivity(ItemsIntent);

            } else
            {
                Toast.makeText(activity, Userappname + " is not available.", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Shows an indeterminate spinner on the UI thread before doInBackground starts, and keeps
         * it in progressHud for onPostExecute.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            KProgressHUD hud = new KProgressHUD(activity);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setAnimationSpeed(2);
            progressHud = hud;
            hud.show();
        }

    }


    /**
     * Loads a single order's totals and items into AppState and ListStore, then opens
     * UserFoodOrderDetails. Option and choice prices count as zero in the unit totals;
     * child-choice prices still count.
     */
    public class NewOrderDetailsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        public KProgressHUD progressHud;

        /**
         * Sets the currency symbol from the country settings, then loads the order by newOrderId,
         * reading header values from GetOrderedList and items from every Item element. Unlike
         * ReorderTask there is no location check and no failure flag; errors are only printed, so
         * onPostExecute opens the details screen in every case.
         */
        public Void fetchOrderDetails() {
            // The same country-settings request as in ReorderTask. Any failure prints "Service
            // error" and leaves the symbol unchanged, and the order request below still runs.
            try {
                HttpClient httpClient = new DefaultHttpClient();
                String myxml = "<GetAdminRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetCountrySettingsByLocation</GetAction><LocationId>"
                        + locationId + "</LocationId></GetAdminRequest>";
                HttpPost httppost = new HttpPost(
                        "https://api.restaurant.example/Services/AdminService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity se = new StringEntity(myxml, "UTF-8");
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type",
                        "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httppost);
                Log.i("WCFS", httpResponse.getStatusLine().toString());
                String xml = EntityUtils.toString(httpResponse.getEntity());
                httpClient.getConnectionManager().shutdown();

                Document doc = null;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);
                try {
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(xml));
                    doc = db.parse(is);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                NodeList nl1 = doc.getDocumentElement().getElementsByTagName("CountrySettingsListByLocationId");
                System.out.println(nl1.getLength());
                // The symbol is set again for every settings list, so the last list decides; with
                // no list it stays as it was.
                for (int p = 0; p < nl1.getLength(); p++) {
                    NodeList nl2 = nl1.item(p).getChildNodes();
                    System.out.println(nl2.getLength());
                    if (nl2.getLength() == 0)
                    {
                        country = null;
                    } else {
                        for (int q = 0; q < nl2.getLength(); q++) {
                            // The cast needs element-only children; a text node throws
                            // ClassCastException, which the outer catch absorbs.
                            Element elemt2 = (Element) nl2.item(q);
                            Node countryNode = elemt2.getElementsByTagName("Country").item(0);
                            // joins the text children of the Country element
                            StringBuilder countryText = new StringBuilder();
                            if (countryNode != null && countryNode.hasChildNodes()) {
                                for (Node child = countryNode.getFirstChild(); child != null; child = child.getNextSibling()) {
                                    if (child.getNodeType() == Node.TEXT_NODE) {
                                        countryText.append(child.getNodeValue());
                                    }
                                }
                            }
                            country = countryText.toString();
                            System.out.println("restaurant_country " + country);
                        }

                    }
                    AppState.getInstance();
                    if (country != null && country.equalsIgnoreCase("India")) {
                        AppState.setCurrencySymbol("\u20b9");
                    } else {
                        AppState.setCurrencySymbol("$");
                    }
                }
            } catch (Exception e) {
                System.out.println("Service error");
                e.printStackTrace();
            }

            try {

                System.out.println("INSIDE UI1");
                System.out.println("newOrderId " + newOrderId);

                XmlParser parser = new XmlParser(22);
                // GetOrderDetailsByNewOrderId returns the header and the items in one response,
                // both parsed from doc1 below.
                String myxml1 = "<GetOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetOrderDetailsByNewOrderId</GetAction><NewOrderId>"
                        + newOrderId + "</NewOrderId></GetOrderRequest>";
                HttpClient httpClient1 = new DefaultHttpClient();
                System.out.println("Order Details:1 " + myxml1);
                HttpPost httppost1 = new HttpPost(
                        "https://api.restaurant.example/Services/OrderService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

                Log.i("WCFS", httppost1.getMethod() + " " + httppost1.getURI().getPath());
                // If the entity cannot be built, se1 stays null and setContentType throws
                // NullPointerException, which the outermost catch only prints before the method
                // returns null.
                StringEntity se1 = null;
                try {
                    se1 = new StringEntity(myxml1, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                se1.setContentType("text/xml");
                httppost1.setHeader("Content-Type",
                        "application/xml;charset=UTF-8");
                httppost1.setEntity(se1);
                try {
                    HttpResponse httpResponse1 = httpClient1.execute(httppost1);
                    Log.i("WCFS", httpResponse1.getStatusLine().toString());
                    String xml1 = EntityUtils.toString(httpResponse1.getEntity());
                    httpClient1.getConnectionManager().shutdown();
                    Document doc1 = parser.parse(xml1);

                    // Each child of each GetOrderedList element is treated as one header, and
                    // every field is overwritten per child, so the last child's values stay.
                    // Calling toString on a null value from getValue would throw
                    // NullPointerException.
                    NodeList nl1 = doc1.getDocumentElement().getElementsByTagName("GetOrderedList");
                    System.out.println(nl1.getLength());
                    for (int p = 0; p < nl1.getLength(); p++) {
                        NodeList nl2 = nl1.item(p).getChildNodes();
                        System.out.println(nl2.getLength());
                        if (nl2.getLength() != 0) {

                            for (int q = 0; q < nl2.getLength(); q++) {
                                Element elemt2 = (Element) nl2.item(q);
                                convenienceFee = parser.getValue(elemt2,
                                        "ConvenienceFee").toString();
                                System.out
                                        .println("ConvenienceFeePercentage " + convenienceFee);
                                restaurantPhone = parser.getValue(elemt2, "ContactNumber1").toString();
                                System.out.println("RestaurantPhoneno " + restaurantPhone);
                                paymentMode = parser.getValue(elemt2, "PaymentMode").toString();
                                System.out.println("OrderPaymentType " + paymentMode);
                                subTotal = parser.getValue(elemt2, "SubTotal").toString();
                                System.out.println("SubTotal " + subTotal);
                                orderTip = parser.getValue(elemt2, "OrderTip").toString();
                                System.out.println("OrderTip " + orderTip);
                                promotionCode = parser.getValue(elemt2, "PromotionCode").toString();
                                System.out.println("PromotionCode " + promotionCode);
                                promotionDiscount = parser.getValue(elemt2,
                                        "PromotionDiscountAmount").toString();
                                System.out.println("PromotionDiscountAmount "
                                        + promotionDiscount);

                                mileageCharge = parser.getValue(elemt2,
                                        "MileageCharge").toString();
                                System.out.println("MileageCharge "
                                        + mileageCharge);

                                taxes = parser.getValue(elemt2,
                                        "TaxesByOrder").toString();
                                System.out.println("TaxesBystate "
                                        + taxes);
                                deliveryFee = parser.getValue(elemt2,
                                        "DeliveryFee").toString();
                                System.out.println("DeliveryFee "
                                        + deliveryFee);
                            }
                        }

                    }
                    NodeList nl2 = doc1.getElementsByTagName("Item");
                    System.out.println("length of the Order list "
                            + nl2.getLength());
                    int getordercount = nl2.getLength();
                    ListStore cManager = new ListStore();
                    // Returning here also skips storing the totals in AppState below.
                    if (getordercount == 0) {
                        // Returning here also skips copying the header totals into AppState, but
                        // onPostExecute still opens the details screen.
                        return null;
                    }

                    // This local shadows the adapter field itemName, so the name sent to
                    // UserFoodOrderDetails is never touched by parsing.
                    String itemName = new String("");
                    int i1 = 0;

                    while (i1 < nl2.getLength())
                    {

                        HashMap<String, ArrayList<MenuItemData>> map = new HashMap<String, ArrayList<MenuItemData>>();

                        itemExtras = new HashMap<String, String>();
                        itemKeys = new ArrayList<String>();
                        editTextKeys = new ArrayList<String>();
                        editTextValues = new ArrayList<String>();

                        ArrayList<String> mParentItems_labels = new ArrayList<String>();
                        ArrayList<MenuItemData> mainchoicelist = new ArrayList<MenuItemData>();
                        // The unit price: the item Price with commas removed plus every
                        // child-choice price, while option and choice prices add 0.00. For
                        // example, Price "1,200.00" and one child choice at 0.50 give 1200.5; with
                        // quantity "2" the display price is "$2401.0".
                        double item_price_val = 0.00;

                        NodeList nl3 = nl2.item(i1).getChildNodes();

                        System.out.println(nl3.getLength());

                        String itemQuantity12;
                        // An Item with no children leaves the quantity null, and parseInt then
                        // throws NumberFormatException. The outermost catch only prints it, so
                        // later items are not stored and the AppState totals are not set.
                        if (nl3.getLength() != 0) {
                            // The first pass records the description, the image URL and the masked
                            // name for index i1 before the numeric fields are read.
                            for (int j1 = 0; j1 < nl3.getLength(); j1++) {
                                Element elemt2 = (Element) nl3.item(j1);
                                if (elemt2.getNodeName().equalsIgnoreCase(
                                        "Description")) {

                                    cManager.putItemCodes(i1,
                                            elemt2.getTextContent().toString());
                                }

                                if (elemt2.getNodeName()
                                        .equalsIgnoreCase("ImageUrl")) {

                                    if (elemt2.getTextContent() == null) {
                                        cManager.putItemUrls(i1, "");
                                    } else {
                                        cManager.putItemUrls(i1, elemt2
                                                .getTextContent().toString());
                                    }

                                }

                                if (elemt2.getNodeName().equalsIgnoreCase(
                                        "ItemName")) {

                                    System.out.println("US KEY_ITEMNAME "
                                            + elemt2.getTextContent());
                                    if (elemt2.getTextContent().contains(","))
                                    {
                                        String str1 = elemt2.getTextContent();
                                        str1 = str1.replace(",", "*&");
                                        itemName = str1;
                                    }
                                    else
                                    {
                                        itemName = elemt2.getTextContent();
                                    }
                                }
                            }
                            String itemId = null, itemPrice12 = null;
                            itemQuantity12 = null;
                            // The second pass reads the numbers. Price must come before Quantity,
                            // since the Quantity branch strips commas from itemPrice12 and a null
                            // price throws.
                            for (int j1 = 0; j1 < nl3.getLength(); j1++) {
                                Element elemt2 = (Element) nl3.item(j1);
                                if (elemt2.getNodeName().equalsIgnoreCase(
                                        "ItemName")) {

                                    System.out.println("US KEY_ITEMNAME "
                                            + elemt2.getTextContent());
                                    if (elemt2.getTextContent().contains(","))
                                    {
                                        String str1 = elemt2.getTextContent();
                                        str1 = str1.replace(",", "*&");
                                        itemName = str1;
                                    }
                                    else
                                    {
                                        itemName = elemt2.getTextContent();
                                    }
                                    cManager.putItemDescription(i1, itemName);
                                } else if (elemt2.getNodeName()
                                        .equalsIgnoreCase("Quantity")) {

                                    itemQuantity12 = elemt2.getTextContent();
                                    cManager.putItemQuantities(i1, itemQuantity12);
                                    cManager.putItemOptions(i1,
                                            String.valueOf(itemPrice12));
                                    // The parse results are discarded; these calls only reject
                                    // non-numeric text. Commas are removed first, so "1,200.00"
                                    // passes.
                                    Double.parseDouble(itemPrice12.replace(",", ""));
                                    Double.parseDouble(itemQuantity12);

                                } else if (elemt2.getNodeName()
                                        .equalsIgnoreCase("Price")) {
                                    itemPrice12 = elemt2.getTextContent();
                                    // Commas are removed before parsing, so a price written with
                                    // thousands separators is added as its plain value.
                                    item_price_val += Double.valueOf(itemPrice12.replace(",", ""));

                                } else if (elemt2.getNodeName()
                                        .equalsIgnoreCase("ItemId")) {

                                    itemId = elemt2.getTextContent();
                                    cManager.putItemIds(i1, itemId);


                                } else if (elemt2.getNodeName().equalsIgnoreCase(
                                        "TimePeriodId")) {
                                    cManager.putItemExtras(i1, elemt2.getTextContent());
                                }

                            }
                            // The key uses the price printed back as a double, so "8" becomes
                            // "8.0" and "1,200.00" becomes "1200.0". An item without a Price
                            // element throws NullPointerException here.
                            String itemPriceText = String.valueOf(Double.parseDouble(itemPrice12.replace(",", "")));
                            String keyItem = itemName + "," + itemId + ","
                                    + itemPriceText + "," + itemQuantity12 + ",Item";
                            itemKeys.add(keyItem);
                            System.out.println("key :: " + keyItem + " Double:: " + itemPriceText);


                            // choices for items
                            String choicesName = null, choicesPrice = null, choicesId = null, optionId = null, textOptionValue = null;
                            // textOptionValue is never assigned in this task, so every option
                            // entry in editTextValues carries the text "null".
                            for (int j1 = 0; j1 < nl3.getLength(); j1++) {
                                Element elemt2 = (Element) nl3.item(j1);
                                System.out.println(elemt2.getNodeName() + " ," + elemt2.getTextContent());

                                if (elemt2.getNodeName().equalsIgnoreCase("Options")) {
                                    System.out.println("INSIDE CHOICES ");
                                    NodeList nl4 = elemt2.getChildNodes();
                                    System.out.println("LENGHT :" + nl4.getLength());
                                    // Each child of Options is one option. OptionId is found first
                                    // so it is known before itemOptionChoices, whatever the child
                                    // order.
                                    for (int i = 0; i < nl4.getLength(); i++) {
                                        NodeList nl6 = ((Element) nl4.item(i)).getChildNodes();
                                        for (int l = 0; l < nl6.getLength(); l++) {
                                            Element elemt7 = (Element) nl6.item(l);
                                            if (elemt7.getNodeName().equalsIgnoreCase("OptionId")) {
                                                optionId = elemt7.getTextContent();
                                                System.out.println("OPTION ID :" + optionId);
                                            }

                                        }
                                        for (int l = 0; l < nl6.getLength(); l++) {
                                            Element elemt7 = (Element) nl6.item(l);
                                            // option prices are counted as 0.00 for this order view
                                            if (elemt7.getNodeName().equalsIgnoreCase("ItemPrice")) {
                                                // Adds zero whatever the ItemPrice text holds, so
                                                // option prices never change the unit total in this
                                                // task.
                                                item_price_val += Double.valueOf("0.00");
                                                System.out.println("OPTION PRICE :0.00");
                                            }
                                            if (elemt7.getNodeName().equalsIgnoreCase("OptionName")) {
                                                String optionName = elemt7.getTextContent();
                                                System.out.println("OPTION NAME :" + optionName);
                                            }
                                            if (elemt7.getNodeName().equalsIgnoreCase("itemOptionChoices")) {
                                                // Added for every option that has choices, whatever
                                                // its text. With item 42 and option 7, the key is
                                                // "42,7,EditText" and the value
                                                // "42,7,EditText,null,Edit".
                                                String keyEditText = itemId + "," + optionId + ",EditText";
                                                String valueEditText = itemId + "," + optionId + ",EditText" + "," + textOptionValue + ",Edit";
                                                editTextKeys.add(keyEditText);
                                                editTextValues.add(valueEditText);


                                                NodeList nl5 = elemt7.getChildNodes();
                                                System.out.println("LENGHT 2 :" + nl5.getLength());
                                                ArrayList<MenuItemData> added_choices = new ArrayList<MenuItemData>();
                                                ArrayList<MenuItemData> finaloptionslist = new ArrayList<MenuItemData>();
                                                // Each child of itemOptionChoices is one choice;
                                                // whichever of ChildExist and chlidOption comes
                                                // later sets the image URL flag.
                                                for (int k = 0; k < nl5.getLength(); k++) {
                                                    MenuItemData abc = new MenuItemData();
                                                    NodeList nl12 = ((Element) nl5.item(k)).getChildNodes();

                                                    for (int c = 0; c < nl12.getLength(); c++) {
                                                        Element elemt12 = (Element) nl12.item(c);
                                                        if (elemt12.getNodeName().equalsIgnoreCase("ChoiceId")) {
                                                            choicesId = elemt12.getTextContent();
                                                            abc.setTitle(choicesId);
                                                            System.out.println("CHOICE ID :" + elemt12.getTextContent());
                                                        } else if (elemt12.getNodeName().equalsIgnoreCase("ChildExist")) {
                                                            abc.setImageUrl(elemt12.getTextContent());
                                                            System.out.println("CHOICE ID :" + elemt12.getTextContent());
                                                        } else if (elemt12.getNodeName().equalsIgnoreCase("ChoiceName")) {
                                                            choicesName = elemt12.getTextContent();
                                                            abc.setCode(choicesName);
                                                            System.out.println("CHOICE NAME :" + elemt12.getTextContent());
                                                        } else if (elemt12.getNodeName().equalsIgnoreCase("Price")) {
                                                            // Choice prices are replaced by 0.00, so choice keys
                                                            // read "name,id,0.00,qty,Choice" and MenuItemData
                                                            // prices are 0.0. Child-choice prices below are
                                                            // still added.
                                                            choicesPrice = "0.00";
                                                            // Adds zero to the unit total; the zero price text
                                                            // also goes into the choice key below.
                                                            item_price_val += Double.valueOf(choicesPrice);
                                                            System.out.println("item_price_val in main itemOptionChoices" + item_price_val);
                                                            abc.setPrice(Double.valueOf(choicesPrice));
                                                            System.out.println("CHOICE PRICE :" + choicesPrice);
                                                        } else if (elemt12.getNodeName().equalsIgnoreCase("chlidOption")) {
                                                            NodeList nl7 = elemt12.getChildNodes();
                                                            ArrayList<OptionItem> grandchoices = new ArrayList<OptionItem>();
                                                            System.out.println("subchilds LENGHT  :" + nl7.getLength());
                                                            abc.setDescription(optionId);
                                                            if (nl7.getLength() == 0) {
                                                                abc.setImageUrl("false");
                                                            } else {
                                                                abc.setImageUrl("true");
                                                            }

                                                            String grandchoicename = null;
                                                            String grandchoiceid = null;
                                                            for (int m = 0; m < nl7.getLength(); m++) {
                                                                NodeList nl8 = ((Element) nl7.item(m)).getChildNodes();
                                                                System.out.println("subchilds1 LENGHT  :" + nl8.getLength());
                                                                for (int n = 0; n < nl8.getLength(); n++) {
                                                                    Element elemt9 = (Element) nl8.item(n);
                                                                    if (elemt9.getNodeName().equalsIgnoreCase("MultipleSelections")) {
                                                                        grandchoicename = elemt9.getTextContent();
                                                                        System.out.println("OptionName :" + elemt9.getTextContent());
                                                                    } else if (elemt9.getNodeName().equalsIgnoreCase("OptionId")) {
                                                                        grandchoiceid = elemt9.getTextContent();
                                                                        System.out.println("OptionId :" + elemt9.getTextContent());
                                                                    } else if (elemt9.getNodeName().equalsIgnoreCase("OptionName")) {
                                                                        String optionName = elemt9.getTextContent();
                                                                        System.out.println("choicename :" + optionName);
                                                                        // Built only when OptionName is reached, so it uses
                                                                        // the OptionId and MultipleSelections read earlier
                                                                        // in the same sub-option or in a previous one.
                                                                        OptionItem xyz = new OptionItem(optionName, grandchoiceid, "0.0", grandchoicename, optionId, optionId, false);
                                                                        grandchoices.add(xyz);
                                                                    } else if (elemt9.getNodeName().equalsIgnoreCase("childChoices")) {
                                                                        ArrayList<MenuEntry> childChoice = new ArrayList<MenuEntry>();
                                                                        NodeList nl9 = elemt9.getChildNodes();
                                                                        System.out.println("childChoices LENGHT  :" + nl9.getLength());

                                                                        System.out.println("choiceid key value:" + grandchoiceid);
                                                                        for (int o = 0; o < nl9.getLength(); o++) {
                                                                            NodeList nl10 = ((Element) nl9.item(o)).getChildNodes();
                                                                            System.out.println("childChoices1 LENGHT  :" + nl10.getLength());

                                                                            System.out.println("choiceid key value:" + grandchoiceid);
                                                                            String label = null;
                                                                            String labelname = null;

                                                                            for (int p = 0; p < nl10.getLength(); p++) {
                                                                                Element elemt11 = (Element) nl10.item(p);
                                                                                if (elemt11.getNodeName().equalsIgnoreCase("ChoiceId")) {
                                                                                    label = elemt11.getTextContent();
                                                                                    System.out.println("CHOICE ID :" + elemt11.getTextContent());
                                                                                } else if (elemt11.getNodeName().equalsIgnoreCase("ChoiceName")) {
                                                                                    labelname = elemt11.getTextContent();
                                                                                    System.out.println("CHOICE NAME :" + elemt11.getTextContent());
                                                                                } else if (elemt11.getNodeName().equalsIgnoreCase("Price")) {
                                                                                    String price1 = elemt11.getTextContent();
                                                                                    // Child-choice prices are the only add-on prices
                                                                                    // that count in this task. Empty or non-numeric text
                                                                                    // throws and stops the item loop.
                                                                                    item_price_val += Double.valueOf(price1);
                                                                                    System.out.println("item_price_val in main chlidOption" + item_price_val);
                                                                                    System.out.println("CHOICE PRICE :" + choicesPrice);
                                                                                    MenuEntry clh = new MenuEntry(labelname, label, price1, null, null, false);
                                                                                    childChoice.add(clh);
                                                                                }
                                                                            }

                                                                            System.out.println("choiceid key value:" + grandchoiceid);
                                                                            // The entry is replaced after each child choice with
                                                                            // the same, growing list, so it ends with every
                                                                            // child of this childChoices element.
                                                                            selected_childchoices_by_menuid.put(grandchoiceid, childChoice);
                                                                        }
                                                                    }

                                                                }
                                                                selected_parentchoices_by_menuid.put(choicesId, grandchoices);
                                                            }
                                                        }
                                                    }
                                                    finaloptionslist.add(abc);
                                                    String key = choicesName.replace(",", "*&") + "," + choicesId + "," + choicesPrice + "," + itemQuantity12 + "," + "Choice";
                                                    abc.setCategory(key);
                                                    itemKeys.add(key);
                                                    String choiceKey = itemId + "," + optionId + "," + choicesId;
                                                    abc.setNote(choiceKey);
                                                    editTextKeys.add(choiceKey);
                                                    editTextValues.add(choiceKey);
                                                    mainchoicelist.add(abc);
                                                    mParentItems_labels.add(choicesId);
                                                    added_choices.add(abc);
                                                    // Here the map is only added to, so it keeps every
                                                    // choice id from every item and from earlier runs,
                                                    // each mapped to its option's full choice list.
                                                    selected_grandparentchoices_by_menuid.put(choicesId, finaloptionslist);
                                                    System.out.println("added_choices" + added_choices.size());
                                                }
                                                // The option's choices are stored under its id; a
                                                // repeated option id replaces the earlier list.
                                                map.put(optionId, added_choices);
                                                for (Map.Entry<String, ArrayList<MenuItemData>> entry : selected_grandparentchoices_by_menuid.entrySet()) {
                                                    String key = entry.getKey();
                                                    ArrayList<MenuItemData> value = entry.getValue();
                                                    System.out.println("Key = '" + key + "' has values: " + value);
                                                    for (MenuItemData menu : value) {
                                                        System.out.println(menu.getPrice());
                                                    }
                                                }

                                                for (Map.Entry<String, ArrayList<OptionItem>> entry : selected_parentchoices_by_menuid.entrySet()) {
                                                    String key = entry.getKey();
                                                    ArrayList<OptionItem> value = entry.getValue();
                                                    System.out.println("Key = '" + key + "' has values: " + value);
                                                    for (int b = 0; b < value.size(); b++) {
                                                        System.out.println("values:    " + value.get(b).getKey());
                                                    }
                                                }
                                                for (Map.Entry<String, ArrayList<MenuEntry>> entry : selected_childchoices_by_menuid.entrySet()) {
                                                    String key = entry.getKey();
                                                    ArrayList<MenuEntry> value = entry.getValue();
                                                    System.out.println("Key = '" + key + "' has values: " + value);
                                                    for (MenuEntry menu : value) {
                                                        System.out.println(menu.getDescription() + " " + menu.getCode());
                                                    }
                                                }
                                                // builds "choice, choice/option:child, child" and drops the trailing comma
                                                StringBuilder text = new StringBuilder();
                                                // Example for a single choice "Mild" without
                                                // sub-options: the text becomes "Mild, " and the
                                                // deletion below turns it into "Mild ". Sub-options
                                                // are looked up under choicesId, the last choice
                                                // read.
                                                if (selected_grandparentchoices_by_menuid.get(choicesId) != null) {
                                                    for (MenuItemData sc : selected_grandparentchoices_by_menuid.get(choicesId)) {
                                                        text.append(sc.getCode() + ", ");

                                                        if (sc.getImageUrl().equalsIgnoreCase("true")) {
                                                            System.out.println("true");

                                                            if (selected_parentchoices_by_menuid.get(choicesId) != null) {
                                                                text.deleteCharAt(text.length() - 2);
                                                                for (OptionItem pc : selected_parentchoices_by_menuid.get(choicesId)) {
                                                                    text.append("/" + pc.getKey() + ":");
                                                                    System.out.println("oop" + String.valueOf(selected_childchoices_by_menuid.get(pc.getName())));
                                                                    if (selected_childchoices_by_menuid.get(pc.getName()) != null) {
                                                                        for (MenuEntry cc : selected_childchoices_by_menuid.get(pc.getName())) {
                                                                            text.append(cc.getCode() + ", ");
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            System.out.println("false");
                                                        }
                                                    }
                                                }
                                                if (text.length() != 0) {
                                                    // Removes the comma of the final ", " and keeps the
                                                    // space.
                                                    text.deleteCharAt(text.length() - 2);
                                                }
                                                choiceSummaries.put(optionId, text.toString());

                                            }

                                        }
                                    }
                                }

                                System.out.println("ITEM NAME AT CHOICE DETAILS:"
                                        + itemName);
                                System.out.println("SELECTED ITEMS SIZE :"
                                        + itemKeys.size());
                            }

                        } else {
                            itemQuantity12 = null;
                            item_price_val = 0;

                        }

                        // The display price is "$" plus unit total times quantity; for example a
                        // unit of 1200.5 and quantity "2" give "$2401.0". This task makes no
                        // putItemOptions or putRewardId call.
                        cManager.putItemNames(i1,
                                "$"
                                        + String.valueOf(item_price_val * (Integer.parseInt(itemQuantity12))));
                        // This task stores editTextKeys as the section rows, so the option entries
                        // here are the "itemId,optionId,EditText" forms.
                        ListStore.putSectionRows(i1, editTextKeys);
                        ListStore.putSectionChildren(i1, itemKeys);
                        ListStore.putChildMapsD(i1, map);
                        // The same summary map instance is stored for every index.
                        ListStore.putHeaderDetails(i1, choiceSummaries);
                        ListStore.putChildMapsA(i1, selected_grandparentchoices_by_menuid);
                        ListStore.putChildMapsB(i1, selected_parentchoices_by_menuid);
                        ListStore.putChildMapsC(i1, selected_childchoices_by_menuid);

                        i1++;

                    }

                    // paymentMode goes to setState, subTotal to setDoorNo and taxes to setLine2,
                    // so readers of those AppState values get these order totals. This runs only
                    // when the whole item loop finishes.
                    AppState.getInstance();
                    AppState.setState(paymentMode);
                    AppState.setDoorNo(subTotal);
                    AppState.setOrderTip(orderTip);
                    AppState.setOrderPromotionDiscount(promotionDiscount);
                    AppState.setLine2(taxes);
                    AppState.setOrderDeliveryFee(deliveryFee);
                    AppState.setRestaurantPhone(restaurantPhone);
                    AppState.setOrderConvenienceFee(convenienceFee);
                    AppState.setOrderMileageCharge(mileageCharge);

                    System.out.println("ITEM PRICE SIZE :"
                            + cManager.getItemNames().size());
                    System.out.println("ITEM ID  SIZE :"
                            + cManager.getItemIds().size());
                    System.out.println("ITEM NAME  SIZE :"
                            + cManager.getItemDescriptions().size());
                    System.out.println("ITEM Price  SIZE :"
                            + cManager.getItemNames().size());
                    System.out.println("ITEM QUANtity  SIZE :"
                            + cManager.getItemQuantities().size());
                    return null;
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on a background thread; all results go to fields, AppState and ListStore.
         */
        @Override
        public Void doInBackground(Void... params) {
            fetchOrderDetails();
            return null;
        }

        /**
         * Always opens UserFoodOrderDetails with the row values kept in the fields, whether or not
         * loading worked. The loaded order data travels only through AppState and ListStore.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressHud.dismiss();

            Intent ItemsIntent = new Intent(activity, UserFoodOrderDetails.class);
            ItemsIntent.putExtra("Restaurant", restaurantName);
            // Orderdate is the full Date view text, "Order Id: " plus the GenerateId and the
            // reformatted date.
            ItemsIntent.putExtra("Orderdate", deliveryDate);
            ItemsIntent.putExtra("line21", line1);
            ItemsIntent.putExtra("Line211", line2);
            ItemsIntent.putExtra("City21", city);
            ItemsIntent.putExtra("Zip21", zip);
            ItemsIntent.putExtra("State21", state);
            // The row's EntityType text; GroupOrderDetailsTask does not send this extra.
            ItemsIntent.putExtra("EntityType", entityType);
            ItemsIntent.putExtra("OrderPrice", totalPrice);
            ItemsIntent.putExtra("PhoneNo21", phoneNumber);
            // "Ordertype" carries pickUpOrDelivery, the "EntityType: Time" text such as "Delivery:
            // 7:30 PM".
            ItemsIntent.putExtra("Ordertype", pickUpOrDelivery);
            ItemsIntent.putExtra("Orderid", orderId);
            ItemsIntent.putExtra("NewOrderid", newOrderId);
            ItemsIntent.putExtra("TimePeriodId", timePeriodId);
            ItemsIntent.putExtra("FirstName", firstName);
            ItemsIntent.putExtra("LocationId", locationId);
            ItemsIntent.putExtra("USERID", userId);
            activity.startActivity(ItemsIntent);

        }

        /**
         * Shows the spinner on the UI thread before doInBackground starts.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            KProgressHUD hud = new KProgressHUD(activity);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setAnimationSpeed(2);
            progressHud = hud;
            hud.show();
        }

    }

    /**
     * Loads one group order, chosen by orderId as GenerateId and by groupId, into AppState and
     * ListStore, then opens UserFoodOrderDetails. Unlike the single-order task it counts option
     * and choice prices, puts a member header before the first item name of each member, reads no
     * mileage charge and sends no EntityType extra.
     */
    public class GroupOrderDetailsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        public KProgressHUD progressHud;

        /**
         * Sets the currency symbol, then requests the group order, reads header values from
         * GroupOrderDetails and parses every Item. Errors are only printed, so onPostExecute opens
         * the details screen in every case.
         */
        public Void fetchOrderDetails() {
            // The same country-settings step as the other tasks; a failure prints "Service error"
            // and the order request still runs.
            try {
                HttpClient httpClient = new DefaultHttpClient();
                String myxml = "<GetAdminRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetCountrySettingsByLocation</GetAction><LocationId>"
                        + locationId + "</LocationId></GetAdminRequest>";
                HttpPost httppost = new HttpPost(
                        "https://api.restaurant.example/Services/AdminService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity se = new StringEntity(myxml, "UTF-8");
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type",
                        "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httppost);
                Log.i("WCFS", httpResponse.getStatusLine().toString());
                String xml = EntityUtils.toString(httpResponse.getEntity());
                httpClient.getConnectionManager().shutdown();

                Document doc = null;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);
                try {
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(xml));
                    doc = db.parse(is);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                NodeList nl1 = doc.getDocumentElement().getElementsByTagName("CountrySettingsListByLocationId");
                System.out.println(nl1.getLength());
                // The symbol is set again for each settings list, so the last list decides.
                for (int p = 0; p < nl1.getLength(); p++) {
                    NodeList nl2 = nl1.item(p).getChildNodes();
                    System.out.println(nl2.getLength());
                    if (nl2.getLength() == 0)
                    {
                        country = null;
                    } else {
                        for (int q = 0; q < nl2.getLength(); q++) {
                            Element elemt2 = (Element) nl2.item(q);
                            Node countryNode = elemt2.getElementsByTagName("Country").item(0);
                            // joins the text children of the Country element
                            StringBuilder countryText = new StringBuilder();
                            if (countryNode != null && countryNode.hasChildNodes()) {
                                for (Node child = countryNode.getFirstChild(); child != null; child = child.getNextSibling()) {
                                    if (child.getNodeType() == Node.TEXT_NODE) {
                                        countryText.append(child.getNodeValue());
                                    }
                                }
                            }
                            country = countryText.toString();
                            System.out.println("restaurant_country " + country);
                        }

                    }
                    AppState.getInstance();
                    if (country != null && country.equalsIgnoreCase("India")) {
                        AppState.setCurrencySymbol("\u20b9");
                    } else {
                        AppState.setCurrencySymbol("$");
                    }
                }
            } catch (Exception e) {
                System.out.println("Service error");
                e.printStackTrace();
            }

            try {

                System.out.println("INSIDE UI1");
                System.out.println("Orderid " + orderId);
                System.out.println("OrderGroupId " + groupId);

                XmlParser parser = new XmlParser(22);
                // The request carries GenerateId, GetAction and GroupId in that order; orderId
                // holds the row's GenerateId text.
                String myxml1 = "<GetOrderRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GenerateId>" + orderId + "</GenerateId><GetAction>GetGroupOrderDetailsByGenerateIdForUser</GetAction><GroupId>" + groupId + "</GroupId></GetOrderRequest>";
                HttpClient httpClient1 = new DefaultHttpClient();
                System.out.println("Order Details:2 " + myxml1);
                HttpPost httppost1 = new HttpPost(
                        "https://api.restaurant.example/Services/OrderService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

                Log.i("WCFS", httppost1.getMethod() + " " + httppost1.getURI().getPath());
                // If the entity cannot be built, se1 stays null and the NullPointerException from
                // setContentType reaches the outermost catch.
                StringEntity se1 = null;
                try {
                    se1 = new StringEntity(myxml1, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                se1.setContentType("text/xml");
                httppost1.setHeader("Content-Type",
                        "application/xml;charset=UTF-8");
                httppost1.setEntity(se1);
                try {
                    HttpResponse httpResponse1 = httpClient1.execute(httppost1);
                    Log.i("WCFS", httpResponse1.getStatusLine().toString());
                    String xml1 = EntityUtils.toString(httpResponse1.getEntity());
                    httpClient1.getConnectionManager().shutdown();

                    Document doc1 = parser.parse(xml1);

                    // Header values come from each child of GroupOrderDetails, and the last child
                    // wins. MileageCharge is not read here.
                    NodeList nl1 = doc1.getDocumentElement().getElementsByTagName("GroupOrderDetails");
                    System.out.println(nl1.getLength());
                    for (int p = 0; p < nl1.getLength(); p++) {
                        NodeList nl2 = nl1.item(p).getChildNodes();
                        System.out.println(nl2.getLength());
                        if (nl2.getLength() != 0) {

                            for (int q = 0; q < nl2.getLength(); q++) {
                                Element elemt2 = (Element) nl2.item(q);
                                convenienceFee = parser.getValue(elemt2,
                                        "ConvenienceFee").toString();
                                System.out
                                        .println("ConvenienceFeePercentage " + convenienceFee);
                                restaurantPhone = parser.getValue(elemt2, "ContactNumber1").toString();
                                System.out.println("RestaurantPhoneno " + restaurantPhone);
                                paymentMode = parser.getValue(elemt2, "PaymentMode").toString();
                                System.out.println("OrderPaymentType " + paymentMode);
                                subTotal = parser.getValue(elemt2, "SubTotal").toString();
                                System.out.println("SubTotal " + subTotal);
                                orderTip = parser.getValue(elemt2, "OrderTip").toString();
                                System.out.println("OrderTip " + orderTip);
                                promotionCode = parser.getValue(elemt2, "PromotionCode").toString();
                                System.out.println("PromotionCode " + promotionCode);
                                promotionDiscount = parser.getValue(elemt2,
                                        "PromotionDiscountAmount").toString();
                                System.out.println("PromotionDiscountAmount "
                                        + promotionDiscount);
                                taxes = parser.getValue(elemt2,
                                        "TaxesByOrder").toString();
                                System.out.println("TaxesBystate "
                                        + taxes);
                                deliveryFee = parser.getValue(elemt2,
                                        "DeliveryFee").toString();
                                System.out.println("DeliveryFee "
                                        + deliveryFee);
                            }
                        }

                    }
                    NodeList nl2 = doc1.getElementsByTagName("Item");
                    System.out.println("length of the Order list "
                            + nl2.getLength());
                    int getordercount = nl2.getLength();
                    ListStore cManager = new ListStore();
                    if (getordercount == 0) {
                        // With no items the method returns before the AppState totals are set;
                        // onPostExecute still runs.
                        return null;
                    }

                    // This local shadows the adapter field itemName and, in this task, can carry
                    // HTML markup.
                    String itemName = new String("");
                    int i1 = 0;

                    while (i1 < nl2.getLength())
                    {

                        HashMap<String, ArrayList<MenuItemData>> map = new HashMap<String, ArrayList<MenuItemData>>();
                        itemExtras = new HashMap<String, String>();
                        itemKeys = new ArrayList<String>();
                        editTextKeys = new ArrayList<String>();
                        editTextValues = new ArrayList<String>();

                        ArrayList<String> mParentItems_labels = new ArrayList<String>();
                        ArrayList<MenuItemData> mainchoicelist = new ArrayList<MenuItemData>();
                        // The unit price: item Price with commas removed, plus option ItemPrice,
                        // choice Price and child-choice Price. For example, 8.00 + 1.00 + 1.50 +
                        // 0.50 gives 11.00, and with quantity "2" the display price is "$22.0".
                        double item_price_val = 0.00;

                        NodeList nl3 = nl2.item(i1).getChildNodes();

                        System.out.println(nl3.getLength());

                        String itemQuantity12;
                        // An Item with no children leaves the quantity null, so the later parseInt
                        // throws and the outermost catch stops parsing.
                        if (nl3.getLength() != 0) {
                            // Besides the description and image URL, this first pass reads
                            // MemberName and MemberType and rebuilds memberLabel after every
                            // child. When the pass ends, memberLabel describes this item's member
                            // whatever the child order, which the second pass depends on.
                            for (int j1 = 0; j1 < nl3.getLength(); j1++) {
                                Element elemt2 = (Element) nl3.item(j1);
                                if (elemt2.getNodeName().equalsIgnoreCase(
                                        "Description")) {

                                    cManager.putItemCodes(i1,
                                            elemt2.getTextContent().toString());
                                }

                                if (elemt2.getNodeName()
                                        .equalsIgnoreCase("ImageUrl")) {

                                    if (elemt2.getTextContent() == null) {
                                        cManager.putItemUrls(i1, "");
                                    } else {
                                        cManager.putItemUrls(i1, elemt2
                                                .getTextContent().toString());
                                    }

                                }
                                if (elemt2.getNodeName().equalsIgnoreCase("MemberName"))
                                {
                                    memberName = elemt2.getTextContent().toString();
                                }
                                if (elemt2.getNodeName().equalsIgnoreCase("MemberType"))
                                {
                                    memberType = elemt2.getTextContent().toString();
                                }
                                // Recomputed after every child, so before both member elements are
                                // read it may mix this item's and the previous item's values.
                                memberLabel = "" + memberName + "(" + memberType + ")";

                                if (elemt2.getNodeName().equalsIgnoreCase(
                                        "ItemName")) {

                                    System.out.println("US KEY_ITEMNAME "
                                            + elemt2.getTextContent());
                                    System.out.println("i1 value1 " + i1);

                                    if (elemt2.getTextContent().contains(","))
                                    {
                                        String str1 = elemt2.getTextContent();
                                        str1 = str1.replace(",", "*&");
                                        // In this pass the name always gets the member header in a
                                        // font tag and a line break. The second pass replaces it
                                        // with the final form.
                                        itemName = "<font color='#ff0000'>" + memberLabel + "</font><br></br>" + str1;
                                    }
                                    else
                                    {
                                        itemName = "<font color='#ff0000'>" + memberLabel + "</font><br></br>" + elemt2.getTextContent();
                                    }
                                }
                            }
                            String itemId = null, itemPrice12 = null;
                            itemQuantity12 = null;
                            for (int j1 = 0; j1 < nl3.getLength(); j1++) {
                                Element elemt2 = (Element) nl3.item(j1);
                                if (elemt2.getNodeName().equalsIgnoreCase(
                                        "ItemName")) {

                                    System.out.println("US KEY_ITEMNAME "
                                            + elemt2.getTextContent());
                                    System.out.println("i1 value2 " + i1 + " " + j1);
                                    // the member header is shown only on the first item of each member
                                    SharedPreferences preferences = activity.getSharedPreferences("GrouporderName", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    // The "GrouporderName" preferences hold the label of the
                                    // member whose header was shown last, so the decision spans
                                    // items. For items by X, X, Y: the first finds "" and gets a
                                    // header, storing X; the second matches X and stays plain; the
                                    // third differs, gets a header and stores Y.
                                    String val = preferences.getString("GrouporderName", "");
                                    System.out.println("val " + val);
                                    System.out.println("GrouporderName " + memberLabel);
                                    if (val.equalsIgnoreCase(""))
                                    {
                                        if (elemt2.getTextContent().contains(","))
                                        {
                                            String str1 = elemt2.getTextContent();
                                            str1 = str1.replace(",", "*&");
                                            itemName = "<font color='#ff0000'>" + memberLabel + "</font><br></br>" + str1;
                                        }
                                        else
                                        {
                                            itemName = "<font color='#ff0000'>" + memberLabel + "</font><br></br>" + elemt2.getTextContent();
                                        }
                                        editor.putString("GrouporderName", memberLabel);
                                        editor.commit();
                                    } else if (val.equalsIgnoreCase(memberLabel))
                                    {
                                        if (elemt2.getTextContent().contains(","))
                                        {
                                            String str1 = elemt2.getTextContent();
                                            str1 = str1.replace(",", "*&");
                                            itemName = str1;
                                        }
                                        else
                                        {
                                            itemName = elemt2.getTextContent();
                                        }
                                    } else
                                    {
                                        editor.putString("GrouporderName", memberLabel);
                                        editor.commit();
                                        if (elemt2.getTextContent().contains(","))
                                        {
                                            String str1 = elemt2.getTextContent();
                                            str1 = str1.replace(",", "*&");
                                            itemName = "<font color='#ff0000'>" + memberLabel + "</font><br></br>" + str1;
                                        }
                                        else
                                        {
                                            itemName = "<font color='#ff0000'>" + memberLabel + "</font><br></br>" + elemt2.getTextContent();
                                        }
                                    }

                                    // After the last item's name the preferences are cleared, so
                                    // the next run starts with no stored label. If parsing stops
                                    // earlier, the label stays stored, and the next run's first
                                    // item for that same member gets no header.
                                    if (i1 == nl2.getLength() - 1)
                                    {
                                        editor.clear();
                                        editor.commit();
                                    }

                                    // The stored description is the final name, with or without
                                    // the member header.
                                    cManager.putItemDescription(i1, itemName);
                                } else if (elemt2.getNodeName()
                                        .equalsIgnoreCase("Quantity")) {

                                    itemQuantity12 = elemt2.getTextContent();
                                    cManager.putItemQuantities(i1, itemQuantity12);
                                    cManager.putItemOptions(i1,
                                            String.valueOf(itemPrice12));
                                    // The parse results are discarded; these calls only reject
                                    // non-numeric text. Price must come before Quantity, or a null
                                    // itemPrice12 throws.
                                    Double.parseDouble(itemPrice12.replace(",", ""));
                                    Double.parseDouble(itemQuantity12);

                                } else if (elemt2.getNodeName()
                                        .equalsIgnoreCase("Price")) {
                                    itemPrice12 = elemt2.getTextContent();
                                    // Commas are removed before parsing, so "1,200.00" adds
                                    // 1200.00.
                                    item_price_val += Double.valueOf(itemPrice12.replace(",", ""));

                                }
                                else if (elemt2.getNodeName()
                                        .equalsIgnoreCase("ItemId")) {

                                    itemId = elemt2.getTextContent();
                                    cManager.putItemIds(i1, itemId);


                                } else if (elemt2.getNodeName().equalsIgnoreCase(
                                        "TimePeriodId")) {
                                    cManager.putItemExtras(i1, elemt2.getTextContent());
                                }
                            }
                            // The item key keeps the HTML member header when one was added, and
                            // the raw price text rather than a normalized double.
                            String keyItem = itemName + "," + itemId + ","
                                    + itemPrice12 + "," + itemQuantity12 + ",Item";
                            itemKeys.add(keyItem);


                            // choices for items
                            String choicesName = null, choicesPrice = null, choicesId = null, optionId = null, textOptionValue = null;
                            // textOptionValue is never assigned in this task, so every option
                            // entry in editTextValues carries "null".
                            for (int j1 = 0; j1 < nl3.getLength(); j1++) {
                                Element elemt2 = (Element) nl3.item(j1);
                                System.out.println(elemt2.getNodeName() + " ," + elemt2.getTextContent());

                                if (elemt2.getNodeName().equalsIgnoreCase("Options")) {
                                    System.out.println("INSIDE CHOICES ");
                                    NodeList nl4 = elemt2.getChildNodes();
                                    System.out.println("LENGHT :" + nl4.getLength());
                                    for (int i = 0; i < nl4.getLength(); i++) {
                                        NodeList nl6 = ((Element) nl4.item(i)).getChildNodes();
                                        for (int l = 0; l < nl6.getLength(); l++) {
                                            Element elemt7 = (Element) nl6.item(l);
                                            if (elemt7.getNodeName().equalsIgnoreCase("OptionId")) {
                                                optionId = elemt7.getTextContent();
                                                System.out.println("OPTION ID :" + optionId);
                                            }

                                        }
                                        for (int l = 0; l < nl6.getLength(); l++) {
                                            Element elemt7 = (Element) nl6.item(l);
                                            if (elemt7.getNodeName().equalsIgnoreCase("ItemPrice")) {
                                                String optionPrice = elemt7.getTextContent();
                                                // An empty option price counts as 0.00; any other
                                                // text is added to the unit total and must be
                                                // numeric.
                                                if (optionPrice.equalsIgnoreCase("")) {
                                                    optionPrice = "0.00";

                                                }
                                                item_price_val += Double.valueOf(optionPrice);
                                                System.out.println("OPTION PRICE :" + optionPrice);
                                            }
                                            if (elemt7.getNodeName().equalsIgnoreCase("OptionName")) {
                                                String optionName = elemt7.getTextContent();
                                                System.out.println("OPTION NAME :" + optionName);
                                            }
                                            if (elemt7.getNodeName().equalsIgnoreCase("itemOptionChoices")) {
                                                // Added for every option that has choices. For item
                                                // 42 and option 7 the value is
                                                // "42,7,EditText,null,Edit".
                                                String keyEditText = itemId + "," + optionId + ",EditText";
                                                String valueEditText = itemId + "," + optionId + ",EditText" + "," + textOptionValue + ",Edit";
                                                editTextKeys.add(keyEditText);
                                                editTextValues.add(valueEditText);


                                                NodeList nl5 = elemt7.getChildNodes();
                                                System.out.println("LENGHT 2 :" + nl5.getLength());
                                                ArrayList<MenuItemData> added_choices = new ArrayList<MenuItemData>();
                                                ArrayList<MenuItemData> finaloptionslist = new ArrayList<MenuItemData>();
                                                for (int k = 0; k < nl5.getLength(); k++) {
                                                    MenuItemData abc = new MenuItemData();
                                                    NodeList nl12 = ((Element) nl5.item(k)).getChildNodes();

                                                    for (int c = 0; c < nl12.getLength(); c++) {
                                                        Element elemt12 = (Element) nl12.item(c);
                                                        if (elemt12.getNodeName().equalsIgnoreCase("ChoiceId")) {
                                                            choicesId = elemt12.getTextContent();
                                                            abc.setTitle(choicesId);
                                                            System.out.println("CHOICE ID :" + elemt12.getTextContent());
                                                        } else if (elemt12.getNodeName().equalsIgnoreCase("ChildExist")) {
                                                            abc.setImageUrl(elemt12.getTextContent());
                                                            System.out.println("CHOICE ID :" + elemt12.getTextContent());
                                                        } else if (elemt12.getNodeName().equalsIgnoreCase("ChoiceName")) {
                                                            choicesName = elemt12.getTextContent();
                                                            abc.setCode(choicesName);
                                                            System.out.println("CHOICE NAME :" + elemt12.getTextContent());
                                                        } else if (elemt12.getNodeName().equalsIgnoreCase("Price")) {
                                                            choicesPrice = elemt12.getTextContent();
                                                            // Unlike the single-order task, the choice's own
                                                            // price is added to the unit total and kept in its
                                                            // key.
                                                            item_price_val += Double.valueOf(choicesPrice);
                                                            System.out.println("item_price_val in main itemOptionChoices" + item_price_val);
                                                            abc.setPrice(Double.valueOf(choicesPrice));
                                                            System.out.println("CHOICE PRICE :" + choicesPrice);
                                                        } else if (elemt12.getNodeName().equalsIgnoreCase("chlidOption")) {
                                                            NodeList nl7 = elemt12.getChildNodes();
                                                            ArrayList<OptionItem> grandchoices = new ArrayList<OptionItem>();
                                                            System.out.println("subchilds LENGHT  :" + nl7.getLength());
                                                            abc.setDescription(optionId);
                                                            if (nl7.getLength() == 0) {
                                                                abc.setImageUrl("false");
                                                            } else {
                                                                abc.setImageUrl("true");
                                                            }

                                                            String grandchoicename = null;
                                                            String grandchoiceid = null;
                                                            for (int m = 0; m < nl7.getLength(); m++) {
                                                                NodeList nl8 = ((Element) nl7.item(m)).getChildNodes();
                                                                System.out.println("subchilds1 LENGHT  :" + nl8.getLength());
                                                                for (int n = 0; n < nl8.getLength(); n++) {
                                                                    Element elemt9 = (Element) nl8.item(n);
                                                                    if (elemt9.getNodeName().equalsIgnoreCase("MultipleSelections")) {
                                                                        grandchoicename = elemt9.getTextContent();
                                                                        System.out.println("OptionName :" + elemt9.getTextContent());
                                                                    } else if (elemt9.getNodeName().equalsIgnoreCase("OptionId")) {
                                                                        grandchoiceid = elemt9.getTextContent();
                                                                        System.out.println("OptionId :" + elemt9.getTextContent());
                                                                    } else if (elemt9.getNodeName().equalsIgnoreCase("OptionName")) {
                                                                        String optionName = elemt9.getTextContent();
                                                                        System.out.println("choicename :" + optionName);
                                                                        // Uses the OptionId and MultipleSelections read
                                                                        // earlier, so OptionId must come before OptionName
                                                                        // in each sub-option.
                                                                        OptionItem xyz = new OptionItem(optionName, grandchoiceid, "0.0", grandchoicename, optionId, optionId, false);
                                                                        grandchoices.add(xyz);
                                                                    } else if (elemt9.getNodeName().equalsIgnoreCase("childChoices")) {
                                                                        ArrayList<MenuEntry> childChoice = new ArrayList<MenuEntry>();
                                                                        NodeList nl9 = elemt9.getChildNodes();
                                                                        System.out.println("childChoices LENGHT  :" + nl9.getLength());

                                                                        System.out.println("choiceid key value:" + grandchoiceid);
                                                                        for (int o = 0; o < nl9.getLength(); o++) {
                                                                            NodeList nl10 = ((Element) nl9.item(o)).getChildNodes();
                                                                            System.out.println("childChoices1 LENGHT  :" + nl10.getLength());

                                                                            System.out.println("choiceid key value:" + grandchoiceid);
                                                                            String label = null;
                                                                            String labelname = null;

                                                                            for (int p = 0; p < nl10.getLength(); p++) {
                                                                                Element elemt11 = (Element) nl10.item(p);
                                                                                if (elemt11.getNodeName().equalsIgnoreCase("ChoiceId")) {
                                                                                    label = elemt11.getTextContent();
                                                                                    System.out.println("CHOICE ID :" + elemt11.getTextContent());
                                                                                } else if (elemt11.getNodeName().equalsIgnoreCase("ChoiceName")) {
                                                                                    labelname = elemt11.getTextContent();
                                                                                    System.out.println("CHOICE NAME :" + elemt11.getTextContent());
                                                                                } else if (elemt11.getNodeName().equalsIgnoreCase("Price")) {
                                                                                    String price1 = elemt11.getTextContent();
                                                                                    // Child-choice prices count toward the unit total;
                                                                                    // empty text throws and stops the item loop.
                                                                                    item_price_val += Double.valueOf(price1);
                                                                                    System.out.println("item_price_val in main chlidOption" + item_price_val);
                                                                                    System.out.println("CHOICE PRICE :" + choicesPrice);
                                                                                    MenuEntry clh = new MenuEntry(labelname, label, price1, null, null, false);
                                                                                    childChoice.add(clh);
                                                                                }
                                                                            }

                                                                            System.out.println("choiceid key value:" + grandchoiceid);
                                                                            selected_childchoices_by_menuid.put(grandchoiceid, childChoice);
                                                                        }
                                                                    }

                                                                }
                                                                selected_parentchoices_by_menuid.put(choicesId, grandchoices);
                                                            }
                                                        }
                                                    }
                                                    finaloptionslist.add(abc);
                                                    String key = choicesName.replace(",", "*&") + "," + choicesId + "," + choicesPrice + "," + itemQuantity12 + "," + "Choice";
                                                    abc.setCategory(key);
                                                    itemKeys.add(key);
                                                    String choiceKey = itemId + "," + optionId + "," + choicesId;
                                                    abc.setNote(choiceKey);
                                                    editTextKeys.add(choiceKey);
                                                    editTextValues.add(choiceKey);
                                                    mainchoicelist.add(abc);
                                                    mParentItems_labels.add(choicesId);
                                                    added_choices.add(abc);
                                                    // The map is only added to here, so it keeps choice
                                                    // ids from every item and from earlier runs.
                                                    selected_grandparentchoices_by_menuid.put(choicesId, finaloptionslist);
                                                    System.out.println("added_choices" + added_choices.size());
                                                }
                                                map.put(optionId, added_choices);
                                                for (Map.Entry<String, ArrayList<MenuItemData>> entry : selected_grandparentchoices_by_menuid.entrySet()) {
                                                    String key = entry.getKey();
                                                    ArrayList<MenuItemData> value = entry.getValue();
                                                    System.out.println("Key = '" + key + "' has values: " + value);
                                                    for (MenuItemData menu : value) {
                                                        System.out.println(menu.getPrice());
                                                    }
                                                }

                                                for (Map.Entry<String, ArrayList<OptionItem>> entry : selected_parentchoices_by_menuid.entrySet()) {
                                                    String key = entry.getKey();
                                                    ArrayList<OptionItem> value = entry.getValue();
                                                    System.out.println("Key = '" + key + "' has values: " + value);
                                                    for (int b = 0; b < value.size(); b++) {
                                                        System.out.println("values:    " + value.get(b).getKey());
                                                    }
                                                }
                                                for (Map.Entry<String, ArrayList<MenuEntry>> entry : selected_childchoices_by_menuid.entrySet()) {
                                                    String key = entry.getKey();
                                                    ArrayList<MenuEntry> value = entry.getValue();
                                                    System.out.println("Key = '" + key + "' has values: " + value);
                                                    for (MenuEntry menu : value) {
                                                        System.out.println(menu.getDescription() + " " + menu.getCode());
                                                    }
                                                }
                                                // builds "choice, choice/option:child, child" and drops the trailing comma
                                                StringBuilder text = new StringBuilder();
                                                // Sub-options are looked up under choicesId, the
                                                // last choice read. The trailing comma handling
                                                // matches the other tasks, leaving a final space.
                                                if (selected_grandparentchoices_by_menuid.get(choicesId) != null) {
                                                    for (MenuItemData sc : selected_grandparentchoices_by_menuid.get(choicesId)) {
                                                        text.append(sc.getCode() + ", ");

                                                        if (sc.getImageUrl().equalsIgnoreCase("true")) {
                                                            System.out.println("true");

                                                            if (selected_parentchoices_by_menuid.get(choicesId) != null) {
                                                                text.deleteCharAt(text.length() - 2);
                                                                for (OptionItem pc : selected_parentchoices_by_menuid.get(choicesId)) {
                                                                    text.append("/" + pc.getKey() + ":");
                                                                    System.out.println("oop" + String.valueOf(selected_childchoices_by_menuid.get(pc.getName())));
                                                                    if (selected_childchoices_by_menuid.get(pc.getName()) != null) {
                                                                        for (MenuEntry cc : selected_childchoices_by_menuid.get(pc.getName())) {
                                                                            text.append(cc.getCode() + ", ");
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            System.out.println("false");
                                                        }
                                                    }
                                                }
                                                if (text.length() != 0) {
                                                    text.deleteCharAt(text.length() - 2);
                                                }
                                                choiceSummaries.put(optionId, text.toString());

                                            }

                                        }
                                    }
                                }

                                System.out.println("ITEM NAME AT CHOICE DETAILS:"
                                        + itemName);
                                System.out.println("SELECTED ITEMS SIZE :"
                                        + itemKeys.size());
                            }

                        } else {
                            itemQuantity12 = null;
                            item_price_val = 0;

                        }

                        // Unit total times quantity, always shown with "$"; quantity must be
                        // integer text.
                        cManager.putItemNames(i1,
                                "$"
                                        + String.valueOf(item_price_val * (Integer.parseInt(itemQuantity12))));
                        // editTextKeys become the section rows, and itemKeys, with the item key
                        // first, become the section children.
                        ListStore.putSectionRows(i1, editTextKeys);
                        ListStore.putSectionChildren(i1, itemKeys);
                        ListStore.putChildMapsD(i1, map);
                        ListStore.putHeaderDetails(i1, choiceSummaries);
                        ListStore.putChildMapsA(i1, selected_grandparentchoices_by_menuid);
                        ListStore.putChildMapsB(i1, selected_parentchoices_by_menuid);
                        ListStore.putChildMapsC(i1, selected_childchoices_by_menuid);

                        i1++;

                    }

                    // The same AppState copy as in the single-order task, without the mileage
                    // charge, which keeps its previous AppState value. It runs only after every
                    // item has been parsed.
                    AppState.getInstance();
                    AppState.setState(paymentMode);
                    AppState.setDoorNo(subTotal);
                    AppState.setOrderTip(orderTip);
                    AppState.setOrderPromotionDiscount(promotionDiscount);
                    AppState.setLine2(taxes);
                    AppState.setOrderDeliveryFee(deliveryFee);
                    AppState.setRestaurantPhone(restaurantPhone);
                    AppState.setOrderConvenienceFee(convenienceFee);

                    System.out.println("ITEM PRICE SIZE :"
                            + cManager.getItemNames().size());
                    System.out.println("ITEM ID  SIZE :"
                            + cManager.getItemIds().size());
                    System.out.println("ITEM NAME  SIZE :"
                            + cManager.getItemDescriptions().size());
                    System.out.println("ITEM Price  SIZE :"
                            + cManager.getItemNames().size());
                    System.out.println("ITEM QUANtity  SIZE :"
                            + cManager.getItemQuantities().size());
                    return null;
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on a background thread; results go only to fields, AppState and ListStore.
         */
        @Override
        public Void doInBackground(Void... params) {
            fetchOrderDetails();
            return null;
        }

        /**
         * Always opens UserFoodOrderDetails with the row values, whatever the load outcome. Unlike
         * NewOrderDetailsTask it sends no "EntityType" extra.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressHud.dismiss();

            Intent ItemsIntent = new Intent(activity, UserFoodOrderDetails.class);
            ItemsIntent.putExtra("Restaurant", restaurantName);
            ItemsIntent.putExtra("Orderdate", deliveryDate);
            ItemsIntent.putExtra("line21", line1);
            ItemsIntent.putExtra("Line211", line2);
            ItemsIntent.putExtra("City21", city);
            ItemsIntent.putExtra("Zip21", zip);
            ItemsIntent.putExtra("State21", state);
            ItemsIntent.putExtra("OrderPrice", totalPrice);
            ItemsIntent.putExtra("PhoneNo21", phoneNumber);
            ItemsIntent.putExtra("Ordertype", pickUpOrDelivery);
            ItemsIntent.putExtra("Orderid", orderId);
            ItemsIntent.putExtra("NewOrderid", newOrderId);
            ItemsIntent.putExtra("TimePeriodId", timePeriodId);
            ItemsIntent.putExtra("FirstName", firstName);
            ItemsIntent.putExtra("LocationId", locationId);
            ItemsIntent.putExtra("USERID", userId);
            activity.startActivity(ItemsIntent);

        }

        /**
         * Shows the spinner on the UI thread before the background work starts.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            KProgressHUD hud = new KProgressHUD(activity);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setAnimationSpeed(2);
            progressHud = hud;
            hud.show();
        }

    }

}
