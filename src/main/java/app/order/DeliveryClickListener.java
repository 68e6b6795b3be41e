/*
 * Handles the Delivery button of the Delivery/Pickup chooser that opens for a tapped restaurant
 * row. It either refuses with a toast or makes a restaurant current on the activity reached
 * through itemClickListener.holder: the tapped row, or the location named by
 * AppState.guestLoginFlag. Each switch writes the details into activity fields, into
 * AppState.restaurantTimeStatus and into the RestaurantName&Icon preferences, and only then starts
 * the activity's CountrySettingsTask. When the flag names a location other than the tapped one, a
 * leave-cart dialog appears. Its ContinueCartClickListener reloads the flagged location from the
 * web service, and its LeaveCartClickListener clears the cart and takes the tapped row.
 */
package app.order;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.AppState;
import app.ui.ListStore;
import text.TextBuilder;
import xml.XmlParser;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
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

/**
 * RestaurantItemClickListener builds one of these for each tapped row and passes the chooser
 * dialog and the row view. A switch to the tapped row reads the row view again.
 */
public class DeliveryClickListener implements View.OnClickListener 
{
	
	/**
	 * Leads to the activity through holder; the inner listeners also reach the activity through
	 * parent.itemClickListener.
	 */
	public final RestaurantItemClickListener itemClickListener;
	/**
	 * Text of the row's CheckDelivery view, compared with "false" without regard to case.
	 */
	public final String available;
	/**
	 * The chooser dialog. It stays open when delivery is refused, so the user can still choose
	 * Pickup.
	 */
	public final Dialog dialog;
	/**
	 * Row view whose TextViews supply the restaurant's details; LeaveCartClickListener reads it
	 * through parent.v.
	 */
	public final View v;
	
	public DeliveryClickListener(RestaurantItemClickListener itemClickListener, String available, Dialog dialog, View v) 
	{
		this.itemClickListener = itemClickListener;
		this.available = available;
		this.dialog = dialog;
		this.v = v;
	}

