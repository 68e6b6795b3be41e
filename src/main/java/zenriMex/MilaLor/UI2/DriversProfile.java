/*
 * Shows a driver's profile screen. Name, start date and picture come from the launching intent,
 * and a saved preference can override the picture. The average rating is fetched by a synchronous
 * XML POST inside onCreate. The per-user reviews are fetched by ReviewsLoadTask in the background.
 * onCreate assigns reviewsList before starting the task, because onPostExecute binds the adapter
 * to it; the task fills the shared reviews list off the UI thread, and the adapter reads it only
 * after doInBackground has returned.
 */
package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.os.StrictMode;

import base.BaseActivity;

import app.ui.DriverCommentsAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.R;

import xml.XmlParser;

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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DriversProfile extends BaseActivity{
	public ListView reviewsList;
	public DriverCommentsAdapter reviewAdapter;
	/**
	 * userName through description hold the fields of the last review parsed; each review's values
	 * are also copied into its own map in reviews.
	 */
	public String userName;
	public String userRating;
	public String userImageUrl;
	public String createdDateTime;
	public String description;
	/**
	 * Scratch map for the review being parsed; ReviewsLoadTask replaces it with a new map for
	 * every review, so maps already added to reviews are not overwritten.
	 */
	public HashMap<String,String> currentReview;
	/**
	 * Rows for DriverCommentsAdapter, filled by ReviewsLoadTask.doInBackground and never cleared,
	 * so running the task twice on one activity would append the same reviews again.
	 */
	public ArrayList<HashMap<String,String>>reviews=new ArrayList<HashMap<String,String>>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.driver_profile);
		
		System.out.println("DiverProfile");
		TextView driverName=(TextView)findViewById(R.id.driversName);
		TextView driverSince=(TextView)findViewById(R.id.driverSince);
		ImageView driverImage=(ImageView)findViewById(R.id.driversimage);
		RatingBar rating=(RatingBar)findViewById(R.id.ratingbar_default);
		reviewsList=(ListView)findViewById(R.id.userslistview);
		Intent intent=getIntent();
		String DriverID=intent.getStringExtra("DriverID");
		String DriverNametext=intent.getStringExtra("DriverName");
		String DriverSincetext=intent.getStringExtra("DriverSince");
		String DriverImageUrl=intent.getStringExtra("DriverImage");
		driverName.setText(DriverNametext);
		// With no DriverSince extra, getStringExtra returns null and string concatenation shows
		// "Delivering since null".
		driverSince.setText("Delivering since "+DriverSincetext);
		// Stays null if the request or parsing throws, and the rating bar then keeps its layout
		// default.
		String DriverRating=null;
		try{
			// Adds permitNetwork to the current thread policy so the HTTP call below can run
			// synchronously here without tripping StrictMode's network check.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
			HttpClient client=new DefaultHttpClient();
			// GetDriverRatings asks for the driver's aggregate rating; htmlEncode escapes
			// characters such as < and & in the id, and String.valueOf turns a missing DriverID
			// extra into the text "null".
			String payload = "<GetReviewRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetDriverRatings</GetAction><UserId>" + TextUtils.htmlEncode(String.valueOf(DriverID)) + "</UserId></GetReviewRequest>";
			HttpPost post= new HttpPost("https://api.example/Services/ReviewService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
			Log.i("WCFS", post.getMethod());
			StringEntity entity = new StringEntity(payload, "UTF-8");
			entity.setContentType("text/xml");
			post.setHeader("Content-Type", "application/xml;charset=UTF-8");
			post.setEntity(entity);
			HttpResponse response=client.execute(post);
			Log.i("WCFS", response.getStatusLine().toString());
			String Xml=EntityUtils.toString(response.getEntity());
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		    DocumentBuilder db=null;
			Document doc = null;
			try {
				db = domFactory.newDocumentBuilder();
				InputSource is = new InputSource(); 
				is.setCharacterStream(new StringReader(Xml)); 

				doc =  db.parse(is);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A parse failure leaves doc null, so this call throws and control jumps to the outer
			// catch with DriverRating still unset.
			NodeList ti_elements=doc.getDocumentElement().getElementsByTagName("GetReviewsList");
			
			for (int i = 0; i < ti_elements.getLength(); i++) {
				Node node = ti_elements.item(i);
				NodeList nodeChilds=node.getChildNodes();
				// An empty GetReviewsList means the driver has no ratings, shown as 0 stars.
				if(nodeChilds.getLength()==0)
				{
					DriverRating="0";
				}
				else
				{
					// Children are read in turn, so with several children the last one's
					// DriverRating wins.
					for(int j=0;j<nodeChilds.getLength();j++)
					{
						Element element=(Element)nodeChilds.item(j);
						NodeList childs=element.getElementsByTagName("DriverRating");
						StringBuffer buffer=new StringBuffer();
						String  NodeText="";
						Node dataNode1=childs.item(0);
						// A child without a DriverRating element, or with an empty one, yields "",
						// which the check after the try treats as no rating.
						if (dataNode1 == null || !dataNode1.hasChildNodes())
				          {
				            NodeText = "";
				          }
						else
						{
						// collect the text content of the rating element
						for(Node roleNode=dataNode1.getFirstChild();roleNode!=null;roleNode=roleNode.getNextSibling())
						{
						// Only TEXT_NODE children are appended; comments, CDATA sections or nested
						// elements inside DriverRating are skipped.
						switch(roleNode.getNodeType())
							{
								
									case Node.TEXT_NODE: 
									 buffer.append(roleNode.getNodeValue());
									break;
								
							}
						}
						NodeText=buffer.toString();
						}
						 DriverRating=NodeText.toString();
						 System.out.println("Driver DriverRating "+DriverRating);
					}
				}
			}
		
		    
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			// Example: "4.5" becomes 4.5f stars; null or "" leaves the bar as laid out.
			if(DriverRating!=null && !DriverRating.isEmpty())
			{
				rating.setRating(Float.valueOf(DriverRating));
			}
			// Disabling the bar stops the user from dragging it, so it only displays the driver's
			// score.
			rating.setEnabled(false);
		SharedPreferences prefs=getSharedPreferences("DriverImage", MODE_PRIVATE);
			// A UserImage value in the DriverImage preferences file takes priority, and the
			// intent's DriverImage extra is used only when that key is absent; if both are
			// missing, the image view is left untouched.
			String imagurl=prefs.getString("UserImage", DriverImageUrl);
		if(imagurl!=null){
			
			// An empty URL selects the bundled imgo drawable, cropped to a circle, instead of a
			// network load.
			if(imagurl.equalsIgnoreCase(""))
			{
				// no image url: show the default picture clipped to a circle
				driverImage.setVisibility(View.VISIBLE);
				Bitmap roundImage=null;
				// A 200x200 square with the circle below centred at (100,100) and radius 100 means
				// the circle touches all four edges.
				int height=200, width=200;
				Bitmap bm=BitmapFactory.decodeResource(getResources(), R.drawable.imgo);
				Bitmap resized=Bitmap.createScaledBitmap(bm, width, height, true);
				try{
				roundImage=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				try{
					Canvas canvas=new Canvas(roundImage);
					int color=0xff424242;
					Paint paint=new Paint();
					Rect rect=new Rect(0,0,width,height);
					paint.setAntiAlias(true);
					// Clears the new bitmap to fully transparent so the corners outside the circle
					// stay see-through.
					canvas.drawARGB(0,0,0,0);
					paint.setColor(color);
					canvas.drawCircle(width / 2, height / 2, 100, paint);
					// SRC_IN keeps the source bitmap's pixels only where the circle was drawn,
					// cropping the square image to the disc.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(resized, rect, rect, paint);
				}
				catch(NullPointerException e)
				{
				}
				catch(OutOfMemoryError e)
				{
				}
			}
			catch(NullPointerException e)
			{
			}
			catch(OutOfMemoryError e)
			{
			}
				// If allocation threw OutOfMemoryError, roundImage is still null and the view is
				// given no bitmap.
				driverImage.setImageBitmap(roundImage);
			
			}else{
				driverImage.setVisibility(View.VISIBLE);
				
				// DiskCacheStrategy.ALL stores both the downloaded original and the resized
				// result, so reopening the profile can reuse either without fetching again.
				Glide.with(DriversProfile.this).load(imagurl).diskCacheStrategy(DiskCacheStrategy.ALL).into(driverImage);
			}
		}
		
		
		ImageView backbtn  = (ImageView) findViewById(R.id.tbackbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();
			
			}
		});
		
		
		
		
		// Started last, after reviewsList has been bound, which onPostExecute relies on when it
		// sets the adapter.
		new ReviewsLoadTask(DriverID).execute();
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread around doInBackground, which performs
	 * the network call and parsing.
	 */
	public class ReviewsLoadTask extends AsyncTask<Void,Void,Void>
	{
		public KProgressHUD progressHud;
		public String driverId;
		public ReviewsLoadTask(String driverId)
		{
			this.driverId=driverId;
		}
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			
			progressHud=new KProgressHUD(DriversProfile.this);
			progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setAnimationSpeed(2);
			progressHud.setDimAmount(0.5f);
			// The HUD stays up until onPostExecute dismisses it, which happens whether or not
			// doInBackground caught an exception.
			progressHud.show();
		}

		@Override
		public Void doInBackground(Void... params) {
			try {
					XmlParser parser =  new XmlParser(22);
					HttpClient client=new DefaultHttpClient();
					// Same request shape as the rating call in onCreate, but
					// GetUsersRatedForDriver asks for the per-user reviews.
					String payload = "<GetReviewRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetUsersRatedForDriver</GetAction><UserId>" + TextUtils.htmlEncode(String.valueOf(driverId)) + "</UserId></GetReviewRequest>";
						 HttpPost post= new HttpPost("https://api.example/Services/ReviewService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
						 
						 Log.i("WCFS", post.getMethod());
						 StringEntity entity = new StringEntity(payload, "UTF-8");
						 entity.setContentType("text/xml");
						 post.setHeader("Content-Type", "application/xml;charset=UTF-8");
						 post.setEntity(entity);
						 HttpResponse response=client.execute(post);
						 Log.i("WCFS", response.getStatusLine().toString());
					   
					    String hashXml=EntityUtils.toString(response.getEntity());
						Document doc = parser.parse(hashXml.toString());
			           
						NodeList ti_elements=doc.getDocumentElement().getElementsByTagName("GetReviewsList");
						
						for (int i = 0; i < ti_elements.getLength(); i++) {
							Node node = ti_elements.item(i);
							NodeList nodeChilds=node.getChildNodes();
							// An empty list resets the fields to empty strings but adds nothing to
							// reviews, so the adapter gets an empty list.
							if(nodeChilds.getLength()==0)
							{
								userName="";
								userRating="";
								userImageUrl="";
								createdDateTime ="";
							
							}
							else
							{
								for(int j=0;j<nodeChilds.getLength();j++)
								{
									// A fresh map per review is needed; reusing one instance would
									// make every row of reviews point at the same last-parsed
									// values.
									currentReview = new HashMap<String, String>();
									Element element=(Element)nodeChilds.item(j);
									userName =parser.getValue(element, "UserName").toString();
									  currentReview.put("UserName", userName);
									  // The response's Rating element is stored under the
									  // UserRating key.
									  userRating =parser.getValue(element, "Rating").toString();
									currentReview.put("UserRating", userRating);
									  
									  userImageUrl =parser.getValue(element, "UserImageUrl").toString();
									  currentReview.put("UserImageUrl", userImageUrl);
									  createdDateTime =parser.getValue(element, "CreatedDateTime").toString();
									  currentReview.put("CreatedDateTime", createdDateTime);
									  description =parser.getValue(element, "Description").toString();
									  currentReview.put("Description", description);
									  // reviews is written here on the background thread; the UI
									  // thread reads it only in onPostExecute, after this method
									  // returns.
									  reviews.add(currentReview);
									
								}
							}
						}
				 		 	
				   }
					catch (Exception ex)
					{
				// Any failure stops parsing; reviews keeps the entries added so far, and they are
				// still shown.
				ex.printStackTrace();
				}
				 return null;
				
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressHud.dismiss();
			// The adapter receives the activity's list itself, with the keys UserName, UserRating,
			// UserImageUrl, CreatedDateTime and Description in each row.
			reviewAdapter=new DriverCommentsAdapter(DriversProfile.this, reviews);
			reviewsList.setAdapter(reviewAdapter);
			
			
		}
		
		
	}

}
