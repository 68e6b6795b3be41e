/*
 * Lets a user follow their loyalty progress at one location, submit loyalty requests and redeem
 * rewards. onCreate reads intent extras, fetches the location's loyalty program with a blocking
 * XML POST and picks a layout by loyalty type: an order or amount form, a visit screen with a
 * barcode, or a no-loyalty notice. Later traffic uses Volley JSON requests, whose listeners
 * receive the activity itself, and three AsyncTasks that post XML and set successMsg and authError
 * for their onPostExecute. Public fields carry state between these steps, and onCreate's parse
 * fills loyaltyType, fromDate and toDate before any button can use them.
 */
package zenriMex.MilaLor.UI2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import app.ui.AppState;
import app.ui.Code128Encoder;
import app.ui.HelperUtils;
import app.ui.IdleWaiter;
import app.ui.LoyaltyErrorCallback;
import app.ui.LoyaltyErrorHandler2;
import app.ui.LoyaltyErrorHandler3;
import app.ui.LoyaltyErrorListener;
import app.ui.LoyaltyItemClickListener;
import app.ui.LoyaltyLookupCallback;
import app.ui.LoyaltyOptionsAdapter;
import app.ui.LoyaltyResponseHandler;
import app.ui.OrdersSuccessListener;
import app.ui.RedeemHistoryCallback;
import barcode.Code128Table;
import validation.ViewUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import xml.XmlParser;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fields are public and filled in stages. onCreate sets the intent extras and the loyalty
 * settings, and the AsyncTasks set successMsg, authError, barCode and loyaltyId. The listener,
 * adapter and error-handler objects built with this activity receive it as a whole rather than
 * single values.
 */
public class LoyaltyActivity extends Activity
{
    /**
     * appName starts as the "AppName" extra and is shown in the no-loyalty message. Each
     * background step of OrderLoyaltyTask overwrites it from the "Homesettings" shared
     * preferences, where a missing key gives an empty string.
     */
    public String appName, currencySymbol;
    public TextView visitText, text2View, noLoyaltyText, orderText, orderExpiryText, inactiveLoyaltyText;
    public TextView loyaltyText, expiryText;
    public EditText onlineOrderEdit;
    public Button loyaltyRequestButton, viewHistoryButton;
    public ListView rewardsListView, historyListView;

    public TextView redeemText, customAdminText, noRewardsText, noHistoryText;
    public ImageView barcodeImage;
    public LinearLayout secondLayout;
    public LinearLayout thirdLayout;

    /**
     * These loyalty settings come from the last element parsed in onCreate. Each element
     * overwrites all of them, so when several loyalties are returned only the final one drives the
     * screen. fromDate and toDate keep the raw server strings that isDateInRange parses.
     */
    public String visitsPerReward, fromDate, loyaltyType, rewardText1, totalBill, visitInstructions, activeStatus, toDate;
    /**
     * userVisitCount and requiredVisits hold whole numbers as strings and go through
     * Integer.parseInt. Both stay null until the visit-count response arrives, which is why the
     * visit button returns early while either is null. expiryDate is the MM/dd/yyyy form of
     * toDate.
     */
    public String loyaltyId, expiryDate, userVisitCount, requiredVisits, barCode,
            fontSize, fontStyle, fontWeight, buttonFontSize, buttonFontStyle,
            buttonFontWeight, headerFontSize, headerFontStyle, headerFontWeight, headerTextColor;

    /**
     * scrollTarget is forwarded as the "Main" extra when a redeem reopens this screen, after two
     * scroll values are mapped to another key.
     */
    public String tabColor, bgColor, foreColour, buttonTextColor, logoVisible, titleVisible, employeeName,
            companyId, userEmail, locationId, appId, userId, firstName, lastName, addressId, scrollTarget;

    public PopupWindow popupWindow;
    /**
     * orderList is emptied by both order fetch methods before their requests are queued.
     */
    public ArrayList<String> orderList = new ArrayList<String>();
    /**
     * onlineOrderIds feeds the drop-down opened from the online order field; an empty array shows
     * a toast instead of the popup.
     */
    public String[] onlineOrderIds;
    public HashMap<String, String> extraFields;
    public ProgressBar progressBar;
    public KProgressHUD progressHud, orderProgressHud;

    public RadioButton instoreOrderRadio, onlineOrderRadio;

    public ScrollView firstLayout, loyaltyScrollView;

    public Handler mainHandler = new Handler();
    /**
     * billRequired demands a receipt only when it equals "true", ignoring case; null or any other
     * value lets an in-store order go without one. successMsg and authError are shared by all
     * three tasks: each background step writes them and its onPostExecute reads them. If the
     * request or the body read throws, they keep whatever the previous task left.
     */
    public String pickUpOrderFlag, deliveryOrderFlag, instoreOrderFlag, billRequired, orderIdAmountFlag, orderIdRequiredFlag, successMsg, authError;

    /**
     * popupAllowed is set after every touch dispatch and cleared when the online order popup
     * opens, so a click opens the popup at most once per touch.
     */
    public boolean popupAllowed = false;
    public TableRow billImageRow;
    /**
     * CAMERA_PIC_REQUEST tags the camera intent so onActivityResult can tell its result apart from
     * others.
     */
    private static final int CAMERA_PIC_REQUEST = 1888;
    /**
     * encodedBill holds the receipt photo as Base64 PNG text. The empty string means no receipt,
     * and OrderLoyaltyTask then leaves out the bill element.
     */
    public String encodedBill = "";
    public ImageView billImage;
    /**
     * pendingRunnable is the status poller posted after a visit request succeeds. onBackPressed
     * and the back buttons of the order and no-loyalty layouts remove it from mainHandler before
     * finishing.
     */
    public Runnable pendingRunnable;
    /**
     * seekbarThumbView is inflated only in the order or amount layout, and createProgressDrawable
     * draws it off screen into a drawable.
     */
    public View seekbarThumbView;
    public SeekBar customSeekBar;
    public TextView seekbarMinText, seekbarMaxText;

    /**
     * rewardsList and redeemHistory are cleared by the fetch methods before their requests are
     * queued; fetchRedeemDetails clears both lists.
     */
    public ArrayList<HashMap<String, String>> rewardsList = new ArrayList<HashMap<String, String>>();
    public ArrayList<HashMap<String, String>> redeemHistory = new ArrayList<HashMap<String, String>>();

    /**
     * childCount is the number of child nodes of the last GetAdminLoyaltysList element. Zero,
     * which is also its value when no such element is found, leads to the no-loyalty layout.
     */
    public int childCount;

    /**
     * Drops the fraction when the value is whole: 12.0 gives "12" and 12.5 gives "12.5". The whole
     * case formats with Locale.US so the digits stay ASCII; the other case uses the double's plain
     * string form.
     */
    public static String formatNumber(double value)
    {
        if (value == (long) value)
            return String.format(Locale.US, "%d", (long) value);
        else
            return String.format("%s", value);
    }

