/*
 * Shows a user's points summary and history. onCreate reads the user id from the intent and the
 * first name from shared preferences, adds a header whose two text views will hold the summary,
 * wires the info icon to open MunchiesInfo and starts LoadUserPointsTask. In the background that
 * task makes two posts to the user points service in turn. The first fills activitiesCount,
 * sumOfMunchies and usedMunchies; the second fills pointEntries with one map per history row and
 * adds each row's PointsAwarded into totalMunchies. Each post has its own catch, so one failing
 * leaves the other's results intact.
 */
package zenriMex.MilaLor.LocalZest;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.milalor.ui.MunchiesUserInfoAdapter;

import com.kaopiz.kprogresshud.KProgressHUD;

import base.BaseActivity;

import xml.XmlParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MunchiesUserInfo extends BaseActivity {
    /**
     * usedMunchies is an activity field written by the task, unlike the other two summary values,
     * which belong to the task.
     */
    public String userName,usedMunchies;
    /**
     * One map per history row, keyed by ActionType, PointsAwarded, CreatedDate, GeneratedOrderId,
     * OrderAmount and CurrencySign.
     */
    public ArrayList<HashMap<String, String>> pointEntries = new ArrayList<HashMap<String, String>>();
    public HashMap<String, String> pointEntry;
    public TextView totalText,accountText;
    public String userId;
    /**
     * Starts at 0 and only grows, since the task adds each numeric PointsAwarded to it.
     */
    public int totalMunchies = 0;
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        // The no-title feature is requested before setContentView, as window features must be.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.munchies_notloginlist1);

        // permitAll lifts every StrictMode thread check for the UI thread, so disk or network
        // calls made there are neither reported nor penalised.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Intent i = getIntent();
        userId	=	i.getStringExtra("UserId");
        // Reads firstName from the Rolename preferences file. The fallback is the field's own
        // value, which nothing has assigned at this point.
        SharedPreferences sharedpreferences = getSharedPreferences("Rolename", Service.MODE_PRIVATE);
        userName	=	 sharedpreferences.getString("firstName", userName);

        listView =(ListView) findViewById(R.id.listview);

        LayoutInflater inflater = getLayoutInflater();
        // The header is the list's non-selectable first row. Its two text views are looked up
        // inside the header because they belong to that layout, not the activity's.
        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.munchies_header_login, listView, false);
        listView.addHeaderView(header,null,false);
        accountText = (TextView)header.findViewById(R.id.UserNameActivities);
        totalText = (TextView)header.findViewById(R.id.TotalMunchies);


        ImageView info = (ImageView) findViewById(R.id.info);
        ImageView backButton = (ImageView) findViewById(R.id.tbackbtn);
        info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MunchiesInfo with the same UserId extra this activity received.
                Intent i = new  Intent(MunchiesUserInfo.this, MunchiesInfo.class);
                i.putExtra("UserId", userId);
                startActivity(i);
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // The task reads the outer userId field, so it is started only after that field is
        // assigned above.
        new LoadUserPointsTask().execute();



    }
    public class LoadUserPointsTask extends AsyncTask<Void,Void,Void>
    {
        /**
         * These are set to "-" if the summary request fails, and onPostExecute then shows that
         * text.
         */
        public String activitiesCount,sumOfMunchies;
        public KProgressHUD progressHud;
        /**
         * Set by a failure in either request or by a non-numeric PointsAwarded; any of these leads
         * to a single toast in onPostExecute.
         */
        public boolean loadFailed;
        public LoadUserPointsTask()
        {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressHud =new KProgressHUD(MunchiesUserInfo.this);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            progressHud.show();

        }
        @Override
        public Void doInBackground(Void... arg0) {
            try {
                // This first block never adds to the list; the second block clears it again before
                // filling it.
                pointEntries.clear();
                XmlParser parser =new XmlParser(null);
                String res =null;
                // Asks for the summary action for this user, with the user id written inside the
                // UserId element.
                String package_req_xml  = "<GetUserPointsRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<GetAction>UserMunchiesSumSelectByUserId</GetAction>"+
                        "<UserId>"+userId+"</UserId>"+
                        "</GetUserPointsRequest>";
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://www.backend.example/Services/UserPointsService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                // the query holds the API key, so only the path is logged
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity strEntity = new StringEntity(package_req_xml,HTTP. UTF_8);
                strEntity.setContentType("text/xml");
                httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
                httppost.setEntity(strEntity);
                HttpResponse resp = httpclient.execute(httppost);
                Log.i("WCFS", resp.getStatusLine().toString());
                HttpEntity ent = resp.getEntity();
                res = EntityUtils.toString(ent);
                DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
                DocumentBuilder db;
                org.w3c.dom.Document doc = null;
                try {
                    db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(res));
                    doc = db.parse(is);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                NodeList partNL = doc.getDocumentElement().getElementsByTagName("UserPointDetailsListByUserId");
                for(int i=0; i<partNL.getLength(); i++){
                    NodeList nl2 = (partNL.item(i)).getChildNodes();
                    // A whitespace text child still counts toward the length, so the "0" defaults
                    // apply only when the element has no child nodes at all.
                    if(nl2.getLength() ==0){


                        activitiesCount = "0";
                        sumOfMunchies = "0";
                        usedMunchies =	"0";
                    }
                    else
                    {
                        // Every child element overwrites all three values, so the last one wins.
                        // For example, children with SumOfMunchies 30 and then 45 leave 45. If the
                        // response has no UserPointDetailsListByUserId element, none of the three
                        // is assigned.
                        for(int j=0; j<nl2.getLength(); j++){
                            if (nl2.item(j).getNodeType() != org.w3c.dom.Node.ELEMENT_NODE) continue;

                            Element el2 = (Element)nl2.item(j);
                            activitiesCount=parser.getValue(el2, "ActivitiesCount");
                            sumOfMunchies=parser.getValue(el2, "SumOfMunchies");
                            usedMunchies	=parser.getValue(el2, "UsedMunchies");

                        }
                    }

                }
            } catch (Exception e) {
                // The summary shows "-" instead of numbers; the history request below still runs.
                Log.e("WCFS", "Munchies summary could not be loaded", e);
                loadFailed = true;
                activitiesCount = "-";
                sumOfMunchies = "-";
                usedMunchies = "-";
            }
            // This second request runs whatever the first one's outcome, and its failures are
            // caught separately.
            try
            {
                pointEntries.clear();
                XmlParser parser = new XmlParser(null);
                String res = null;
                // Asks for the per-row history action for the same user.
                String package_req_xml = "<GetUserPointsRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
                        "xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<GetAction>NewUserPointDetailsSelectByUserId</GetAction>"+
                        "<UserId>"+userId+"</UserId>"+
                        "</GetUserPointsRequest>";
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://www.backend.example/Services/UserPointsService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                // the query holds the API key, so only the path is logged
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity strEntity = new StringEntity(package_req_xml,HTTP. UTF_8);
                strEntity.setContentType("text/xml");
                httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
                httppost.setEntity(strEntity);
                HttpResponse resp = httpclient.execute(httppost);
                Log.i("WCFS", resp.getStatusLine().toString());
                HttpEntity ent = resp.getEntity();
                res = EntityUtils.toString(ent);
                DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
                DocumentBuilder db;
                org.w3c.dom.Document doc = null;
                try {
                    db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(res));
                    doc = db.parse(is);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The history rows arrive under the same element name as the summary.
                NodeList partNL = doc.getDocumentElement().getElementsByTagName("UserPointDetailsListByUserId");
                for(int i=0; i<partNL.getLength(); i++){
                    NodeList nl2 = (partNL.item(i)).getChildNodes();
                    if(nl2.getLength() !=0){
                        for(int j=0; j<nl2.getLength(); j++){
                            if (nl2.item(j).getNodeType() != org.w3c.dom.Node.ELEMENT_NODE) continue;
                            // A null or non-numeric PointsAwarded is left out of totalMunchies;
                            // the row is still shown.
                            pointEntry = new HashMap<String, String>();

                            Element el2 = (Element)nl2.item(j);
                            // These keys are what the adapter receives for each row.
                            pointEntry.put("ActionType", parser.getValue(el2, "ActionType"));
                            pointEntry.put("PointsAwarded", parser.getValue(el2, "PointsAwarded"));
                            pointEntry.put("CreatedDate", parser.getValue(el2, "CreatedDate"));
                            pointEntry.put("GeneratedOrderId", parser.getValue(el2, "GeneratedOrderId"));
                            pointEntry.put("OrderAmount", parser.getValue(el2, "OrderAmount"));
                            pointEntry.put("CurrencySign", parser.getValue(el2, "CurrencySign"));
                            // put returns the PointsAwarded value stored above
                            try {
                                totalMunchies = totalMunchies + Integer.parseInt(pointEntry.put("PointsAwarded", parser.getValue(el2, "PointsAwarded")));
                            } catch (NumberFormatException e) {
                                // For example, rows with PointsAwarded 10, 5 and abc give
                                // totalMunchies 15 and still set loadFailed, so the toast appears
                                // even though all three rows load.
                                Log.e("WCFS", "PointsAwarded is not a number", e);
                                loadFailed = true;
                            }

                            pointEntries.add(pointEntry);
                        }
                    }

                }

            }
            catch(Exception e)
            {
                // Rows added before the exception stay in pointEntries and are still shown.
                Log.e("WCFS", "Munchies history could not be loaded", e);
                loadFailed = true;
            }
            return null;

        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The spinner is hidden before the toast and the texts are set.
            progressHud.dismiss();
            if (loadFailed) {
                Toast.makeText(MunchiesUserInfo.this, "Some Munchies details could not be loaded", Toast.LENGTH_LONG).show();
            }
            System.out.println("MunchiesUsed " + usedMunchies);
            // With sumOfMunchies 40 and usedMunchies 10, this shows "40 Munchies Available /10
            // Munchies Used", with the first part green and the second red.
            totalText.setText(Html.fromHtml("<font color='#229636'>"+sumOfMunchies+" Munchies Available </font>"+"/"+"<font color='red'>"+usedMunchies + " Munchies Used</font>"));
            // The <br/> splits the text into two lines, for example the name's Account and then "3
            // Activities".
            accountText.setText(Html.fromHtml(userName+"\'s Account<br/>"+""+activitiesCount+" Activities") );

            // The adapter is created only now, after both requests have finished, so it sees the
            // final contents of pointEntries.
            MunchiesUserInfoAdapter munAdapter = new MunchiesUserInfoAdapter(MunchiesUserInfo.this,pointEntries);
            listView.setAdapter(munAdapter);

        }




    }

}
