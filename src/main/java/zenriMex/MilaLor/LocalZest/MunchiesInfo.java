/*
 * Shows the ways to earn points for a country, fetched from a remote point service. onCreate
 * builds the list's header, which draws an inline logo through an Html.ImageGetter, and its
 * footer. It then reads the user and country from the launching intent and starts LoadPointsTask.
 * That task posts an XML request off the UI thread and turns each child element of every
 * AllPointsList element into a map in pointEntries. Back on the UI thread it binds those maps to
 * the list through MunchiesInfoAdapter, and tapping a row opens MunchiesActionPopWindow for that
 * row's map with a pop-in animation.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.milalor.ui.MunchiesInfoAdapter;

import app.ui.AppState;
import app.ui.NavigationHelper;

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

public class MunchiesInfo extends BaseActivity {

    public String userId, country, firstName;
    public TextView headerText;
    public ListView listView;
    public PopupWindow popup;
    /**
     * Filled by the task's background step and then read by the adapter and by the click listener.
     * Each map holds the keys ActionType, Point and Pointdescription.
     */
    public ArrayList<HashMap<String, String>> pointEntries = new ArrayList<HashMap<String, String>>();
    public HashMap<String, String> pointEntry;
    public String[] labels;
    @Override
    public void onBackPressed() {
        NavigationHelper.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and the no-title feature are set before setContentView, because window
        // features must be requested before content is added.
        setTheme(R.style.AppTheme_NoActionBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.munchies_info);
        listView = (ListView) findViewById(R.id.listview);

        LayoutInflater inflater = getLayoutInflater();
        // Passing listView as the parent lets the header's layout params resolve against the list,
        // and false keeps it detached until addHeaderView adds it.
        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.munchies_info_header, listView, false);
        TextView Munchiestext = (TextView)header.findViewById(R.id.Munchiestext);
        // The dimensions are converted to pixels and truncated to int; the image getter below uses
        // them as the logo's bounds.
        final int width = (int)getResources().getDimension(R.dimen.munchieswidth);
        final int height = (int)getResources().getDimension(R.dimen.munchiesheight);
        // The img source is a drawable resource name, which the getter resolves instead of
        // treating it as a file or URL.
        String html = 	"Earn <img src=\"munchieslogored\"> towards FREE FOOD in any of the following ways.";

        Munchiestext.setText(Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;

                // getIdentifier looks the name up among this package's drawable resources and
                // returns its id for getDrawable.
                drawable = MunchiesInfo.this.getResources()
                        .getDrawable(MunchiesInfo.this.getResources().getIdentifier(source, "drawable",MunchiesInfo.this.getPackageName()));

                // Html only draws an image span at the drawable's bounds, so without setBounds the
                // logo would take no space.
                drawable.setBounds(0,0,width,height);
                return drawable;
            }
        }, null));

        ViewGroup footer = (ViewGroup)inflater.inflate(R.layout.munchies_info_footer, listView, false);

        // Passing false makes the header and footer non-selectable, so onItemClick fires only for
        // data rows and position-1 stays within pointEntries.
        listView.addHeaderView(header,null,false);
        listView.addFooterView(footer,null, false);
        ImageView backButton = (ImageView) findViewById(R.id.tbackbtn);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both values must be set before the task starts, because doInBackground reads the country
        // field when it builds the request.
        Intent i = getIntent();
        userId = i.getStringExtra("UserId");
        country = i.getStringExtra("Country");
        new LoadPointsTask(userId).execute();
    }

    /**
     * Runs in three phases: onPreExecute shows a spinner on the UI thread, doInBackground fetches
     * and parses, and onPostExecute hides the spinner and binds the list.
     */
    public class LoadPointsTask extends AsyncTask<Void,Void,Void>
    {
        public String userId;
        public KProgressHUD progressHud;
        public final MunchiesInfo activity = MunchiesInfo.this;
        private boolean loadFailed;
        public LoadPointsTask(String userId)
        {
            this.userId = userId;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner dims the screen while loading; onPostExecute dismisses it whether or not
            // the load failed.
            progressHud =new KProgressHUD(MunchiesInfo.this);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            progressHud.show();

        }
        @Override
        public Void doInBackground(Void... params) {
            try
            {
                // Cleared and filled off the UI thread; the list only receives it in
                // onPostExecute, after filling ends.
                pointEntries.clear();
                XmlParser parser = new XmlParser(22);
                String res = null;
                // The country text is placed inside the Country element, and GetAction selects
                // which point query the service runs.
                String package_req_xml = "<GetPointRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
                        "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<Country>"+country+"</Country>"+
                        "<GetAction>AllPointsSelectInNewOrder</GetAction></GetPointRequest>";
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://www.backend.example/Services/PointService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                // the query holds the API key, so only the path is logged
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity strEntity = new StringEntity(package_req_xml,HTTP. UTF_8);
                strEntity.setContentType("text/xml");
                httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
                httppost.setEntity(strEntity);
                // A network failure or a non-XML body ends in the catch below, which marks the
                // load as failed. pointEntries then stays empty, the list shows only the header
                // and footer, and a message is shown.
                HttpResponse resp = httpclient.execute(httppost);
                Log.i("WCFS", resp.getStatusLine().toString());
                HttpEntity ent = resp.getEntity();
                // Reads the whole response body into one string, using the charset the response
                // declares, so it can be parsed from memory.
                res = EntityUtils.toString(ent);
                DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
                DocumentBuilder db;
                org.w3c.dom.Document doc = null;
                // Parse errors are only printed here, which leaves doc null. The dereference below
                // then throws into the outer catch.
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
                // getElementsByTagName matches at any depth, so every AllPointsList element found
                // contributes its children. For example, one list with three child elements gives
                // three rows.
                NodeList partNL = doc.getDocumentElement().getElementsByTagName("AllPointsList");
                for(int i=0; i<partNL.getLength(); i++){
                    // Only Element children are read; text nodes between children are skipped.
                    NodeList nl2 = (partNL.item(i)).getChildNodes();
                    if(nl2.getLength() !=0){
                        for(int j=0; j<nl2.getLength(); j++){
                            if (!(nl2.item(j) instanceof Element)) continue;
                            // A new map is made for each item, so rows never share one map even
                            // though the field is reused.
                            pointEntry = new HashMap<String, String>();

                            Element el2 = (Element)nl2.item(j);
                            // Each value is read through XmlParser.getValue from the row element
                            // by child tag name.
                            pointEntry.put("ActionType", parser.getValue(el2,"ActionType"));
                            pointEntry.put("Point", parser.getValue(el2,"Point"));
                            pointEntry.put("Pointdescription", parser.getValue(el2,"Pointdescription"));
                            pointEntries.add(pointEntry);
                        }
                    }

                }

            }
            catch(Exception e)
            {
                Log.e("WCFS", "Loading point actions failed", e);
                loadFailed = true;
            }
            return null;

        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);



            // The spinner is dismissed first, so the failure toast and the list both appear over
            // an undimmed screen.
            progressHud.dismiss();
            if (loadFailed) {
                Toast.makeText(MunchiesInfo.this, "Could not load the point actions. Please try again.", Toast.LENGTH_LONG).show();
            }


            AppState.getInstance();
            // The adapter also receives userId and country alongside the rows.
            MunchiesInfoAdapter adapter = new MunchiesInfoAdapter(MunchiesInfo.this,pointEntries,userId,country);
            listView.setAdapter(adapter);
            // The listener is attached only after the adapter, so taps can only reach rows that
            // are already bound.
            listView.setOnItemClickListener(new ActionPopupClickListener());

        }
        private class ActionPopupClickListener implements OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the list has a header row, so positions are shifted by one
                MunchiesActionPopWindow mapw	=	new MunchiesActionPopWindow(NavController.getInstance().getCurrentActivity(),pointEntries.get(position-1));

                // The popup is made focusable before it is shown, so it takes touch and key focus
                // while open.
                mapw.setFocusable(true); mapw.update();

                mapw.showAtLocation(view,Gravity.CENTER,0,0);
                View v = mapw.getContentView();

                // The animation is loaded from the activity NavController reports as current, then
                // rewound with reset so it always plays from the start.
                Animation a = AnimationUtils.loadAnimation( NavController.getInstance().getCurrentActivity(), R.anim.popup_in);
                a.reset();
                RelativeLayout l = (RelativeLayout)v.findViewById(R.id.popup_layout);
                // clearAnimation stops any animation still attached to the layout before the new
                // one starts.
                l.clearAnimation();
                l.startAnimation(a);


            }


        }


    }


}