	@Override
	public void onClick(View view)
	{
	
		// For example, "False" and "FALSE" refuse delivery, while "true", an empty text or any
		// other value go on.
		if(available.equalsIgnoreCase("false")) {
			Toast.makeText(itemClickListener.holder.activity.getContext(), "Delivery is not available for this Restaurant", Toast.LENGTH_LONG).show();
		} else {
			dialog.dismiss();
			// Set before the readiness check, so the order type changes even when isReady is false
			// and the tap then does nothing more.
			AppState.selectedOrderType = "Delivery";
			// When the activity is not ready, the click ends here with the chooser closed and no
			// restaurant change.
			if(itemClickListener.holder.activity.isReady == true)
			{
			AppState.getInstance();
			// A non-null flag names a pending location from the guest login state; null means the
			// tapped row can be taken at once.
			String guestLoginRestoId=AppState.guestLoginFlag;
			if (guestLoginRestoId != null) {
			// RestaurantItemClickListener sets activity.locationId to the tapped row's locationid
			// before the chooser opens, and this class does not change it before this point, so
			// the test compares the flagged location with the tapped one. For example, flag "12"
			// and tapped row "12" come here, while tapped row "15" gets the leave-cart dialog.
			if(guestLoginRestoId.equalsIgnoreCase(itemClickListener.holder.activity.locationId)) {
				// Same location: the flag is cleared and no cart prompt is needed.
				AppState.guestLoginFlag = null;
				// Precondition: the row layout holds a TextView for every id read below, or
				// findViewById returns null and the getText call throws.
				itemClickListener.holder.activity.locationId = ((TextView) v.findViewById(R.id.locationid)).getText().toString();
				itemClickListener.holder.activity.imageText = ((TextView) v.findViewById(R.id.imgtxt)).getText().toString();
				itemClickListener.holder.activity.restaurant = ((TextView) v.findViewById(R.id.restaurantname)).getText().toString();
				itemClickListener.holder.activity.appId =((TextView) v.findViewById(R.id.appid)).getText().toString();
				itemClickListener.holder.activity.companyId =((TextView) v.findViewById(R.id.companyid)).getText().toString();
				itemClickListener.holder.activity.line1 = ((TextView) v.findViewById(R.id.AppAddressLine1)).getText().toString();
				itemClickListener.holder.activity.cityStateZip = ((TextView) v.findViewById(R.id.AppAddress)).getText().toString();
				itemClickListener.holder.activity.miles = ((TextView) v.findViewById(R.id.miles)).getText().toString();
				itemClickListener.holder.activity.openClose = ((TextView) v.findViewById(R.id.openclose)).getText().toString();
				itemClickListener.holder.activity.contactNumber = ((TextView) v.findViewById(R.id.contactno)).getText().toString();
				itemClickListener.holder.activity.cuisineTypes = ((TextView) v.findViewById(R.id.appcuisintypes)).getText().toString();
				itemClickListener.holder.activity.appDescription = ((TextView) v.findViewById(R.id.appdescription)).getText().toString();
				itemClickListener.holder.activity.userReview = ((TextView) v.findViewById(R.id.userReviews)).getText().toString();
				itemClickListener.holder.activity.orderNote = ((TextView) v.findViewById(R.id.openclose2)).getText().toString();
				
				// The returned instance is not kept; restaurantTimeStatus is set as a static field
				// of AppState.
				AppState.getInstance();
				// restaurantTimeStatus takes the openclose2 text, which is also stored as orderNote.
				AppState.restaurantTimeStatus = itemClickListener.holder.activity.orderNote;
				
					// Stores the row's details under fixed keys in the private RestaurantName&Icon
					// file. appId, companyId, contactNumber and orderNote are kept only on the
					// activity.
					SharedPreferences.Editor editR = itemClickListener.holder.activity.getContext().getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE).edit();
					editR.putString("Restaurant", itemClickListener.holder.activity.restaurant);
					editR.putString("imgtxt", itemClickListener.holder.activity.imageText);
					editR.putString("Line1", itemClickListener.holder.activity.line1);
					editR.putString("citysatarzip", itemClickListener.holder.activity.cityStateZip);
					editR.putString("Miles", itemClickListener.holder.activity.miles);
					editR.putString("locationid", itemClickListener.holder.activity.locationId);
					editR.putString("openclose", itemClickListener.holder.activity.openClose);
					editR.putString("appdescription", itemClickListener.holder.activity.appDescription);
					editR.putString("appcuisintypes", itemClickListener.holder.activity.cuisineTypes);
					editR.putString("userReview", itemClickListener.holder.activity.userReview);
					// commit writes synchronously, so the values are on disk before
					// CountrySettingsTask is started.
					editR.commit();
					// Started last, when the activity fields, AppState and the preferences all
					// name the new restaurant.
					itemClickListener.holder.activity.new CountrySettingsTask().execute();
				} else {
					// This local dialog hides the chooser field, so the two inner listeners
					// receive the leave-cart dialog and not the chooser, which is already
					// dismissed.
					final Dialog dialog = new Dialog(itemClickListener.holder.activity.getContext());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.leavecart);
					// Not cancelable, so back or an outside tap cannot close it; only the two
					// buttons can.
					dialog.setCancelable(false);
					TextView cartLeaveMsgTv = (TextView) dialog.findViewById(R.id.CartLeavMsg);
					Button continueBnt = (Button) dialog.findViewById(R.id.continueBtn);
					Button leaveBnt = (Button) dialog.findViewById(R.id.leaveBtn);

					// The name comes from activity.restaurant, which this click has not replaced
					// with the tapped row's name.
					StringBuilder msgtxt = TextBuilder.of("Leaving ").append(itemClickListener.holder.activity.restaurant).append(" will clear your cart. Are you sure you want to leave?");
					String msgtxttop = msgtxt.toString();
					cartLeaveMsgTv.setText(msgtxttop);
					
					// Both listeners get this instance as parent, so they can reach the activity
					// and the row view v.
					continueBnt.setOnClickListener(new ContinueCartClickListener(this, dialog));
					leaveBnt.setOnClickListener(new LeaveCartClickListener(this, dialog));
					dialog.show();
				}
			} else {			
				// No pending guest location: the tapped row's values replace the current ones with
				// no cart prompt. The steps are the same as in the matching-flag branch, except
				// that no flag needs clearing.
				itemClickListener.holder.activity.locationId = ((TextView) v.findViewById(R.id.locationid)).getText().toString();
				itemClickListener.holder.activity.imageText = ((TextView) v.findViewById(R.id.imgtxt)).getText().toString();
				itemClickListener.holder.activity.restaurant = ((TextView) v.findViewById(R.id.restaurantname)).getText().toString();
				itemClickListener.holder.activity.appId =((TextView) v.findViewById(R.id.appid)).getText().toString();
				itemClickListener.holder.activity.companyId =((TextView) v.findViewById(R.id.companyid)).getText().toString();
				itemClickListener.holder.activity.line1 = ((TextView) v.findViewById(R.id.AppAddressLine1)).getText().toString();
				itemClickListener.holder.activity.cityStateZip = ((TextView) v.findViewById(R.id.AppAddress)).getText().toString();
				itemClickListener.holder.activity.miles = ((TextView) v.findViewById(R.id.miles)).getText().toString();
				itemClickListener.holder.activity.openClose = ((TextView) v.findViewById(R.id.openclose)).getText().toString();
				itemClickListener.holder.activity.contactNumber = ((TextView) v.findViewById(R.id.contactno)).getText().toString();
				itemClickListener.holder.activity.cuisineTypes = ((TextView) v.findViewById(R.id.appcuisintypes)).getText().toString();
				itemClickListener.holder.activity.appDescription = ((TextView) v.findViewById(R.id.appdescription)).getText().toString();
				itemClickListener.holder.activity.userReview = ((TextView) v.findViewById(R.id.userReviews)).getText().toString();
				itemClickListener.holder.activity.orderNote = ((TextView) v.findViewById(R.id.openclose2)).getText().toString();
				
				AppState.getInstance();
				// orderNote here holds the openclose2 text, so restaurantTimeStatus gets that
				// text.
				AppState.restaurantTimeStatus = itemClickListener.holder.activity.orderNote;
				
					// Same file and keys as the other switch paths.
					SharedPreferences.Editor editR = itemClickListener.holder.activity.getContext().getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE).edit();
					editR.putString("Restaurant", itemClickListener.holder.activity.restaurant);
					editR.putString("imgtxt", itemClickListener.holder.activity.imageText);
					editR.putString("Line1", itemClickListener.holder.activity.line1);
					editR.putString("citysatarzip", itemClickListener.holder.activity.cityStateZip);
					editR.putString("Miles", itemClickListener.holder.activity.miles);
					editR.putString("locationid", itemClickListener.holder.activity.locationId);
					editR.putString("openclose", itemClickListener.holder.activity.openClose);
					editR.putString("appdescription", itemClickListener.holder.activity.appDescription);
					editR.putString("appcuisintypes", itemClickListener.holder.activity.cuisineTypes);
					editR.putString("userReview", itemClickListener.holder.activity.userReview);
					editR.commit();
					// Started after the commit, as in every switch path of this class.
					itemClickListener.holder.activity.new CountrySettingsTask().execute();
			}
			}
		}
	}
	
	/**
	 * Continue button: drops the tapped row and makes the location named by guestLoginFlag current
	 * again, loading its details from the web service.
	 */
	public class ContinueCartClickListener implements View.OnClickListener {
		/**
		 * The DeliveryClickListener that opened the dialog; it leads to the activity.
		 */
		public final DeliveryClickListener parent;
		/**
		 * The leave-cart dialog, closed at the start of onClick.
		 */
		public final Dialog dialog;

		public ContinueCartClickListener(DeliveryClickListener parent, Dialog dialog) {
			this.parent = parent;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// Read before the flag is cleared at the end; it is both the request's LocationId and
			// the value kept in activity.locationId.
			String guestLoginRestoId = AppState.guestLoginFlag;
			// Set before the request, so locationId names the flagged location even when the
			// request fails or returns no details.
			parent.itemClickListener.holder.activity.locationId = (guestLoginRestoId);

			AppState.getInstance();
			// One parser both parses the response text and reads the named child values below.
			XmlParser xmlParser = new XmlParser(null);
			Document document = null;
			HttpClient httpClient = new DefaultHttpClient();
			// Request the details of the location kept in the guest login state
			String request = TextBuilder.concat("<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/ExampleCo.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetMobileAppLocationDetailsByLocationId</GetAction><LocationId>",
							guestLoginRestoId, "</LocationId></GetMobileAppRequest>");

			HttpPost httpPost = new HttpPost("https://api.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
			// getPath leaves out the query string, so the log line shows only the method and the
			// path.
			Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
			StringEntity entity = null;

			try {
				// Encodes the request text as a UTF-8 body.
				entity = new StringEntity(request, HTTP.UTF_8);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The entity's content type is text/xml, while the header set next declares
			// application/xml with UTF-8.
			entity.setContentType("text/xml");
			httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
			httpPost.setEntity(entity);
			try {
				// A ClientProtocolException or IOException from here on skips the rest of the
				// parsing and goes to the catches below.
				HttpResponse httpResponse = httpClient.execute(httpPost);
				Log.i("WCFS", httpResponse.getStatusLine().toString());
				// The whole body is read as a string, whatever the status; the status line is only
				// logged.
				String res = EntityUtils.toString(httpResponse.getEntity());
				document = xmlParser.parse(res);
				Element el = document.getDocumentElement();
				// Each GetAppDetailsByLocationIdList element in the response is visited. With
				// none, no field but locationId changes.
				NodeList list = el.getElementsByTagName("GetAppDetailsByLocationIdList");
				for (int i = 0; i < list.getLength(); i++) {
					Node childListNode = list.item(i);
					NodeList childList = childListNode.getChildNodes();
					// An element with no child nodes is skipped and changes nothing.
					if (childList.getLength() != 0) {
						for (int j = 0; j < childList.getLength(); j++) {
							Node childNode = childList.item(j);
							// Each child node is read as an Element for its named values. With
							// several children, each one overwrites the fields and preferences, so
							// the last one's values remain.
							Element element = (Element) childNode;
							// Stays the flagged id; the response does not supply the location id.
							parent.itemClickListener.holder.activity.locationId = (guestLoginRestoId);
							parent.itemClickListener.holder.activity.imageText = xmlParser.getValue(element, "AppIcon");
							parent.itemClickListener.holder.activity.restaurant = xmlParser.getValue(element, "AppName");
							parent.itemClickListener.holder.activity.appId = xmlParser.getValue(element, "AppId");
							parent.itemClickListener.holder.activity.line1 = xmlParser.getValue(element, "Line1");
							// Joined with single spaces; for example City "Springfield", State
							// "IL" and Zip "62701" give "Springfield IL 62701".
							parent.itemClickListener.holder.activity.cityStateZip = xmlParser.getValue(element,"City") + " "+ xmlParser.getValue(element, "State") + " "+ xmlParser.getValue(element, "Zip");
							parent.itemClickListener.holder.activity.miles = xmlParser.getValue(element, "Miles");
							// Description feeds openClose, orderNote and, through orderNote,
							// restaurantTimeStatus.
							parent.itemClickListener.holder.activity.openClose = xmlParser.getValue(element,"Description");
							parent.itemClickListener.holder.activity.contactNumber = xmlParser.getValue(element,"ContactNumber1");
							parent.itemClickListener.holder.activity.cuisineTypes = xmlParser.getValue(element,"AppCuisineTypes");
							parent.itemClickListener.holder.activity.appDescription = xmlParser.getValue(element,"AppDescription");
							parent.itemClickListener.holder.activity.userReview = xmlParser.getValue(element,"UserReview");
							// The same Description value as openClose.
							parent.itemClickListener.holder.activity.orderNote = xmlParser.getValue(element,"Description");

							AppState.getInstance();
							AppState.restaurantTimeStatus = parent.itemClickListener.holder.activity.orderNote;

							// Same file and keys as the row-based paths. companyId is not set in
							// this path and keeps its earlier value.
							SharedPreferences.Editor editR = parent.itemClickListener.holder.activity.getContext().getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE).edit();
							editR.putString("Restaurant", parent.itemClickListener.holder.activity.restaurant);
							editR.putString("imgtxt", parent.itemClickListener.holder.activity.imageText);
							editR.putString("Line1", parent.itemClickListener.holder.activity.line1);
							editR.putString("citysatarzip",parent.itemClickListener.holder.activity.cityStateZip);
							editR.putString("Miles", parent.itemClickListener.holder.activity.miles);
							editR.putString("locationid",parent.itemClickListener.holder.activity.locationId);
							editR.putString("openclose", parent.itemClickListener.holder.activity.openClose);
							editR.putString("appdescription",parent.itemClickListener.holder.activity.appDescription);
							editR.putString("appcuisintypes",parent.itemClickListener.holder.activity.cuisineTypes);
							editR.putString("userReview", parent.itemClickListener.holder.activity.userReview);
							// Committed once for each child element read.
							editR.commit();
						}
					}
				}

			} catch (ClientProtocolException e1) {
				// Errors are only logged. The flagged location stays current, the earlier values
				// of the other fields stay, and the flag reset and load below still run.
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// Reset guest signin
			AppState.guestLoginFlag = null;
			// Runs after the flag is cleared, whether the request succeeded, failed or returned
			// nothing.
			parent.itemClickListener.holder.activity.new CountrySettingsTask().execute();
		}

	}

   /**
    * Leave button: empties the cart and takes the tapped row as the new restaurant.
    */
   public class LeaveCartClickListener implements View.OnClickListener {
	  
	   /**
	    * The DeliveryClickListener whose row view v supplies the new restaurant.
	    */
	   public final DeliveryClickListener parent;
	   /**
	    * The leave-cart dialog, closed first in onClick.
	    */
	   public final Dialog dialog;

	   public LeaveCartClickListener(DeliveryClickListener parent, Dialog dialog) {
	  		this.parent = parent;
	  		this.dialog = dialog;
	  	}
	  
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// The cart is cleared before any field changes, as the dialog's message says leaving
			// will do.
			new ListStore().clearAll();
			// Cleared so that a later Delivery or Pickup tap finds no pending location and takes
			// its row directly.
			AppState.guestLoginFlag = null;
			// parent.v is the row that opened the chooser, so the values read here are those of
			// the restaurant the user tapped.
			parent.itemClickListener.holder.activity.locationId = ((TextView) parent.v.findViewById(R.id.locationid)).getText().toString();
			parent.itemClickListener.holder.activity.imageText = ((TextView) parent.v.findViewById(R.id.imgtxt)).getText().toString();
			parent.itemClickListener.holder.activity.restaurant = ((TextView) parent.v.findViewById(R.id.restaurantname)).getText().toString();
			parent.itemClickListener.holder.activity.appId =((TextView) parent.v.findViewById(R.id.appid)).getText().toString();
			parent.itemClickListener.holder.activity.companyId =((TextView) parent.v.findViewById(R.id.companyid)).getText().toString();
			parent.itemClickListener.holder.activity.line1 = ((TextView) parent.v.findViewById(R.id.AppAddressLine1)).getText().toString();
			parent.itemClickListener.holder.activity.cityStateZip = ((TextView) parent.v.findViewById(R.id.AppAddress)).getText().toString();
			parent.itemClickListener.holder.activity.miles = ((TextView) parent.v.findViewById(R.id.miles)).getText().toString();
			parent.itemClickListener.holder.activity.openClose = ((TextView) parent.v.findViewById(R.id.openclose)).getText().toString();
			parent.itemClickListener.holder.activity.contactNumber = ((TextView) parent.v.findViewById(R.id.contactno)).getText().toString();
			parent.itemClickListener.holder.activity.cuisineTypes = ((TextView) parent.v.findViewById(R.id.appcuisintypes)).getText().toString();
			parent.itemClickListener.holder.activity.appDescription = ((TextView) parent.v.findViewById(R.id.appdescription)).getText().toString();
			parent.itemClickListener.holder.activity.userReview = ((TextView) parent.v.findViewById(R.id.userReviews)).getText().toString();
			parent.itemClickListener.holder.activity.orderNote = ((TextView) parent.v.findViewById(R.id.openclose2)).getText().toString();
			
			AppState.getInstance();
			// Takes the openclose2 text through orderNote, as in onClick.
			AppState.restaurantTimeStatus = parent.itemClickListener.holder.activity.orderNote;
			
				// Same keys as in onClick; orderNote, appId, companyId and contactNumber stay on
				// the activity only.
				SharedPreferences.Editor editR = parent.itemClickListener.holder.activity.getContext().getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE).edit();
				editR.putString("Restaurant", parent.itemClickListener.holder.activity.restaurant);
				editR.putString("imgtxt", parent.itemClickListener.holder.activity.imageText);
				editR.putString("Line1", parent.itemClickListener.holder.activity.line1);
				editR.putString("citysatarzip", parent.itemClickListener.holder.activity.cityStateZip);
				editR.putString("Miles", parent.itemClickListener.holder.activity.miles);
				editR.putString("locationid", parent.itemClickListener.holder.activity.locationId);
				editR.putString("openclose", parent.itemClickListener.holder.activity.openClose);
				editR.putString("appdescription", parent.itemClickListener.holder.activity.appDescription);
				editR.putString("appcuisintypes", parent.itemClickListener.holder.activity.cuisineTypes);
				editR.putString("userReview", parent.itemClickListener.holder.activity.userReview);
				// Synchronous, so the preferences hold the tapped row before the task below
				// starts.
				editR.commit();

				// Started last, once the cart, the flag, the fields and the preferences have all
				// been updated.
				parent.itemClickListener.holder.activity.new CountrySettingsTask().execute();
		}
	  	
}

}
