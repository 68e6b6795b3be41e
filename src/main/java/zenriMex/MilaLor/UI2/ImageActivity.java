/*
 * Fetches a company's image list from an upload web service and shows it in a grid. onCreate reads
 * the intent extras, puts PageName in the header, keeps KEY_COMPANYID in companyId and starts
 * LoadImagesTask. The task shows a progress HUD in onPreExecute and then, in doInBackground, posts
 * an XML request carrying companyId. It parses each FilePath into a map in the shared images list
 * and sets itemCount. In onPostExecute it dismisses the HUD and either shows "No images
 * available." or hands images and companyId to an ImageGridAdapter. onRestart interrupts the
 * IdleWaiter when the app process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;
import app.ui.ImageGridAdapter;

import validation.ViewUtils;

import base.BaseActivity;

import text.TextBuilder;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * State is shared between the activity and its inner task: the task fills images and itemCount and
 * uses companyId, progressHud, noPhotosText and the grid fields.
 */
public class ImageActivity extends BaseActivity{
    public ImageGridAdapter imageAdapter;
    public GridView imageGrid;
    public String companyId, userId;
    public Typeface typeface;
    public String fontPath;
    public View randomView;
    public TextView headerText, noPhotosText;
    /**
     * Each map holds a single FilePath key. The list is filled on the worker thread and read in
     * onPostExecute, which AsyncTask runs only after doInBackground has returned.
     */
    public ArrayList<HashMap<String, String>> images = new ArrayList<HashMap<String, String>>();
    /**
     * Created anew in each onPreExecute and dismissed in onPostExecute.
     */
    public KProgressHUD progressHud;
    public String pageName;


    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("onStop");

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        final int appUid = getApplicationInfo().uid;
        boolean isInForeground = false;
        // Same foreground test as in the other activities: a process with this app's uid and
        // IMPORTANCE_FOREGROUND, stopping at the first match.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.uid == appUid) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isInForeground = true;
                    break;
                }
            }
        }

        ViewUtils.printLabeled("foregroun", isInForeground, System.out);

        if (isInForeground)
        {
            timeoutTimer.interrupt();
        }
    }

    /**
     * Built when the activity object is constructed, with 60_000 and this activity; onRestart is
     * the only place shown that touches it.
     */
    public IdleWaiter timeoutTimer = new IdleWaiter(60_000, this);
    @Override
    public void onStop() {
        super.onStop();
    }

    public ImageActivity() {
        new ArrayList<String>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.image_activity);

        randomView = findViewById(R.id.randomViewInMainLayout);

        headerText = findViewById(R.id.Header);
        noPhotosText = findViewById(R.id.noPhotos);

        Intent intent = getIntent();

        // PageName is shown as the header text. The other extras read below stay local to
        // onCreate, except KEY_COMPANYID.
        pageName = intent.getStringExtra("PageName");

        final String companyName = intent.getStringExtra("CompanyName");
        final String appName = intent.getStringExtra("AppName");
        headerText.setText(pageName);

        userId = intent.getStringExtra("UserId");
        System.out.println("USER ID " + userId);
        final String firstName = intent.getStringExtra("FirstName");
        final String lastName = intent.getStringExtra("LastName");
        final String email = intent.getStringExtra("UserEmail");
        final String addressId = intent.getStringExtra("AddressId");
        final String employeeuserid = intent.getStringExtra("EMPLOYEEUSERID");
        final String employeemailid = intent.getStringExtra("EMPLOYEEMAILID");
        final String employeename = intent.getStringExtra("EMPLOYEENAME");
        final String employeeaddressid = intent.getStringExtra("EMPLOYEEADDRID");
        // companyId is used twice: in the request body and when the grid adapter is built.
        companyId = intent.getStringExtra("KEY_COMPANYID");
        final String logoUrl = intent.getStringExtra("Logo");

        final String appId = intent.getStringExtra("AppId");
        final String bgcolor = intent.getStringExtra("bgColor");
        final String forecolor = intent.getStringExtra("ForeColour");
        final String headertextcolor = intent.getStringExtra("HeaderTextColor");

        randomView = findViewById(R.id.randomViewInMainLayout);

        final String buttontextcolor = intent.getStringExtra("ButtonTextColor");
        final String tabColor = intent.getStringExtra("TabColor");

        final String fontsize = intent.getStringExtra("FontSize");
        final String fontstyle = intent.getStringExtra("FontStyle");
        final String fontweight = intent.getStringExtra("FontWeight");
        final String btnfontsize = intent.getStringExtra("ButtonFontSize");
        final String btnfontstyle = intent.getStringExtra("ButtonFontStyle");
        final String btnfontweight = intent.getStringExtra("ButtonFontWeight");
        final String headerfontsize = intent.getStringExtra("HeaderFontSize");
        final String headerfontstyle = intent.getStringExtra("HeaderFontStyle");
        final String headerfontweight = intent.getStringExtra("HeaderFontWeight");
        final String logovisible = intent.getStringExtra("LogoVisible");
        final String titlevisible = intent.getStringExtra("TitleVisible");
        View rootView = randomView.getRootView();

        // Replaces the calling thread's StrictMode policy with one that permits everything, so
        // disk or network calls made on this thread are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        RelativeLayout RL = (RelativeLayout) findViewById(R.id.tabsLayout);
        RelativeLayout tR = (RelativeLayout) findViewById(R.id.title);
        // Here the back control is cast to ImageView, so the layout must declare R.id.tbackbtn as
        // an ImageView or the cast throws ClassCastException.
        ImageView back = (ImageView) findViewById(R.id.tbackbtn);
        Button dBack = findViewById(R.id.dbackbtn);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        System.out.println("On Create");
        // execute runs onPreExecute on the main thread first, then doInBackground on a worker
        // thread, then onPostExecute back on the main thread.
        new LoadImagesTask().execute();
    }

    /**
     * Written in doInBackground and read in onPostExecute. After parsing it holds the number of
     * images collected.
     */
    public int itemCount;
    /**
     * Takes no parameters and returns no result; everything it produces goes into the outer
     * activity's images and itemCount fields.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {

            System.out.println("getImages");
            StringBuilder xmlBuilder = new StringBuilder("<GetUploadRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>");
            xmlBuilder.append("<CompanyParentId>");
            // The result of TextBuilder.appendAndGet is used as the request body. It asks for
            // GetMobileAppImageFilesByCompanyId, with companyId as CompanyParentId.
            String xml = TextBuilder.appendAndGet(xmlBuilder, companyId, "</CompanyParentId><GetAction>GetMobileAppImageFilesByCompanyId</GetAction></GetUploadRequest>");

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://www.appservices.example/Services/UploadService.svc/json/GetXml?APIKEY=YOUR_UPLOAD_API_KEY");
            // The query string carries the API key and is left out of the log
            Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
            StringEntity se = null;
            try {
                se = new StringEntity(xml, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            se.setContentType("text/xml");
            httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httppost.setEntity(se);

            try {
                HttpResponse httpresponse = null;
                // Any ClientProtocolException or IOException from here on skips straight to the
                // catch blocks, leaving images empty and itemCount 0 on a first run.
                httpresponse = httpclient.execute(httppost);
                Log.i("WCFS", httpresponse.getStatusLine().toString());

                // Only status code 200 counts. Any other status skips parsing and leaves images
                // empty and itemCount 0.
                if(httpresponse.getStatusLine().getStatusCode() == 200) {
                    // The whole response body is read into one string before parsing.
                    String getResponse = EntityUtils.toString(httpresponse.getEntity());

                    Document doc = null;
                    DocumentBuilder db = null;
                    // Parsing reads from a StringReader over that string. A parser setup, SAX or
                    // IO failure only prints a trace and leaves doc null.
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    try {
                        db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource();
                        is.setCharacterStream(new StringReader(getResponse));
                        doc = db.parse(is);
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // On a parse failure the task returns with nothing collected. The finally
                    // block still runs and shuts down the connection manager.
                    if (doc == null) {
                        return null;
                    }

                    org.w3c.dom.Element element = doc.getDocumentElement();
                    // getElementsByTagName returns every descendant with this name, in document
                    // order, so several lists are merged into one images list.
                    NodeList pageList = element.getElementsByTagName("SelectUploadDetailList");
                    System.out.println(pageList.getLength());
                    for (int i = 0; i < pageList.getLength(); i++) {
                        org.w3c.dom.Node thisNode = pageList.item(i);
                        NodeList pageNodeList = thisNode.getChildNodes();
                        System.out.println(pageNodeList.getLength());
                        itemCount = pageNodeList.getLength();
                        if (itemCount == 0) {
                            continue;
                        }
                        for (int k = 0; k < pageNodeList.getLength(); k++) {
                            // One map is created per child node of the list, and every map gets
                            // exactly one entry.
                            HashMap map = new HashMap<String, String>();
                            org.w3c.dom.Element page = (org.w3c.dom.Element) pageNodeList.item(k);
                            // Only the first FilePath descendant of each child is used; if there
                            // is none, nameNode is null and the path becomes "".
                            org.w3c.dom.Node nameNode = page.getElementsByTagName("FilePath").item(0);

                            String filePath;
                            if (nameNode != null && nameNode.hasChildNodes()) {
                                StringBuilder sb = new StringBuilder();

                                // Iterate all child nodes and keep only the text nodes
                                for (org.w3c.dom.Node currentChild = nameNode.getFirstChild(); currentChild != null; currentChild = currentChild.getNextSibling()) {
                                    if (currentChild.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
                                        sb.append(currentChild.getNodeValue());
                                }
                                // Only direct TEXT_NODE children are joined, so "a<!--x-->b" gives
                                // "ab", while CDATA sections are dropped because their node type
                                // differs.
                                filePath = sb.toString();
                            } else {
                                filePath = "";
                            }
                            filePath = filePath.replaceAll(" ", "%20");
                            filePath = filePath.replaceFirst("^http://", "https://");
                            System.out.println("URLS "+filePath);
                            map.put("FilePath", filePath);
                            images.add(map);
                        }
                    }
                    // The total includes entries whose path came out empty, so a response that has
                    // only FilePath-less children still counts as having images.
                    itemCount = images.size();
                }
            } catch (ClientProtocolException e) {
               e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early return after a parse failure and the
                // exception cases, so each task releases its client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The HUD is tied to this activity and shows an indeterminate spinner, with the
            // background dimmed to half.
            progressHud = new KProgressHUD(ImageActivity.this);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            progressHud.show();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The HUD is dismissed before branching, so it goes away both when images are found
            // and when none are.
            progressHud.dismiss();

            // itemCount is 0 after a non-200 status, a parse failure, a network exception or a
            // response with no entries, and every one of these shows the same message.
            if (itemCount == 0)
            {
                noPhotosText.setVisibility(View.VISIBLE);
                // The font asset is loaded each time the empty state is shown.
                fontPath = "fonts/nirmala_ui.ttf";
                typeface = Typeface.createFromAsset(getAssets(), fontPath);
                noPhotosText.setText("No images available.");
                noPhotosText.setTypeface(typeface);
            }
            else {
                noPhotosText.setVisibility(View.GONE);
                // The grid is looked up only when there is something to show, and the adapter
                // receives the shared images list together with companyId.
                imageGrid = (GridView) findViewById(R.id.gridView);
                imageAdapter = new ImageGridAdapter(ImageActivity.this, images, companyId);
                imageGrid.setAdapter(imageAdapter);
            }
        }
    }
}
