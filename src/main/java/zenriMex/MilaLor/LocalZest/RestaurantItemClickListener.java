/*
 * Reacts to a row tap in the nearby-restaurant list by copying the row's text views into static
 * fields of ReviewRestaurants, saving ten of them under the "RestaurantName&Icon" preferences, and
 * starting a new CountrySettingsTask from the outer object. The path depends on
 * AppState.guestLoginFlag: null selects the tapped row at once, a value equal to the tapped
 * location id clears the flag and selects the row, and any other value opens a non-cancelable
 * dialog. In that dialog, continue fetches the flagged location's details with an XML POST and
 * makes them current, while leave clears the ListStore and selects the tapped row. On every path
 * the flag is null by the time CountrySettingsTask starts, and while the outer object is not idle
 * a tap only updates locationId.
 */
package zenriMex.MilaLor.LocalZest;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.os.StrictMode;

import app.ui.ListStore;
import app.ui.AppState;
import xml.XmlParser;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Handles a tap on a nearby-restaurant row. The tapped restaurant becomes current in the
 * ReviewRestaurants statics and in the "RestaurantName&Icon" preferences, and then CountrySettingsTask
 * runs. If a different location is flagged in OrderSession, the user is asked first.
 */
public class RestaurantItemClickListener implements AdapterView.OnItemClickListener
{
/**
 * Task that owns the list; its outer field supplies the context for the preferences and the
 * dialog, the isIdle flag and the enclosing instance for each new CountrySettingsTask.
 */
public final ReviewRestaurants.NearbyRestaurantsTask	parent;
@Override
public void onItemClick(AdapterView<?> av, final View v,int pos, long id)
{
	// Read before the idle check so the comparison with guestLoginFlag below uses the tapped row's
	// id; when the outer object is not idle this assignment is the tap's only effect.
	ReviewRestaurants.locationId = ((TextView)v.findViewById(R.id.locationid)).getText().toString();
	
	if(parent.outer.isIdle)
	{
		AppState.getInstance();
		if( AppState.guestLoginFlag != null )
		{
			// A case-insensitive match means the tap is on the flagged location itself, so the
			// flag is cleared and the row is selected with no prompt.
			if(AppState.guestLoginFlag.equalsIgnoreCase(ReviewRestaurants.locationId))
			{
				AppState.guestLoginFlag = null ;
				// Views are matched to fields by id, for example restaurantname to restaurantName
				// and AppAddress to cityStateZip; the leave and no-flag paths repeat the same
				// mapping, so a change to the row layout has to be made in all three places.
				ReviewRestaurants.locationId = ((TextView)v.findViewById(R.id.locationid)).getText().toString();
				ReviewRestaurants.imageText = ((TextView)v.findViewById(R.id.imgtxt)).getText().toString();
				ReviewRestaurants.restaurantName=((TextView)v.findViewById(R.id.restaurantname)).getText().toString();
				ReviewRestaurants.appId=((TextView)v.findViewById(R.id.appid)).getText().toString();
				ReviewRestaurants.companyId=((TextView)v.findViewById(R.id.companyid)).getText().toString();
				ReviewRestaurants.addressLine1=((TextView)v.findViewById(R.id.AppAddressLine1)).getText().toString();
				ReviewRestaurants.cityStateZip=((TextView)v.findViewById(R.id.AppAddress)).getText().toString();
				ReviewRestaurants.miles=((TextView)v.findViewById(R.id.miles)).getText().toString();
				ReviewRestaurants.openClose=((TextView)v.findViewById(R.id.openclose)).getText().toString();
				ReviewRestaurants.contactNumber=((TextView)v.findViewById(R.id.contactno)).getText().toString();
				ReviewRestaurants.cuisineTypes=((TextView)v.findViewById(R.id.appcuisintypes)).getText().toString();
				ReviewRestaurants.appDescription=((TextView)v.findViewById(R.id.appdescription)).getText().toString();
				ReviewRestaurants.userReview=((TextView)v.findViewById(R.id.userReviews)).getText().toString();
				ReviewRestaurants.companyName=((TextView)v.findViewById(R.id.openclose2)).getText().toString();

				AppState.getInstance();
				// restaurantTimeStatus takes the companyName value, which is read from the openclose2 view.
				AppState.restaurantTimeStatus = ReviewRestaurants.companyName;
 				
				// 	storing the selected restaurant in the preferences
				SharedPreferences.Editor edit = null;
				// Only ten fields are stored, while appId, companyId, contactNumber and
				// companyName stay in the statics alone; key spellings such as "citysatarzip" must
				// match the code that reads these preferences.
				edit = parent.outer.getSharedPreferences("RestaurantName&Icon", ReviewRestaurants.MODE_PRIVATE).edit();
				edit.putString("Restaurant",ReviewRestaurants.restaurantName);
				edit.putString("imgtxt",ReviewRestaurants.imageText);
				edit.putString("Line1",ReviewRestaurants.addressLine1);
				edit.putString("citysatarzip",ReviewRestaurants.cityStateZip);
				edit.putString("Miles",ReviewRestaurants.miles);
				edit.putString("locationid",ReviewRestaurants.locationId);
				edit.putString("openclose",ReviewRestaurants.openClose);
				edit.putString("appdescription",ReviewRestaurants.appDescription);
				edit.putString("appcuisintypes",ReviewRestaurants.cuisineTypes);
				edit.putString("userReview",ReviewRestaurants.userReview);
				// commit() writes synchronously, so the values are stored before CountrySettingsTask
				// starts.
				edit.commit();
 
				// All four selection paths end by starting a CountrySettingsTask in this same way.
				parent.outer.new CountrySettingsTask().execute();
			}
			else
    		{
				// The tapped row belongs to a different location than the flagged one;
				// setCancelable(false) forces a choice between the two buttons, so the dialog
				// cannot be dismissed while leaving the flag set.
				final Dialog d = new Dialog(parent.outer);
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				d.setContentView(R.layout.leavecart);
				d.setCancelable(false);

				TextView txt1 = (TextView) d.findViewById(R.id.CartLeavMsg);
				Button continueBtn = (Button) d.findViewById(R.id.continueBtn);
				Button leaveBtn = (Button) d.findViewById(R.id.leaveBtn);
				
				// At this point restaurantName still holds the previously selected restaurant,
				// because only locationId has been taken from the tapped row, so the message names
				// the restaurant being left.
				StringBuilder tb = new StringBuilder();
				tb.append("Leaving ");
				tb.append(ReviewRestaurants.restaurantName);
				tb.append(" will clear your cart. Are you sure you want to leave?");
				txt1.setText(tb.toString());
				
				continueBtn.setOnClickListener(
						new View.OnClickListener() 
						{						
							@Override
							public void onClick(View clicked) {

								d.dismiss();
								
								// keep the cart: reload the details of the restaurant it belongs to
								String guestLocationId = AppState.guestLoginFlag;
								// Made current before the request, so a failed reload still keeps the cart's location.
								ReviewRestaurants.locationId = guestLocationId;
								AppState.getInstance();
								XmlParser parser = new XmlParser(22);
								HttpClient client = new DefaultHttpClient();
								// guestLocationId is concatenated as raw text between the
								// LocationId tags, and GetAction selects the details-by-location
								// lookup.
								String request = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/ExampleCo.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetMobileAppLocationDetailsByLocationId</GetAction><LocationId>"
										+ guestLocationId + "</LocationId></GetMobileAppRequest>";
								HttpPost post = new HttpPost("https://www.service.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
								// Only the method and the URI path are logged, so the query string
								// never reaches the log.
								Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
								StringEntity entity;
								try
								{
									// The body is encoded as UTF-8 to match the charset named in
									// the Content-Type header set below.
									entity = new StringEntity(request, "UTF-8");
								}
								catch (Exception e)
								{
									e.printStackTrace();
									entity = null;
								}
								entity.setContentType("text/xml");
								post.setHeader("Content-Type", "application/xml;charset=UTF-8");
								post.setEntity(entity);
								try
								{
									// onClick runs on the main thread, so the current StrictMode
									// policy is copied with network access permitted before the
									// blocking client.execute call.
									StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
									HttpResponse response = client.execute(post);
									Log.i("WCFS", response.getStatusLine().toString());
									// The whole response body is read into a string and parsed,
									// and the children of each GetAppDetailsByLocationIdList
									// element are treated as location records.
									NodeList lists = parser.parse(EntityUtils.toString(response.getEntity()))
											.getDocumentElement().getElementsByTagName("GetAppDetailsByLocationIdList");
									for (int i = 0; i < lists.getLength(); i++)
									{
										NodeList childNodes = lists.item(i).getChildNodes();
										// An empty list element is skipped; when there are several
										// child records, each one overwrites the statics and
										// preferences, so the last record wins.
										if (childNodes.getLength() != 0)
										{
											for (int j = 0; j < childNodes.getLength(); j++)
											{
												Element element = (Element) childNodes.item(j);
												// locationId comes from the flag rather than the
												// reply, so the stored id matches the location the
												// cart belongs to.
												ReviewRestaurants.locationId = guestLocationId;
												ReviewRestaurants.imageText = parser.getValue(element, "AppIcon");
												ReviewRestaurants.restaurantName = parser.getValue(element, "AppName");
												ReviewRestaurants.appId = parser.getValue(element, "AppId");
												ReviewRestaurants.addressLine1 = parser.getValue(element, "Line1");
												// City, State and Zip are joined with single spaces,
												// so Springfield, IL and 62701 give "Springfield IL
												// 62701".
												ReviewRestaurants.cityStateZip = parser.getValue(element, "City") + " " + parser.getValue(element, "State")
														+ " " + parser.getValue(element, "Zip");
												ReviewRestaurants.miles = parser.getValue(element, "Miles");
												ReviewRestaurants.openClose = parser.getValue(element, "Description");
												ReviewRestaurants.contactNumber = parser.getValue(element, "ContactNumber1");
												ReviewRestaurants.cuisineTypes = parser.getValue(element, "AppCuisineTypes");
												ReviewRestaurants.appDescription = parser.getValue(element, "AppDescription");
												ReviewRestaurants.userReview = parser.getValue(element, "UserReview");
												// companyName and openClose both come from
												// Description here, so restaurantTimeStatus gets the
												// Description text.
												ReviewRestaurants.companyName = parser.getValue(element, "Description");

												AppState.getInstance();
												AppState.restaurantTimeStatus = ReviewRestaurants.companyName;

												// The same ten keys as in the tap paths are written
												// and committed once per record, inside the loop.
												SharedPreferences.Editor edit = parent.outer.getSharedPreferences("RestaurantName&Icon", ReviewRestaurants.MODE_PRIVATE).edit();
												edit.putString("Restaurant",ReviewRestaurants.restaurantName);
												edit.putString("imgtxt",ReviewRestaurants.imageText);
												edit.putString("Line1",ReviewRestaurants.addressLine1);
												edit.putString("citysatarzip",ReviewRestaurants.cityStateZip);
												edit.putString("Miles",ReviewRestaurants.miles);
												edit.putString("locationid",ReviewRestaurants.locationId);
												edit.putString("openclose",ReviewRestaurants.openClose);
												edit.putString("appdescription",ReviewRestaurants.appDescription);
												edit.putString("appcuisintypes",ReviewRestaurants.cuisineTypes);
												edit.putString("userReview",ReviewRestaurants.userReview);
												edit.commit();
											}
										}
									}
								}
								catch (ClientProtocolException e)
								{
									e.printStackTrace();
								}
								catch (IOException e)
								{
									e.printStackTrace();
								}

								// The flag is cleared after the request whatever its outcome, so
								// the next tap takes the no-flag path.
								AppState.guestLoginFlag = null ;
	
								parent.outer.new CountrySettingsTask().execute();
							}
						}
				);
				
				leaveBtn.setOnClickListener(
						new View.OnClickListener() 
						{						
							@Override
							public void onClick(View clicked) {

								d.dismiss();
								
								// clearAll runs before the tapped row becomes current, which
								// matches the dialog's warning that leaving clears the cart.
								new ListStore().clearAll();
	
								AppState.guestLoginFlag = null ;
	
								// v is the tapped row captured from onItemClick, which is why that
								// parameter is final; its views are read only when this button is
								// pressed.
								ReviewRestaurants.locationId = ((TextView)v.findViewById(R.id.locationid)).getText().toString();
								ReviewRestaurants.imageText = ((TextView)v.findViewById(R.id.imgtxt)).getText().toString();
								ReviewRestaurants.restaurantName=((TextView)v.findViewById(R.id.restaurantname)).getText().toString();
								ReviewRestaurants.appId=((TextView)v.findViewById(R.id.appid)).getText().toString();
								ReviewRestaurants.companyId=((TextView)v.findViewById(R.id.companyid)).getText().toString();
								ReviewRestaurants.addressLine1=((TextView)v.findViewById(R.id.AppAddressLine1)).getText().toString();
								ReviewRestaurants.cityStateZip=((TextView)v.findViewById(R.id.AppAddress)).getText().toString();
								ReviewRestaurants.miles=((TextView)v.findViewById(R.id.miles)).getText().toString();
								ReviewRestaurants.openClose=((TextView)v.findViewById(R.id.openclose)).getText().toString();
								ReviewRestaurants.contactNumber=((TextView)v.findViewById(R.id.contactno)).getText().toString();
								ReviewRestaurants.cuisineTypes=((TextView)v.findViewById(R.id.appcuisintypes)).getText().toString();
								ReviewRestaurants.appDescription=((TextView)v.findViewById(R.id.appdescription)).getText().toString();
								ReviewRestaurants.userReview=((TextView)v.findViewById(R.id.userReviews)).getText().toString();
								ReviewRestaurants.companyName=((TextView)v.findViewById(R.id.openclose2)).getText().toString();
		
								AppState.getInstance();
								AppState.restaurantTimeStatus = ReviewRestaurants.companyName;
				 				
								// 	storing the selected restaurant in the preferences
								SharedPreferences.Editor edit = null;
								edit = parent.outer.getSharedPreferences("RestaurantName&Icon", ReviewRestaurants.MODE_PRIVATE).edit();
								edit.putString("Restaurant",ReviewRestaurants.restaurantName);
								edit.putString("imgtxt",ReviewRestaurants.imageText);
								edit.putString("Line1",ReviewRestaurants.addressLine1);
								edit.putString("citysatarzip",ReviewRestaurants.cityStateZip);
								edit.putString("Miles",ReviewRestaurants.miles);
								edit.putString("locationid",ReviewRestaurants.locationId);
								edit.putString("openclose",ReviewRestaurants.openClose);
								edit.putString("appdescription",ReviewRestaurants.appDescription);
								edit.putString("appcuisintypes",ReviewRestaurants.cuisineTypes);
								edit.putString("userReview",ReviewRestaurants.userReview);
								edit.commit();
				 
								parent.outer.new CountrySettingsTask().execute();
							}
						}
				);
				
				// show returns at once, and the selection happens later in one of the two button
				// handlers.
				d.show();
    		}
		}
		else
		{
			// With no location flagged, the tapped row is selected directly, using the same
			// view-to-field mapping and preference keys as above.
			ReviewRestaurants.locationId = ((TextView)v.findViewById(R.id.locationid)).getText().toString();
			ReviewRestaurants.imageText = ((TextView)v.findViewById(R.id.imgtxt)).getText().toString();
			ReviewRestaurants.restaurantName=((TextView)v.findViewById(R.id.restaurantname)).getText().toString();
			ReviewRestaurants.appId=((TextView)v.findViewById(R.id.appid)).getText().toString();
			ReviewRestaurants.companyId=((TextView)v.findViewById(R.id.companyid)).getText().toString();
			ReviewRestaurants.addressLine1=((TextView)v.findViewById(R.id.AppAddressLine1)).getText().toString();
			ReviewRestaurants.cityStateZip=((TextView)v.findViewById(R.id.AppAddress)).getText().toString();
			ReviewRestaurants.miles=((TextView)v.findViewById(R.id.miles)).getText().toString();
			ReviewRestaurants.openClose=((TextView)v.findViewById(R.id.openclose)).getText().toString();
			ReviewRestaurants.contactNumber=((TextView)v.findViewById(R.id.contactno)).getText().toString();
			ReviewRestaurants.cuisineTypes=((TextView)v.findViewById(R.id.appcuisintypes)).getText().toString();
			ReviewRestaurants.appDescription=((TextView)v.findViewById(R.id.appdescription)).getText().toString();
			ReviewRestaurants.userReview=((TextView)v.findViewById(R.id.userReviews)).getText().toString();
			ReviewRestaurants.companyName=((TextView)v.findViewById(R.id.openclose2)).getText().toString();

			AppState.getInstance();
			AppState.restaurantTimeStatus = ReviewRestaurants.companyName;
			
			// 	storing the selected restaurant in the preferences
			SharedPreferences.Editor edit = null;
			edit = parent.outer.getSharedPreferences("RestaurantName&Icon", ReviewRestaurants.MODE_PRIVATE).edit();
			edit.putString("Restaurant",ReviewRestaurants.restaurantName);
			edit.putString("imgtxt",ReviewRestaurants.imageText);
			edit.putString("Line1",ReviewRestaurants.addressLine1);
			edit.putString("citysatarzip",ReviewRestaurants.cityStateZip);
			edit.putString("Miles",ReviewRestaurants.miles);
			edit.putString("locationid",ReviewRestaurants.locationId);
			edit.putString("openclose",ReviewRestaurants.openClose);
			edit.putString("appdescription",ReviewRestaurants.appDescription);
			edit.putString("appcuisintypes",ReviewRestaurants.cuisineTypes);
			edit.putString("userReview",ReviewRestaurants.userReview);
			
			edit.commit();
			
			parent.outer.new CountrySettingsTask().execute();
		}
	}
}

/**
 * Keeps the owning task so the handler can reach its outer object.
 */
public RestaurantItemClickListener(ReviewRestaurants.NearbyRestaurantsTask nrt)
{
	parent = nrt;
}

}
