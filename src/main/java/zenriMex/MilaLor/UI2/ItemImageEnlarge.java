/*
 * Shows one menu item's image at full size. It reads Name and Id from the launching intent and
 * posts an XML request carrying that Id to the mobile app service. It then scans the XML reply
 * with a pull parser for Image text and passes the result to ImageLoader2 along with a fallback
 * drawable. All of this runs synchronously inside onCreate, so the thread policy is relaxed before
 * the request. The back button only finishes the activity.
 */
package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import app.ui.ImageLoader2;
import base.BaseActivity;
import text.TextBuilder;

public class ItemImageEnlarge extends BaseActivity {

	/**
	 * htmlEncode escapes markup characters such as & and < so the Id cannot break the request XML;
	 * a null value stays null.
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.itemimage_enlarge);
		
		// Allowing everything on this thread lets the blocking HTTP call below run on the main
		// thread; under the default policy on newer platforms that call throws
		// NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		TextView txtheader = (TextView)findViewById(R.id.Header);
		ImageView imgbg = (ImageView)findViewById(R.id.itemimage1);
		RelativeLayout rLayout = (RelativeLayout)findViewById(R.id.title);
		Button btnBack = (Button) findViewById(R.id.tbackbtn);
		
		txtheader.setTextColor(Color.WHITE);

		btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				finish();
			}

			
		});
		
		Intent i = getIntent();
		
		String Name = i.getStringExtra("Name");
		// Image url to load, read from the service response
		String image1 = null;
		String Id = i.getStringExtra("Id");
		
		
		String xml = TextBuilder.concat("<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetMenuDetailsByTypeAndId</GetAction><Id>",
				xmlText(Id),
				"</Id><Subject>Item</Subject></GetMobileAppRequest>");




		HttpClient httpClient = new DefaultHttpClient();
		String url = "https://services.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY";
		HttpPost httpPost = new HttpPost(url);
		// The query string carries the API key, so only the path is logged
		Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
		
		try{

			StringEntity se = new StringEntity(xml,"UTF-8");
			se.setContentType("text/xml");
			httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
			httpPost.setEntity(se);

            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
 
            // execute blocks until the service answers, and the response body stream goes straight
            // into the parser, read as UTF-8.
            parser.setInput(httpClient.execute(httpPost).getEntity().getContent(), "UTF-8"); 
            
            int eventType = parser.getEventType();
            // Each Image start tag overwrites image1, so when the reply holds several Image
            // elements the last one wins.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String eltName = null;
            	
                switch (eventType) {
            
            
                case XmlPullParser.START_TAG:
                    
                	eltName = parser.getName();
                     
                    // Reading the tag name  
                     if ("Image".equalsIgnoreCase(eltName)) 
                     {
                     // For an empty element the next event is END_TAG and image1 keeps its earlier
                     // value; otherwise the text is read and next() moves onto the closing tag
                     // before the outer next() continues.
                     if(parser.next() != XmlPullParser.END_TAG)
                     { 
                     image1 = parser.getText();
                     parser.next();
                     }
                     
                     }
                         
                     break;
      
                }
                    
                   eventType = parser.next();
                }
 
            }catch(Exception e){
            	
            // A failure while building, sending or parsing ends the scan here, and image1 keeps
            // whatever was read so far, possibly still null.
            e.printStackTrace();
            
            }  
		
		
		 txtheader.setText(Name);
		// assigning image to imageview
		
		ImageLoader2 imgLoader2 = new ImageLoader2(ItemImageEnlarge.this);
		// image1 is passed on even when the request failed and it is still null.
		imgLoader2.displayImage(image1, R.drawable.imgnotavailable,
				imgbg);
		
	}
}
