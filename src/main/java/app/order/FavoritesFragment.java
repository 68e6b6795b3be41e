/*
 * Shows the signed-in user's favourite restaurants. onCreateView sets the host toolbar to title
 * mode, reads the sign-in and last-location preferences into fields, and posts a JSON request; its
 * success and error callbacks receive this fragment and the progress HUD shown while it runs. The
 * inner CountrySettingsTask is a separate flow: it fetches country settings for locationId as XML,
 * sets the app-wide currency symbol, then opens BusinessAppMain with the restaurant details held
 * in this fragment's fields. The fields are the state both flows share; the task reads them and,
 * when offline, overwrites them from saved preferences.
 */
package app.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import androidx.fragment.app.FragmentActivity;

import app.ui.AppState;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.ErrorHandleClass;
import zenriMex.MilaLor.UI2.BusinessAppMain;

import com.android.volley.Request;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.toolbox.JsonObjectRequest;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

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

public class FavoritesFragment extends Fragment {
    /**
     * Argument bundle keys looked up in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Shown for an empty list; only its font is set here.
     */
    public TextView emptyView;
    /**
     * Cleared in CountrySettingsTask.onPreExecute and set again in its onPostExecute, so it is
     * false only while that task is running.
     */
    public boolean isReady = true;
    /**
     * User, restaurant and location strings; onCreateView fills the user and coordinate fields,
     * and CountrySettingsTask passes the rest on as preferences and intent extras.
     */
    public String locationId,country,restaurant,imageText,companyId,employeeUserId,employeeName,
            employeeEmail,companyName,userId,appId,firstName,
            lastName,userEmail,line1,
            cityStateZip,miles,openClose,contactNumber,appDescription,
            cuisineTypes,userReview,extraDetails,lastLatitude,
            lastLongitude,longitude,latitude;
    public String orderNote;


    public ListView favoritesListView;
    /**
     * Recreated empty each time onCreateView sends the favourites request.
     */
    public ArrayList<HashMap<String, String>> favoriteApps;


