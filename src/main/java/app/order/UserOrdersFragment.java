/*
 * Loads and lists the signed-in user's food orders. onCreateView sets the shared toolbar title,
 * reads the user's identity from shared preferences, clears orders and starts OrdersLoadTask. The
 * task shows a spinner, then on a background thread posts an XML GetOrderRequest for the user id
 * and parses the XML reply into one string map per order in orders. Back on the main thread it
 * dismisses the spinner and either binds the rows to orderList through a RestaurantOrderAdapter or
 * shows a no-orders message in emptyText. The task is an inner class and reads and writes the
 * fragment's fields directly, including orders, which it touches from both threads.
 */
package app.order;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.ui.RestaurantOrderAdapter;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.R;

import xml.XmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shows the signed-in user's food orders.
 */
public class UserOrdersFragment extends Fragment {

    /**
     * Each map is one order row keyed by the response field names. onCreateView clears the list
     * before each load; it is filled in doInBackground and read in onPostExecute.
     */
    public ArrayList<HashMap<String,String>> orders = new ArrayList<HashMap<String,String>>();
    /**
     * orderList and emptyText are looked up in onCreateView and used by onPostExecute; the user
     * fields are set there only for a "Usertrue" sign-in and are otherwise null.
     */
    public ListView orderList;
    public TextView emptyText;
    public String userId;
    public String firstName;
    public String lastName;
    public String userEmail;

