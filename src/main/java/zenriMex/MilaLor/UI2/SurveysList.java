/*
 * Loads and shows a company's surveys in a list screen, falling back to rows cached on the device
 * when there is no network or the live fetch fails. onCreate reads the launching intent, styles
 * the header, records a local IPv4 address and, unless a page name arrives without page content,
 * creates the progress dialog and starts SurveyListLoader. The loader posts an XML page request,
 * reads one row per survey, makes one more request per row for its description, and caches all
 * rows in the "Surveyslist" preferences. onPostExecute then shows either a "no Surveys" toast or
 * the rows through SurveyListAdapter. onStop and onRestart start or interrupt an IdleWaiter
 * depending on whether this app's process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;
import app.ui.SurveyListAdapter;

import validation.ViewUtils;
import xml.XmlParser;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SurveysList extends ListActivity {
    /**
     * Row count as last written. The loader sets it to the child count of each SurveyList node,
     * fetchSurveyDescription sets it to the child count of each SurveyTitleList, and the offline
     * path reads the cached "len". onPostExecute treats 0 as "no surveys".
     */
    public int surveyCount;
    /**
     * Copied from the "AppId" extra in onCreate. It is cached under KEY_APPID and forwarded to
     * ErrorHandleClass on failure.
     */
    public String appId;
    /**
     * Built with 60000L and this activity. onStop starts it when the app leaves the foreground,
     * and onRestart interrupts it when the app is back in front.
     */
    public IdleWaiter inactivityTimer = new IdleWaiter(60000L, this);

    /**
     * Set from getListView() in onCreate before the loader starts, so onPostExecute can attach the
     * adapter to it.
     */
    public ListView listView;
    /* Survey rows, each stored as a HashMap */
    public ArrayList<HashMap<String, String>> surveys = new ArrayList<HashMap<String, String>>();
    /**
     * Only assigned in onPostExecute, and only when surveyCount is not 0.
     */
    public SurveyListAdapter adapter;

    /**
     * Must be assigned before SurveyListLoader.execute, because onPreExecute calls show() on it
     * and onPostExecute calls dismiss().
     */
    public ProgressDialog progressDialog;

    public String hostAddress;

    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_list);

        AnimationUtils.loadAnimation(this, R.drawable.scalablelogo);
        // Stays "" when no interface has a non-loopback IPv4 address, or when listing interfaces
        // throws a SocketException, which is swallowed below.
        String adr = "";
        try {
            // Take the first non-loopback IPv4 address
            search:
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface ent = en.nextElement();
                for (Enumeration<InetAddress> enu = ent.getInetAddresses(); enu.hasMoreElements(); ) {
                    InetAddress add = enu.nextElement();
                    if (!add.isLoopbackAddress()) {
                        String im = add.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(im)) {
                            adr = im;
                            // The labeled break leaves both the address loop and the interface
                            // loop at once, so interfaces listed later are never examined.
                            break search;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
        }

        hostAddress = adr;


        // Of these extras, only appId is kept in a field. The rest stay local so the catch below
        // can pass them on to the error screen.
        Intent in = getIntent();
        String userId = in.getStringExtra("UserId");
        String firstName = in.getStringExtra("FirstName");
        String lastName = in.getStringExtra("LastName");
        String userEmail = in.getStringExtra("UserEmail");
        String empuserId = in.getStringExtra("EMPLOYEEUSERID");
        String empname = in.getStringExtra("EMPLOYEENAME");
        String empId = in.getStringExtra("EMPLOYEEMAILID");
        in.getStringExtra("CompanyName");
        String addressId = in.getStringExtra("AddressId");
        in.getStringExtra("Logo");
        in.getStringExtra("CompanyName");
        in.getStringExtra("KEY_COMPANYID");
        String roleName = in.getStringExtra("RoleName");
        String pagecontent = in.getStringExtra("PAGECONTENT");
        String pageName = in.getStringExtra("PageName");
        appId = in.getStringExtra("AppId");


        TextView tv = (TextView) findViewById(R.id.Header);
        tv.setText(pageName);
        findViewById(R.id.randomViewInMainLayout).getRootView();
        final RelativeLayout tabfront = (RelativeLayout) findViewById(R.id.tabsLayout);
        final RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.title);
        final Button tbackbtn = (Button) findViewById(R.id.tbackbtn);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // The new GradientDrawable is passed to ViewUtils.createStateDrawable together with a
        // colour string.
        StateListDrawable stateListDrawable = ViewUtils.createStateDrawable("#8B0000", gradientDrawable);
        // An empty state set matches every state, so this entry acts as the fallback drawable for
        // the title bar.
        stateListDrawable.addState(new int[]{}, gradientDrawable);
        layout1.setBackgroundDrawable(stateListDrawable);
        tv.setTextColor(Color.WHITE);

        // Any exception while wiring the back button, the list or the loader start is caught below
        // and leads to ErrorHandleClass.
        try {
            tbackbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closing this activity returns to whichever screen started it.
                    finish();
                    return;

                }
            });


            listView = getListView();

            listView.setCacheColorHint(Color.TRANSPARENT);
            // There are three cases. With no PageName the loader requests the default "Surveys"
            // page. With a PageName but no PAGECONTENT, only a toast is shown and no loader runs,
            // so the list stays empty. With both, the loader requests the named page, which it
            // reads from the intent itself.
            if (pageName == null) {

                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Loading Surveys...");
                progressDialog.setCancelable(true);
                // The dialog is built first because onPreExecute shows it on the UI thread before
                // doInBackground runs.
                new SurveyListLoader().execute(new Void[0]);
            } else if (pagecontent == null) {
                Toast toast = Toast.makeText(getBaseContext(),
                        "This Company doesn't have any Surveys", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
            else {

                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Loading Surveys...");
                progressDialog.setCancelable(true);
                new SurveyListLoader().execute(new Void[0]);


            }
        } catch(Exception e){
            e.printStackTrace();
            // Forwards the user and employee extras read above, plus a fixed not-found message, to
            // the error screen.
            Intent nativeIn = new Intent(getApplicationContext(),ErrorHandleClass.class);
            nativeIn.putExtra("EMPLOYEEUSERID", empuserId);
            nativeIn.putExtra("EMPLOYEENAME", empname);
            nativeIn.putExtra("EMPLOYEEMAILID", empId);
            nativeIn.putExtra("AddressId", addressId);
            nativeIn.putExtra("AppId", appId);
            nativeIn.putExtra("UserId", userId);
            nativeIn.putExtra("FirstName",
                    firstName);
            nativeIn.putExtra("LastName",
                    lastName);
            nativeIn.putExtra("RoleName",roleName);
            nativeIn.putExtra("UserEmail",
                    userEmail);
            nativeIn.putExtra("ERROR_MESSAGE","Sorry! The page you requested could not be found.");
            startActivity(nativeIn);

        }

    }

    /**
     * Returns true only if some running process shares this app's uid and has
     * IMPORTANCE_FOREGROUND. If no process matches, it returns false.
     */
    public final boolean isAppInForeground(){
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo process : runningProcesses){
            if(process.uid == getApplicationInfo().uid){
                if(process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("onStop");
        // This runs when the activity comes back after being stopped. The timer is interrupted
        // only if the app's process is already in the foreground.
        boolean foreground = isAppInForeground();
        ViewUtils.printLabeled("foregroun",foreground,System.out);
        if(foreground){
            inactivityTimer.interrupt();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
        // The idle timer is started only when the whole app, not just this screen, has left the
        // foreground.
        boolean foreground = isAppInForeground();
        ViewUtils.printLabeled("foregroun",foreground,System.out);
        if(!foreground){
            try {
                inactivityTimer.start();
            } catch (Exception e) {
                // If start() on the current waiter throws, a new waiter built with the same
                // arguments is started and stored. The next onRestart then interrupts that new
                // one.
                IdleWaiter timer = new IdleWaiter(60000L, SurveysList.this);
                timer.start();
                inactivityTimer = timer;
            }
        }
    }


    /**
     * Runs the survey fetch off the UI thread and takes no parameters or result. It works only
     * through the outer fields surveys, surveyCount, progressDialog, listView and adapter. Its
     * constructor reads the intent extras when the task is created in onCreate.
     */
    public class SurveyListLoader extends AsyncTask<Void, Void, Void> {
        public final SurveysList outer = SurveysList.this;
        public Intent in;
        /**
         * Holds the Title of the most recently parsed survey and is not reset between rows. A row
         * without a Title therefore passes the previous row's name to fetchSurveyDescription.
         */
        public String surveyName;
        /**
         * Read raw from the "CompanyName" extra in the constructor. doInBackground replaces it
         * with its &-escaped form before any request is built.
         */
        public String cName;
        public final String firstName;
        public final String logo;
        public final String pageName;
        public final String roleName;
        public final String userId;
        public final String lastName;
        public final String userEmail;

        public final String employeeUserId;

        public final String employeeName;

        public final String employeeMailId;

        public final String addressId;

        /**
         * Fetch the Survey Detail Description
         *
         * @param companyName
         * @param surveyName
         * @param surveyId
         * @return surveyDescription
         */
        public final String fetchSurveyDescription(String companyName,
                                                   String surveyName, String surveyId) {
            // Builds a GetSurveyRequest from the company name, survey id and survey name, posts it
            // as UTF-8 and parses the reply with a plain DOM parser. It returns the text of the
            // first Description inside the last child of the last SurveyTitleList. It returns null
            // if the reply cannot be parsed, if no SurveyTitleList has children, or if the request
            // throws.
            System.out.println("cname,surname,survey id are" + companyName
                    + "," + surveyName + "," + surveyId);
            String surveyDescription = null;
            StringBuilder builder = new StringBuilder();
            builder.append("<GetSurveyRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><CompanyName>")
            .append(companyName);
            // The survey name is escaped like the company name so the request stays well-formed XML
            builder.append("</CompanyName><GetAction>SurveyDetailsGetBySurveyNameAndCompanyName</GetAction><SurveyId>")
                    .append(surveyId).append("</SurveyId><SurveyName>")
                    .append(surveyName == null ? null : surveyName.replaceAll("&", "&amp;"));
            builder.append("</SurveyName></GetSurveyRequest>");
            String xmlString = builder.toString();
            org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();

            String postURL = "https://api.example/Services/SurveyService.svc/json/GetXml?APIKEY=YOUR_API_KEY";
            HttpPost post = new HttpPost(postURL);
            Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
            StringEntity se = null;
            try {
                se = new StringEntity(xmlString, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            se.setContentType("text/xml");
            // Because the header is set explicitly, the request is sent as application/xml, not as
            // the entity's text/xml.
            post.setHeader("Content-Type", "application/xml;charset=UTF-8");
            post.setEntity(se);

            try {
                HttpResponse response = httpClient.execute(post);
                Log.i("WCFS", response.getStatusLine().toString());
                String responeString = EntityUtils.toString(response.getEntity());
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

                DocumentBuilder builder2 = null;
                try {
                    builder2 = factory.newDocumentBuilder();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                }
                Document document = null;
                try {
                    InputSource src = new InputSource();
                    src.setCharacterStream(new StringReader(responeString));
                    document = builder2.parse(src);
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A reply that failed to parse ends the lookup here with a null description.
                if (document == null) {
                    return surveyDescription;
                }
                Element rootElement = document.getDocumentElement();
                NodeList surveyList = rootElement.getElementsByTagName("SurveyTitleList");
                System.out.println(surveyList.getLength());
                for (int i = 0; i < surveyList.getLength(); i++) {
                    Node node = surveyList.item(i);
                    NodeList children = node.getChildNodes();
                    System.out.println(children.getLength());

                    // This writes the outer surveyCount, so it can overwrite the count that
                    // doInBackground set for the survey list.
                    surveyCount = children.getLength();
                    if (surveyCount != 0) {
                        for (int sc = 0; sc < children.getLength(); sc++) {
                            // The cast expects every child of SurveyTitleList to be an element. A
                            // text child, such as whitespace between tags, throws
                            // ClassCastException, which this method does not catch.
                            Element child = (Element) children.item(sc);
                            org.w3c.dom.Node m_nDescription = (child.getElementsByTagName("Description")).item(0);
                            String val = "";

                            // Only direct text-node children are joined. For example,
                            // <Description>Hi <b>x</b> there</Description> gives "Hi  there", and
                            // CDATA sections are skipped.
                            if ((m_nDescription) != null && m_nDescription.hasChildNodes()) {
                                StringBuilder text = new StringBuilder();

                                org.w3c.dom.Node m_nText = m_nDescription.getFirstChild();
                                while (m_nText != null) {
                                    if (m_nText.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
                                        text.append(m_nText.getNodeValue());

                                    m_nText = m_nText.getNextSibling();
                                }

                                val = text.toString();
                            }
                            // Each child overwrites the result, so the last child wins. A child
                            // whose Description is missing or empty yields "".
                            surveyDescription = val.toString();
                            System.out.println("Surey Description is:" + surveyDescription);
                        }
                    }
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return surveyDescription;
        }


        /**
         * Runs on the UI thread when onCreate creates the task, so these fields hold the extras as
         * they were at launch.
         */
        public SurveyListLoader() {

            in = getIntent();
            in.getStringExtra("KEY_COMPANYID");
            cName = in.getStringExtra("CompanyName");
            userId = in.getStringExtra("UserId");
            firstName = in.getStringExtra("FirstName");
            lastName = in.getStringExtra("LastName");
            userEmail = in.getStringExtra("UserEmail");
            employeeUserId = in.getStringExtra("EMPLOYEEUSERID");
            employeeName = in.getStringExtra("EMPLOYEENAME");
            employeeMailId = in.getStringExtra("EMPLOYEEMAILID");
            addressId = in.getStringExtra("AddressId");
            logo = in.getStringExtra("Logo");
            pageName = in.getStringExtra("PageName");
            roleName = in.getStringExtra("RoleName");

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog was created in onCreate right before execute, so it is not null here.
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... unused) {
            try {

                // cName is escaped once here, before any request is built. The page request and
                // fetchSurveyDescription both use this escaped value, so escaping it again would
                // turn &amp; into &amp;amp;. A null CompanyName extra throws here, and the catch
                // below then loads rows from the cache.
                cName = cName.replaceAll("&", "&amp;");
                // This only checks that some network reports itself connected. A request that
                // fails anyway still falls through to the catch below and loads from the cache.
                if (isNetworkAvailable()) {

                    XmlParser parser = new XmlParser(22);
                    String Url = "";
                    String xmlString = "";
                    // A supplied page name has &, < and > escaped, so "Q&A" becomes "Q&amp;A".
                    // Without one, the fixed page name "Surveys" is requested.
                    if (pageName != null) {
                        xmlString = "<GetWebPageRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>WebPageByCompanynameAndPageName</GetAction><WebPage><CompanyName>"
                                + cName + "</CompanyName><DeviceName>Android</DeviceName><WebPageName>"
                                + pageName.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;") + "</WebPageName></WebPage></GetWebPageRequest>";
                        Url = "https://api.example/Services/WebPageService.svc/json/GetXml?APIKEY=YOUR_WEBPAGE_API_KEY";
                    } else {
                        xmlString = "<GetWebPageRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>WebPageByCompanynameAndPageName</GetAction><WebPage><CompanyName>"
                                + cName + "</CompanyName><DeviceName>Android</DeviceName> <WebPageName>Surveys</WebPageName></WebPage></GetWebPageRequest>";
                        Url = "https://api.example/Services/WebPageservice.svc/json/GetXml?APIKEY=YOUR_API_KEY";
                    }

                    org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
                    HttpPost post = new HttpPost(Url);

                    Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
                    StringEntity se = new StringEntity(xmlString, "UTF-8");
                    se.setContentType("text/xml");
                    post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    post.setEntity(se);
                    HttpResponse response = httpClient.execute(post);
                    Log.i("WCFS", response.getStatusLine().toString());
                    String responeString = EntityUtils.toString(response.getEntity());
                    Document doc = parser.parse(responeString);
                    Element rootElement = doc.getDocumentElement();
                    // Each child of a SurveyList element becomes one row. Its Title comes from a
                    // nested "survey" element, matched case-insensitively. SurveyType, Id and
                    // ExpirationDate come from parser.getValue, and Description needs one more
                    // request, so n rows cost n+1 requests.
                    NodeList appList = rootElement.getElementsByTagName("SurveyList");
                    System.out.println(appList.getLength());
                    for (int i = 0; i < appList.getLength(); i++) {
                        Node node = appList.item(i);
                        NodeList children = node.getChildNodes();
                        System.out.println(children.getLength());

                        // Counts every child node of this SurveyList, and each
                        // fetchSurveyDescription call inside the loop below may overwrite it.
                        surveyCount = children.getLength();
                        if (surveyCount != 0) {
                            for (int t = 0; t < children.getLength(); t++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                // The cast expects every child to be an element. A text child
                                // throws ClassCastException, which sends the whole load to the
                                // cache fallback.
                                Element child = (Element) children.item(t);
                                Node nonc = children.item(t);
                                String name = nonc.getNodeName();
                                System.out.println("Name " + name);
                                NodeList cn = nonc.getChildNodes();
                                System.out.println("time length " + cn.getLength());
                                cn.getLength();
                                for (int m = 0; m < cn.getLength(); m++) {
                                    String childName = cn.item(m).getNodeName();
                                    if (childName.equalsIgnoreCase("survey")) {
                                        Node nnn = cn.item(m);
                                        String name1 = nnn.getNodeName();
                                        System.out.println("Name " + name1);
                                        NodeList cnn = nnn.getChildNodes();
                                        System.out.println("Survey length " + cnn.getLength());
                                        for (int n = 0; n < cnn.getLength(); n++) {
                                            Node nn = cnn.item(n);
                                            String tagName = nn.getNodeName();
                                            if (tagName.equalsIgnoreCase("Title")) {
                                                // An empty Title element has no first child.
                                                // getNodeValue then throws, and the load falls back
                                                // to the cache.
                                                map.put("Title", nn.getFirstChild().getNodeValue());
                                                surveyName = nn.getFirstChild().getNodeValue().toString();
                                                System.out.println("SurveyName " + surveyName);
                                                System.out.println("SurveyName " + nn.getFirstChild().getNodeValue());
                                            }


                                        }
                                    }
                                }
                                map.put("SurveyType", parser.getValue(child, "SurveyType"));
                                System.out.println("SurveyType " + parser.getValue(child, "SurveyType"));
                                map.put("Id", parser.getValue(child, "Id"));
                                System.out.println("SurveyId " + parser.getValue(child, "Id"));
                                // The company name passed here is already escaped, while the
                                // survey name only gets its & escaped inside the call.
                                String description = fetchSurveyDescription(cName, surveyName, parser
                                        .getValue(child, "Id"));
                                map.put("Description", description);
                                System.out.println("Description :" + description);

                                map.put("ExpirationDate", parser.getValue(child, "ExpirationDate"));
                                System.out.println("Survey ExpireDate " + parser.getValue(child, "ExpirationDate"));

                                // The row is added before caching, so the cache written below
                                // includes every row parsed so far, across all SurveyList
                                // elements.
                                surveys.add(map);
                            }

                            // Cache the surveys read so far for offline use
                            SharedPreferences sharedPreferences = getSharedPreferences("Surveyslist", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // ListLength limits how many indexed rows are read back later. Keys
                            // left over from an earlier, longer list stay stored but are ignored.
                            editor.putInt("ListLength", surveys.size());
                            editor.putString("KEY_APPID", appId);
                            // Putting null for a key removes it from the preferences, so these
                            // three colour keys are cleared on each save.
                            editor.putString("KEY_BGCOLOR", null);
                            editor.putString("KEY_FORECOLOR", null);
                            editor.putString("KEY_HEADERTEXTCOLR", null);
                            editor.putInt("len", surveyCount);

                            for (int k = 0; k < surveys.size(); k++) {

                                // Rows are stored under indexed keys, so row 0's title goes under
                                // KEY_SURVEY_TITLE0, row 1's under KEY_SURVEY_TITLE1, and so on.
                                editor.putString(("KEY_SURVEY_TITLE" + k), surveys.get(k).get("Title"));
                                editor.putString(("KEY_SURVEY_TYPE" + k), surveys.get(k).get("SurveyType"));
                                editor.putString(("KEY_SURVEYID" + k), surveys.get(k).get("Id"));
                                editor.putString(("KEY_DESCRIPTION" + k), surveys.get(k).get("Description"));
                                editor.putString(("KEY_SURVEYEXPIREDATE" + k), surveys.get(k).get("ExpirationDate"));
                            }
                            // commit() writes the cache synchronously, which is acceptable here
                            // because this runs on the background thread.
                            editor.commit();
                        }

                    }



                } else
                {
                    SharedPreferences sharedPreferences = getSharedPreferences("Surveyslist", MODE_PRIVATE);
                    int lengthOfSurveys = sharedPreferences.getInt("ListLength", 0);
                    // With no cache, ListLength falls back to 0 but len falls back to 1, so the
                    // list comes up empty and the "no Surveys" toast is not shown. A missing
                    // per-row key falls back to "".
                    surveyCount = sharedPreferences.getInt("len", 1);

                    // Rebuilds each cached row from the same five indexed keys that the online
                    // path writes.
                    for (int i = 0; i < lengthOfSurveys; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("Title", sharedPreferences.getString("KEY_SURVEY_TITLE" + i, ""));
                        map.put("SurveyType", sharedPreferences.getString("KEY_SURVEY_TYPE" + i, ""));
                        map.put("Id", sharedPreferences.getString("KEY_SURVEYID" + i, ""));
                        map.put("Description", sharedPreferences.getString("KEY_DESCRIPTION" + i, ""));
                        map.put("ExpirationDate", sharedPreferences.getString("KEY_SURVEYEXPIREDATE" + i, ""));
                        surveys.add(map);
                    }

                }



            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Service failure in survylist");
                // Rows added before the failure are dropped, so the list never mixes partial live
                // rows with cached ones.
                surveys.clear();
                SharedPreferences sharedPreferences = getSharedPreferences("Surveyslist", MODE_PRIVATE);
                int lengthOfSurveys = sharedPreferences.getInt("ListLength", 0);
                // With no cache, ListLength is 0 and len falls back to 1. The screen then shows an
                // empty list instead of the "no Surveys" toast.
                surveyCount = sharedPreferences.getInt("len", 1);

                for (int i = 0; i < lengthOfSurveys; i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Title", sharedPreferences.getString("KEY_SURVEY_TITLE" + i, ""));
                    map.put("SurveyType", sharedPreferences.getString("KEY_SURVEY_TYPE" + i, ""));
                    map.put("Id", sharedPreferences.getString("KEY_SURVEYID" + i, ""));
                    map.put("Description", sharedPreferences.getString("KEY_DESCRIPTION" + i, ""));
                    map.put("ExpirationDate", sharedPreferences.getString("KEY_SURVEYEXPIREDATE" + i, ""));
                    surveys.add(map);
                }
            }
            // Every result lives in the outer fields, so onPostExecute ignores this value.
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Closing progress dialog
                progressDialog.dismiss();
                Intent nativeIn = getIntent();
                String companyId = nativeIn.getStringExtra("KEY_COMPANYID");
                // This local name shadows the escaped field, so the click listener receives the
                // company name exactly as the intent supplied it.
                String cName = nativeIn.getStringExtra("CompanyName");
                // Only an exact 0 shows the toast. The offline fallback of 1 still installs the
                // adapter, even when the list is empty.
                if (surveyCount==0) {
                    Toast toast = Toast.makeText(getBaseContext(),
                            "This Company doesn't have any Surveys", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {

                    // The adapter receives the same surveys list that doInBackground filled.
                    adapter = new SurveyListAdapter(SurveysList.this, surveys, 0, null, null, null, null, null);

                    // updating listview
                    listView.setAdapter(adapter);


                    // The listener gets this loader, the unescaped company name and the company id
                    // from the intent.
                    listView.setOnItemClickListener(new SurveyItemClickListener(this,cName,companyId));

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures while updating the UI also go to the error screen with the same user
                // extras and message as onCreate.
                Intent nativeIn = new Intent(getApplicationContext(),ErrorHandleClass.class);
                nativeIn.putExtra("EMPLOYEEUSERID", employeeUserId);
                nativeIn.putExtra("EMPLOYEENAME", employeeName);
                nativeIn.putExtra("EMPLOYEEMAILID", employeeMailId);
                nativeIn.putExtra("AddressId", addressId);
                nativeIn.putExtra("UserId", userId);
                nativeIn.putExtra("FirstName",
                        firstName);
                nativeIn.putExtra("LastName",
                        lastName);
                nativeIn.putExtra("AppId",appId);
                nativeIn.putExtra("RoleName",roleName);
                nativeIn.putExtra("UserEmail",
                        userEmail);
                nativeIn.putExtra("ERROR_MESSAGE","Sorry! The page you requested could not be found.");
                startActivity(nativeIn);

            }
        }






        /**
         * Checks Wi-Fi, then mobile data, then the active network, and returns true as soon as any
         * of them reports being connected.
         */
        public final boolean isNetworkAvailable() {
            ConnectivityManager connectivityManager=
                    (ConnectivityManager)SurveysList.this.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(activeNetworkInfo != null && activeNetworkInfo.isConnected())
                return true;
            activeNetworkInfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(activeNetworkInfo != null && activeNetworkInfo.isConnected())
                return true;
            activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
            if(activeNetworkInfo != null && activeNetworkInfo.isConnected())
                return true;
            else
                return false;
        }
    }
}
