/*
 * Fills a driver-picker list from PlaceholderDriver rows and lets the user choose one driver or
 * look at a driver's reviews. getView binds each row's name, availability, fee, rating image,
 * photo and radio state, and attaches two click handlers. Tapping the row marks that driver as
 * selected and saves its details to the selectedDriverDetails shared preferences. Tapping the
 * photo starts FetchReviewsTask, which posts an XML request on a background thread, parses the
 * reply into review maps, then on the UI thread shows a non-cancelable dialog with the driver
 * header and a DriverCommentsAdapter list of those reviews.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;

import validation.ViewUtils;
import xml.XmlParser;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.OrderView;
import zenriMex.MilaLor.UI2.SubmitOrder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;

@SuppressLint("ViewHolder")
public class DriverAdapter extends BaseAdapter 
{
	
	/**
	 * Context for inflating, Glide loads and the reviews dialog; both constructors store the
	 * calling screen here.
	 */
	public Activity activity;
	/**
	 * Backing list, shared with the caller and changed in place by the row click handler, which
	 * rewrites each item's selected text.
	 */
	public ArrayList<PlaceholderDriver> drivers;
	/**
	 * Static, so every construction replaces the inflater that all instances use; getView relies
	 * on a constructor having run first.
	 */
	public static LayoutInflater inflater=null;
	/**
	 * Gates the photo click: while false, tapping a photo starts no review fetch.
	 */
	public boolean clickEnabled = true;
	/**
	 * Holds the most recent reviews dialog created by FetchReviewsTask.onPostExecute.
	 */
	public AlertDialog reviewsDialog;
	/**
	 * List view inside the latest reviews dialog, given a DriverCommentsAdapter over the fetched
	 * reviews.
	 */
	public ListView reviewsList;
	
	// view holder class in order to avoid the multiple calls of findbyview id.
	public static class ViewHolder
	{
		
		public TextView driverName;
		public ImageView ratingImage;
		public TextView imageText;
		public ImageView driverImage;
		public TextView driverFee;
		public TextView driverId;
		/**
		 * Two images stand in for one radio button: exactly one of checkedRadio and uncheckedRadio
		 * is made visible per row, chosen from the driver's selected text.
		 */
		public ImageView uncheckedRadio;
		public ImageView checkedRadio;
	}
	
	public DriverAdapter(SubmitOrder activity, ArrayList<PlaceholderDriver> drivers) 
	{
		this.activity = activity;
		this.drivers = drivers;

		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public DriverAdapter(OrderView activity2, ArrayList<PlaceholderDriver> mDrivers) 
	{
		this.activity = activity2;
		this.drivers = mDrivers;

		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount()
	{
		// One row per driver; the list is read live, so after changing it notifyDataSetChanged is
		// what redraws the rows.
		return drivers.size();
	}

	/**
	 * Returns the position, not the PlaceholderDriver, so callers must index drivers themselves.
	 */
	@Override
	public Object getItem(int position) 
	{
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * Views are recycled through the ViewHolder tag. A field set only under a condition (the
	 * rating image when rating is null or empty) keeps what the recycled row last showed.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		View view = convertView;
		
		if(convertView == null)
		{
			view = inflater.inflate(R.layout.drivers_list_items, null);
										
			// use view holder to find view by id.
			holder = new ViewHolder();
			
			holder.driverName = (TextView)view.findViewById(R.id.DriverName);
		    holder.ratingImage = (ImageView)view.findViewById(R.id.ratingbar_default1);
		    holder.driverImage = (ImageView)view.findViewById(R.id.DriverimageView);
		    holder.imageText = (TextView)view.findViewById(R.id.DriverImagetxt);
		    holder.driverId = (TextView)view.findViewById(R.id.seletedDriverId);
		    holder.driverFee = (TextView)view.findViewById(R.id.DriverFee);
		    holder.uncheckedRadio = (ImageView)view.findViewById(R.id.unchekedradiobutton);
		    holder.checkedRadio = (ImageView)view.findViewById(R.id.checkedradiobutton);
		   
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag(); 
		}
		
		
		final PlaceholderDriver driver = drivers.get(position);
		
	    // Availability decides the name label: "true" in any case appends a green (Available), any
	    // other non-empty text appends a red (Driver Busy), and null or empty shows the bare name.
	    // In the first two cases the name itself passes through Html.fromHtml, so markup inside it
	    // is rendered.
	    if (driver.available != null && !driver.available.equalsIgnoreCase(""))
        {
            if(driver.available.equalsIgnoreCase("true"))
            {
                holder.driverName.setText(Html.fromHtml(driver.driverName + " " + "<font color='#00ff00'>(Available)</font>"));
            }
            else
            {
                holder.driverName.setText(Html.fromHtml(driver.driverName + " " + "<font color='#ff0000'>(Driver Busy)</font>"));
            }
        }
        else
        {
            holder.driverName.setText(driver.driverName);
        }

	    holder.driverId.setText(driver.driverId);
	    holder.driverFee.setText(driver.driverFee);
	    

	    // selected must be non-null for every driver, since it is compared without a null check;
	    // "TRUE" also counts as selected because the test ignores case.
	    if(driver.selected.equalsIgnoreCase("true"))
	    {
	    	holder.checkedRadio.setVisibility(View.VISIBLE);
	    	holder.uncheckedRadio.setVisibility(View.GONE);
	    }
	    else
	    {
	    	holder.uncheckedRadio.setVisibility(View.VISIBLE);
	    	holder.checkedRadio.setVisibility(View.GONE);
	    }

		// The order matters: an exact whole number is tested before the matching "N." substring.
		// For example "3.5" contains "3." and picks reviews070, while "5.00" matches the last
		// branch. A value that matches none, such as "5.0", clears the background but
		// still makes the image visible.
		if(driver.rating != null && !driver.rating.equalsIgnoreCase(""))
		{
			if(driver.rating.toString().equalsIgnoreCase("0") || driver.rating.toString().equalsIgnoreCase("0.00"))
			{
				holder.ratingImage.setBackgroundResource(R.drawable.reviews000);
			}
			else if(driver.rating.toString().contains("0."))
			{
				// Reached by any rating containing "0." that is not exactly 0 or 0.00, for example
				// "0.75" gives reviews010.
				holder.ratingImage.setBackgroundResource(R.drawable.reviews010);
			}
			else if(driver.rating.toString().equalsIgnoreCase("1") || driver.rating.toString().equalsIgnoreCase("1.00"))
			{
				holder.ratingImage.setBackgroundResource(R.drawable.reviews020);
			}
			else if(driver.rating.toString().contains("1."))
			{
				holder.ratingImage.setBackgroundResource(R.drawable.reviews030);
			}
			else if(driver.rating.toString().equalsIgnoreCase("2") || driver.rating.toString().equalsIgnoreCase("2.00"))
			{
				holder.ratingImage.setBackgroundResource(R.drawable.reviews040);
			}
			else if(driver.rating.toString().contains("2."))
			{
				holder.ratingImage.setBackgroundResource(R.drawable.reviews050);
			}
			else if(driver.rating.toString().equalsIgnoreCase("3") || driver.rating.toString().equalsIgnoreCase("3.00"))
			{
				holder.ratingImage.setBackgroundResource(R.drawable.reviews060);
			}
			else if(driver.rating.toString().contains("3."))
			{
				holder.ratingImage.setBackgroundResource(R.drawable.reviews070);
			}
			else if(driver.rating.toString().equalsIgnoreCase("4") || driver.rating.toString().equalsIgnoreCase("4.00"))
			{
				holder.ratingImage.setBackgroundResource(R.drawable.reviews080);
			}
			else if(driver.rating.toString().contains("4."))
			{
				holder.ratingImage.setBackgroundResource(R.drawable.reviews090);
			}
			else if(driver.rating.toString().equalsIgnoreCase("5") || driver.rating.toString().equalsIgnoreCase("5.00"))
			{
				holder.ratingImage.setBackgroundResource(R.drawable.reviews100);
			}
			else
			{
				holder.ratingImage.setBackgroundResource(0);
			}
			
			holder.ratingImage.setVisibility(View.VISIBLE);
		}
		
		// The image URL is also written into a text view of the row, whatever its value.
		holder.imageText.setText(driver.imageUrl);

		// A null or empty URL shows the default drawable.
		// Anything else is loaded from the URL.
		if(driver.imageUrl == null)
		{
			holder.driverImage.setVisibility(View.VISIBLE);
			holder.driverImage.setBackgroundResource(R.drawable.imgo);
			Glide.with ( activity ).load ( driver.imageUrl ).into ( holder.driverImage );
		}
		if(driver.imageUrl != null)
		{
			if(driver.imageUrl.equalsIgnoreCase(""))
			{
				// set the default image if image url is empty
				holder.driverImage.setVisibility(View.VISIBLE);
				holder.driverImage.setBackgroundResource(R.drawable.imgo);
			}
			
			else
			{
				// DiskCacheStrategy.ALL keeps Glide's fetched and resized copies on disk, so
				// rebinding the same row reuses them.
				holder.driverImage.setVisibility(View.VISIBLE);
				// Download image from servers
				Glide.with ( activity ).load ( driver.imageUrl ).diskCacheStrategy ( DiskCacheStrategy.ALL ).into ( holder.driverImage );
			}	
		}
				
		// A new listener is attached on every bind, so a recycled row always acts on the driver
		// now at its position.
		holder.driverImage.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// The driver's fields are read at click time and handed to the task, which keeps
				// its own copies for the dialog.
				final String driverId = driver.driverId;
			    final String rating = driver.rating;
				final String driverName = driver.driverName;
				final String imageUrl = driver.imageUrl;
				
				ViewUtils.printLabeled("DriverId ", driverId, System.out);
				if(clickEnabled )
				{
					// An AsyncTask instance can run only once, so each tap builds a new task.
					new FetchReviewsTask(activity, driverId, rating, driverName, imageUrl).execute();
				}
			}
		});

		view.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{

				// Clicking an unselected row makes it the only "true" one; for example with three
				// drivers and position 1, items 0 and 2 become "false". Clicking an already
				// selected row changes nothing in the list but still refreshes and rewrites the
				// preferences.
				if(!drivers.get(position).selected.equalsIgnoreCase("true"))
				{
					drivers.get(position).selected = "true";
					
					for(int i=0; i<drivers.size(); i++)
					{
						if(i != position)
						{
							drivers.get(i).selected = "false";
						}
					}
				}
				// Redraws every visible row so the radio images follow the new selected values.
				notifyDataSetChanged();
				SharedPreferences settings = null;
				Editor editor = null;

				// Each selected driver rewrites the same preferences file, so if several were
				// "true" the last one in list order is what stays saved.
				for(PlaceholderDriver info : drivers)
				{
					if(info.selected.equalsIgnoreCase("true"))
					{
						// The clear is committed before the new values are put, so no keys from a
						// previous driver survive.
						settings = activity.getSharedPreferences("selectedDriverDetails" , Context.MODE_PRIVATE);
						editor =  settings.edit();
						editor.clear();
						editor.commit();

						// The four keys are written together from one driver, and commit writes
						// synchronously before the handler returns.
						editor.putString("selectedDriverName" , info.driverName);
						editor.putString("selectedDriverImage" , info.imageUrl);
						editor.putString("selectedDriverId" , info.driverId);
						editor.putString("selectedDriverFee" , info.driverFee);
						editor.commit();
					}
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Loads one driver's reviews off the UI thread: onPreExecute shows a spinner, doInBackground
	 * fills reviews or sets failed, and onPostExecute hides the spinner and then shows either a
	 * short error toast or the reviews dialog.
	 */
	public class FetchReviewsTask extends AsyncTask<Void, Void, Void>
	{
		public final DriverAdapter outer = DriverAdapter.this;
		public Activity activity;
		public String rating;
		public KProgressHUD progressHud;
		public String userId;
		/**
		 * Filled only in doInBackground and read only in onPostExecute, which AsyncTask runs after
		 * it; each map has the keys UserName, UserRating, UserImageUrl, CreatedDateTime and
		 * Description.
		 */
		public ArrayList<HashMap<String,String>> reviews = new ArrayList<HashMap<String,String>>();
		public String imageUrl;
		public String driverName;
		/**
		 * Set when anything in the request or parsing throws, including a non-2xx status;
		 * onPostExecute then shows a toast instead of the dialog.
		 */
		public boolean failed = false;
		
		/**
		 * userId is the driver id taken from the tapped row.
		 */
		public FetchReviewsTask(Activity activity, String userId, String rating, String driverName, String imageUrl)
		{
			this.userId = userId;
			this.activity = activity;
			this.imageUrl = imageUrl;
			this.rating = rating;
			this.driverName = driverName;
		}
		
		@Override
		public void onPreExecute() 
		{
			super.onPreExecute();
			
			// The spinner dims the screen by half and stays up until onPostExecute dismisses it,
			// on success and on failure.
			progressHud = new KProgressHUD(activity);
			progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setAnimationSpeed(2);
			progressHud.setDimAmount(0.5f);
			progressHud.show();
		}
		@Override
		public Void doInBackground(Void... params)
		{
			// A fresh client per task; its connection manager is shut down in the finally block
			// however the request ends.
			HttpClient httpClient = new DefaultHttpClient();
			try
			{
				
				XmlParser parser = new XmlParser(22);
				HttpPost httpPost;
				
				// The driver id is HTML-escaped before going into the body, so characters such as
				// < or & keep the XML well formed; a null id is concatenated as the text null.
				String myxml="<GetReviewRequest xmlns = 'http://schemas.datacontract.org/2004/07/ExampleCo.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
					"<GetAction>GetUsersRatedForDriver</GetAction>" +
					"<UserId>" + (userId == null ? null : TextUtils.htmlEncode(userId)) + "</UserId>" +
					"</GetReviewRequest>";

				httpPost = new HttpPost("https://www.service.example/Services/ReviewService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

				System.out.println("myxml1 " + myxml);
				
				// the query string carries the API key, so only the path is logged
				Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
				StringEntity se = new StringEntity(myxml, HTTP.UTF_8);
				   se.setContentType("text/xml");
				   httpPost.setHeader("Content-Type","application/xml;charset=UTF-8");
				   httpPost.setEntity(se);
				   HttpResponse httpResponse = httpClient.execute(httpPost);
				Log.i("WCFS", httpResponse.getStatusLine().toString());
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				// Any status outside 200 to 299, such as 404 or 500, becomes an IOException, so
				// the catch below marks the task failed.
				if(statusCode < 200 || statusCode >= 300)
				{
					throw new IOException(httpResponse.getStatusLine().toString());
				}
						
				// Each element child of every GetReviewsList element becomes one review map. Other
				// nodes, such as text between children, are skipped.
				Document xmlDoc = parser.parse(EntityUtils.toString(httpResponse.getEntity()));
				Element elem = xmlDoc.getDocumentElement();

				NodeList reviewLists = elem.getElementsByTagName("GetReviewsList");

				for(int i=0; i<reviewLists.getLength(); i++) 
				{					
					Node reviewListNode = reviewLists.item(i);
					NodeList childNodes = reviewListNode.getChildNodes();
					
					if(childNodes.getLength() == 0)
	    		    	continue;
					
					for(int j=0; j<childNodes.getLength(); j++)
					{
						if(childNodes.item(j).getNodeType() != Node.ELEMENT_NODE)
							continue;
						HashMap<String,String> reviewsHashMap = new HashMap<String,String>();
						Element reviewElem = (Element)childNodes.item(j);
						
						reviewsHashMap.put("UserName" , parser.getValue(reviewElem, "UserName").toString());
						reviewsHashMap.put("UserRating" , parser.getValue(reviewElem, "Rating").toString());
						reviewsHashMap.put("UserImageUrl" , parser.getValue(reviewElem, "UserImageUrl").toString());
						reviewsHashMap.put("CreatedDateTime" , parser.getValue(reviewElem, "CreatedDateTime").toString());
						reviewsHashMap.put("Description" , parser.getValue(reviewElem, "Description").toString());
						reviews.add(reviewsHashMap);
					}
				}				 
			}
			catch(Exception ex)
			{
				// Reviews added before an exception stay in the list, but failed makes
				// onPostExecute ignore them.
				ex.printStackTrace();
				failed = true;
			}
			finally
			{
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}
		
		@Override
		public void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			
			// Dismissed first so the spinner never outlives the task, whether the toast or the
			// dialog follows.
			progressHud.dismiss();
			
			if(failed)
			{
				Toast.makeText(activity, "Unable to load reviews", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Runs only on success; an empty reviews list still shows the dialog, with an empty
			// list.
			AlertDialog.Builder reviewsPopup = new AlertDialog.Builder(activity);
			View reviewView = activity.getLayoutInflater().inflate(R.layout.driver_latest_reviews, null);
			reviewsPopup.setView(reviewView);

			ImageView mClose =(ImageView)reviewView.findViewById(R.id.closealert);
			TextView driverName = (TextView)reviewView.findViewById(R.id.driversName);
			TextView driverSince = (TextView)reviewView.findViewById(R.id.driverSince);
			ImageView driverImage = (ImageView)reviewView.findViewById(R.id.driversimage);
			ImageView driverRatingImage =(ImageView)reviewView.findViewById(R.id.ratingbar_default);
			
			reviewsList = (ListView)reviewView.findViewById(R.id.userslistview);

			driverName.setText(this.driverName);
			// Same rating-to-drawable mapping as the list rows, except that a rating matching no
			// branch sets no background rather than clearing it.
			if(rating != null && !rating.equalsIgnoreCase(""))
			{
				// change rating images according result from server
				if(rating.equalsIgnoreCase("0") || rating.equalsIgnoreCase("0.00"))
				{
					driverRatingImage.setBackgroundResource(R.drawable.reviews000);
				}
				else if(rating.contains("0."))
				{
					driverRatingImage.setBackgroundResource(R.drawable.reviews010);
				}
				else if(rating.equalsIgnoreCase("1") || rating.equalsIgnoreCase("1.00"))
				{
					driverRatingImage.setBackgroundResource(R.drawable.reviews020);
				}
				else if(rating.contains("1."))
				{
					driverRatingImage.setBackgroundResource(R.drawable.reviews030);
				}
				else if(rating.equalsIgnoreCase("2") || rating.equalsIgnoreCase("2.00"))
				{
					driverRatingImage.setBackgroundResource(R.drawable.reviews040);
				}
				else if(rating.contains("2."))
				{
					driverRatingImage.setBackgroundResource(R.drawable.reviews050);
				}
				else if(rating.equalsIgnoreCase("3") || rating.equalsIgnoreCase("3.00"))
				{
					driverRatingImage.setBackgroundResource(R.drawable.reviews060);
				}
				else if(rating.contains("3."))
				{
					driverRatingImage.setBackgroundResource(R.drawable.reviews070);
				}
				else if(rating.equalsIgnoreCase("4") || rating.equalsIgnoreCase("4.00"))
				{
					driverRatingImage.setBackgroundResource(R.drawable.reviews080);
				}
				else if(rating.contains("4."))
				{
					driverRatingImage.setBackgroundResource(R.drawable.reviews090);
				}
				else if(rating.equalsIgnoreCase("5") || rating.equalsIgnoreCase("5.00"))
				{
					driverRatingImage.setBackgroundResource(R.drawable.reviews100);
				}
			}
			
			// A null or empty imageUrl shows the default drawable.
			if(imageUrl == null || imageUrl.equalsIgnoreCase(""))
			{
				// set the default image if image url is empty
				driverImage.setBackgroundResource(R.drawable.imgo);
			}
			else
			{
				// Download image from servers
				Glide.with ( activity ).load ( imageUrl ).diskCacheStrategy ( DiskCacheStrategy.ALL ).into ( driverImage );
			}
			
			// Sets the activity's own window height to MATCH_PARENT before the dialog is created.
			LayoutParams params = activity.getWindow().getAttributes();
			params.height = LayoutParams.MATCH_PARENT;
			activity.getWindow().setAttributes(params);

			mClose.setOnClickListener(new DismissClickListener3(this));
			// setCancelable(false) stops the back key and outside touches from closing the dialog.
			reviewsDialog = reviewsPopup.create();
			reviewsDialog.setCancelable(false);
			reviewsDialog.show();

			// The cancel listener is attached after show; with the dialog non-cancelable it runs
			// only when cancel is called on the dialog directly.
			reviewsDialog.setOnCancelListener(new ResetOnCancelListener(this));
			
			// The adapter is set after show, on the list inside the already visible dialog.
			DriverCommentsAdapter driverListAdapter = new DriverCommentsAdapter(activity, reviews);
			reviewsList.setAdapter(driverListAdapter);			
		}
	}
}