    public FavoritesFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.getArguments().getString(ARG_PARAM1);
            this.getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(zenriMex.MilaLor.LocalZest.R.layout.favorites_list, container, false);
        // The toolbar belongs to the host activity, so this view switches it into title mode:
        // search row and image hidden, title shown and set.
        Toolbar toolbar = getActivity().findViewById(zenriMex.MilaLor.LocalZest.R.id.toolbar);
        LinearLayout linear = toolbar.findViewById(zenriMex.MilaLor.LocalZest.R.id.search_linear_layout);
        linear.setVisibility(View.GONE);
        Button restaurantsearchIcon = (Button) toolbar.findViewById(zenriMex.MilaLor.LocalZest.R.id.restaurant_search_icon);
        ImageView munchiesImageview =  toolbar.findViewById(zenriMex.MilaLor.LocalZest.R.id.Munchiesimage);
        munchiesImageview.setVisibility(View.GONE);
        TextView titleTextView =  toolbar.findViewById(zenriMex.MilaLor.LocalZest.R.id.Title);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText("My Favorites");
        favoritesListView = (ListView) rootView.findViewById(zenriMex.MilaLor.LocalZest.R.id.listview2);
        emptyView = (TextView) rootView.findViewById(zenriMex.MilaLor.LocalZest.R.id.noAppointments);
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"fonts/nirmala_ui.ttf");
        emptyView.setTypeface(type);
        SharedPreferences Signindetails = getActivity().getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
        // The sign-in type decides the identity sent: "Usertrue" loads the user's name, email and
        // id, while "Emptrue" or any other value leaves them null.
        String results = Signindetails.getString("signinval", "");
        if (results.equalsIgnoreCase("Emptrue")) {

        } else if (results.equalsIgnoreCase("Usertrue")) {
            SharedPreferences Signinuserdetails = getActivity().getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);
            firstName = Signinuserdetails.getString("FirstName", "");
            lastName = Signinuserdetails.getString("LastName", "");
            userEmail = Signinuserdetails.getString("UserEmail", "");
            userId = Signinuserdetails.getString("UserId", "");
        }
        SharedPreferences LastLocation = getActivity().getSharedPreferences("LastLocation", Context.MODE_PRIVATE);
        lastLatitude = LastLocation.getString("LastLatitude", "");
        lastLongitude = LastLocation.getString("LastLongitude", "");
        // If either saved coordinate is empty, both fall back to "0.0", so the request always
        // carries a coordinate pair.
        if (!TextUtils.isEmpty(lastLatitude) && !TextUtils.isEmpty(lastLongitude)) {
            latitude = lastLatitude;
            longitude = lastLongitude;
        } else {
            latitude = "0.0";
            longitude = "0.0";
        }

        FragmentActivity activity = getActivity();
        // Shown before the request and handed to both callbacks; if building or queueing the
        // request throws, the catch below dismisses it.
        KProgressHUD progressDialog = new KProgressHUD(activity);
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setAnimationSpeed(2);
        progressDialog.setDimAmount(0.5f);
        progressDialog.show();
        try {
            favoriteApps = new ArrayList<HashMap<String, String>>();
            // Built by string concatenation; with userId "7" and no saved location the body is
            // {"UserId":"7","Category":"Restaurants","Latitude":"0.0","Longitude":"0.0"}, and a
            // null userId becomes the text null.
            JSONObject locationwisedetailRequest = new JSONObject("{\"UserId\": \"" + userId + "\",\"Category\" : \"Restaurants\",\"Latitude\" : \"" + latitude + "\",\"Longitude\" : \"" + longitude + "\"}");
            System.out.println("GetFavoriteAppsForUser " + locationwisedetailRequest);
            // method 1 is POST
            Request locationRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    "https://www.backend.example/services/UserWatchListService.svc/json/GetFavoriteAppsForUser?APIKEY=YOUR_API_KEY",
                    locationwisedetailRequest,
                    new FavoritesListCallback(this,progressDialog),
                    new FavoritesErrorCallback(this,progressDialog));
            // Volley retry policy: initial timeout 0 ms, one retry, backoff multiplier 1.0.
            locationRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    1,
                    1.0f));
            // Sent asynchronously on the app-wide queue; the view is returned at once, before any
            // result arrives.
            AppController.getInstance().addToRequestQueue(locationRequest);
        } catch (Exception e) {
            // No callback will run after a failure here, so the HUD has to be dismissed in this
            // catch.
            e.printStackTrace();
            progressDialog.dismiss();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Runs the country-settings lookup off the main thread; the HUD built in onPreExecute is kept
     * in progressDialog and dismissed on both exit paths of onPostExecute.
     */
    public class CountrySettingsTask extends AsyncTask<Void, Void, Void> {
        public KProgressHUD progressDialog;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            FragmentActivity activity = getActivity();
            KProgressHUD hud = new KProgressHUD(activity);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setAnimationSpeed(2);
            hud.setDimAmount(0.5f);
            progressDialog = hud;
            hud.show();
            isReady = false;
        }
        @Override
        public Void doInBackground(Void[] para) {
            try {
                HttpClient client = new DefaultHttpClient();
                String postURL="https://www.backend.example/Services/AdminService.svc/json/GetXml?APIKEY=YOUR_API_KEY";
                String xmlcontent = "<GetAdminRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetCountrySettingsByLocation</GetAction><LocationId>"+locationId+"</LocationId></GetAdminRequest>";
                HttpPost post = new HttpPost(postURL);
                Log.i("WCFS", post.toString());
                StringEntity params = new StringEntity(xmlcontent, "UTF-8");
                params.setContentType("text/xml");
                post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                post.setEntity(params);
                HttpResponse response = client.execute(post);
                Log.i("WCFS", response.getStatusLine().toString());
                String xml = EntityUtils.toString(response.getEntity());
                Document doc = null;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Parse errors are only logged and leave doc null; the dereference below then
                // throws and the outer catch ends the method.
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
                NodeList nodeList = doc.getDocumentElement().getElementsByTagName("CountrySettingsListByLocationId");
                // Each matching node sets the symbol in turn, so the last node in the response
                // decides it.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node fstNode = nodeList.item(i);
                    NodeList fstNodes = fstNode.getChildNodes();
                    // A node with no children sets country to null, which selects "$" below.
                    if (fstNodes.getLength() == 0) {
                        country = null;
                    } else {
                        for (int j = 0; j < fstNodes.getLength(); j++) {
                            // Assumes every child is an element; any other child makes the cast
                            // throw, and the outer catch ends the whole parse.
                            Element elem = (Element) fstNodes.item(j);
                            Node countryNode = elem.getElementsByTagName("Country").item(0);
                            String countryText;
                            if (countryNode != null && countryNode.hasChildNodes()) {
                                // concatenate the text children of the Country element
                                StringBuilder text = new StringBuilder();
                                // Joins only direct text children, so text in nested elements or
                                // CDATA sections is dropped; a missing or empty Country element
                                // gives "".
                                for (Node child = countryNode.getFirstChild(); child != null; child = child.getNextSibling()) {
                                    if (child.getNodeType() == Node.TEXT_NODE) {
                                        text.append(child.getNodeValue());
                                    }
                                }
                                countryText = text.toString();
                            } else {
                                countryText = "";
                            }
                            // Overwritten for every child, so the last child's Country wins; for
                            // example, children with India and then Canada give Canada and "$".
                            country = countryText.toString();
                        }
                    }

                    AppState result = AppState. getInstance();
                    // Case-insensitive, so "INDIA" or "india" select the escaped symbol; any other
                    // value, including null or "", selects "$".
                    if (country != null && country.equalsIgnoreCase("India")) {
                        result.currencySymbol = "\u20b9";
                    } else {
                        result.currencySymbol = "$";
                    }
                }

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result1) {
            // Runs on the main thread after doInBackground, even when that step failed.
            super.onPostExecute(result1);
            isReady = true;
            AppState result = AppState. getInstance();
            // These AppState fields are cleared before the business screen opens, whichever branch
            // follows.
            result.updateshoppingcart=null;
            result. resturantimage=null;
            result.equals=null;
            result.addressid=null;
            result.foods=null;
            result.useridd=null;
            result.appIds=null;
            result.citystateandzip=null;
            result. address2=null;
            result.first=null;
            result.lastData=null;
            result.emailuser=null;
            result.employeename=null;
            result.employeeemail=null;
            result.employeaddressid=null;
            // The device counts as online if Wi-Fi, then mobile data, then the active network
            // reports connected; each later check runs only when the earlier ones failed.
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean connected = wifi != null && wifi.isConnected();
            if (!connected) {
                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                connected = mobile != null && mobile.isConnected();
            }
            if (!connected) {
                NetworkInfo active = cm.getActiveNetworkInfo();
                connected = active != null && active.isConnected();
            }

            Intent ki = null;
            if (connected) {
                // The preferences file is named companyId plus "1"; for example, company "42" uses
                // "421". The offline branch reads the same file.
                SharedPreferences EmployeeDetails = getActivity().getSharedPreferences(companyId + "1", Context.MODE_PRIVATE);
                SharedPreferences.Editor Edit = EmployeeDetails.edit();
                Edit.putString("EMPLOYEEUSERID", employeeUserId);
                Edit.putString("EMPLOYEENAME", employeeName);
                Edit.putString("EMPLOYEEMAILID", employeeEmail);
                Edit.putString("KEY_USERID", userId);
                Edit.putString("KEY_FIRSTNAME", firstName);
                Edit.putString("KEY_LASTNAME", lastName);
                Edit.putString("KEY_USERADDRID", null);
                Edit.putString("KEY_COMPANYID", companyId);
                Edit.putString("CompanyName", companyName);
                Edit.putString("KEY_APPID", appId);
                Edit.putString("KEY_EMAIL", userEmail);
                Edit.putString("KEY_LOCATIONID", locationId);
                Edit.putString("openclose", openClose);
                Edit.putString("KEY_CONTACTNO", contactNumber);
                Edit.putString("appdescription", appDescription);
                Edit.putString("appcuisintypes", cuisineTypes);
                Edit.putString("userReview", userReview);
                // commit() writes synchronously, so the saved copy is complete before the next
                // screen starts.
                Edit.commit();
                ki = new Intent();
                ki.setClass(getActivity(), BusinessAppMain.class);
                ki.putExtra("KEY_COMPANYID", companyId);
                ki.putExtra("AppId", appId);
                // Restaurant, image text, address line, city-state-zip and miles come straight
                // from the fields in both branches; they are neither saved to nor restored from
                // preferences.
                ki.putExtra("Restaurant", restaurant);
                ki.putExtra("imgtxt", imageText);
                ki.putExtra("EMPLOYEEUSERID", employeeUserId);
                ki.putExtra("EMPLOYEEADDRID", (String) null);
                ki.putExtra("EMPLOYEENAME", employeeName);
                ki.putExtra("EMPLOYEEMAILID", employeeEmail);
                ki.putExtra("CompanyName", companyName);
                ki.putExtra("FirstName", firstName);
                ki.putExtra("LastName", lastName);
                ki.putExtra("UserEmail", userEmail);
                ki.putExtra("UserId", userId);
                ki.putExtra("Line1", line1);
                ki.putExtra("citysatarzip", cityStateZip);
                ki.putExtra("Miles", miles);
                // The location id is sent under both key spellings.
                ki.putExtra("locationid", locationId);
                ki.putExtra("LocationId", locationId);
                ki.putExtra("openclose", openClose);
                ki.putExtra("ContactNumber1", contactNumber);
                ki.putExtra("appdescription", appDescription);
                ki.putExtra("appcuisintypes", cuisineTypes);
                ki.putExtra("userReview", userReview);
            } else {
                SharedPreferences EmployeeDetails = getActivity().getSharedPreferences(companyId + "1", Context.MODE_PRIVATE);
                String Comannamsharepref = EmployeeDetails.getString("KEY_COMPANYID", "");
                // Offline with no saved KEY_COMPANYID: the error screen opens and the method
                // returns before the business screen, dismissing the HUD itself.
                if ((Comannamsharepref).equalsIgnoreCase("")) {
                    Intent i = new Intent();
                    i.setClass(getActivity(), ErrorHandleClass.class);
                    i.putExtra("ERROR_MESSAGE", "Internet connection not available. Check the signal and try again");
                    startActivity(i);
                    progressDialog.dismiss();
                    return;
                } else {
                    // Each saved value falls back to the current field when its key is absent.
                    employeeUserId = EmployeeDetails.getString("EMPLOYEEUSERID", employeeUserId);
                    employeeName = EmployeeDetails.getString("EMPLOYEENAME", employeeName);
                    employeeEmail = EmployeeDetails.getString("EMPLOYEEMAILID", employeeEmail);
                    userId = EmployeeDetails.getString("KEY_USERID", userId);
                    firstName = EmployeeDetails.getString("KEY_FIRSTNAME", firstName);
                    lastName = EmployeeDetails.getString("KEY_LASTNAME", lastName);
                    companyId = EmployeeDetails.getString("KEY_COMPANYID", companyId);
                    appId = EmployeeDetails.getString("KEY_APPID", appId);
                    companyName = EmployeeDetails.getString("CompanyName", companyName);
                    userEmail = EmployeeDetails.getString("KEY_EMAIL", userEmail);
                    locationId = EmployeeDetails.getString("KEY_LOCATIONID", locationId);
                    openClose = EmployeeDetails.getString("openclose", openClose);
                    contactNumber = EmployeeDetails.getString("KEY_CONTACTNO", contactNumber);
                    appDescription = EmployeeDetails.getString("appdescription", appDescription);
                    cuisineTypes = EmployeeDetails.getString("appcuisintypes", cuisineTypes);
                    userReview = EmployeeDetails.getString("userReview", userReview);
                    ki = new Intent();
                    ki.setClass(getActivity(), BusinessAppMain.class);
                    ki.putExtra("KEY_COMPANYID", companyId);
                    ki.putExtra("AppId", appId);
                    ki.putExtra("Restaurant", restaurant);
                    ki.putExtra("imgtxt", imageText);
                    ki.putExtra("EMPLOYEEUSERID", employeeUserId);
                    ki.putExtra("EMPLOYEEADDRID", (String) null);
                    ki.putExtra("EMPLOYEENAME", employeeName);
                    ki.putExtra("EMPLOYEEMAILID", employeeEmail);
                    ki.putExtra("CompanyName", companyName);
                    ki.putExtra("FirstName", firstName);
                    ki.putExtra("LastName", lastName);
                    ki.putExtra("UserEmail", userEmail);
                    ki.putExtra("UserId", userId);
                    ki.putExtra("Line1", line1);
                    ki.putExtra("citysatarzip", cityStateZip);
                    ki.putExtra("Miles", miles);
                    ki.putExtra("locationid", locationId);
                    ki.putExtra("LocationId", locationId);
                    ki.putExtra("openclose", openClose);
                    ki.putExtra("ContactNumber1", contactNumber);
                    ki.putExtra("appdescription", appDescription);
                    ki.putExtra("appcuisintypes", cuisineTypes);
                    ki.putExtra("userReview", userReview);
                }
            }
            // Extras common to both branches; ki is always built here, because the one path that
            // builds no intent returns early.
            ki.putExtra("FromNotification", "No");
            ki.putExtra("discountcoupon", (String) null);
            ki.putExtra("discount", (String) null);
            startActivity(ki);
            progressDialog.dismiss();
        }
    }


}