    public UserOrdersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.user_food_orders, container, false);

        // The toolbar belongs to the host activity, so these lookups assume the activity layout
        // holds a toolbar with these ids; the search bar and image are hidden and the title is
        // shown instead.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        LinearLayout layout = (LinearLayout) toolbar.findViewById(R.id.search_linear_layout);
        layout.setVisibility(View.GONE);
        Button searchIcon = (Button) toolbar.findViewById(R.id.restaurant_search_icon);
        ImageView munchiesImage = (ImageView) toolbar.findViewById(R.id.Munchiesimage);
        munchiesImage.setVisibility(View.GONE);
        TextView textView1 = (TextView) toolbar.findViewById(R.id.Title);
        textView1.setVisibility(View.VISIBLE);
        textView1.setText("My Orders");

        SharedPreferences preferences = getActivity().getSharedPreferences("Signindetails", getActivity().MODE_PRIVATE);
        String signIn = preferences.getString("signinval", "");
        // Only a "Usertrue" sign-in fills the user fields; for "Emptrue" or any other stored value
        // they stay null.
        if (signIn.equalsIgnoreCase("Emptrue")) {
            // nothing to load for this sign-in type
        } else if (signIn.equalsIgnoreCase("Usertrue")) {
            preferences = getActivity().getSharedPreferences("SigninUserdetails", getActivity().MODE_PRIVATE);
            firstName = preferences.getString("FirstName", "");
            lastName = preferences.getString("LastName", "");
            userEmail = preferences.getString("UserEmail", "");
            userId = preferences.getString("UserId", "");
        }

        orderList = (ListView) rootView.findViewById(R.id.orderslist);
        emptyText = (TextView) rootView.findViewById(R.id.noAppointments);
        Typeface font = Typeface.createFromAsset( getActivity().getAssets(), "fonts/nirmala_ui.ttf");
        emptyText.setTypeface(font);

        // The fragment instance and this list can outlive its view, so clearing before each load
        // keeps rows from a previous load from being shown twice.
        orders.clear();
        // AsyncTask runs onPreExecute here on the main thread, doInBackground on a worker thread,
        // then onPostExecute on the main thread; a task can be executed only once, so each view
        // creation builds a new one.
        UserOrdersFragment.OrdersLoadTask orderTask = new UserOrdersFragment.OrdersLoadTask();
        orderTask.execute();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Inner (non-static) class, so it reads userId and the view fields and fills orders of the
     * enclosing fragment.
     */
    public class OrdersLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created and shown in onPreExecute, dismissed in onPostExecute.
         */
        public KProgressHUD mprogressHud;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The HUD is created against the activity as it is at this moment. onPostExecute
            // dismisses it while the fragment is still attached, because doInBackground catches
            // every exception and returns null.
            final Activity activity = getActivity();
            mprogressHud = KProgressHUD.create(activity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setAnimationSpeed(2);
            mprogressHud.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // parser turns the response text into a DOM Document with parse and reads a named
                // value from an element with getValue.
                XmlParser parser = new XmlParser(null);

                String xml = null;
                // Both stay null unless userId is set; with no user id there is no body to send,
                // the exception that follows is caught below, orders stays empty and the no-orders
                // message shows.
                String responseTag = null;

                // The id is HTML-encoded so that characters like < or & cannot break the XML body;
                // for example "a&b" is sent as "a&amp;b".
                if (userId != null) {
                    xml = "<GetOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/SampleCo.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                            "<GetAction>AllOrdersByUserId</GetAction>" +
                            "<UserId>" + TextUtils.htmlEncode(userId) + "</UserId>" +
                            "</GetOrderRequest>";
                    // responseTag names the response element that wraps the list of orders; the
                    // parsed reply is searched for it below.
                    responseTag = "GetUserOrdersList";
                }

                // A new client is built for every load.
                HttpClient client = new DefaultHttpClient();
                HttpPost request = new HttpPost(
                        "https://api.example/Services/OrderService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

                // the query string carries the API key, so only the method and path are logged
                Log.i("WCFS", request.getMethod() + " " + request.getURI().getPath());
                StringEntity entity = null;
                try{
                    // The body is encoded as UTF-8, matching the charset declared in the header
                    // set below.
                    entity = new StringEntity(xml, HTTP.UTF_8);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                entity.setContentType("text/xml");
                request.setHeader(org.apache.http.protocol.HTTP.CONTENT_TYPE, "application/xml;charset=UTF-8");
                request.setEntity(entity);

                try {
                    // The call blocks this worker thread until the reply arrives; network failures
                    // land in the IOException catch and leave orders empty.
                    HttpResponse response = client.execute(request);
                    Log.i("WCFS", response.getStatusLine().toString());

                    // The whole body is read into memory before parsing.
                    String responseString = EntityUtils.toString(response.getEntity());
                    Document doc = parser.parse(responseString);
                    Element resroot = doc.getDocumentElement();

                    // getElementsByTagName matches the tag anywhere in the document, in document
                    // order; with no match the method returns at once and the list stays empty.
                    NodeList resLists = doc.getElementsByTagName(responseTag);
                    if (resLists.getLength() == 0) return null;
                    for (int i = 0; i < resLists.getLength(); i++) {

                        // Each child of a list element is taken as one order and cast to Element,
                        // so the list must hold only element children; a text node there fails the
                        // cast, the outer catch ends the parse, and only the rows gathered so far
                        // are kept.
                        NodeList subList = resLists.item(i).getChildNodes();
                        if (subList.getLength() == 0) continue;
                        for (int j = 0; j < subList.getLength(); j++) {
                            HashMap<String, String> map = new HashMap<>();
                            Element subListElt = (Element) subList.item(j);
                            map.put("GenerateId", parser.getValue(subListElt, "GenerateId"));
                            map.put("NewOrderId", parser.getValue(subListElt, "NewOrderId"));

                            map.put("GroupId", parser.getValue(subListElt, "GroupId"));
                            String tag = subList.item(j).getNodeName();
                            NodeList nList_L = subList.item(j).getChildNodes();
                            int nListCount_L = nList_L.getLength();

                            // Only a RestaurantOrder child of the order is searched for the
                            // company, address and app fields; other children are skipped here.
                            for (int k = 0; k < nList_L.getLength(); k++) {
                                if (nList_L.item(k).getNodeName().equalsIgnoreCase("RestaurantOrder")) {
                                    String tagRO = nList_L.item(k).getNodeName();
                                    NodeList nList_RO = nList_L.item(k).getChildNodes();
                                    // CompanyId, AppId, LocationId, AppName and EntityType are
                                    // read from the first child's node value, so each must contain
                                    // text; an empty element has no first child and stops the
                                    // parse through the outer catch.
                                    for (int m = 0; m < nList_RO.getLength(); m++) {

                                        Node nNode = nList_RO.item(m);
                                        String currentNode = nNode.getNodeName();
                                        if (currentNode.equalsIgnoreCase("CompanyId")) {
                                            map.put("CompanyId", nNode.getFirstChild()
                                                    .getNodeValue());
                                            String au = nNode.getFirstChild()
                                                    .getNodeValue().toString();
                                        }

                                        if (currentNode.equalsIgnoreCase("Address")) {
                                            String tagRO_A = nList_RO.item(m).getNodeName();
                                            NodeList nList_RO_A = nList_RO.item(m).getChildNodes();
                                            // An Address with no child nodes gives all five
                                            // address keys an empty string.
                                            if (nList_RO_A.getLength() == 0) {
                                                map.put("City", "");
                                                map.put("Line1", "");
                                                map.put("Line2", "");
                                                map.put("State", "");
                                                map.put("Zip", "");
                                            } else {
                                                for (int p = 0; p < nList_RO_A.getLength(); p++) {

                                                    Node nNode_p = nList_RO_A.item(p);
                                                    String addressNode = nNode_p.getNodeName();
                                                    if (addressNode.equalsIgnoreCase("City")) {

                                                        // City and State share a rule: an element with no
                                                        // child gives "", a child with text gives that text,
                                                        // and a child whose text is empty leaves the key
                                                        // unset; for example <City>Austin</City> gives
                                                        // "Austin" and <City/> gives "".
                                                        if (nNode_p.getFirstChild() != null) {
                                                            if (!nNode_p.getFirstChild().getNodeValue().equalsIgnoreCase("")) {
                                                                map.put("City", nNode_p.getFirstChild()
                                                                        .getNodeValue());
                                                            }
                                                        } else {
                                                            map.put("City", "");
                                                        }
                                                    }
                                                    // Line1 needs a text child, like the fields above;
                                                    // an empty <Line1/> ends the parse.
                                                    if (addressNode.equalsIgnoreCase("Line1")) {
                                                        map.put("Line1", nNode_p.getFirstChild()
                                                                .getNodeValue());
                                                    }
                                                    // getTextContent gives "" for an empty element and
                                                    // joins the text of all descendants, so Line2 and
                                                    // Zip need no null check; <Zip/> gives "".
                                                    if (addressNode.equalsIgnoreCase("Line2")) {
                                                        map.put("Line2", nNode_p.getTextContent());
                                                    }
                                                    if (addressNode.equalsIgnoreCase("State")) {

                                                        if (nNode_p.getFirstChild() != null) {

                                                            if (!nNode_p.getFirstChild().getNodeValue().equalsIgnoreCase("")) {
                                                                map.put("State", nNode_p.getFirstChild()
                                                                        .getNodeValue());
                                                            }
                                                        } else {
                                                            map.put("State", "");
                                                        }

                                                    }
                                                    if (addressNode.equalsIgnoreCase("Zip")) {
                                                        map.put("Zip", nNode_p.getTextContent());
                                                    }
                                                }
                                            }

                                        }

                                        if (currentNode.equalsIgnoreCase("AppId")) {
                                            map.put("AppId", nNode.getFirstChild()
                                                    .getNodeValue());
                                            String au = nNode.getFirstChild()
                                                    .getNodeValue().toString();
                                        }
                                        if (currentNode.equalsIgnoreCase("LocationId")) {
                                            map.put("LocationId", nNode.getFirstChild()
                                                    .getNodeValue());
                                            String au = nNode.getFirstChild()
                                                    .getNodeValue().toString();
                                        }
                                        if (currentNode.equalsIgnoreCase("AppName")) {
                                            map.put("AppName", nNode.getFirstChild()
                                                    .getNodeValue());
                                            String au = nNode.getFirstChild()
                                                    .getNodeValue().toString();
                                        }
                                        if (currentNode.equalsIgnoreCase("EntityType")) {
                                            map.put("EntityType", nNode.getFirstChild()
                                                    .getNodeValue());
                                            String au = nNode.getFirstChild()
                                                    .getNodeValue().toString();
                                        }
                                    }
                                }
                            }
                            // These values are read with parser.getValue from the whole order
                            // element rather than from RestaurantOrder.
                            map.put("Country", parser.getValue(subListElt, "Country"));
                            map.put("ItemName", parser.getValue(subListElt, "ItemName"));
                            map.put("Phone", parser.getValue(subListElt, "Phone"));
                            map.put("TimePeriodId", parser.getValue(subListElt, "TimePeriodId"));
                            map.put("ItemName", parser.getValue(subListElt, "ItemName"));
                            map.put("TotalPrice", parser.getValue(subListElt, "TotalPrice"));
                            map.put("ItemPrice", parser.getValue(subListElt, "ItemPrice"));
                            map.put("Quantity", parser.getValue(subListElt, "Quantity"));
                            map.put("ItemState", parser.getValue(subListElt, "ItemState"));
                            map.put("CreatedDate", parser.getValue(subListElt, "CreatedDate"));
                            map.put("DeliveryDate", parser.getValue(subListElt, "DeliveryDate"));
                            map.put("Time", parser.getValue(subListElt, "Time"));
                            map.put("PhoneNumber", parser.getValue(subListElt, "PhoneNumber"));
                            // The map is added only after every field above is read, so an order
                            // that fails mid-parse is not added.
                            orders.add(map);
                        }
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every path returns null; the result lives in orders, not in the return value.
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // getActivity is null once the fragment is detached; the method then returns before
            // touching the HUD or the views.
            if (getActivity() == null) {
                return;
            }
            mprogressHud.dismiss();
            // An empty list covers both a reply with no orders and a load that failed before
            // adding any row, so both show the same message.
            if (orders.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("You haven't placed any orders yet.");

            } else {
                final Activity activity = getActivity();
                // salonList is the same list object as orders, not a copy, so the adapter reads
                // the fragment's list directly.
                final ArrayList<HashMap<String, String>> salonList = orders;
                // The adapter is given the user details read from preferences in onCreateView, and
                // null for the three parameters that follow the list.
                RestaurantOrderAdapter adapter = new RestaurantOrderAdapter(activity, salonList, null, null, null, userId, firstName, lastName, userEmail);
                orderList.setAdapter(adapter);
            }

        }
    }
}
