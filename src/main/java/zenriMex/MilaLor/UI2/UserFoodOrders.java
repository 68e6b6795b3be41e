/*
 * Lists the user's food orders, fetched as XML from the restaurant app service, and lets a long
 * press on a row edit, delete or re-order that order. onCreate copies the launching Intent's
 * extras into fields, styles the header and starts OrdersLoadTask. That task posts a request off
 * the UI thread, turns each returned order entry into a map in orderList and binds the list to a
 * SimpleAdapter. Registering the list for a context menu routes the chosen action to
 * onContextItemSelected, which reads the order fields and the identity and theme fields and
 * forwards them as extras; a successful delete runs OrdersLoadTask again. onStop and onRestart
 * start and interrupt an IdleWaiter, depending on whether the app's process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import app.ui.IdleWaiter;
import app.ui.ListStore;
import app.ui.RestaurantOrderAdapter;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;
import xml.XmlParser;
import validation.ViewUtils;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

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

/**
 * A ListActivity whose many public String fields act as shared state. The identity and theme
 * values come from the launching Intent in onCreate and are copied onward into the Intents this
 * screen starts. The order fields describe the order that the context-menu actions work on.
 */
public class UserFoodOrders extends ListActivity {
    /**
     * emptyView is looked up only when a load returns no orders, and is then made visible;
     * headerView is found in onCreate and given white text.
     */
    public TextView emptyView, headerView;
    public ListView listView;
    /**
     * Filled only by OrdersLoadTask, with one map per order entry in the response. Each run of the
     * task clears it and the list's adapter first, so a run after a delete lists the orders afresh.
     */
    public ArrayList<HashMap<String, String>> orderList = new ArrayList<HashMap<String, String>>();
    /**
     * Details of the order a context-menu action applies to. Edit and re-order pass them on as
     * extras, and delete uses orderId, deliveryDate, time and orderState to decide whether to send
     * its request and to build it.
     */
    public String orderId, itemName, quantity, totalPrice, itemPrice, time, deliveryDate, orderState, entityType, userId, firstName, lastName,
            userEmail;
    /**
     * appId and the colour strings come from the launching Intent. locationId, line1,
     * cityStateZip, restaurant, imageText and miles are read there only to be handed back when the
     * back button opens BusinessAppMain.
     */
    public String appId, bgColor, foreColour, headerTextColor, buttonTextColor, tabColor, locationId, line1, cityStateZip, restaurant, imageText, miles;
    /**
     * The spinner shown while OrdersLoadTask runs. Each onPreExecute replaces it with a new
     * instance, and onPostExecute dismisses whichever one is current.
     */
    public KProgressHUD progressHud;
    /**
     * Font settings copied from the launching Intent and forwarded unchanged to the edit, re-order
     * and back-navigation screens.
     */
    public String appName, fontStyle, fontWeight, fontSize;
    /**
     * allowCancellation chooses which delete path runs: "true", in any letter case, adds the
     * one-day check. roleName is passed only to the error screen.
     */
    public String roleName, buttonFontSize, buttonFontStyle, buttonFontWeight, headerFontSize, headerFontStyle,
            headerFontWeight, logoVisible, titleVisible, allowCancellation;
    /**
     * Created with the activity. It is started from onStop when the app's process is no longer in
     * the foreground, and interrupted from onRestart once the app is back in front.
     */
    public IdleWaiter inactivityTimer = new IdleWaiter(60000,
            UserFoodOrders.this);
    /**
     * Whether employeeUserId or userId is set picks the request and the extras. With an employee
     * id set, onCreate shows "No Orders Found" instead of loading, and re-order sends employee
     * extras. orderAppId is what re-order sends as "AppId".
     */
    public String employeeUserId, employeeName, employeeMailId, addressId, companyName, orderAppId, logo;
    /**
     * Delivery address and company fields. They start as null, and the edit and re-order intents
     * forward whatever they hold.
     */
    public String companyId = null, addressState = null, deliveryLine1 = null, deliveryLine2 = null, city = null, zip = null, phoneNumber = null;

