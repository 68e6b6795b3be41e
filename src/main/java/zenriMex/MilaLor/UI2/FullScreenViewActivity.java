/*
 * Shows a company's gallery images full screen in a ViewPager, opening at the position passed in
 * the intent. onCreate posts a GetUploadRequest with the Cid extra on the main thread and parses
 * the XML reply. Each child of every SelectUploadDetailList element becomes a map holding one
 * FilePath, and FullScreenPagerAdapter pages through those maps. onRestart calls interrupt on
 * idleTimer when the app's process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.ui.FullScreenPagerAdapter;
import app.ui.IdleWaiter;

import base.BaseActivity;

import validation.ViewUtils;

import zenriMex.MilaLor.LocalZest.R;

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
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FullScreenViewActivity extends BaseActivity {
	/**
	 * Built with 60000 and this activity; used only by the interrupt call in onRestart.
	 */
	public IdleWaiter idleTimer = new  IdleWaiter(60000, this);
	public ViewPager viewPager;
	public ImageActivity imageActivity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);

		setContentView(R.layout.activity_fullscreen_view);

		// The request below runs on the main thread inside onCreate. Permitting all lets
		// StrictMode pass that network access, and the screen is not shown until the reply has
		// been read.
		StrictMode.ThreadPolicy policy = 
				new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy); 

		viewPager = (ViewPager) findViewById(R.id.pager);

		imageActivity = new ImageActivity();
		// get intent data
		Intent intent = getIntent();

		// Selected image position
		int position = intent.getIntExtra("position", 0);
		// Sent as CompanyParentId in the request; a missing extra is concatenated as the text
		// null.
		String cid = intent.getStringExtra("Cid");

		// Filled only while the reply is parsed; it stays empty on a caught error and is handed to
		// the adapter either way.
		ArrayList<HashMap<String, String>> IMAGES = new ArrayList<HashMap<String, String>>();
		String strRequest="<GetUploadRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><CompanyParentId>"+cid+"</CompanyParentId><GetAction>GetMobileAppImageFilesByCompanyId</GetAction></GetUploadRequest>";

		HttpClient client = new DefaultHttpClient();

		String XMLResult = null;
		String SOAPAction = "https://www.service.example/Services/UploadService.svc/json/GetXml?APIKEY=YOUR_API_KEY"; 
		HttpPost httppost = new HttpPost(SOAPAction);
		// the query string carries the API key, so it is not logged
		Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath()); 

		StringEntity se = null;
		try {
			se = new StringEntity(strRequest, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		se.setContentType("text/xml");
		httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");

		httppost.setEntity(se); 

		// Execute HTTP Post Request 
		try {
			Document doc = null;

			HttpResponse response = client.execute(httppost);
			Log.i("WCFS", response.getStatusLine().toString()); 


			// Only status code 200 is parsed. Any other response leaves IMAGES empty, and
			// the pager is still given an empty adapter.
			if(response.getStatusLine().getStatusCode() == 200)
			{
				XMLResult = EntityUtils.toString(response.getEntity());

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = null;
				try {
					db = dbf.newDocumentBuilder();

					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(XMLResult));
					doc = db.parse(is); 

				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A response that could not be parsed is handled like a failed read: IMAGES
				// stays empty.
				if (doc == null) {
					throw new IOException("Gallery response could not be parsed");
				}

				// Each SelectUploadDetailList element, at any depth, is handled on its own: an
				// empty one shows a toast, and any other adds one map per child.
				NodeList SelectUploadDetailListNodes = doc.getDocumentElement().getElementsByTagName("SelectUploadDetailList");
				System.out.println(SelectUploadDetailListNodes.getLength());
				for(int SelectUploadDetailListNodesSize=0;SelectUploadDetailListNodesSize<SelectUploadDetailListNodes.getLength();SelectUploadDetailListNodesSize++)
				{

					Node SelectUploadDetailListNode = SelectUploadDetailListNodes.item(SelectUploadDetailListNodesSize);
					NodeList SelectUploadDetailListChildNodes = SelectUploadDetailListNode.getChildNodes();
					System.out.println(SelectUploadDetailListChildNodes.getLength());
					if(SelectUploadDetailListChildNodes.getLength()==0)
					{
						Toast toast = Toast.makeText(FullScreenViewActivity.this,
								"This Company didn't have any Gallery Images", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL,0, 0);
						toast.show();

					}
					else
					{
						for (int SelectUploadDetailListChildNodeSize = 0; SelectUploadDetailListChildNodeSize < SelectUploadDetailListChildNodes.getLength(); SelectUploadDetailListChildNodeSize++) {

							HashMap<String, String> imageMap = new HashMap<String, String>();
							Element e1 = null;
							// Every child is cast to Element; a ClassCastException is not among
							// the exceptions caught below.
							e1 = (Element) SelectUploadDetailListChildNodes.item(SelectUploadDetailListChildNodeSize);
							// Only the first FilePath descendant is read; a child without one
							// still adds a map whose FilePath is "".
							Node FilePathNode = e1.getElementsByTagName("FilePath").item(0);
							String FilePath = "";
							StringBuilder pathBuilder = new StringBuilder();
							if(FilePathNode!=null && FilePathNode.hasChildNodes())
							{
								Node childNode = FilePathNode.getFirstChild();
								while (childNode != null)
								{
									 // Only plain text children are joined, so the path is the
									 // concatenation of the element's text nodes and other node
									 // kinds are skipped.
									 if(childNode.getNodeType() == Node.TEXT_NODE)
									{
										pathBuilder.append(childNode.getNodeValue()); 
									}
									 childNode = childNode.getNextSibling();
								}

							FilePath=pathBuilder.toString();
							}

							String finishedPath = FilePath.toString().replaceAll(" ", "%20").replaceFirst("^http://", "https://");
							System.out.println("URLS "+finishedPath);

							imageMap.put("FilePath", finishedPath);
							IMAGES.add(imageMap);
						}
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The connection manager is shut down whether the request succeeded or threw.
			client.getConnectionManager().shutdown();
		}

		// Set even when IMAGES is empty; setCurrentItem then gets the position extra, which
		// defaults to 0.
		FullScreenPagerAdapter adapter = new FullScreenPagerAdapter(FullScreenViewActivity.this,IMAGES);

		viewPager.setAdapter(adapter);

		// displaying selected image first
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		System.out.println("onStop");
		ActivityManager am = (ActivityManager) FullScreenViewActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
		// stop the idle timer once the app is back in the foreground
		List<ActivityManager.RunningAppProcessInfo> app = am.getRunningAppProcesses();
		// True only when a process with this app's uid is found at foreground importance; the
		// first match ends the loop.
		boolean foreground = false;
		for(ActivityManager.RunningAppProcessInfo appl:app){
			if (appl.uid == getApplicationInfo().uid) {
				if(appl.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				{
					foreground = true;
					break;
				}

			}
		}

		ViewUtils.printLabeled("foregroun", foreground, System.out);
		if(foreground){
			idleTimer.interrupt();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		System.out.println("onStop");

	}
}
