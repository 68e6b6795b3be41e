/*
 * Handles the Pickup button of the Delivery/Pickup chooser for one tapped restaurant row. It
 * follows the same steps as the delivery handler but records "PickUp" as the order type. A
 * permitted tap makes either the tapped row or the location held in AppState.guestLoginFlag the
 * activity's current restaurant. It fills the activity fields, AppState.restaurantTimeStatus and
 * the RestaurantName&Icon preferences, then starts CountrySettingsTask. When the flag names a
 * different location, a leave-cart dialog offers two choices: ContinueCartClickListener reloads
 * the flagged location from the web service, and LeaveCartClickListener clears the cart and
 * switches to the tapped row.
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
 * RestaurantItemClickListener builds one for each tapped row, with the chooser dialog and the row
 * view; nothing is read from the row until a switch happens.
 */
public class PickUpClickListener implements View.OnClickListener 
{
	
	/**
	 * Route to the activity through holder; the inner listeners use it through
	 * parent.itemClickListener.
	 */
	public final RestaurantItemClickListener itemClickListener;
	/**
	 * Text of the row's CheckPickUp view; only "false", in any letter case, blocks pickup.
	 */
	public final String available;
	/**
	 * The chooser dialog, dismissed only when pickup is allowed.
	 */
	public final Dialog dialog;
	/**
	 * Row whose TextViews hold the restaurant details read on a switch; also read by
	 * LeaveCartClickListener.
	 */
	public final View v;
	
	
	public PickUpClickListener(RestaurantItemClickListener itemClickListener, String available, Dialog dialog, View v) 
	{
		this.itemClickListener = itemClickListener;
		this.available = available;
		this.dialog = dialog;
		this.v = v;
	}