    /**
     * Handles the three choices from R.menu.user_food_ordering_menu. Edit and re-order both end by
     * starting another activity; delete posts to the service and, on a 200 response, reloads the
     * list through a new OrdersLoadTask. Each handled case breaks out and then returns the
     * superclass result, as the default case does.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Starts FoodOrderingEdit carrying the identity, theme and order fields. Extras are
            // looked up by key, so any screen reading them must use these same key strings.
            case R.id.edit:
                Intent intentEdit = new Intent(UserFoodOrders.this, FoodOrderingEdit.class);
                intentEdit.putExtra("EMPLOYEEUSERID", employeeUserId);
                intentEdit.putExtra("EMPLOYEENAME", employeeName);
                intentEdit.putExtra("EMPLOYEEMAILID", employeeMailId);
                intentEdit.putExtra("UserId", userId);
                intentEdit.putExtra("FirstName", firstName);
                intentEdit.putExtra("AppId", appId);
                intentEdit.putExtra("bgColor", bgColor);
                intentEdit.putExtra("LastName", lastName);
                intentEdit.putExtra("UserEmail", userEmail);
                intentEdit.putExtra("CompanyName", companyName);
                intentEdit.putExtra("KEY_COMPANYID", companyId);
                intentEdit.putExtra("Logo", logo);
                intentEdit.putExtra("ForeColour", foreColour);
                intentEdit.putExtra("HeaderTextColor", headerTextColor);
                intentEdit.putExtra("AddressId", addressId);
                intentEdit.putExtra("OrderId", orderId);
                intentEdit.putExtra("ItemName", itemName);
                intentEdit.putExtra("Quantity", quantity);
                intentEdit.putExtra("TotalPrice", totalPrice);
                intentEdit.putExtra("ItemPrice", itemPrice);
                intentEdit.putExtra("Time", time);
                intentEdit.putExtra("DeliveryDate", deliveryDate);
                intentEdit.putExtra("State", orderState);
                intentEdit.putExtra("EntityType", entityType);
                intentEdit.putExtra("Line1", deliveryLine1);
                intentEdit.putExtra("Line2", deliveryLine2);
                intentEdit.putExtra("State", addressState);
                intentEdit.putExtra("City", city);
                intentEdit.putExtra("Zip", zip);
                intentEdit.putExtra("PhoneNumber", phoneNumber);
                intentEdit.putExtra("AppName", appName);
                intentEdit.putExtra("ButtonTextColor", buttonTextColor);
                intentEdit.putExtra("TabColor", tabColor);
                intentEdit.putExtra("FontSize", fontSize);
                intentEdit.putExtra("FontStyle", fontStyle);
                intentEdit.putExtra("FontWeight", fontWeight);
                intentEdit.putExtra("ButtonFontSize", buttonFontSize);
                intentEdit.putExtra("ButtonFontStyle", buttonFontStyle);
                intentEdit.putExtra("ButtonFontWeight", buttonFontWeight);
                intentEdit.putExtra("HeaderFontSize", headerFontSize);
                intentEdit.putExtra("HeaderFontStyle", headerFontStyle);
                intentEdit.putExtra("HeaderFontWeight", headerFontWeight);
                intentEdit.putExtra("TitleVisible", titleVisible);
                intentEdit.putExtra("LogoVisible", logoVisible);

                startActivity(intentEdit);
                break;

            // Delete is allowed only for orders whose state is InProcess. When allowCancellation
            // is "true", the order time must also be at least a whole day away from now, in either
            // direction; otherwise only the state is checked.
            case R.id.delete:

                System.out.println("AllowCancellation" + allowCancellation);
                // The comparison ignores case, so "TRUE" also selects the timed path. Any other
                // value falls to the else branch, which checks the state alone.
                if (allowCancellation.equalsIgnoreCase("true")) {
                    // The pattern has minute precision and a 12-hour clock with its AM/PM
                    // marker, as the orders store their time, in the device's default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
                    // The current time, compared below with the order's scheduled date and time.
                    Date date = new Date();
                    try {
                        HttpResponse response = null;
                        // The tapped order's date and time as its row shows them, e.g.
                        // "2026-12-19 06:30 PM".
                        Date d1 = null;
                        // Parsing throws ParseException when deliveryDate or time does not fit the
                        // pattern. A null in either becomes the text "null" and fails too. The
                        // outer catch then only prints the trace, and no toast is shown.
                        d1 = sdf.parse(deliveryDate + " " + time);
                        // Formatting now and parsing it back drops the seconds and milliseconds,
                        // so both dates have minute precision before they are subtracted.
                        String dateNow = sdf.format(date);
                        Date d2 = null;
                        d2 = sdf.parse(dateNow);

                        // in milliseconds
                        long diff = d2.getTime() - d1.getTime();

                        // Integer division truncates toward zero, so every part keeps the sign of
                        // diff. Example: an order at 2026-12-19 06:30 PM checked at 2026-12-18
                        // 05:00 PM gives diff = -91,800,000 ms, so diffMinutes = -1530 % 60 = -30,
                        // diffHours = -25 % 24 = -1 and diffDays = -1.
                        long diffMinutes = diff / (60 * 1000) % 60;
                        long diffHours = diff / (60 * 60 * 1000) % 24;
                        long diffDays = diff / (24 * 60 * 60 * 1000);

                        System.out.print(diffDays + " days, ");
                        System.out.print(diffHours + " hours, ");
                        System.out.print(diffMinutes + " minutes, ");
                        // Zero means less than 24 hours apart in either direction. For example,
                        // the same order checked at 2026-12-19 07:00 AM gives -11.5 hours and
                        // diffDays 0, so cancellation is refused; the -1 from the example above
                        // passes on to the state check.
                        if (diffDays == 0) {
                            Toast.makeText(
                                    UserFoodOrders.this,
                                    "You Can't allow for Cancellation less than one day",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // Compared ignoring case. Any other state value gets the toast below,
                            // which names it.
                            if (orderState.equalsIgnoreCase("InProcess")) {

                                // The request names the DeleteOrders action and carries only the
                                // order id, escaped through xmlText.
                                System.out.println("ORDERID " + orderId);

                                // Building the XML
                                String xmlStr = "<DeleteRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" + "<Restaurant>" + "<Action>DeleteOrders</Action>" + "<RestaurantOrder>"
                                        + "<OrderId>" + xmlText(orderId) + "</OrderId>" + "</RestaurantOrder>" + "</Restaurant>" + "</DeleteRestaurantAppRequest>";

                                // Code for the Calling the WCF Service

                                HttpClient httpclient = new DefaultHttpClient();

                                // Deletes go to the DeleteXml path; the list and re-order requests
                                // post to GetXml on the same service.
                                String wcfs_url = "https://services.example/Services/RestaurantAppService.svc/json/DeleteXml?APIKEY=YOUR_API_KEY";
                                HttpPost httppost = new HttpPost(wcfs_url);

                                Log.i("WCFS", httppost.toString());

                                StringEntity entity = null;
                                try {
                                    // The body is encoded as UTF-8, matching the charset that the
                                    // Content-Type header declares.
                                    entity = new StringEntity(xmlStr, org.apache.http.protocol.HTTP.UTF_8);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                entity.setContentType("text/xml");
                                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                                httppost.setEntity(entity);

                                try {
                                    // The request runs on the thread that called
                                    // onContextItemSelected and waits for the reply. Protocol and
                                    // I/O errors are printed and leave response as null.
                                    response = httpclient.execute(httppost);
                                    Log.i("WCFS", response.getStatusLine().toString());
                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // Success is judged by comparing the whole status line text with
                                // "HTTP/1.1 200 OK". A 200 with another protocol version or reason
                                // phrase therefore counts as failure and shows the toast.
                                String result1 = response.getStatusLine().toString();

                                // Verify the Response is 200 OK
                                if (!result1.equals("HTTP/1.1 200 OK")) {
                                    Toast.makeText(getBaseContext(), "Unable to Delete the Order", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Either id leads to the same reload. OrdersLoadTask clears
                                    // orderList and reads the ids from the Intent itself, not from
                                    // these fields.
                                    if (userId != null) {
                                        new OrdersLoadTask().execute();
                                    } else if (employeeUserId != null) {
                                        new OrdersLoadTask().execute();
                                    }
                                }
                            } else {
                                Toast.makeText(
                                        UserFoodOrders.this,
                                        "You Can't delete the Order, it is "
                                                + orderState,
                                        Toast.LENGTH_LONG).show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    // Path without the time check: only the InProcess state decides whether the
                    // same DeleteOrders request is sent.
                    HttpResponse response = null;
                    if (orderState.equalsIgnoreCase("InProcess")) {

                        System.out.println("ORDERID " + orderId);

                        // Building the XML
                        String xmlStr = "<DeleteRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                                + "<Restaurant>"
                                + "<Action>DeleteOrders</Action>"
                                + "<RestaurantOrder>"
                                + "<OrderId>"
                                + xmlText(orderId)
                                + "</OrderId>"
                                + "</RestaurantOrder>"
                                + "</Restaurant>"
                                + "</DeleteRestaurantAppRequest>";

                        // Code for the Calling the WCF Service

                        HttpClient httpclient = new DefaultHttpClient();

                        String wcfs_url = "https://services.example/Services/RestaurantAppService.svc/json/DeleteXml?APIKEY=YOUR_API_KEY";

                        HttpPost httppost = new HttpPost(wcfs_url);

                        Log.i("WCFS", httppost.toString());

                        StringEntity entity = null;
                        try {
                            entity = new StringEntity(xmlStr,
                                    org.apache.http.protocol.HTTP.UTF_8);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        entity.setContentType("text/xml");
                        httppost.setHeader("Content-Type",
                                "application/xml;charset=UTF-8");
                        httppost.setEntity(entity);

                        try {
                            response = httpclient.execute(httppost);
                            Log.i("WCFS", response.getStatusLine().toString());
                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Unlike the path above, a missing response becomes an empty status line
                        // here. That fails the comparison below and shows the failure toast.
                        String result1 = response != null ? response.getStatusLine().toString() : "";

                        // Verify the Response is 200 OK

                        if (!result1.equals("HTTP/1.1 200 OK")) {
                            Toast.makeText(getBaseContext(),
                                    "Unable to Delete the Order",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // A successful delete reloads the whole list from the service rather
                            // than removing the row locally.
                            if (userId != null) {
                                new OrdersLoadTask().execute();
                            } else if (employeeUserId != null) {
                                new OrdersLoadTask().execute();
                            }

                        }

                    } else {
                        Toast.makeText(
                                UserFoodOrders.this,
                                "You Can't delete the Order, it is "
                                        + orderState, Toast.LENGTH_LONG)
                                .show();
                    }
                }

                break;
            // Re-order fetches the chosen order's details from the service and hands each returned
            // entry to RestaurantOrderAdapter's ReorderTask. It then opens SubmitOrder with
            // REORDER set to "ReOrder".
            case R.id.reorder:
                try {
                    String xmlOrder = null;
                    String childName = null;
                    String surveyChildName = null;

                    // A request body and the response tag name are set only for a user id without
                    // an employee id.
                    if ((userId != null) && (employeeUserId == null)) {
                        surveyChildName = "GetOrderDetailsByGenerateIdForUser";
                        xmlOrder = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GenerateId>"
                                + xmlText(orderId) + "</GenerateId><GetAction>" + surveyChildName + "</GetAction></GetRestaurantAppRequest>";
                        // The response's list element is looked up by this tag. Its letter case
                        // differs from the GetAction value above, and getElementsByTagName matches
                        // case-sensitively.
                        childName = "GetOrderDetailsByGenerateIdforuserList";

                    }

                    // Code for the Calling the WCF Service

                    HttpClient httpclient = new DefaultHttpClient();

                    String wcfs_url = "https://services.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY";

                    HttpPost httppost = new HttpPost(wcfs_url);

                    Log.i("WCFS", httppost.toString());

                    StringEntity entity = null;
                    try {
                        // xmlOrder carries the selected order's GenerateId, escaped with xmlText,
                        // and the GetAction naming the lookup.
                        entity = new StringEntity(xmlOrder, org.apache.http.protocol.HTTP.UTF_8);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    entity.setContentType("text/xml");
                    httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    httppost.setEntity(entity);

                    try {
                        HttpResponse response = httpclient.execute(httppost);
                        Log.i("WCFS", response.getStatusLine().toString());

                        // Converting the XML Response to String
                        String responseStr = EntityUtils.toString(response.getEntity());

                        /****** Parsing XML ******/

