/*
 * Shows a policy page in a WebView. The "MilaLorPolicies" intent extra selects "PrivacyPolicy" or
 * "TermsandConditions", and onCreate posts the matching page request, parses the XML reply and
 * loads each page's PageContent text as HTML. The request runs on the main thread during onCreate,
 * so the screen waits for the reply. Any failure is caught and printed, leaving the page empty,
 * while the back arrow still finishes the activity.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import android.os.StrictMode;

import java.io.IOException;
import java.io.StringReader;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MilaLorPolicies extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.webview_layout);
        ImageView backbtn = findViewById(R.id.tbackbtn);

        TextView Header = findViewById(R.id.Header);
        Intent i = getIntent();
        // The extra is compared without case below. A null extra, or any value other than the two
        // page names, leaves the request null, and the outer catch ends the loading.
        String policies = i.getStringExtra("MilaLorPolicies");
        WebView mWebView = findViewById(R.id.mwebview);
        // Transparent, so the layout's background shows behind the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // These settings apply to the HTML loaded later from the reply's PageContent.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);


        mWebView.getSettings().setDomStorageEnabled(true);

        try {

            // The header is set only for a recognized page name. Any other value leaves the
            // layout's header text unchanged.
            String pagename = "";
            String request = null;
            if (policies.equalsIgnoreCase("PrivacyPolicy")) {
                pagename = "Privacy Policy";
                Header.setText(pagename);
                request = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>AppPageDetailsByPageId</GetAction><PageId>4D6457B7-51F7-45DF-8DCC-B8DF6D59E1AB</PageId></GetMobileAppRequest>";

            } else if (policies.equalsIgnoreCase("TermsandConditions")) {
                pagename = "Terms & Conditions";
                Header.setText(pagename);
                request = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>AppPageDetailsByPageId</GetAction><PageId>402F957E-316F-4888-95D5-192231201C11</PageId></GetMobileAppRequest>";

            }

            // This extends the current thread policy with permitNetwork, so the blocking request
            // below can run on the main thread without StrictMode's network-on-main-thread
            // exception.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
            HttpClient httpClient = new DefaultHttpClient();

            HttpPost post = new HttpPost(
                    "https://services.example/Services/MobileAppservice.svc/json/GetXml?APIKEY=YOUR_POLICIES_API_KEY");

            Log.i("WCFS", post.toString());
            StringEntity entity = null;

            entity = new StringEntity(request, "UTF-8");

            entity.setContentType("text/xml");
            post.setHeader("Content-Type", "application/xml;charset=UTF-8");
            post.setEntity(entity);

            // This blocks onCreate until the server replies. A network error jumps to the outer
            // catch, and the WebView stays blank.
            HttpResponse response = httpClient.execute(post);
            Log.i("WCFS", response.getStatusLine().toString());
            // The HTTP status is only logged, so any reply body is parsed the same way.
            String result2 = EntityUtils.toString(response.getEntity());
            Document doc = null;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Reject DOCTYPE declarations so external entities are never resolved
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // Parser does not support the feature and keeps its defaults
            }
            DocumentBuilder db = null;

            try {
                db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(result2));
                // If parsing fails, doc stays null. The next line then throws, and the outer catch
                // stops the work, so no page is loaded.
                doc = db.parse(is);
            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
            } catch (SAXException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            NodeList policiesdetails = doc.getDocumentElement().getElementsByTagName("appPageDetails");

            for (int f = 0; f < policiesdetails.getLength(); f++) {
                Node pageDetails = policiesdetails.item(f);

                NodeList paramvaluelist = pageDetails.getChildNodes();
                if (paramvaluelist.getLength() != 0) {
                    for (int g = 0; g < paramvaluelist.getLength(); g++) {
                        HashMap<String, String> PageDetailsmap = new HashMap<String, String>();

                        NodeList pagecontent = ((Element) paramvaluelist.item(g)).getElementsByTagName("PageContent");
                        // Only the first PageContent element under each child is used. Any others
                        // are ignored.
                        Element pagecon = (Element) pagecontent.item(0);

                        String temp = "";

                        StringBuilder text = new StringBuilder();
                        // Only direct TEXT_NODE children are joined. The parser has already
                        // decoded entities, so page HTML sent escaped as "&lt;b&gt;" arrives as
                        // "<b>". With the default factory settings a CDATA section is a separate
                        // node type and is skipped. A missing PageContent gives an empty page.
                        if (pagecon != null && pagecon.hasChildNodes()) {
                            NodeList nodes = pagecon.getChildNodes();
                            for (int w = 0; w < nodes.getLength(); w++) {
                                Node elem = nodes.item(w);
                                if (((elem.getNodeType()) == (Node.TEXT_NODE))) {
                                    text.append(elem.getNodeValue());

                                }
                            }
                            temp = text.toString();
                        } else {
                            temp = "";
                        }

                        // Each call replaces what the WebView shows. With several children, the
                        // last one's page stays visible, even when its content is empty.
                        mWebView.loadDataWithBaseURL("", temp.toString(), "text/html", "UTF-8", "");
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        // The listener is set after the try block, so the back arrow works even when loading the
        // page failed.
        backbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }
}