	@Override
	public void onClick(View view)
	{
	
		// Example: "false" or "False" show the toast and keep the chooser open so Delivery can
		// still be chosen; "true" or an empty text continue.
		if(available.equalsIgnoreCase("false")) {
			Toast.makeText(itemClickListener.holder.activity.getContext(), "Pickup is not available for this Restaurant", Toast.LENGTH_LONG).show();
		} else {
			dialog.dismiss();
			// Recorded before isReady is checked, so it is set even if nothing else happens.
			AppState.selectedOrderType = "PickUp";
			// With isReady not true, the chooser has been dismissed and the tap makes no further
			// change.
			if (itemClickListener.holder.activity.isReady == true) {
			AppState.getInstance();
			// Null means no guest login location is pending, and the row is taken without a
			// prompt.
			String guestLoginRestoId=AppState.guestLoginFlag;
			if (guestLoginRestoId != null) {
			// activity.locationId still holds the tapped row's locationid stored by
			// RestaurantItemClickListener, so this asks whether the user tapped the flagged
			// location. For example, flag "7" with tapped row "7" switches at once, while row "9"
			// opens the leave-cart prompt.
			if(guestLoginRestoId.equalsIgnoreCase(itemClickListener.holder.activity.locationId)) {
				// The tapped row is the flagged location itself, so the flag is dropped and the
				// cart needs no warning.
				AppState.guestLoginFlag = null;
				// Each value is the text of the row TextView with the given id; a layout without
				// one of these ids makes findViewById return null and the call throw.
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
				
				// The instance returned is discarded; the assignment below goes to a static field.
				AppState.getInstance();
				// restaurantTimeStatus receives the text read from openclose2, the same value as orderNote.
				AppState.restaurantTimeStatus = itemClickListener.holder.activity.orderNote;
				
					// The preferences file is private to the app. appId, companyId, contactNumber
					// and orderNote are not written to it and stay on the activity only.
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
					// Synchronous commit, so the stored values are in place before the task
					// starts.
					editR.commit();
					// Started only after the fields, AppState and the preferences all name the
					// chosen restaurant.
					itemClickListener.holder.activity.new CountrySettingsTask().execute();
				} else {
					// Hides the chooser field within this branch; the listeners below get this
					// leave-cart dialog, while the chooser is already dismissed.
					final Dialog dialog = new Dialog(itemClickListener.holder.activity.getContext());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.leavecart);
					// The user cannot back out of this dialog and must press Continue or Leave.
					dialog.setCancelable(false);
					TextView cartLeaveMsgTv = (TextView) dialog.findViewById(R.id.CartLeavMsg);
					Button continueBnt = (Button) dialog.findViewById(R.id.continueBtn);
					Button leaveBnt = (Button) dialog.findViewById(R.id.leaveBtn);

					// Uses activity.restaurant as it stood before this click, since this branch
					// has not read the tapped row's name.
					StringBuilder msgtxt = TextBuilder.of("Leaving ").append(itemClickListener.holder.activity.restaurant).append(" will clear your cart. Are you sure you want to leave?");
					String msgtxttop = msgtxt.toString();
					cartLeaveMsgTv.setText(msgtxttop);
					
					// This instance is passed as parent so the listeners can reach the activity
					// and the row view v.
					continueBnt.setOnClickListener(new ContinueCartClickListener(this, dialog));
					leaveBnt.setOnClickListener(new LeaveCartClickListener(this, dialog));
					dialog.show();
				}
			} else {			
				// No pending location: the tapped row's details replace the current ones directly,
				// as in the matching-flag branch but without a flag to clear.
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
				// Gets the openclose2 text, by way of orderNote.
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
					// Started after the commit, as in each switch path here.
					itemClickListener.holder.activity.new CountrySettingsTask().execute();
			}
			}
		}
	}
	
	
	  /**
	   * Continue button: keeps the cart and goes back to the location named by guestLoginFlag,
	   * whose details are fetched from the web service.
	   */
	  public class ContinueCartClickListener implements View.OnClickListener {
		
		  	/**
		  	 * The PickUpClickListener that showed the prompt; it gives access to the activity.
		  	 */
		  	public final PickUpClickListener parent;
		  	/**
		  	 * The leave-cart dialog, dismissed as soon as the button is pressed.
		  	 */
		  	public final Dialog dialog;
		  	
		  	public ContinueCartClickListener(PickUpClickListener parent, Dialog dialog) {
		  		this.parent = parent;
		  		this.dialog = dialog;
		  	}

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Captured before the flag is reset below; it serves as the request's LocationId
				// and as the activity's locationId.
				String guestLoginRestoId = AppState.guestLoginFlag;
				// Assigned before the request, so the flagged location is current even if the
				// request fails or the reply has no details.
				parent.itemClickListener.holder.activity.locationId = (guestLoginRestoId);

				AppState.getInstance();
				// One parser turns the response into a Document and reads the named child values.
				XmlParser xmlParser = new XmlParser(null);
				Document document = null;
				HttpClient httpClient = new DefaultHttpClient();
				// Request the details of the location kept in the guest login state
				String request = TextBuilder.concat("<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/ExampleCo.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetMobileAppLocationDetailsByLocationId</GetAction><LocationId>",
								guestLoginRestoId, "</LocationId></GetMobileAppRequest>");
				
				HttpPost httpPost = new HttpPost("https://api.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				// Only the method and the URI path are logged; getPath drops the query string.
				Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
				StringEntity entity = null;

				try {
					// The request text becomes a UTF-8 body.
					entity = new StringEntity(request, HTTP.UTF_8);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The entity is marked text/xml, and the request header set next says
				// application/xml with UTF-8.
				entity.setContentType("text/xml");
				httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
				httpPost.setEntity(entity);
				try {
					// A ClientProtocolException or IOException thrown from here skips the
					// remaining parsing and is handled below.
					HttpResponse httpResponse = httpClient.execute(httpPost);
					Log.i("WCFS", httpResponse.getStatusLine().toString());
					// The body is read in full whatever the status; the status line goes only to
					// the log.
					String res = EntityUtils.toString(httpResponse.getEntity());
					document = xmlParser.parse(res);
					Element el = document.getDocumentElement();
					// Every GetAppDetailsByLocationIdList element is visited; if there is none,
					// only locationId has changed.
					NodeList list = el.getElementsByTagName("GetAppDetailsByLocationIdList");
					for (int i = 0; i < list.getLength(); i++) {
						Node childListNode = list.item(i);
						NodeList childList = childListNode.getChildNodes();
						// Elements without child nodes are passed over.
						if (childList.getLength() != 0) {
							for (int j = 0; j < childList.getLength(); j++) {
								Node childNode = childList.item(j);
								// Each child node is used as an Element. With more than one child,
								// each overwrites the fields and the preferences in turn, so the
								// last one wins.
								Element element = (Element) childNode;
								// Remains the flagged id, since the reply gives no location id.
								parent.itemClickListener.holder.activity.locationId = (guestLoginRestoId);
								parent.itemClickListener.holder.activity.imageText = xmlParser.getValue(element, "AppIcon");
								parent.itemClickListener.holder.activity.restaurant = xmlParser.getValue(element, "AppName");
								parent.itemClickListener.holder.activity.appId = xmlParser.getValue(element, "AppId");
								parent.itemClickListener.holder.activity.line1 = xmlParser.getValue(element, "Line1");
								// For example, City "Dayton", State "OH" and Zip "45402" become
								// "Dayton OH 45402".
								parent.itemClickListener.holder.activity.cityStateZip = xmlParser.getValue(element,"City") + " "+ xmlParser.getValue(element, "State") + " "+ xmlParser.getValue(element, "Zip");
								parent.itemClickListener.holder.activity.miles = xmlParser.getValue(element, "Miles");
								// Description fills both openClose and orderNote, and through
								// orderNote it also fills restaurantTimeStatus.
								parent.itemClickListener.holder.activity.openClose = xmlParser.getValue(element,"Description");
								parent.itemClickListener.holder.activity.contactNumber = xmlParser.getValue(element,"ContactNumber1");
								parent.itemClickListener.holder.activity.cuisineTypes = xmlParser.getValue(element,"AppCuisineTypes");
								parent.itemClickListener.holder.activity.appDescription = xmlParser.getValue(element,"AppDescription");
								parent.itemClickListener.holder.activity.userReview = xmlParser.getValue(element,"UserReview");
								// Same Description value that openClose received.
								parent.itemClickListener.holder.activity.orderNote = xmlParser.getValue(element,"Description");

								AppState.getInstance();
								AppState.restaurantTimeStatus = parent.itemClickListener.holder.activity.orderNote;

								// Same keys as the row-based paths. companyId is not assigned
								// here, so it keeps whatever value it had before.
								SharedPreferences.Editor editR = parent.itemClickListener.holder.activity.getContext().getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE).edit();
								editR.putString("Restaurant",parent.itemClickListener.holder.activity.restaurant);
								editR.putString("imgtxt",parent.itemClickListener.holder.activity.imageText);
								editR.putString("Line1", parent.itemClickListener.holder.activity.line1);
								editR.putString("citysatarzip",parent.itemClickListener.holder.activity.cityStateZip);
								editR.putString("Miles",parent.itemClickListener.holder.activity.miles);
								editR.putString("locationid",parent.itemClickListener.holder.activity.locationId);
								editR.putString("openclose",parent.itemClickListener.holder.activity.openClose);
								editR.putString("appdescription",parent.itemClickListener.holder.activity.appDescription);
								editR.putString("appcuisintypes",parent.itemClickListener.holder.activity.cuisineTypes);
								editR.putString("userReview",parent.itemClickListener.holder.activity.userReview);
								// One commit for each child element read.
								editR.commit();
							}
						}
					}

				} catch (ClientProtocolException e1) {
					// A failed request is only logged. The flagged location stays current, the
					// other activity fields keep their earlier values, and the flag reset and load
					// below still run.
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				// Reset guest signin
				AppState.guestLoginFlag = null;
				// Reached after the flag reset, whether the request succeeded, failed or returned
				// no details.
				parent.itemClickListener.holder.activity.new CountrySettingsTask().execute();
			}
			
	}
	  
	  
	  

	   /**
	    * Leave button: clears the cart and switches to the restaurant of the tapped row.
	    */
	   public class LeaveCartClickListener implements View.OnClickListener {
		   
		   /**
		    * The PickUpClickListener whose row view v holds the new restaurant's details.
		    */
		   public final PickUpClickListener parent;
		   /**
		    * The leave-cart dialog, closed first.
		    */
		   public final Dialog dialog;

		   public LeaveCartClickListener(PickUpClickListener parent, Dialog dialog) {
		  		this.parent = parent;
		  		this.dialog = dialog;
		  	}
		  
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The cart is emptied first, as the prompt warned; this happens before the flag
				// reset and the field updates.
				new ListStore().clearAll();
				// With the flag gone, later Pickup or Delivery taps take their rows directly
				// without asking.
				AppState.guestLoginFlag = null;
				// parent.v is the row that opened the chooser, so these are the tapped
				// restaurant's values.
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
				// restaurantTimeStatus takes the openclose2 text through orderNote.
				AppState.restaurantTimeStatus = parent.itemClickListener.holder.activity.orderNote;
				
					// Same keys as the other paths; orderNote, appId, companyId and contactNumber
					// are not stored.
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
					// Written synchronously, before the task starts.
					editR.commit();

					// Started once the cart, flag, fields and preferences have all been updated.
					parent.itemClickListener.holder.activity.new CountrySettingsTask().execute();
			}
		  	
	}

}