                        String xml = responseStr;
                        // Parsed with a plain DocumentBuilder here, not with the XmlParser that
                        // OrdersLoadTask uses. Parse errors are printed and leave doc as null.
                        Document doc = null;

                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db;
                        try {
                            db = dbf.newDocumentBuilder();
                            InputSource is = new InputSource();
                            // Reading from a character stream takes the already-decoded response
                            // string as is, so the XML's own encoding declaration does not decode
                            // it again.
                            is.setCharacterStream(new StringReader(xml));
                            doc = db.parse(is);
                        } catch (ParserConfigurationException e1) {
                            e1.printStackTrace();
                        } catch (SAXException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();

                        }

                        doc.getDocumentElement();
                        NodeList nodeListOrder = doc.getElementsByTagName(childName);
                        System.out.println("length of the Order list " + nodeListOrder.getLength());

                        // Each order entry's items go into the cart (ListStore) through the Orders
                        // tab's re-order code, keyed by the entry's NewOrderId and LocationId.
                        if (nodeListOrder.getLength() != 0) {

                            // Each child of a list element is treated as one order entry.
                            for (int i = 0; i < nodeListOrder.getLength(); i++) {

                                Node nodeOrder = nodeListOrder.item(i);
                                NodeList nodeList1 = nodeOrder.getChildNodes();
                                System.out.println(nodeList1.getLength());
                                if (nodeList1.getLength() != 0) {

                                    Object productId = ListStore.groupTitles;

                                    for (int j = 0; j < nodeList1.getLength(); j++) {

                                        // A new adapter is made per entry and given orderList and
                                        // the user's details. Its newOrderId, locationId and
                                        // restaurantName fields are set from the entry before
                                        // fetchOrderDetails is called on a new ReorderTask.
                                        RestaurantOrderAdapter reorder = new RestaurantOrderAdapter(UserFoodOrders.this, orderList, null, null, null, userId, firstName, lastName, userEmail);

                                        Element e1 = (Element) nodeList1.item(j);
                                        // item(0) takes the first matching descendant for each
                                        // tag.
                                        reorder.newOrderId = e1.getElementsByTagName("NewOrderId").item(0).getTextContent();
                                        reorder.locationId = e1.getElementsByTagName("LocationId").item(0).getTextContent();
                                        reorder.restaurantName = e1.getElementsByTagName("AppName").item(0).getTextContent();
                                        reorder.new ReorderTask().fetchOrderDetails();
                                    }

                                }
                            }

                        }
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    // Any other failure opens ErrorHandleClass with only the user's email and a
                    // message. Execution then goes on to the SubmitOrder intent below.
                    e.printStackTrace();
                    Context context = getApplicationContext();
                    Intent errorIntent = new Intent(context, ErrorHandleClass.class);