    /**
     * Renders the detached thumb layout into a bitmap drawable that shows text. For the "Amount"
     * type the text is parsed as a double and prefixed with currencySymbol, so "12.0" shows the
     * symbol followed by 12. Any other type shows the text unchanged. Under "Amount", non-numeric
     * text makes Double.parseDouble throw, and seekbarThumbView must already be inflated.
     */
    public Drawable createProgressDrawable(String text, String LoyaltyType)
    {
        final TextView tvProgress;
        if (LoyaltyType.equalsIgnoreCase("Amount"))
        {
            tvProgress = (TextView) seekbarThumbView.findViewById(R.id.tvProgress);
            text = currencySymbol + formatNumber(Double.parseDouble(text));
        }
        else
        {
            tvProgress = (TextView) seekbarThumbView.findViewById(R.id.tvProgress);
        }
        tvProgress.setText(text);
        // The view has no parent, so it is measured unconstrained and laid out by hand at its
        // natural size. Without the layout call it would draw at zero size. The bitmap takes the
        // same measured width and height.
        seekbarThumbView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final Bitmap bitmap = Bitmap.createBitmap(seekbarThumbView.getMeasuredWidth(), seekbarThumbView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        seekbarThumbView.layout(0, 0, seekbarThumbView.getMeasuredWidth(), seekbarThumbView.getMeasuredHeight());
        seekbarThumbView.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Sets the list's height to the sum of all its rows so it shows every row without scrolling on
     * its own. Each row is built from the adapter and measured unconstrained; with no adapter the
     * list is left unchanged.
     */
    public static void setListViewHeight(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            // pre-condition
            return;
        }

        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            View listItem = listAdapter.getView(i, null, listView);
            if (listItem instanceof ViewGroup)
            {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one: three rows of 50 px, 10 px of
        // padding and 1 px dividers give 10 + 150 + 2 = 162.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Returns true when some running process with this app's uid is at foreground importance.
     * Processes of other apps are skipped, and an empty list returns false.
     */
    public final boolean isAppInForeground()
    {
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningProcesses)
        {
            if (appProcess.uid == getApplicationInfo().uid && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the pending status poller before finishing, so it is not run after the screen
     * closes.
     */
    @Override
    public void onBackPressed()
    {
        if (pendingRunnable != null)
        {
            mainHandler.removeCallbacks(pendingRunnable);
        }
        this.finish();

    }

    /**
     * Returns true when today falls between the two server dates, with both end days included.
     * Inputs use the "yyyy-MM-dd'T'hh:mm:ss" form, and a string that fails to parse returns false.
     */
    public boolean isDateInRange(String fromDateString, String toDateString)
    {

        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat sdfOutput = new SimpleDateFormat("dd/MM/yyyy");
        String currentDate = sdfOutput.format(new Date());

        System.out.println("Fromdate and todate " + fromDateString + "   " + toDateString + " " + new Date());
        try
        {
            Date todayDate = sdfOutput.parse(currentDate);
            // Each date is formatted to dd/MM/yyyy and parsed back. This drops the time of day, so
            // the comparisons below work on whole days.
            Date fromDate = sdfOutput.parse(sdfOutput.format(sdfInput.parse(fromDateString)));
            Date toDate = sdfOutput.parse(sdfOutput.format(sdfInput.parse(toDateString)));
            System.out.println("Fromdate and todate " + fromDate + " " + todayDate);
            // A today strictly between the two days returns true here. A today equal to either end
            // returns true in the next branch, so both ends count as in range.
            if (todayDate.after(fromDate) && todayDate.before(toDate))
            {
                System.out.println("lesser");
                return true;
            }
            else if (todayDate.equals(fromDate) || todayDate.equals(toDate))
            {
                System.out.println("greater");
                return true;

            }
            else
            {
                System.out.println("equal");
                return false;
            }
        } catch (ParseException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Starts the session timer only when the whole app has left the foreground, not just this
     * screen. If start throws, a new IdleWaiter built with 1000 * 60 * 30 = 1,800,000 and this
     * activity is started and replaces sessionTimer, so the next onRestart interrupts the new one.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        System.out.println("onStop");
        boolean foreground = isAppInForeground();

        System.out.println("foregroun" + foreground);
        if (foreground == false)
        {
            try
            {
                sessionTimer.start();
            } catch (Exception exc)
            {
                IdleWaiter newTimer = new IdleWaiter(1000 * 60 * 30, LoyaltyActivity.this);
                newTimer.start();
                sessionTimer = newTimer;
            }
        }

    }

    /**
     * Interrupts the session timer once the app is back in front, undoing the start made in
     * onStop.
     */
    @Override
    public void onRestart()
    {
        super.onRestart();
        System.out.println("onStop");
        boolean foreground = isAppInForeground();

        System.out.println("foregroun" + foreground);
        if (foreground)
        {
            sessionTimer.interrupt();
        }
    }


    /**
     * Converts a "yyyy-MM-dd'T'HH:mm:ss" string to MM/dd/yyyy and keeps only the day. Input that
     * fails to parse is printed, and the method returns null.
     */
    public final String formatDate(String dateString)
    {
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdfOutput = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = null;
        try
        {
            Date date = sdfInput.parse(dateString);
            formattedDate = sdfOutput.format(date);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return formattedDate;
    }


    /**
     * sessionTimer is created with this activity when the activity is constructed. onStop starts
     * it, onRestart interrupts it, and onStop swaps in a fresh one when start throws.
     */
    public IdleWaiter sessionTimer = new IdleWaiter(1000 * 60 * 30, this);

    /**
     * Reads the intent extras, loads the loyalty program with a blocking request, then builds the
     * layout that matches loyaltyType and wires its buttons. The network call comes before
     * setContentView, so no layout is set until it returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        System.out.println("Loaylty1  ");

        // permitAll lifts the thread policy so the synchronous HTTP call below may run on the main
        // thread instead of being rejected by StrictMode.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        mainHandler = new Handler();

        Intent intent = getIntent();

        appName = intent.getStringExtra("AppName");
        userId = intent.getStringExtra("UserId");
        System.out.println("USER ID " + userId);
        firstName = intent.getStringExtra("FirstName");
        lastName = intent.getStringExtra("LastName");
        userEmail = intent.getStringExtra("UserEmail");
        addressId = intent.getStringExtra("AddressId");

        intent.getStringExtra("EMPLOYEEUSERID");
        intent.getStringExtra("EMPLOYEEMAILID");
        employeeName = intent.getStringExtra("EMPLOYEENAME");
        companyId = intent.getStringExtra("KEY_COMPANYID");

        appId = intent.getStringExtra("AppId");
        locationId = intent.getStringExtra("LocationId");


        fontSize = intent.getStringExtra("FontSize");
        fontStyle = intent.getStringExtra("FontStyle");
        fontWeight = intent.getStringExtra("FontWeight");
        buttonFontSize = intent.getStringExtra("ButtonFontSize");
        buttonFontStyle = intent.getStringExtra("ButtonFontStyle");
        buttonFontWeight = intent.getStringExtra("ButtonFontWeight");
        headerFontSize = intent.getStringExtra("HeaderFontSize");
        headerFontStyle = intent.getStringExtra("HeaderFontStyle");
        headerFontWeight = intent.getStringExtra("HeaderFontWeight");
        buttonTextColor = intent.getStringExtra("ButtonTextColor");
        logoVisible = intent.getStringExtra("LogoVisible");
        titleVisible = intent.getStringExtra("TitleVisible");
        tabColor = intent.getStringExtra("TabColor");
        bgColor = intent.getStringExtra("bgColor");
        intent.getStringExtra("UserLogin");
        foreColour = intent.getStringExtra("ForeColour");
        headerTextColor = intent.getStringExtra("HeaderTextColor");

        AppState.getInstance();
        // appId and locationId are escaped so characters such as < or & cannot break the body; a
        // null id is inserted as the text null.
        String requestXml = "<GetLoyaltyRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                "<Action>AllLocationLoyalties</Action><AppId>" + escapeXml(appId) + "</AppId><GetAction>GetLoyaltyAdminRequest</GetAction>" +
                "<LocationId>" + escapeXml(locationId) + "</LocationId></GetLoyaltyRequest>";

        XmlParser myXml = new XmlParser(22);

        System.out.println("myxml1  " + requestXml);
        HttpClient httpclient = new DefaultHttpClient();
        String url = "https://www.loyalty-api.example/Services/LoyaltyService.svc/json/GetXml?APIKEY=YOUR_API_KEY";
        HttpPost httppost = new HttpPost(url);

        Log.i("WCFS", httppost.toString());
        StringEntity entity;
        try
        {
            entity = new StringEntity(requestXml, "UTF-8");
        } catch (Exception e1)
        {
            e1.printStackTrace();
            entity = null;

        }
        entity.setContentType("text/xml");
        httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
        httppost.setEntity(entity);

        //Http Response
        HttpResponse response;
        try
        {
            response = httpclient.execute(httppost);

            Log.i("WCFS", response.getStatusLine().toString());
            // Only a status line exactly equal to "HTTP/1.1 200 OK" is parsed. Any other status,
            // like an exception below, leaves childCount at 0 and the loyalty fields null, so the
            // no-loyalty layout is chosen.
            if (response.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
            {
                String xmlResult = EntityUtils.toString(response.getEntity());

                //---retrieve the result element node---
                Element rootElement = myXml.parse(xmlResult).getDocumentElement();
                NodeList GetloyaltysList_roo = rootElement.getElementsByTagName("GetAdminLoyaltysList");
                System.out.println(GetloyaltysList_roo.getLength());
                // Every child element overwrites the same fields, so after the loops they hold the
                // last loyalty of the last list.
                for (int j = 0; j < GetloyaltysList_roo.getLength(); j++)
                {
                    // Each child node is cast to Element below, so the list must hold only element
                    // children.
                    NodeList GetLoyalty = GetloyaltysList_roo.item(j).getChildNodes();

                    System.out.println(GetLoyalty.getLength());
                    childCount = GetLoyalty.getLength();
                    if (childCount != 0)
                    {
                        for (int k = 0; k < GetLoyalty.getLength(); k++)
                        {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) GetLoyalty.item(k);
                            visitsPerReward = myXml.getValue(e, "visit").toString();
                            rewardText1 = myXml.getValue(e, "Reward").toString();
                            loyaltyType = myXml.getValue(e, "LoyaltyType").toString();
                            fromDate = myXml.getValue(e, "FromDate").toString();
                            totalBill = myXml.getValue(e, "TotalBill").toString();
                            visitInstructions = myXml.getValue(e, "VisitInstructions").toString();
                            activeStatus = myXml.getValue(e, "ActiveStatus").toString();
                            toDate = myXml.getValue(e, "ToDate").toString();
                            // expiryDate is set only when ToDate is not empty; otherwise it stays
                            // null.
                            if (toDate != null && !toDate.equalsIgnoreCase(""))
                            {
                                expiryDate = formatDate(toDate);
                            }
                        }
                    }

                }

            }

        }
        //---Exception---
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // A layout is chosen only when a loyalty with a non-empty type was parsed. "Order" and
        // "Amount" share the request form, "Visit" gets the visit screen, and an empty result gets
        // the no-loyalty screen.
        if (childCount != 0 && loyaltyType != null && !loyaltyType.equalsIgnoreCase(""))
        {

            if (loyaltyType.equalsIgnoreCase("Order") || loyaltyType.equalsIgnoreCase("Amount"))
            {


                setContentView(R.layout.loyalty_request);
                TextView Header = (TextView) findViewById(R.id.Header);
                TextView text1 = (TextView) findViewById(R.id.text1);
                text2View = (TextView) findViewById(R.id.text2);
                onlineOrderRadio = (RadioButton) findViewById(R.id.onlineorder_rb);
                instoreOrderRadio = (RadioButton) findViewById(R.id.instoreorder_rb);
                RadioGroup orderTypeRadioGroup = (RadioGroup) findViewById(R.id.ordertype_rg);
                onlineOrderEdit = (EditText) findViewById(R.id.online_orderId);
                TextView instoreOrderIdTxt = (TextView) findViewById(R.id.instore_orderId_text);
                final EditText instoreOrderId = (EditText) findViewById(R.id.instore_orderId);
                TextView instoreOrderAmountTxt = (TextView) findViewById(R.id.instore_orderamount_text);
                final EditText instoreOrderAmount = (EditText) findViewById(R.id.instore_orderamount);
                TextView instoreBillTxt = (TextView) findViewById(R.id.instore_bill_text);
                billImage = (ImageView) findViewById(R.id.bill_img);
                billImageRow = (TableRow) findViewById(R.id.billImgRow);
                Gallery gallery = (Gallery) findViewById(R.id.instore_bill_img);
                final TableLayout intstoreTableLayout = (TableLayout) findViewById(R.id.instore_tablelayout);
                loyaltyRequestButton = (Button) findViewById(R.id.loyaltyrequestbtn);
                Button loyaltyHistoryBtn = (Button) findViewById(R.id.loyaltyHistory);
                ImageView refresh = (ImageView) findViewById(R.id.refresh);
                progressBar = (ProgressBar) findViewById(R.id.progressBar);

                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflated without a parent so createProgressDrawable can measure and draw it off
                // screen.
                seekbarThumbView = inflater.inflate(R.layout.layout_seekbar_thumb, null, false);

                customSeekBar = (SeekBar) findViewById(R.id.custom_seekbar);
                seekbarMinText = (TextView) findViewById(R.id.SeekbarMinValue);
                seekbarMaxText = (TextView) findViewById(R.id.SeekbarMaxValue);
                // Disabled so the seek bar only displays progress and does not react to drags.
                customSeekBar.setEnabled(false);
                LinearLayout progresslayout = (LinearLayout) findViewById(R.id.progressLayout);
                orderText = (TextView) findViewById(R.id.loyalityordertext);
                orderExpiryText = (TextView) findViewById(R.id.loyalityorderExpiretext);
                loyaltyScrollView = (ScrollView) findViewById(R.id.loyltyScrollview);
                noLoyaltyText = (TextView) findViewById(R.id.noloyaltytxt);
                inactiveLoyaltyText = (TextView) findViewById(R.id.inactiveloyaltytxt);
                // The two radio listeners mirror each other. The checked type shows its input,
                // either the online order id field or the in-store table, and hides the other.
                onlineOrderRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        if (isChecked)
                        {
                            onlineOrderEdit.setVisibility(View.VISIBLE);
                            intstoreTableLayout.setVisibility(View.GONE);
                        }
                        else
                        {
                            onlineOrderEdit.setVisibility(View.GONE);
                            intstoreTableLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });

                onlineOrderEdit.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // Opens the order id drop-down only while popupAllowed is set. It clears
                        // the flag first, so a second click before the next touch opens nothing.
                        // The popup is rebuilt from onlineOrderIds each time.
                        if (onlineOrderIds.length != 0)
                        {

                            if (popupAllowed == true)
                            {
                                popupAllowed = false;
                                initiatePopUp(onlineOrderIds);
                                // Anchored below the field and shifted 3 px to the left.
                                popupWindow.showAsDropDown(v, -3, 0);
                            }


                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Don't have Online OrderId", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                instoreOrderRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        if (isChecked)
                        {
                            onlineOrderEdit.setVisibility(View.GONE);
                            intstoreTableLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            onlineOrderEdit.setVisibility(View.VISIBLE);
                            intstoreTableLayout.setVisibility(View.GONE);
                        }

                    }
                });

                // Restarting with the same intent runs onCreate again, reloading the loyalty
                // program and every request with the original extras.
                refresh.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent mainIntent = getIntent();
                        finish();
                        startActivity(mainIntent);
                    }
                });

                TextView rewardText = (TextView) findViewById(R.id.rewardtext);
                TextView reward = (TextView) findViewById(R.id.reward);


                RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
                RelativeLayout title = (RelativeLayout) findViewById(R.id.title);


                TextView loyalsuccess = (TextView) findViewById(R.id.loyalsuccess);

                LinearLayout rewardslistLayout = (LinearLayout) findViewById(R.id.RewardsList);
                TextView rewardsListText = (TextView) findViewById(R.id.rewardstext);
                rewardsListView = (ListView) findViewById(R.id.RewardsListView);
                noRewardsText = (TextView) findViewById(R.id.norewardstext);

                LinearLayout rewardsHistorylistLayout = (LinearLayout) findViewById(R.id.RewardsHistoryList);
                TextView rewardsHistoryListText = (TextView) findViewById(R.id.rewardshistorytext);

                historyListView = (ListView) findViewById(R.id.RewardsHistoryListView);
                noHistoryText = (TextView) findViewById(R.id.norewardshistorytext);

                ImageView tbackbtn = (ImageView) findViewById(R.id.tbackbtn);

                tbackbtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (pendingRunnable != null)
                        {
                            mainHandler.removeCallbacks(pendingRunnable);
                        }
                        finish();
                    }
                });

                billImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The photo comes back to onActivityResult under CAMERA_PIC_REQUEST, which
                        // fills billImage and encodedBill.
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);

                    }
                });


                // Submits the order type chosen with the radio buttons; with neither checked
                // nothing happens. Online orders send the order id with an empty amount, and
                // in-store orders send the id, the amount and encodedBill.
                loyaltyRequestButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        System.out.println("OnlineOrder " + onlineOrderRadio.isChecked());
                        System.out.println("InstoreOrder " + instoreOrderRadio.isChecked());
                        if (onlineOrderRadio.isChecked())
                        {
                            if (onlineOrderEdit.getText().length() == 0)
                            {
                                onlineOrderEdit.setError(Html.fromHtml("<font color='red'>Please Enter OrderId</font>"));
                            }

                            // A separate check rather than else, so the task starts only when the
                            // field has text. encodedBill is sent as it is and stays empty unless
                            // a photo was taken.
                            if (onlineOrderEdit.getText().length() != 0)
                            {
                                String orderId = onlineOrderEdit.getText().toString();

                                new OrderLoyaltyTask(appId, "OnlineOrder", orderId, userId, "", encodedBill).execute();

                            }
                        }
                        else if (instoreOrderRadio.isChecked())
                        {
                            // Only the first missing field gets an error mark, but the submit
                            // below still needs both fields filled.
                            if (instoreOrderId.getText().length() == 0)
                            {
                                instoreOrderId.setError(Html.fromHtml("<font color='red'>Please Enter OrderId</font>"));
                            }
                            else if (instoreOrderAmount.getText().length() == 0)
                            {
                                instoreOrderAmount.setError(Html.fromHtml("<font color='red'>Please Enter OrderAmount</font>"));
                            }

                            if (instoreOrderId.getText().length() != 0 && instoreOrderAmount.getText().length() != 0)
                            {
                                // When a receipt is required and none has been taken, a toast asks
                                // for it and nothing is sent.
                                if (billRequired != null)
                                {
                                    if (billRequired.equalsIgnoreCase("true"))
                                    {
                                        if (encodedBill != null && !encodedBill.equalsIgnoreCase(""))
                                        {
                                            new OrderLoyaltyTask(appId, "InstoreOrder", instoreOrderId.getText().toString(), userId, instoreOrderAmount.getText().toString(), encodedBill).execute();
                                        }
                                        else
                                        {
                                            Toast.makeText(getApplicationContext(), "Please Updalod Bill Receipt.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    else
                                    {
                                        new OrderLoyaltyTask(appId, "InstoreOrder", instoreOrderId.getText().toString(), userId, instoreOrderAmount.getText().toString(), encodedBill).execute();
                                    }
                                }
                                else
                                {
                                    new OrderLoyaltyTask(appId, "InstoreOrder", instoreOrderId.getText().toString(), userId, instoreOrderAmount.getText().toString(), encodedBill).execute();
                                }
                            }

                        }

                    }
                });

                loyaltyHistoryBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    }
                });

                // An active loyalty outside its date range hides the request button and the
                // progress area and shows the inactive notice. A status other than "true", or no
                // status, shows the form as usual.
                if (activeStatus != null && !activeStatus.equalsIgnoreCase("") && activeStatus.equalsIgnoreCase("true"))
                {
                    if (!isDateInRange(fromDate, toDate))
                    {
                        inactiveLoyaltyText.setVisibility(View.VISIBLE);

                        loyaltyRequestButton.setVisibility(View.GONE);
                        progresslayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        inactiveLoyaltyText.setVisibility(View.GONE);
                        loyaltyRequestButton.setVisibility(View.VISIBLE);
                        progresslayout.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    inactiveLoyaltyText.setVisibility(View.GONE);
                    loyaltyRequestButton.setVisibility(View.VISIBLE);
                    progresslayout.setVisibility(View.VISIBLE);
                }
                // The HUD is kept in progressHud on the activity, which the lookup listeners
                // receive; nothing in this method dismisses it.
                KProgressHUD hud = new KProgressHUD(this);
                hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                hud.setAnimationSpeed(2);
                hud.setDimAmount(0.5f);
                progressHud = hud;
                hud.show();

                try
                {

                    rewardsList.clear();
                    //---   Request   ---//
                    String str_LoyaltyLookUp = "{\"LocationId\":\"" + locationId + "\"}";
                    JSONObject jsonObject = new JSONObject(str_LoyaltyLookUp);
                    String lookupUrl = "https://www.loyalty-api.example/Services/LoyaltyService.svc/json/GetloyaltyLookUpTypes?APIKEY=YOUR_API_KEY";
                    Request jsObjRequest = new JsonObjectRequest(Request.Method.POST, lookupUrl, jsonObject,
                            new LoyaltyLookupCallback(this), new LoyaltyErrorHandler3(this));
                    // Initial timeout 0 ms, one retry and a backoff multiplier of 1.0. Every
                    // Volley request in this class uses the same policy.
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, (float) 1.0));
                    AppController.getInstance().addToRequestQueue(jsObjRequest);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else if (loyaltyType.equalsIgnoreCase("Visit"))
            {


                // The visit layout looks up its own views. Fields used only by the order form,
                // such as onlineOrderEdit and customSeekBar, stay null here.
                setContentView(R.layout.loyality_visit);
                TextView Header = (TextView) findViewById(R.id.Header);

                customAdminText = (TextView) findViewById(R.id.CustomAdminText);
                secondLayout = (LinearLayout) findViewById(R.id.SecondLayout);
                barcodeImage = (ImageView) findViewById(R.id.code128_barcode);
                redeemText = (TextView) findViewById(R.id.RedeemText);
                visitText = (TextView) findViewById(R.id.VisitText);
                firstLayout = (ScrollView) findViewById(R.id.FirstLayout);
                thirdLayout = (LinearLayout) findViewById(R.id.third_layout);
                viewHistoryButton = (Button) findViewById(R.id.view_visit_history);
                TextView text1 = (TextView) findViewById(R.id.text1);
                TextView text2 = (TextView) findViewById(R.id.text2);
                TextView usernameText = (TextView) findViewById(R.id.usernametext);

                // This local Button shadows the loyaltyRequestButton field, which stays null in
                // the visit layout; the handlers below use the local one.
                Button loyaltyRequestButton = (Button) findViewById(R.id.loyaltyrequestbtn);
                loyaltyText = (TextView) findViewById(R.id.loyalitytext);
                inactiveLoyaltyText = (TextView) findViewById(R.id.inactiveloyaltytxt);
                LinearLayout rewardslistLayout = (LinearLayout) findViewById(R.id.RewardsList);
                TextView rewardsListText = (TextView) findViewById(R.id.rewardstext);
                expiryText = (TextView) findViewById(R.id.loyalityExpiretext);
                rewardsListView = (ListView) findViewById(R.id.RewardsListView);
                noRewardsText = (TextView) findViewById(R.id.norewardstext);

                LinearLayout rewardsHistorylistLayout = (LinearLayout) findViewById(R.id.RewardsHistoryList);
                TextView rewardsHistoryListText = (TextView) findViewById(R.id.rewardshistorytext);

                historyListView = (ListView) findViewById(R.id.RewardsHistoryListView);
                noHistoryText = (TextView) findViewById(R.id.norewardshistorytext);

                ImageView refresh = (ImageView) findViewById(R.id.refresh);
                refresh.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent mainIntent = getIntent();
                        finish();
                        startActivity(mainIntent);
                    }
                });


                // View history restarts the screen with the same intent, just as refresh does.
                viewHistoryButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent mainIntent = getIntent();
                        finish();
                        startActivity(mainIntent);
                    }
                });


                RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
                RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
                final RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar1);

                ImageView tbackbtn = (ImageView) findViewById(R.id.tbackbtn);
                tbackbtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });

                if (activeStatus != null && !activeStatus.equalsIgnoreCase("") && activeStatus.equalsIgnoreCase("true"))
                {
                    if (!isDateInRange(fromDate, toDate))
                    {
                        inactiveLoyaltyText.setVisibility(View.VISIBLE);

                        loyaltyRequestButton.setVisibility(View.GONE);
                    }
                    else
                    {
                        inactiveLoyaltyText.setVisibility(View.GONE);
                        loyaltyRequestButton.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    inactiveLoyaltyText.setVisibility(View.GONE);
                    loyaltyRequestButton.setVisibility(View.VISIBLE);
                }
                // Logged-in users see their first name followed by "'s Progress"; without a user
                // id the employee name is used.
                if (userId != null)
                {
                    usernameText.setText(firstName + "'s Progress");
                }
                else
                {
                    usernameText.setText(employeeName + " Progress");
                }

                try
                {
                    // Asks for the user's visit count. The listener fills userVisitCount and
                    // requiredVisits, sets the rating bar and the texts, then calls
                    // fetchRedeemDetails.
                    final String str_Redeem = "{\"AppId\":\"" + appId + "\",\"Action\":\"Visit\",\"LocationId\":\"" + locationId + "\",\"UserId\":\"" + userId + "\"}";

                    JSONObject jsonObject = new JSONObject(str_Redeem);
                    System.out.println("jsonObject " + jsonObject);
                    String redeemUrl = "https://www.loyalty-api.example/Services/LoyaltyService.svc/json/GetRedeemvisitcount?APIKEY=YOUR_API_KEY";
                    Request jsObjRequest = new JsonObjectRequest(Request.Method.POST, redeemUrl, jsonObject,
                            new Response.Listener()
                            {
                                @Override
                                public void onResponse(Object response)
                                {
                                    JSONObject jsonObject = (JSONObject) response;
                                    try
                                    {
                                        JSONArray jsonArray = jsonObject.getJSONArray("RedeemHistoryList");

                                        // An empty history means no visits yet. This listener runs
                                        // only in the visit layout, where loyaltyType is "Visit",
                                        // so requiredVisits becomes visitsPerReward in both arms.
                                        if (jsonArray.length() == 0)
                                        {
                                            userVisitCount = "0";

                                            if (loyaltyType.equalsIgnoreCase("Amount") || loyaltyType.equalsIgnoreCase("Order"))
                                            {

                                            }
                                            else if (loyaltyType.equalsIgnoreCase("Visit"))
                                            {
                                                requiredVisits = visitsPerReward;
                                            }

                                        }
                                        else
                                        {
                                            if (loyaltyType.equalsIgnoreCase("Amount") || loyaltyType.equalsIgnoreCase("Order"))
                                            {

                                            }
                                            else if (loyaltyType.equalsIgnoreCase("Visit"))
                                            {
                                                requiredVisits = visitsPerReward;
                                            }

                                            // Each entry overwrites userVisitCount, so the count
                                            // from the last entry is used.
                                            for (int i = 0; i < jsonArray.length(); i++)
                                            {
                                                jsonObject = jsonArray.getJSONObject(i);
                                                userVisitCount = jsonObject.getString("UserVisitCount");
                                                System.out.println("UserVisitCount " + userVisitCount);
                                            }
                                        }

                                        System.out.println("UserVisitCount " + userVisitCount);

                                        // calc is one fifth of the goal, so the rating is the
                                        // visit count scaled to 0 to 5: 4 of 10 visits gives 10 /
                                        // 5 = 2, then 4 / 2 = 2.0. An empty string leaves its
                                        // value at 0.
                                        float calc = 0, userPurchaseCalc = 0;
                                        if (!requiredVisits.equalsIgnoreCase(""))
                                        {
                                            calc = Float.parseFloat(requiredVisits) / 5;
                                        }
                                        if (!userVisitCount.equalsIgnoreCase(""))
                                        {
                                            userPurchaseCalc = Float.parseFloat(userVisitCount);
                                        }
                                        float CAL = userPurchaseCalc / calc;
                                        System.out.println("CAL " + CAL);
                                        ratingBar.setRating(CAL);
                                        ratingBar.setFocusable(false);

                                        System.out.println("visit " + requiredVisits);
                                        System.out.println("UserVisitCount " + userVisitCount);
                                        // With zero visits, the message names the full goal as the
                                        // number still needed.
                                        if (userVisitCount.equalsIgnoreCase("0"))
                                        {
                                            userVisitCount = "0";
                                            loyaltyText.setText(requiredVisits + " More Visits to Redeem: " + rewardText1 + "(" + requiredVisits + " Visits)");
                                        }

                                        // Remaining visits are the goal minus the count: 10 - 4 =
                                        // 6 gives "6 More Visits to Redeem". At or past the goal,
                                        // the text is left as it was.
                                        if (Integer.parseInt(userVisitCount) < Integer.parseInt(requiredVisits))
                                        {
                                            int value = Integer.parseInt(requiredVisits) - Integer.parseInt(userVisitCount);
                                            loyaltyText.setText(String.valueOf(value) + " More Visits to Redeem: " + rewardText1 + "(" + requiredVisits + " Visits)");
                                        }
                                        expiryText.setText("Reach this goal by " + expiryDate + " to not lose your accumulated Orders");

                                        // Loads the redeem details once the counts are in; for
                                        // "Visit" that call also shows a progress HUD.
                                        fetchRedeemDetails(LoyaltyActivity.this, "Visit");
                                    } catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            error.printStackTrace();
                        }
                    });
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, (float) 1.0));
                    AppController.getInstance().addToRequestQueue(jsObjRequest);

                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Consuming every touch keeps the rating bar read-only.
                ratingBar.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        return true;
                    }
                });

                // Redeems once the count reaches the goal and records a new visit otherwise: 10 of
                // 10 redeems, 9 of 10 requests a visit. Before the counts arrive, the click does
                // nothing.
                loyaltyRequestButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (userVisitCount == null || requiredVisits == null)
                        {
                            return;
                        }
                        if (Integer.parseInt(userVisitCount) >= Integer.parseInt(requiredVisits))
                        {
                            new RedeemRewardTask("Visit", "0").execute();
                        }
                        else
                        {
                            new VisitLoyaltyTask("Visit", "0", "0").execute();
                        }
                    }
                });

            }


        }
        else
        {
            // Shown when no loyalty was parsed or its type was empty.
            setContentView(R.layout.no_loyalty);
            TextView noLoyaltyView = (TextView) findViewById(R.id.noloyaltytxt);
            noLoyaltyView.setText(appName + " doesn't have any Loyalities.");
            ImageView tbackbtn = (ImageView) findViewById(R.id.tbackbtn);
            tbackbtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (pendingRunnable != null)
                    {
                        mainHandler.removeCallbacks(pendingRunnable);
                    }
                    finish();
                }
            });
        }
    }

    /**
     * Builds the popup that lists the online order ids. Its rows use the share_items layout with a
     * 1 px divider, clicks go to LoyaltyItemClickListener, and the popup is focusable so it takes
     * input while it is open.
     */
    private void initiatePopUp(final String[] strAray)
    {

        popupWindow = new PopupWindow(this);
        ListView listViewSortChat = new ListView(this);
        ColorDrawable divider = new ColorDrawable(this.getResources().getColor(R.color.timepopupdivider));
        listViewSortChat.setDivider(divider);
        listViewSortChat.setDividerHeight(1);

        LoyaltyOptionsAdapter adapter = new LoyaltyOptionsAdapter(this, this, R.layout.share_items, strAray);
        listViewSortChat.setAdapter(adapter);
        listViewSortChat.setOnItemClickListener(new LoyaltyItemClickListener(this));
        popupWindow.setFocusable(true);
        Point p = ViewUtils.getDisplaySize(getWindowManager().getDefaultDisplay());
        int point = p.x;
        if (point > 400)
        {
            GradientDrawable gd = new GradientDrawable();
            StateListDrawable states = ViewUtils.createStateDrawable("#EFEFEF", gd);
            states.addState(new int[]{}, gd);
            popupWindow.setBackgroundDrawable(states);
        }
        else
        {
            GradientDrawable gd = new GradientDrawable();
            StateListDrawable states = ViewUtils.createStateDrawable("#EFEFEF", gd);
            states.addState(new int[]{}, gd);
            popupWindow.setBackgroundDrawable(states);
        }

        // Half the display width minus 5, so a display 1080 px wide gives 535; the height wraps
        // the list.
        popupWindow.setWidth(p.x / 2 - 5);

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listViewSortChat);

    }

    /**
     * Hides the soft keyboard when a touch that began with a text field focused lifts outside that
     * field. It then sets popupAllowed for the next popup click. The focused view is checked
     * before dispatch, while the bounds are read from whatever holds focus afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {

        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText)
        {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the screen touch point into the coordinates of the field's parent so it can
            // be compared with getLeft and getRight. For a field at screen x 100 with left 20, a
            // touch at raw x 90 becomes 10, which is left of 20 and so outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
                    .getBottom()))
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        popupAllowed = true;
        return ret;
    }

    /**
     * Handles the camera result. The thumbnail from the extras is shown and encoded into
     * encodedBill, while the newest external image file is located and its bounds are read. Other
     * request codes and cancelled captures are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_PIC_REQUEST && resultCode == Activity.RESULT_OK)
        {
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            // The path is taken from the newest row of a query over all external images, or is
            // empty when there are no rows.
            Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED);
            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String path = cursor.moveToLast() ? cursor.getString(column_index_data) : "";
            // getString can return null. The empty path keeps new File from getting null, and
            // opening it then throws FileNotFoundException, which skips the decoding below.
            if (path == null)
            {
                path = "";
            }
            File f = new File(path);
            // Size in kilobytes, only printed: 204800 bytes gives 200.0, and a missing file gives
            // 0.0.
            double length = f.length() / 1024.0;
            System.out.println("Length:" + length);
            // The receipt is the Bitmap in the "data" extra, not the file.
            Bitmap photo = (Bitmap) data.getExtras().get("data");


            try
            {
                // Decode image size
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                FileInputStream boundsStream = new FileInputStream(f);
                try
                {
                    BitmapFactory.decodeStream(boundsStream, null, o);
                }
                finally
                {
                    // Closing in finally releases the file even when decoding throws.
                    closeQuietly(boundsStream);
                }

                // The new size we want to scale to
                final int REQUIRED_SIZE = 70;

                // Count the halvings that keep both sides at or above the required size
                int width_tmp = o.outWidth, height_tmp = o.outHeight;
                int scale = 1;
                // For a 4000 x 3000 image: 2000 x 1500 (scale 2), 1000 x 750 (3), 500 x 375 (4),
                // 250 x 187 (5), 125 x 93 (6). The next halving gives 62, below 70, so scale stays
                // 6.
                while (true)
                {
                    if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
                    {
                        break;
                    }
                    width_tmp /= 2;
                    height_tmp /= 2;
                    scale++;
                }

                // Decode with inSampleSize
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                // scale is the number of halvings plus one, not a power of two. The decoder rounds
                // inSampleSize down to a power of two, so 6 samples by 4.
                o2.inSampleSize = scale;
                FileInputStream sampleStream = new FileInputStream(f);
                try
                {
                    BitmapFactory.decodeStream(sampleStream, null, o2);
                }
                finally
                {
                    closeQuietly(sampleStream);
                }


            }
            catch (FileNotFoundException e)
            {
            }

            // The thumbnail is shown whether or not the file above was found.
            billImage.setImageBitmap(photo);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 75 does not change the output.
            photo.compress(Bitmap.CompressFormat.PNG, 75, baos);
            byte[] byteArrayImage = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into long output; OrderLoyaltyTask later escapes
            // this text into the bill element of the order request.
            encodedBill = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            System.out.println("encodedImage" + encodedBill);
        }

    }

    /**
     * Asks the order service for the user's orders at activity.locationId. OrdersSuccessListener
     * receives the activity, appId and userId, and LoyaltyErrorCallback receives the activity.
     * orderList and rewardsList are emptied first. A value holding a double quote breaks the
     * hand-built JSON, and the exception is printed with no request queued.
     */
    public static void fetchUserOrders(LoyaltyActivity activity, String appId, String userId)
    {
        activity.orderList.clear();

        try
        {
            activity.rewardsList.clear();
            final String str_GetUserOrders = "{\"AppId\":\"" + appId + "\",\"LocationId\":\"" + activity.locationId + "\",\"UserId\":\"" + userId + "\"}";
            JSONObject jsonObject = new JSONObject(str_GetUserOrders);
            System.out.println("jsonObject " + jsonObject);
            String url = "https://www.loyalty-api.example/Services/OrderService.svc/json/GetUserOrdersforRestaurantLoyalty?&APIKEY=YOUR_API_KEY";
            Request jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    new OrdersSuccessListener(activity, appId, userId), new LoyaltyErrorCallback(activity));
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, (float) 1.0));
            AppController.getInstance().addToRequestQueue(jsObjRequest);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same request shape as fetchUserOrders, sent to GetOrderLoyaltyAvailableAmount, with the
     * response going to LoyaltyResponseHandler and errors going to LoyaltyErrorListener. It also
     * empties orderList and rewardsList before queueing.
     */
    public static void fetchOrderAvailableAmount(LoyaltyActivity activity, String appId, String userId)
    {
        activity.orderList.clear();

        try
        {
            activity.rewardsList.clear();
            final String str_GetLoyaltyAdminRequest1 = "{\"AppId\":\"" + appId + "\",\"LocationId\":\"" + activity.locationId + "\",\"UserId\":\"" + userId + "\"}";
            JSONObject jsonObject = new JSONObject(str_GetLoyaltyAdminRequest1);
            System.out.println("GetOrderLoyaltyAvailableAmount " + jsonObject);
            String url = "https://www.loyalty-api.example//Services/LoyaltyService.svc/json/GetOrderLoyaltyAvailableAmount?APIKEY=YOUR_API_KEY";
            Request jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    new LoyaltyResponseHandler(activity), new LoyaltyErrorListener(activity));
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, (float) 1.0));
            AppController.getInstance().addToRequestQueue(jsObjRequest);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests the user's redeem details for the activity's app, location and user. The response
     * goes with LoyaltyType to RedeemHistoryCallback or LoyaltyErrorHandler2, and both lists are
     * emptied before the request is queued.
     */
    public static void fetchRedeemDetails(LoyaltyActivity activity, final String LoyaltyType)
    {
        // Only types other than "Order" and "Amount" get a HUD here. It is kept in
        // orderProgressHud on the activity, which the listeners receive.
        if (!LoyaltyType.equalsIgnoreCase("Order") && !LoyaltyType.equalsIgnoreCase("Amount"))
        {
            KProgressHUD hud = new KProgressHUD(activity);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setAnimationSpeed(2);
            hud.setDimAmount(0.5f);
            activity.orderProgressHud = hud;
            hud.show();
        }
        try
        {
            activity.rewardsList.clear();
            activity.redeemHistory.clear();
            final String str_GetLoyaltyAdminRequest1 = "{\"AppId\":\"" + activity.appId + "\",\"LocationId\":\"" + activity.locationId + "\",\"UserId\":\"" + activity.userId + "\"}";
            JSONObject jsonObject = new JSONObject(str_GetLoyaltyAdminRequest1);
            String url = "https://www.loyalty-api.example/Services/LoyaltyService.svc/json/GetLoyaltyUserRedeemDetails?APIKEY=YOUR_API_KEY";
            Request jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    new RedeemHistoryCallback(activity, LoyaltyType), new LoyaltyErrorHandler2(activity, LoyaltyType));
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, (float) 1.0));
            AppController.getInstance().addToRequestQueue(jsObjRequest);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Closes a stream opened for bitmap decoding and prints any IOException instead of throwing
     * it, so a failed close inside a finally block does not replace the outcome of the decode.
     */
    private static void closeQuietly(FileInputStream stream)
    {
        try
        {
            stream.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    // Escapes characters that would otherwise break the XML request body
    private static String escapeXml(String value)
    {
        // A null stays null, and string concatenation or StringBuilder.append then writes it as
        // the text null.
        if (value == null)
        {
            return null;
        }
        // The ampersand is replaced first so the entities added for < and > are not escaped a
        // second time: "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are, which element
        // text allows.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Posts an order-based loyalty request as XML off the main thread and reports the outcome with
     * toasts; on success the screen restarts to show the new state.
     */
    public class OrderLoyaltyTask extends AsyncTask<Void, Void, Void>
    {

        /**
         * The task's own HUD, which shadows the activity field of the same name that holds the
         * lookup HUD.
         */
        public KProgressHUD progressHud;
        public String resultCode;

        public String appId, orderType, orderId, userId, orderAmount, billImageData;

        /**
         * Stores the request values. The submit handler passes "OnlineOrder" or "InstoreOrder" as
         * orderType and an empty orderAmount for online orders.
         */
        public OrderLoyaltyTask(String appId, String orderType, String orderId, String userId, String orderAmount, String billImageData)
        {
            this.appId = appId;
            this.orderType = orderType;
            this.orderId = orderId;
            this.userId = userId;
            this.orderAmount = orderAmount;
            this.billImageData = billImageData;
        }

        /**
         * Shows a spinner HUD on the main thread before the request; onPostExecute dismisses it.
         */
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();

            KProgressHUD hud = new KProgressHUD(LoyaltyActivity.this);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setAnimationSpeed(2);
            hud.setDimAmount(0.5f);
            progressHud = hud;
            hud.show();

        }

        /**
         * Builds the XML body, sends it to InsertOrderLoyalty, reads SuccessMsg and
         * AuthorizationError into the activity's fields and sets resultCode for onPostExecute.
         * locationId is read from the activity rather than passed in.
         */
        @Override
        public Void doInBackground(Void... params)
        {
            // appName is reloaded from the "Homesettings" preferences. The platform field is that
            // name followed by " Android App", or " Android App" alone when the key is missing.
            SharedPreferences sharedPreferences = getSharedPreferences("Homesettings", MODE_PRIVATE);
            appName = sharedPreferences.getString("AppName", "");
            String appNames = appName + " Android App";
            StringBuilder stringBuilder = new StringBuilder();

            // The two bodies differ only in the LoyaltyOrderTypeBill element, which is included
            // when a receipt was encoded.
            if (billImageData != null && !billImageData.equalsIgnoreCase(""))
            {
                stringBuilder.append("<PostLoyaltyRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
                        "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><UserLoyalty><AppId>")
                        .append(escapeXml(appId)).append("</AppId>")
                        .append("<LocationId>").append(escapeXml(locationId)).append("</LocationId>")
                        .append("<LoyaltyOrderType>").append(escapeXml(orderType)).append("</LoyaltyOrderType>")
                        .append("<LoyaltyOrderTypeBill>").append(escapeXml(billImageData)).append("</LoyaltyOrderTypeBill>")
                        .append("<OrderId>").append(escapeXml(orderId)).append("</OrderId>")
                        .append("<OrderType>True</OrderType><Platform>").append(escapeXml(appNames)).append("</Platform><UserId>")
                        .append(escapeXml(userId)).append("</UserId><UserPurchasedAmount>").append(escapeXml(orderAmount)).append("</UserPurchasedAmount>").
                        append("</UserLoyalty></PostLoyaltyRequest>");
            }
            else
            {
                stringBuilder.append("<PostLoyaltyRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
                        "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><UserLoyalty><AppId>")
                        .append(escapeXml(appId)).append("</AppId>")
                        .append("<LocationId>").append(escapeXml(locationId)).append("</LocationId>")
                        .append("<LoyaltyOrderType>").append(escapeXml(orderType)).append("</LoyaltyOrderType>")
                        .append("<OrderId>").append(escapeXml(orderId)).append("</OrderId>")
                        .append("<OrderType>True</OrderType><Platform>").append(escapeXml(appNames)).append("</Platform><UserId>")
                        .append(escapeXml(userId)).append("</UserId><UserPurchasedAmount>").append(escapeXml(orderAmount)).append("</UserPurchasedAmount>").
                        append("</UserLoyalty></PostLoyaltyRequest>");

            }
            final String myxml = stringBuilder.toString();
            //---   HTTPClient-used to deliver the request & receive the response   ---//
            HttpClient httpclient = new DefaultHttpClient();
            String url = "https://www.loyalty-api.example/Services/LoyaltyService.svc/json/InsertOrderLoyalty?APIKEY=YOUR_API_KEY";
            //---   HTTPPost used to specify the request parameter   ---//
            HttpPost httppost = new HttpPost(url);
            System.out.println("myxml " + myxml);
            Log.i("WCFS", httppost.toString());
            StringEntity entity;
            try
            {
                entity = new StringEntity(myxml, "UTF-8");
            } catch (Exception e1)
            {
                e1.printStackTrace();
                entity = null;

            }
            entity.setContentType("text/xml");
            XmlParser xmlParser = new XmlParser(22);
            httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httppost.setEntity(entity);

            //Http Response
            HttpResponse response = null;
            try
            {
                response = httpclient.execute(httppost);

                Log.i("WCFS", response.getStatusLine().toString());

                String inputStreamString = EntityUtils.toString(response.getEntity());

                //---retrieve the result element node---
                Element rootElement = xmlParser.parse(inputStreamString).getDocumentElement();
                // These land in the activity's shared fields, which onPostExecute reads back on
                // the main thread.
                successMsg = xmlParser.getValue(rootElement, "SuccessMsg").toString();
                authError = xmlParser.getValue(rootElement, "AuthorizationError").toString();
                System.out.println("SuccessMsg, AuthorizationError " + successMsg + ", " + authError);

            }
            //---Exception---
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }

            // response stays null when execute threw. resultCode "1" means ViewUtils.hasStatus
            // accepted the response, and "2" covers every other case.
            if (ViewUtils.hasStatus(response, "HTTP/1.1 200 OK"))
            {
                resultCode = "1";
            }
            else
            {
                resultCode = "2";
            }

            return null;
        }

        /**
         * Dismisses the HUD, then reports. Online orders restart the screen on the status alone.
         * In-store orders restart only when SuccessMsg is "Successfully Inserted"; otherwise a
         * non-empty SuccessMsg is shown, then AuthorizationError, then a generic failure.
         */
        @Override
        public void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            progressHud.dismiss();
            if (resultCode.equalsIgnoreCase("1"))
            {
                if (orderType.equalsIgnoreCase("OnlineOrder"))
                {
                    Toast.makeText(getApplicationContext(), "Loyalty Request Sent", Toast.LENGTH_LONG).show();

                    Intent mainIntent = getIntent();
                    finish();
                    startActivity(mainIntent);
                }
                else
                {
                    if (successMsg != null && !successMsg.equalsIgnoreCase(""))
                    {
                        if (successMsg.equalsIgnoreCase("Successfully Inserted"))
                        {
                            Toast.makeText(getApplicationContext(), "Loyalty Request Sent", Toast.LENGTH_LONG).show();

                            Intent mainIntent = getIntent();
                            finish();
                            startActivity(mainIntent);
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), successMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                    else if (authError != null && !authError.equalsIgnoreCase(""))
                    {
                        Toast.makeText(getApplicationContext(), authError, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Loyalty insertion failed", Toast.LENGTH_LONG).show();
                    }

                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Loyalty insertion failed", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Records one visit for the user, then shows a Code 128 barcode of the returned BarCode with
     * the visit instructions and starts polling the loyalty status.
     */
    public class VisitLoyaltyTask extends AsyncTask<Void, Void, Void>
    {
        public final LoyaltyActivity outer = LoyaltyActivity.this;

        public KProgressHUD progressHud;
        public String resultCode;

        public String redeemType;

        /**
         * Only redeemType is kept; the other two arguments are not stored.
         */
        public VisitLoyaltyTask(String redeemType, String rewardId, String userId)
        {
            this.redeemType = redeemType;
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();

            KProgressHUD hud = new KProgressHUD(LoyaltyActivity.this);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setAnimationSpeed(2);
            hud.setDimAmount(0.5f);
            progressHud = hud;
            hud.show();

        }

        /**
         * The body records one visit: UserVisitCount and VisitCount are 1, both amounts are 0 and
         * ApprovedStatus is False. The user id fills both LastUpdatedUser and UserId.
         */
        @Override
        public Void doInBackground(Void... params)
        {
            //---   Request   ---//
            final String myxml = "<PostLoyaltyRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel'" +
                    " xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><InsertAction>InsertUserLoyalty</InsertAction>" +
                    "<UserLoyalty><AppId>" + escapeXml(appId) + "</AppId><ApprovedStatus>False</ApprovedStatus>" +
                    "<LastUpdatedUser>" + escapeXml(userId) + "</LastUpdatedUser>" +
                    "<LocationId>" + escapeXml(locationId) + "</LocationId><OrderType>false</OrderType><TodayBillAmount>0</TodayBillAmount>" +
                    "<UserId>" + escapeXml(userId) + "</UserId><UserPurchasedAmount>0</UserPurchasedAmount>" +
                    "<UserVisitCount>1</UserVisitCount>" +
                    "<VisitCount>1</VisitCount><VisitType>true</VisitType></UserLoyalty></PostLoyaltyRequest>";
            //---   HTTPClient-used to deliver the request & receive the response   ---//
            HttpClient httpclient = new DefaultHttpClient();
            String url = "https://www.loyalty-api.example/Services/LoyaltyService.svc/json/PostXml?APIKEY=YOUR_API_KEY";
            //---   HTTPPost used to specify the request parameter   ---//
            HttpPost httppost = new HttpPost(url);
            System.out.println("myxml " + myxml);
            Log.i("WCFS", httppost.toString());
            StringEntity entity;
            try
            {
                entity = new StringEntity(myxml, "UTF-8");
            } catch (Exception e1)
            {
                e1.printStackTrace();
                entity = null;

            }
            entity.setContentType("text/xml");
            XmlParser xmlParser = new XmlParser(22);
            httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httppost.setEntity(entity);

            //Http Response
            HttpResponse response = null;
            try
            {
                response = httpclient.execute(httppost);

                Log.i("WCFS", response.getStatusLine().toString());

                String inputStreamString = EntityUtils.toString(response.getEntity());

                //---retrieve the result element node---
                Element rootElement = xmlParser.parse(inputStreamString).getDocumentElement();

                // BarCode and LoyaltyId are stored alongside the messages; onPostExecute draws
                // barCode and shows it as the visit number.
                successMsg = xmlParser.getValue(rootElement, "SuccessMsg").toString();
                authError = xmlParser.getValue(rootElement, "AuthorizationError").toString();
                barCode = xmlParser.getValue(rootElement, "BarCode").toString();
                loyaltyId = xmlParser.getValue(rootElement, "LoyaltyId").toString();
                System.out.println("SuccessMsg, AuthorizationError " + successMsg + ", " + authError + "," + barCode + ", " + loyaltyId);

            }
            //---Exception---
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }

            if (ViewUtils.hasStatus(response, "HTTP/1.1 200 OK"))
            {
                resultCode = "1";
            }
            else
            {
                resultCode = "2";
            }
            return null;

        }

        /**
         * For a "Visit" redeem with a non-empty SuccessMsg, the layout switches to the barcode
         * whatever the message says. Only "Successfully Inserted" gets the standard toast, and any
         * other message is shown as it is.
         */
        @Override
        public void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            progressHud.dismiss();

            if (resultCode.equalsIgnoreCase("1"))
            {
                if (redeemType.equalsIgnoreCase("Visit"))
                {
                    if (successMsg != null && !successMsg.equalsIgnoreCase(""))
                    {
                        if (successMsg.equalsIgnoreCase("Successfully Inserted"))
                        {
                            Toast.makeText(getApplicationContext(), "Loyalty Request Sent", Toast.LENGTH_LONG).show();

                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), successMsg, Toast.LENGTH_LONG).show();
                        }
                        firstLayout.setVisibility(View.GONE);
                        secondLayout.setVisibility(View.VISIBLE);

                        // Encode the bar code as Code 128 set B: start, data, checksum and stop patterns
                        String barCodeText = barCode;
                        Code128Encoder encoder = new Code128Encoder(LoyaltyActivity.this);
                        encoder.content = barCodeText;
                        Bitmap bitmap = null;
                        byte[] modules;
                        if (barCodeText == null)
                        {
                            modules = null;
                        }
                        else
                        {
                            int length = barCodeText.length();
                            encoder.position = 0;
                            encoder.checksum = 0;
                            // One byte per module: 11 each for the start, each character and the
                            // checksum, plus 13 for the stop. Two characters give 2*11 + 11 + 11 +
                            // 13 = 57.
                            modules = new byte[length * 11 + 11 + 11 + 13];
                            int offset = encoder.appendPattern(Code128Table.patterns[104], modules, 0);
                            // The checksum starts at the value of the start symbol, 104 for code
                            // set B.
                            encoder.checksum = 104;
                            for (int index = 0; index < length; index++)
                            {
                                encoder.position++;
                                // Set B values are the character code minus 32, so 'A' (65)
                                // becomes 33. Each value is weighted by its 1-based position.
                                int code = encoder.content.charAt(index) - 32;
                                offset += encoder.appendPattern(Code128Table.patterns[code], modules, offset);
                                encoder.checksum += encoder.position * code;
                            }
                            // For "AB": 104 + 1*33 + 2*34 = 205, and 205 % 103 = 102 is the check
                            // symbol.
                            int checkCode = encoder.checksum % 103;
                            offset += encoder.appendPattern(Code128Table.patterns[checkCode], modules, offset);
                            // Symbol 106 is the stop pattern.
                            encoder.appendPattern(Code128Table.patterns[106], modules, offset);
                        }

                        // Draw the modules as bars with the grouped bar code text below them
                        if (modules != null)
                        {
                            int length = modules.length;
                            int paddedLength = length + 6;
                            // The bitmap is 680 x 300. Six extra modules of margin are counted,
                            // and moduleWidth is the integer share, so 57 modules give 680 / 63 =
                            // 10 px per module.
                            int width = Math.max(680, paddedLength);
                            // Bars run from y 30 down to y 240, which leaves the bottom 60 px for
                            // the text.
                            int barBottom = Math.max(1, 300) - 60;
                            int moduleWidth = width / paddedLength;
                            int x = HelperUtils.solveLinearIndex(length, moduleWidth, width, 2);
                            bitmap = Bitmap.createBitmap(680, 300, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint.setColor(Color.rgb(255, 255, 255));
                            canvas.drawRect(new Rect(0, 0, 680, 300), paint);
                            Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            barPaint.setColor(Color.rgb(0, 0, 0));
                            barPaint.setStrokeWidth(0.0F);
                            for (int index = 0; index < length; index++, x += moduleWidth)
                            {
                                // A 1 marks a dark module, and a 0 leaves the white background
                                // showing.
                                if (modules[index] == 1)
                                {
                                    canvas.drawRect(x, 30, x + moduleWidth, barBottom, barPaint);
                                }
                            }
                            float density = encoder.context.getResources().getDisplayMetrics().density;
                            paint.setColor(Color.BLACK);
                            // Text size is 10 scaled by the display density.
                            paint.setTextSize((int) (density * 10.0F));
                            String content = encoder.content;
                            StringBuilder groupedText = new StringBuilder();
                            int contentLength = content.length();
                            // A space follows every fourth character, so "12345678" becomes "1234
                            // 5678 ".
                            for (int index = 0, count = 1; index < contentLength; index++, count++)
                            {
                                groupedText.append(content.charAt(index));
                                if (count % 4 == 0)
                                {
                                    groupedText.append(" ");
                                }
                            }
                            paint.setTextAlign(Paint.Align.CENTER);
                            // Centered at x 340, half the bitmap width, with the baseline at y
                            // 290.
                            canvas.drawText(groupedText.toString(), 340, 290, paint);
                        }

                        barcodeImage.setImageBitmap(bitmap);
                        customAdminText.setText(visitInstructions);
                        redeemText.setText("Once approved, your visit will \n count towards your \n" + rewardText1);
                        visitText.setText("Visit # " + barCode);
                        // The poller first runs after 5000 ms and is kept in pendingRunnable so
                        // the back handlers can remove it.
                        pendingRunnable = new LoyaltyStatusPoller(this);
                        mainHandler.postDelayed(pendingRunnable, 5000);
                    }
                    else if (authError != null && !authError.equalsIgnoreCase(""))
                    {
                        Toast.makeText(getApplicationContext(), authError, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Loyalty insertion failed", Toast.LENGTH_LONG).show();
                    }

                }
                else
                {
                    // Other redeem types only get this toast; the visit button in this class
                    // passes "Visit".
                    Toast.makeText(getApplicationContext(), "Loyalty Request Sent", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Loayalty insertion failed", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Asks the server to update the redeem status for this user at this location, then opens the
     * loyalty screen again with the same extras.
     */
    public class RedeemRewardTask extends AsyncTask<Void, Void, Void>
    {
        public KProgressHUD progressHud;
        public String resultCode;

        /**
         * Neither argument is kept; the request uses the activity's appId, locationId and userId.
         */
        public RedeemRewardTask(String redeemType, String rewardId)
        {
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            KProgressHUD hud = new KProgressHUD(LoyaltyActivity.this);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setAnimationSpeed(2);
            hud.setDimAmount(0.5f);
            progressHud = hud;
            hud.show();

        }

        /**
         * Sends an UpdateRedeemStatus body to PutXml and stores SuccessMsg and AuthorizationError.
         * resultCode follows the same rule as in the other tasks.
         */
        @Override
        public Void doInBackground(Void... params)
        {
            XmlParser xmlParser = new XmlParser(22);
            //---   Request   ---//
            final String myxml = "<PutLoyaltyRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
                    "xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'><UpdateAction>UpdateRedeemStatus</UpdateAction>" +
                    "<UserLoyalty><AppId>" + escapeXml(appId) + "</AppId><LocationId>" + escapeXml(locationId) + "</LocationId>" +
                    "<UserId>" + escapeXml(userId) + "</UserId></UserLoyalty></PutLoyaltyRequest>";

            //---   HTTPClient-used to deliver the request & receive the response   ---//
            HttpClient httpclient = new DefaultHttpClient();
            String url = "https://www.loyalty-api.example/services/LoyaltyService.svc/json/PutXml?APIKEY=YOUR_API_KEY";
            //---   HTTPPost used to specify the request parameter   ---//
            HttpPost httppost = new HttpPost(url);
            System.out.println("UpdateRedeemStatus " + myxml);
            Log.i("WCFS", httppost.toString());
            StringEntity entity;
            try
            {
                entity = new StringEntity(myxml, "UTF-8");
            } catch (Exception e1)
            {
                e1.printStackTrace();
                entity = null;

            }
            entity.setContentType("text/xml");
            httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httppost.setEntity(entity);

            //Http Response
            HttpResponse response = null;
            try
            {
                response = httpclient.execute(httppost);

                Log.i("WCFS", response.getStatusLine().toString());

                String inputStreamString = EntityUtils.toString(response.getEntity());

                //---retrieve the result element node---
                Element rootElement = xmlParser.parse(inputStreamString).getDocumentElement();

                successMsg = xmlParser.getValue(rootElement, "SuccessMsg").toString();
                authError = xmlParser.getValue(rootElement, "AuthorizationError").toString();
                System.out.println("SuccessMsg, AuthorizationError " + successMsg + ", " + authError);

            }
            //---Exception---
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }

            if (ViewUtils.hasStatus(response, "HTTP/1.1 200 OK"))
            {
                resultCode = "1";
            }
            else
            {
                resultCode = "2";
            }

            return null;
        }

        /**
         * A non-empty AuthorizationError takes precedence over SuccessMsg. A success starts a new
         * instance of this activity, and an empty SuccessMsg shows nothing. The HUD is dismissed
         * last.
         */
        @Override
        public void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            if (resultCode.equalsIgnoreCase("1"))
            {
                if (!authError.equalsIgnoreCase(""))
                {
                    Toast.makeText(getApplicationContext(), authError, Toast.LENGTH_LONG).show();
                }
                else
                {
                    if (!successMsg.equalsIgnoreCase(""))
                    {
                        Toast.makeText(getApplicationContext(), successMsg, Toast.LENGTH_LONG).show();

                        // The two scroll values are replaced by "BusinessHomeHorizontalLower"
                        // before being forwarded as "Main".
                        if (scrollTarget != null && (scrollTarget.equalsIgnoreCase("Scroll X") || scrollTarget.equalsIgnoreCase("Scroll XLower")))
                        {
                            scrollTarget = "BusinessHomeHorizontalLower";
                        }
                        System.out.println("Main in redeem null " + scrollTarget);

                        // The new instance gets the user, location and styling extras that
                        // onCreate reads, so it reloads the same program. CompanyName is passed as
                        // null, and this activity is not finished here.
                        Intent redeemAgainIntent = new Intent(LoyaltyActivity.this, LoyaltyActivity.class);
                        redeemAgainIntent.putExtra("Main", scrollTarget);

                        redeemAgainIntent.putExtra("UserId", userId);
                        redeemAgainIntent.putExtra("FirstName", firstName);
                        redeemAgainIntent.putExtra("LastName", lastName);
                        redeemAgainIntent.putExtra("UserEmail", userEmail);
                        redeemAgainIntent.putExtra("AddressId", addressId);
                        redeemAgainIntent.putExtra("CompanyName", (String) null);
                        redeemAgainIntent.putExtra("KEY_COMPANYID", companyId);
                        redeemAgainIntent.putExtra("AppId", appId);
                        redeemAgainIntent.putExtra("LocationId", locationId);
                        redeemAgainIntent.putExtra("bgColor", bgColor);
                        redeemAgainIntent.putExtra("ForeColour", foreColour);
                        redeemAgainIntent.putExtra("HeaderTextColor", headerTextColor);

                        redeemAgainIntent.putExtra("AppName", appName);
                        redeemAgainIntent.putExtra("ButtonTextColor", buttonTextColor);

                        redeemAgainIntent.putExtra("TabColor", tabColor);


                        redeemAgainIntent.putExtra("FontSize", fontSize);
                        redeemAgainIntent.putExtra("FontStyle", fontStyle);
                        redeemAgainIntent.putExtra("FontWeight", fontWeight);

                        redeemAgainIntent.putExtra("ButtonFontSize", buttonFontSize);
                        redeemAgainIntent.putExtra("ButtonFontStyle", buttonFontStyle);
                        redeemAgainIntent.putExtra("ButtonFontWeight", buttonFontWeight);

                        redeemAgainIntent.putExtra("HeaderFontSize", headerFontSize);
                        redeemAgainIntent.putExtra("HeaderFontStyle", headerFontStyle);
                        redeemAgainIntent.putExtra("HeaderFontWeight", headerFontWeight);

                        redeemAgainIntent.putExtra("TitleVisible", titleVisible);
                        redeemAgainIntent.putExtra("LogoVisible", logoVisible);

                        startActivity(redeemAgainIntent);
                    }
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Redeem not Success", Toast.LENGTH_LONG).show();
            }

            progressHud.dismiss();
        }
    }
}