                    errorIntent.putExtra("UserEmail", userEmail);
                    errorIntent.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");
                    startActivity(errorIntent);
                }

                // Built and started after the lookup, whether or not the lookup succeeded. It
                // carries orderAppId as "AppId", the order's fields and a REORDER marker.
                Intent reOrderIntent = new Intent(getApplicationContext(), SubmitOrder.class);
                // Exactly one of the two id sets is forwarded. When both ids are set, or both are
                // null, only the shared order extras below are added.
                if ((userId != null) && (employeeUserId == null)) {

                    reOrderIntent.putExtra("UserId", userId);
                    reOrderIntent.putExtra("FirstName", firstName);
                    reOrderIntent.putExtra("LastName", lastName);
                    reOrderIntent.putExtra("UserEmail", userEmail);
                    reOrderIntent.putExtra("AddressId", addressId);
                    reOrderIntent.putExtra("CompanyName", companyName);
                    reOrderIntent.putExtra("KEY_COMPANYID", companyId);
                    reOrderIntent.putExtra("AppId", orderAppId);
                    reOrderIntent.putExtra("bgColor", bgColor);
                    reOrderIntent.putExtra("Logo", logo);
                    reOrderIntent.putExtra("ForeColour", foreColour);
                    reOrderIntent.putExtra("HeaderTextColor", headerTextColor);
                    reOrderIntent.putExtra("AppName", appName);
                    reOrderIntent.putExtra("ButtonTextColor", buttonTextColor);
                    reOrderIntent.putExtra("TabColor", tabColor);
                    reOrderIntent.putExtra("FontSize", fontSize);
                    reOrderIntent.putExtra("FontStyle", fontStyle);
                    reOrderIntent.putExtra("FontWeight", fontWeight);
                    reOrderIntent.putExtra("ButtonFontSize", buttonFontSize);
                    reOrderIntent.putExtra("ButtonFontStyle", buttonFontStyle);

                    // Content type
                    reOrderIntent.putExtra("ButtonFontWeight", buttonFontWeight);
                    reOrderIntent.putExtra("HeaderFontSize", headerFontSize);
                    reOrderIntent.putExtra("HeaderFontStyle", headerFontStyle);
                    reOrderIntent.putExtra("HeaderFontWeight", headerFontWeight);
                    reOrderIntent.putExtra("TitleVisible", titleVisible);
                    reOrderIntent.putExtra("LogoVisible", logoVisible);
                } else if ((employeeUserId != null) && (userId == null)) {

                    // The employee branch forwards the employee extras in place of the user's name
                    // and email.
                    reOrderIntent.putExtra("EMPLOYEEUSERID", employeeUserId);
                    reOrderIntent.putExtra("EMPLOYEEMALE", employeeName);
                    reOrderIntent.putExtra("EMPLOYEEMAILID", employeeMailId);
                    reOrderIntent.putExtra("AddressId", addressId);
                    reOrderIntent.putExtra("CompanyName", companyName);
                    reOrderIntent.putExtra("KEY_COMPANYID", companyId);
                    reOrderIntent.putExtra("AppId", orderAppId);
                    reOrderIntent.putExtra("bgColor", bgColor);
                    reOrderIntent.putExtra("Logo", logo);
                    reOrderIntent.putExtra("ForeColour", foreColour);
                    reOrderIntent.putExtra("HeaderTextColor", headerTextColor);
                    reOrderIntent.putExtra("AppName", appName);
                    reOrderIntent.putExtra("ButtonTextColor", buttonTextColor);
                    reOrderIntent.putExtra("TabColor", tabColor);
                    reOrderIntent.putExtra("FontSize", fontSize);
                    reOrderIntent.putExtra("FontStyle", fontStyle);
                    reOrderIntent.putExtra("FontWeight", fontWeight);
                    reOrderIntent.putExtra("ButtonFontSize", buttonFontSize);
                    reOrderIntent.putExtra("ButtonFontStyle", buttonFontStyle);

                    // Content type
                    reOrderIntent.putExtra("ButtonFontWeight", buttonFontWeight);
                    reOrderIntent.putExtra("HeaderFontSize", headerFontSize);
                    reOrderIntent.putExtra("HeaderFontStyle", headerFontStyle);
                    reOrderIntent.putExtra("HeaderFontWeight", headerFontWeight);
                    reOrderIntent.putExtra("TitleVisible", titleVisible);
                    reOrderIntent.putExtra("LogoVisible", logoVisible);
                }

                reOrderIntent.putExtra("OrderId", orderId);
                reOrderIntent.putExtra("ItemName", itemName);
                reOrderIntent.putExtra("Quantity", quantity);
                reOrderIntent.putExtra("TotalPrice", totalPrice);
                reOrderIntent.putExtra("ItemPrice", itemPrice);
                reOrderIntent.putExtra("Time", time);
                reOrderIntent.putExtra("DeliveryDate", deliveryDate);
                reOrderIntent.putExtra("State", orderState);
                reOrderIntent.putExtra("EntityType", entityType);
                reOrderIntent.putExtra("Line1", deliveryLine1);
                reOrderIntent.putExtra("Line2", deliveryLine2);
                reOrderIntent.putExtra("State", addressState);
                reOrderIntent.putExtra("City", city);
                reOrderIntent.putExtra("Zip", zip);
                reOrderIntent.putExtra("PhoneNumber", phoneNumber);
                // This value marks the launch as a re-order for SubmitOrder.
                reOrderIntent.putExtra("REORDER", "ReOrder");

                startActivity(reOrderIntent);

                break;

            default:
                return super.onContextItemSelected(item);
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Loads the orders in the background. onPreExecute shows a spinner and empties orderList,
     * doInBackground posts the request and fills orderList, and onPostExecute binds the list or
     * shows the empty view. An AsyncTask instance can execute only once, so each reload creates a
     * new task.
     */
    public class OrdersLoadTask extends AsyncTask<Void, Void, Void> {
        public final UserFoodOrders owner = UserFoodOrders.this;
        /**
         * The fields below read the extras when the task object is constructed. The request
         * therefore depends on the Intent at that moment, not on the activity's fields.
         */
        public android.content.Intent intent = getIntent();
        public final String extraUserId = intent.getStringExtra("UserId");
        public final String extraRoleName = intent.getStringExtra("RoleName");
        public final String extraFirstName = intent.getStringExtra("FirstName");
        public final String extraLastName = intent.getStringExtra("LastName");
        public final String extraUserEmail = intent.getStringExtra("UserEmail");
        public final String extraEmployeeUserId = intent.getStringExtra("EMPLOYEEUSERID");
        public final String extraEmployeeName = intent.getStringExtra("EMPLOYEENAME");
        public final String extraEmployeeMailId = intent.getStringExtra("EMPLOYEEMAILID");
        final String Logo = intent.getStringExtra("Logo");
        public final String extraAddressId = intent.getStringExtra("AddressId");
        final String Description = intent.getStringExtra("Description");

        /**
         * Runs on the UI thread before doInBackground. The list is emptied and unbound before the
         * background thread starts adding to it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            KProgressHUD hud = new KProgressHUD(UserFoodOrders.this);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setAnimationSpeed(2);
            hud.setDimAmount(0.5f);
            // Stored in the activity field so that onPostExecute can dismiss it.
            progressHud = hud;
            progressHud.show();
            orderList.clear();
            listView.setAdapter(null);
        }

        /**
         * Runs off the UI thread. It only fills orderList or, on an unexpected exception, starts
         * the error screen, leaving all view changes to onPostExecute.
         */
        @Override
        public Void doInBackground(Void... arg0) {

            try {
                XmlParser parser = new XmlParser(22);
                String xmlOrder = null;
                String childName = null;
                // A request is built only for a user id with no employee id. The GetAction value
                // is the first childName; childName is then replaced with the tag of the list
                // element that the response is searched for.
                if (extraUserId != null && extraEmployeeUserId == null) {
                    childName = "GetUserOrdersByGenerateIdbyUserId";
                    xmlOrder = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>"
                            + childName + "</GetAction><UserId>" + xmlText(extraUserId) + "</UserId></GetRestaurantAppRequest>";
                    childName = "GetUserOrdersList";
                }

                // Code for the Calling the WCF Service

                HttpClient httpclient = new DefaultHttpClient();

                String wcfs_url = "https://services.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY";

                HttpPost httppost = new HttpPost(wcfs_url);

                Log.i("WCFS", httppost.toString());

                StringEntity entity = null;
                try {
                    entity = new StringEntity(xmlOrder, org.apache.http.protocol.HTTP.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                entity.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(entity);

                try {
                    // Blocks this background thread until the service answers. Protocol and I/O
                    // errors are printed and leave orderList empty, so onPostExecute shows the
                    // empty view.
                    HttpResponse response = httpclient.execute(httppost);
                    Log.i("WCFS", response.getStatusLine().toString());

                    // Converting the XML Response to String
                    String responseStr = EntityUtils.toString(response.getEntity());

                    // XmlParser turns the response text into the Document searched below.
                    Document doc = parser.parse(responseStr);
                    doc.getDocumentElement();
                    // getElementsByTagName searches the whole tree, so every element with this tag
                    // contributes its children as order entries.
                    NodeList nodeListOrder = doc.getElementsByTagName(childName);
                    System.out.println("length of the Order list " + nodeListOrder.getLength());

                    // An empty result leaves orderList empty, which onPostExecute turns into the
                    // empty view.
                    if (nodeListOrder.getLength() != 0) {
                        for (int i = 0; i < nodeListOrder.getLength(); i++) {
                            Node nodeOrder = nodeListOrder.item(i);
                            NodeList nodeList1 = nodeOrder.getChildNodes();
                            System.out.println(nodeList1.getLength());
                            if (nodeList1.getLength() != 0) {

                                for (int j = 0; j < nodeList1.getLength(); j++) {

                                    // One map per order entry. Its keys are the from-names given
                                    // to the SimpleAdapter in onPostExecute.
                                    final HashMap<String, String> map = new HashMap<String, String>();

                                    Element e1 = (Element) nodeList1.item(j);
                                    map.put("GenerateId", parser.getValue(e1, "GenerateId"));

                                    // nameNode is the same node as e1, used again to walk its
                                    // direct children.
                                    Node nameNode = nodeList1.item(j);
                                    String name = nameNode.getNodeName();
                                    System.out.println("Name " + name);
                                    NodeList listItem = nameNode.getChildNodes();
                                    System.out.println("time length " + listItem.getLength());

                                    int timeLength = listItem.getLength();

                                    for (int k = 0; k < listItem.getLength(); k++) {

                                        // Only a nested RestaurantOrder element supplies CompanyId
                                        // and AppId; if one is missing, that key is simply left
                                        // out of the map.
                                        if (listItem.item(k).getNodeName().equalsIgnoreCase("RestaurantOrder")) {
                                            Node timeNode = listItem.item(k);
                                            String nameT = timeNode.getNodeName();
                                            System.out.println("Name " + nameT);
                                            NodeList listTimes = timeNode.getChildNodes();
                                            System.out.println("Survey length " + listTimes.getLength());

                                            // CompanyId and AppId are taken from the direct
                                            // children of RestaurantOrder only, unlike the fields
                                            // read through parser.getValue.
                                            for (int l = 0; l < listTimes.getLength(); l++) {
                                                Node timeT = listTimes.item(l);
                                                String tagname = timeT.getNodeName();
                                                // Tag names are compared ignoring case, so
                                                // "companyid" would also match.
                                                if (tagname.equalsIgnoreCase("CompanyId")) {
                                                    map.put("CompanyId", timeT.getFirstChild().getNodeValue());
                                                    String compId = timeT.getFirstChild().getNodeValue().toString();
                                                    System.out.println("cid " + compId);
                                                }
                                                if (tagname.equalsIgnoreCase("AppId")) {
                                                    map.put("AppId", timeT.getFirstChild().getNodeValue());
                                                    String appI = timeT.getFirstChild().getNodeValue().toString();
                                                    System.out.println("appid " + appI);
                                                }
                                            }

                                        }

                                    }

                                    // The remaining values are read by tag name from the entry
                                    // through parser.getValue.
                                    map.put("ItemName", parser.getValue(e1, "ItemName"));
                                    map.put("TotalPrice", parser.getValue(e1, "TotalPrice"));
                                    map.put("ItemPrice", parser.getValue(e1, "ItemPrice"));
                                    map.put("Quantity", parser.getValue(e1, "Quantity"));
                                    map.put("ItemState", parser.getValue(e1, "ItemState"));
                                    map.put("CreatedDate", parser.getValue(e1, "CreatedDate"));
                                    map.put("DeliveryDate", parser.getValue(e1, "DeliveryDate"));
                                    map.put("Time", parser.getValue(e1, "Time"));
                                    map.put("EntityType", parser.getValue(e1, "EntityType"));
                                    map.put("City", parser.getValue(e1, "City"));
                                    map.put("Line1", parser.getValue(e1, "Line1"));
                                    map.put("Line2", parser.getValue(e1, "Line2"));
                                    map.put("State", parser.getValue(e1, "State"));
                                    map.put("Zip", parser.getValue(e1, "Zip"));
                                    map.put("PhoneNumber", parser.getValue(e1, "PhoneNumber"));

                                    // Added from the background thread. AsyncTask makes these
                                    // writes visible to onPostExecute, which reads the list on the
                                    // UI thread.
                                    orderList.add(map);

                                }

                            }
                        }
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Any other exception sends the user to ErrorHandleClass with the identity extras,
                // appId, the colours and a fixed message.
                e.printStackTrace();
                Context context = getApplicationContext();
                Intent errorIntent = new Intent(context, ErrorHandleClass.class);

                errorIntent.putExtra("EMPLOYEEUSERID", extraEmployeeUserId);
                errorIntent.putExtra("EMPLOYEENAME", extraEmployeeName);
                errorIntent.putExtra("EMPLOYEEMAILID", extraEmployeeMailId);
                errorIntent.putExtra("AddressId", extraAddressId);
                errorIntent.putExtra("UserId", extraUserId);
                errorIntent.putExtra("FirstName", extraFirstName);
                errorIntent.putExtra("AppId", appId);
                errorIntent.putExtra("bgColor", bgColor);
                errorIntent.putExtra("LastName", extraLastName);
                errorIntent.putExtra("RoleName", extraRoleName);
                errorIntent.putExtra("ForeColour", foreColour);
                errorIntent.putExtra("HeaderTextColor", headerTextColor);
                errorIntent.putExtra("UserEmail", extraUserEmail);
                errorIntent.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");
                startActivity(errorIntent);

            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns, even when the load failed, and
         * chooses between the empty view and a bound list.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // close progress dialog
            try {
                // Dismissed first, so the spinner goes away whether the list ends up empty or
                // filled.
                progressHud.dismiss();

                // Size zero also results when the request failed, since orderList was cleared in
                // onPreExecute.
                if (orderList.size() == 0) {
                    System.out.println("SIZEZERO");
                    emptyView = (TextView) findViewById(R.id.noAppointments);
                    emptyView.setVisibility(View.VISIBLE);

                } else {
                    // Registering here, after data arrives, is what lets a long press on a row
                    // open the menu built in onCreateContextMenu.
                    registerForContextMenu(listView);

                    // The from and to arrays pair up by position, so both must keep the same
                    // length and order. ItemName and TotalPrice are each shown in two views, and
                    // CreatedDate and CompanyId are stored in the map but not displayed.
                    listView.setAdapter(new SimpleAdapter(UserFoodOrders.this, orderList, R.layout.user_ordered_items_list,
                            new String[]{"GenerateId", "AppId", "ItemName", "ItemName", "Quantity", "TotalPrice", "TotalPrice", "ItemPrice", "DeliveryDate", "Time", "ItemState",
                                    "EntityType", "Line1", "Line2", "State", "City", "Zip", "PhoneNumber"},
                            new int[]{R.id.OrderId, R.id.restaurantAppId, R.id.ItemName, R.id.itemnames, R.id.Quantity, R.id.OrderAmount, R.id.TotalPrice, R.id.itemrealprice, R.id.Date,
                                    R.id.PickUpTime, R.id.ItemStatus, R.id.PickUPorDelivery, R.id.line1, R.id.line2, R.id.state, R.id.city, R.id.zip, R.id.phoneno}));
                    listView.setOnItemClickListener(new OrderItemClickListener(this));

                }
            } catch (Exception e) {
                // Errors while binding open the error screen with the same extras as the handler
                // in doInBackground.
                e.printStackTrace();
                Context context = getApplicationContext();
                Intent errorIntent = new Intent(context, ErrorHandleClass.class);

                errorIntent.putExtra("EMPLOYEEUSERID", extraEmployeeUserId);
                errorIntent.putExtra("EMPLOYEENAME", extraEmployeeName);
                errorIntent.putExtra("EMPLOYEEMAILID", extraEmployeeMailId);
                errorIntent.putExtra("AddressId", extraAddressId);
                errorIntent.putExtra("UserId", extraUserId);
                errorIntent.putExtra("AppId", appId);
                errorIntent.putExtra("bgColor", bgColor);
                errorIntent.putExtra("FirstName", extraFirstName);
                errorIntent.putExtra("LastName", extraLastName);
                errorIntent.putExtra("RoleName", extraRoleName);
                errorIntent.putExtra("ForeColour", foreColour);
                errorIntent.putExtra("HeaderTextColor", headerTextColor);
                errorIntent.putExtra("UserEmail", extraUserEmail);
                errorIntent.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");
                startActivity(errorIntent);

            }
        }

    }

    /**
     * Reads every extra into fields before any view work, because the back button listener and the
     * context-menu actions use these fields later. It then styles the title bar, wires the back
     * button, and either shows a toast or starts the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.user_food_orders);
        android.content.Intent getIntent = getIntent();

        // getStringExtra returns null when the launching Intent lacks that key, so any of these
        // fields may be null. The null checks on userId and employeeUserId depend on this.
        userId = getIntent.getStringExtra("UserId");
        locationId = getIntent.getStringExtra("locationid");
        line1 = getIntent.getStringExtra("Line1");
        cityStateZip = getIntent.getStringExtra("citysatarzip");
        restaurant = getIntent.getStringExtra("Restaurant");
        imageText = getIntent.getStringExtra("imgtxt");
        miles = getIntent.getStringExtra("Miles");
        // Compared in the back button listener: the value "Main", in any letter case, returns to
        // Milalor_Home; anything else returns to BusinessAppMain with the location extras.
        final String main = getIntent.getStringExtra("Main");
        firstName = getIntent.getStringExtra("FirstName");
        lastName = getIntent.getStringExtra("LastName");
        userEmail = getIntent.getStringExtra("UserEmail");
        employeeUserId = getIntent.getStringExtra("EMPLOYEEUSERID");
        employeeName = getIntent.getStringExtra("EMPLOYEENAME");
        employeeMailId = getIntent.getStringExtra("EMPLOYEEMAILID");
        addressId = getIntent.getStringExtra("AddressId");
        companyName = getIntent.getStringExtra("CompanyName");
        companyId = getIntent.getStringExtra("KEY_COMPANYID");
        logo = getIntent.getStringExtra("Logo");
        roleName = getIntent.getStringExtra("RoleName");
        appId = getIntent.getStringExtra("AppId");
        bgColor = getIntent.getStringExtra("bgColor");
        foreColour = getIntent.getStringExtra("ForeColour");
        headerTextColor = getIntent.getStringExtra("HeaderTextColor");
        appName = getIntent.getStringExtra("AppName");
        buttonTextColor = getIntent.getStringExtra("ButtonTextColor");
        tabColor = getIntent.getStringExtra("TabColor");
        fontSize = getIntent.getStringExtra("FontSize");
        fontStyle = getIntent.getStringExtra("FontStyle");
        fontWeight = getIntent.getStringExtra("FontWeight");
        buttonFontSize = getIntent.getStringExtra("ButtonFontSize");
        buttonFontStyle = getIntent.getStringExtra("ButtonFontStyle");
        buttonFontWeight = getIntent.getStringExtra("ButtonFontWeight");
        headerFontSize = getIntent.getStringExtra("HeaderFontSize");
        headerFontStyle = getIntent.getStringExtra("HeaderFontStyle");
        headerFontWeight = getIntent.getStringExtra("HeaderFontWeight");
        logoVisible = getIntent.getStringExtra("LogoVisible");
        titleVisible = getIntent.getStringExtra("TitleVisible");
        View randomView = findViewById(R.id.randomViewInMainLayout);
        headerView = (TextView) findViewById(R.id.header);
        View rootView = randomView.getRootView();
        RelativeLayout bProductDownld = (RelativeLayout) findViewById(R.id.tabsLayout);
        RelativeLayout bProductUpld = (RelativeLayout) findViewById(R.id.title);

        Button backButton = (Button) findViewById(R.id.tbackbtn);

        // The title bar's background is a StateListDrawable made by ViewUtils.createStateDrawable
        // with the colour "#8B0000".
        GradientDrawable shapeForProductDownld = new GradientDrawable();
        StateListDrawable listStates = ViewUtils.createStateDrawable("#8B0000", shapeForProductDownld);

        // A state entry with an empty set matches every state, so this shape is also the fallback
        // when no earlier entry matches.
        listStates.addState(new int[]{}, shapeForProductDownld);
        bProductUpld.setBackgroundDrawable(listStates);
        headerView.setTextColor(Color.WHITE);
        try {
            Button headerBtn = (Button) findViewById(R.id.apbackbtn);
            // The listener builds a fresh Intent on each click from the fields as they are at that
            // moment.
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (main.equalsIgnoreCase("Main")) {
                        intent = new Intent(getApplicationContext(), Milalor_Home.class);

                        intent.putExtra("EMPLOYEEUSERID", employeeUserId);
                        intent.putExtra("EMPLOYEEMALE", employeeName);
                        intent.putExtra("EMPLOYEEMAILID", employeeMailId);
                        intent.putExtra("AddressId", addressId);
                        intent.putExtra("CompanyName", companyName);
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("Logo", logo);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);

                    } else {
                        intent = new Intent(getApplicationContext(), BusinessAppMain.class);
                        intent.putExtra("Line1", line1);
                        intent.putExtra("citysatarzip", cityStateZip);
                        intent.putExtra("Miles", miles);
                        intent.putExtra("locationid", locationId);
                        intent.putExtra("Restaurant", restaurant);
                        intent.putExtra("imgtxt", imageText);
                        intent.putExtra("EMPLOYEEUSERID", employeeUserId);
                        intent.putExtra("EMPLOYEEMALE", employeeName);
                        intent.putExtra("EMPLOYEEMAILID", employeeMailId);
                        intent.putExtra("AddressId", addressId);
                        intent.putExtra("CompanyName", companyName);
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("Logo", logo);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                    }
                    // The font, visibility and user extras are added whichever screen was chosen.
                    intent.putExtra("FontSize", fontSize);
                    intent.putExtra("FontStyle", fontStyle);
                    intent.putExtra("FontWeight", fontWeight);
                    intent.putExtra("ButtonFontSize", buttonFontSize);
                    intent.putExtra("ButtonFontStyle", buttonFontStyle);
                    intent.putExtra("ButtonFontWeight", buttonFontWeight);
                    intent.putExtra("HeaderFontSize", headerFontSize);
                    intent.putExtra("HeaderFontStyle", headerFontStyle);
                    intent.putExtra("HeaderFontWeight", headerFontWeight);
                    intent.putExtra("TitleVisible", titleVisible);
                    intent.putExtra("LogoVisible", logoVisible);
                    intent.putExtra("UserId", userId);
                    intent.putExtra("FirstName", firstName);
                    intent.putExtra("LastName", lastName);
                    intent.putExtra("UserEmail", userEmail);

                    startActivity(intent);

                }
            });
            ImageView aplogo = (ImageView) findViewById(R.id.aplogo);

            // listView must be set before OrdersLoadTask runs, because its onPreExecute calls
            // setAdapter on it.
            listView = getListView();
            // A transparent cache colour hint lets the list's background show through while
            // scrolling.
            getListView().setCacheColorHint(Color.TRANSPARENT);

            // An employee id skips the request entirely and only shows a toast, so for employees
            // the list stays empty when this screen opens.
            if (employeeUserId != null) {
                Toast.makeText(UserFoodOrders.this, "No Orders Found", Toast.LENGTH_LONG).show();
            } else {
                new OrdersLoadTask().execute();

            }

        } catch (Exception e) {
            // Failures during setup open ErrorHandleClass with the identity and colour extras and
            // a fixed message.
            e.printStackTrace();
            Context context = getApplicationContext();
            Intent errorIntent = new Intent(context, ErrorHandleClass.class);

            errorIntent.putExtra("EMPLOYEEUSERID", employeeUserId);
            errorIntent.putExtra("EMPLOYEENAME", employeeName);
            errorIntent.putExtra("EMPLOYEEMAILID", employeeMailId);
            errorIntent.putExtra("AddressId", addressId);
            errorIntent.putExtra("UserId", userId);
            errorIntent.putExtra("AppId", appId);
            errorIntent.putExtra("bgColor", bgColor);
            errorIntent.putExtra("FirstName", firstName);
            errorIntent.putExtra("LastName", lastName);
            errorIntent.putExtra("RoleName", roleName);
            errorIntent.putExtra("ForeColour", foreColour);
            errorIntent.putExtra("HeaderTextColor", headerTextColor);
            errorIntent.putExtra("UserEmail", userEmail);
            errorIntent.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");
            startActivity(errorIntent);
        }
    }

    /**
     * Called for a long press on a list row once onPostExecute has registered the list. The menu
     * resource supplies the edit, delete and reorder items handled in onContextItemSelected.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.user_food_ordering_menu, menu);
        menu.setHeaderTitle("Select");
    }

    /**
     * The timer started by onStop is interrupted only if the app's process is again in the
     * foreground when this activity restarts.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("onStop");
        boolean foreGround = isAppInForeground();
        System.out.println("foregroun" + foreGround);
        if (foreGround == true) {
            inactivityTimer.interrupt();
        }
    }

    /**
     * Starts the timer when the activity stops while the app's process is no longer in the
     * foreground; while it is still in the foreground, nothing happens.
     */
    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
        boolean foreGround = isAppInForeground();
        System.out.println("foregroun" + foreGround);
        if (foreGround == true) {

        } else {
            try {
                // If start throws, a new IdleWaiter with the same arguments replaces the field and
                // is started instead.
                inactivityTimer.start();
            } catch (Exception e) {
                inactivityTimer = new IdleWaiter(60000, UserFoodOrders.this);
                inactivityTimer.start();
            }
        }
    }

    /**
     * Escapes text placed inside the request XML, so characters such as < and & cannot break the
     * markup. For example, "a<b" becomes "a&lt;b". A null stays null, and string concatenation
     * then writes it as the text "null".
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Asks ActivityManager for the running processes. Returns true as soon as one shares this
     * app's uid and has foreground importance, and false otherwise.
     */
    public final boolean isAppInForeground() {
        for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) this.getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            // Matching by uid counts any process running under this app's uid, not only the
            // current one.
            if (info.uid == getApplicationInfo().uid
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
