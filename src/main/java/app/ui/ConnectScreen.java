/*
 * Drives a two-level menu list and the delivery-address step that comes before an item opens. As
 * the adapter it draws each group row as a category header or as an item row, and gives every
 * group one child: a nested list backed by DeliveryZoneAdapter. As the group click listener it
 * loads a category's items over Volley. For an item, it captures the row's values and runs
 * SavedAddressLoadTask, which either goes straight to CategoryTimingsTask or shows an address
 * dialog whose confirm button runs DeliveryZoneTask. A successful zone check stores the address in
 * AppState and shared preferences and then runs CategoryTimingsTask, which opens the item details
 * screen with the captured values. Public fields here and static fields on AppState carry state
 * between these steps, so the order of calls matters.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.os.StrictMode;

import com.bumptech.glide.Glide;
import com.google.android.gms.location.LocationRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import com.google.android.gms.common.api.GoogleApiClient;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.milalor.ui.AutoCompleteAdapter;
import app.milalor.ui.LocationTracker;
import com.android.volley.toolbox.JsonObjectRequest;
import app.location.DeviceLocationTracker;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import androidx.core.app.ActivityCompat;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import text.TextBuilder;
import validation.ViewUtils;
import xml.XmlParser;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.CustomAutoCompleteTextView;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.FoodOrderingCategeryItemDetails;

import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds all state for one menu screen as public mutable fields: the row data, the values captured
 * from the last tapped item and the address dialog's widgets. The inner tasks and listeners read
 * and write these fields directly. getGroupTypeCount and getGroupType must stay in step so that a
 * recycled row always carries a holder of the matching class.
 */
public class ConnectScreen extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener,ActivityCompat.OnRequestPermissionsResultCallback{
	/**
	 * Both fields hold the BusinessAppMain passed to the constructor; con is the one handed on to
	 * each DeliveryZoneAdapter.
	 */
	public Activity activity,con;
	/**
	 * Top-level rows, one map per row. Every map needs an EntityType. Item rows also read Name,
	 * Price, ViewOnly, CategoryId and Description with toString, so those keys must be present
	 * too. The constructor replaces this initial empty list with the caller's list.
	 */
	public List<HashMap<String, String>> groups = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows for the nested list. onGroupClick reassigns it to a new empty list each time a category
	 * is expanded, before that category's request is queued.
	 */
	public List<HashMap<String, String>> children = new ArrayList<HashMap<String, String>>();
	public Button confirmBtn;
	public Spinner saved_Address_Spinner;
	public TextView pickupTextview;

	/**
	 * Caches an item row's views so a recycled row skips the findViewById lookups. It is stored as
	 * the row's tag and only ever paired with the group-type-1 layout.
	 */
	public class ItemViewHolder {
		public ImageView imageView, popularImage, spicyImage, vegetarianImage, glutenfreeImage,rawImage;
		public TextView itemNameTextView,itemIdTextView,entityTypeTextView,imageTextView,itemDescriptionTextView,PickUpTextView,priceTextView,viewOnlyTextView,categoryIdTextView,pastPriceTextView;
		public TextView popularTextView,spicyTextView,vegetarianTextView,glutenfreeTextView,rawTextView,WorkingHours;
	}

	/**
	 * Tag object for category rows, created only for group type 0 and read back when such a row is
	 * reused.
	 */
	public class CategoryViewHolder {
		public TextView groupName,earliestorderNow;
		public ImageView plusminusImage;
	}

	/**
	 * Copies the session and restaurant values into fields that are later passed unchanged to
	 * every DeliveryZoneAdapter and into the details screen's extras. entireList is kept as a
	 * reference, so this adapter sees any changes the caller makes to it. The
	 * DeviceLocationTracker is created once here and later read by the location button and the
	 * permission callback.
	 */
	public ConnectScreen(BusinessAppMain activity,List<HashMap<String, String>> entireList,String Company,String empuserid,String empname,String empemil,String uid,String urlfirstname,String useremil,String urllastname,String logo,String cid,String pgname,String as_id,String as_name,String Location_id,String Re_order,String pickup,String currencysymbol) {
        this.activity = activity;
		this.groups = entireList;

		companyname=Company;
	
		employeeUserId=empuserid;
		employeeName=empname;
		employeeEmail=empemil;
		userId=uid;
		firstName=urlfirstname;
		userEmail=useremil;
		lastName=urllastname;
		logoUrl=logo;
		companyId=cid;
		pageName=pgname;
		appId=as_id;
		appName=as_name;
		locationId=Location_id;
		reorderFlag=Re_order;
		con=activity;
		pickupAvailable=pickup;
		currencySymbol=currencysymbol;
		

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		locationTracker = new DeviceLocationTracker(this.activity);
		
		
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		String Id = groups.get(childPosititon).get("Id");
		return  Id;

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Builds a new nested ExpandableListView on every call and ignores convertView, so no state
	 * from an earlier nested list carries over. Its adapter gets the children list as it stands
	 * right now plus the map of this group. That same adapter also handles the nested list's group
	 * and child clicks.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ExpandableListView ShowOptions = new ExpandedListView(activity);
		
		DeliveryZoneAdapter adb = new DeliveryZoneAdapter(activity, children,groups.get(groupPosition),companyname,employeeUserId,employeeName,employeeEmail,userId,firstName,userEmail,lastName,logoUrl,companyId,pageName,appId,appName,locationId,reorderFlag,con,pickupAvailable,currencySymbol);
		ShowOptions.setAdapter(adb);
		ShowOptions.setGroupIndicator(activity.getResources().getDrawable(R.drawable.gropuindicater_bg));
		int color = activity.getResources().getColor(R.color.divider);
		ShowOptions.setDivider(new ColorDrawable(color));
		ShowOptions.setDividerHeight(1);

		ShowOptions.setOnGroupClickListener(adb);
		ShowOptions.setOnChildClickListener(adb);
		return ShowOptions;
	}

	/**
	 * Every group reports exactly one child, the nested list from getChildView, so expanding any
	 * group, category or item, shows that list.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Maps EntityType to a layout type, ignoring case: Category gives 0 and Item gives 1. Any
	 * other value falls to BaseExpandableListAdapter's default of 0 and is drawn as a category
	 * header. A map with no EntityType throws a NullPointerException here.
	 */
	@Override
	public int getGroupType( int groupPosition){

		HashMap<String, String> groupName = groups.get(groupPosition);
		if (groupName.get( "EntityType").equalsIgnoreCase("Category")){
			return 0;
		}else if(groupName.get( "EntityType").equalsIgnoreCase("Item")){
			return 1;
		}
		return super.getGroupType(groupPosition);
	}

	/**
	 * The two view types let the list recycle category rows and item rows separately; this count
	 * must cover every value getGroupType can return.
	 */
	@Override
	public int getGroupTypeCount(){
		return 2;
	}


	/**
	 * Inflates a row only when convertView is null; otherwise it reuses the holder stored in the
	 * view's tag. Casting by type is safe because the list recycles rows per group type. Item rows
	 * also copy their data into text views such as itemId, Pricevalue, ViewOnly, CategoryId,
	 * imagetext and the Check flags. onGroupClick reads an item's values back from those views
	 * rather than from groups.
	 */
	@Override
	public View getGroupView(int groupPosition,boolean isExpanded,View convertView, ViewGroup parent) {
		CategoryViewHolder holder1 = null;
		HashMap<String, String> groupName = groups.get(groupPosition);
		int type = getGroupType(groupPosition);

		ItemViewHolder holder2=null;
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (type == 0) {
				convertView = infalInflater.inflate(R.layout.list_group, null);
				convertView.setBackgroundResource(R.drawable.expandable_list_bg);
				holder1 = new CategoryViewHolder();
				holder1.groupName = (TextView) convertView.findViewById(R.id.lblListHeader);
				holder1.earliestorderNow = (TextView) convertView.findViewById(R.id.OrderStatus);
				holder1.plusminusImage = (ImageView) convertView.findViewById(R.id.menuplusorminus);
				convertView.setTag(holder1);
			} else {
				convertView = infalInflater.inflate(R.layout.item_search, null);
				holder2 = new ItemViewHolder();
				holder2.imageView = (ImageView) convertView.findViewById(R.id.imageview1);
				ImageView OutOfStockImage = (ImageView) convertView.findViewById(R.id.imageView2);
				holder2.imageTextView = (TextView) convertView.findViewById(R.id.imagetext);
				holder2.itemNameTextView = (TextView) convertView.findViewById(R.id.productname);
				holder2.itemDescriptionTextView = (TextView) convertView.findViewById(R.id.producydesc);
				holder2.itemIdTextView = (TextView) convertView.findViewById(R.id.itemId);
				holder2.pastPriceTextView = (TextView) convertView.findViewById(R.id.pastprice);
				holder2.entityTypeTextView = (TextView) convertView.findViewById(R.id.entitytype);
				TextView Calories = (TextView) convertView.findViewById(R.id.Calories);
				holder2.PickUpTextView = (TextView) convertView.findViewById(R.id.Pickup);
				holder2.priceTextView = (TextView) convertView.findViewById(R.id.Pricevalue);
				holder2.viewOnlyTextView = (TextView) convertView.findViewById(R.id.ViewOnly);
				holder2.categoryIdTextView = (TextView) convertView.findViewById(R.id.CategoryId);
				holder2.popularImage = (ImageView) convertView.findViewById(R.id.popular);
				holder2.spicyImage = (ImageView) convertView.findViewById(R.id.spicy);
				holder2.vegetarianImage = (ImageView) convertView.findViewById(R.id.vegetarian);
				holder2.glutenfreeImage = (ImageView) convertView.findViewById(R.id.glutenfree);
				holder2.rawImage = (ImageView) convertView.findViewById(R.id.raw);
				holder2.popularTextView = (TextView) convertView.findViewById(R.id.Checkpopular);
				holder2.spicyTextView = (TextView) convertView.findViewById(R.id.Checkspicy);
				holder2.vegetarianTextView = (TextView) convertView.findViewById(R.id.Checkveg);
				holder2.glutenfreeTextView = (TextView) convertView.findViewById(R.id.Checkgf);
				holder2.rawTextView = (TextView) convertView.findViewById(R.id.Checkraw);
				holder2.WorkingHours = (TextView) convertView.findViewById(R.id.workinghrstxt);
				TextView CategoryDescription = (TextView) convertView.findViewById(R.id.categorydesction);
				convertView.findViewById(R.id.categorydesctionview);
				convertView.setTag(holder2);
			}
		}
		else {
			if ( type == 0){
				holder1 = (CategoryViewHolder) convertView.getTag();
			} else {
				holder2 = (ItemViewHolder) convertView.getTag();
			}

		}
		if (type == 0){
			// The icon follows isExpanded: ic_action_expand while the group is open,
			// ic_action_collapse while it is closed.
			holder1.plusminusImage.setImageResource(isExpanded ? R.drawable.ic_action_expand : R.drawable.ic_action_collapse);
			// ViewOnly picks the status line. Null or empty shows only the name. "true" adds a
			// fixed Dine In only label. "false" shows TimeStatus in green for Order Now or in
			// orange for Order Later, and requires TimeStatus to be present. Name goes through
			// Html.fromHtml, so any markup in it is rendered rather than shown as text.
			if (groupName.get("ViewOnly") == null || groupName.get("ViewOnly").equalsIgnoreCase("")) {
				holder1.groupName.setText(Html.fromHtml(groupName.get("Name")));
			} else if (groupName.get("ViewOnly").equalsIgnoreCase("true")) {
				holder1.groupName.setText(Html.fromHtml(groupName.get("Name")));
				holder1.earliestorderNow.setText(Html.fromHtml("<font color=\"#8686AE\">Dine In only</font>"));
			} else if (groupName.get("ViewOnly").equalsIgnoreCase("false")) {
				if (groupName.get("TimeStatus").equalsIgnoreCase("Order Now")) {
					holder1.groupName.setText(Html.fromHtml(groupName.get("Name")));
					holder1.earliestorderNow.setText(Html.fromHtml("<font color=\"#00AA67\">" + groupName.get("TimeStatus") + "</font>"));
				} else if (groupName.get("TimeStatus").equalsIgnoreCase("Order Later")) {
					holder1.groupName.setText(Html.fromHtml(groupName.get("Name")));
					holder1.earliestorderNow.setText(Html.fromHtml("<font color=\"#ED7D31\">" + groupName.get("TimeStatus") + "</font>"));
				} else {
					holder1.groupName.setText(Html.fromHtml(groupName.get("Name")));
				}
			}

			Typeface customFont = Typeface.createFromAsset(activity.getAssets(), "fonts/nirmala_ui.ttf");

		} else {
			AppState.getInstance();
			int[] colors = {Color.WHITE, Color.WHITE};
			GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
			gradientDrawable.setShape(GradientDrawable.RECTANGLE);

			// The font is loaded from assets each time an item row is bound, and it is applied to
			// the visible labels and to the data-carrying text views alike.
			Typeface customFont = Typeface.createFromAsset(activity.getAssets(), "fonts/nirmala_ui.ttf");
			holder2.WorkingHours.setTypeface(customFont);
			holder2.rawTextView.setTypeface(customFont);
			holder2.glutenfreeTextView.setTypeface(customFont);
			holder2.vegetarianTextView.setTypeface(customFont);
			holder2.spicyTextView.setTypeface(customFont);
			holder2.popularTextView.setTypeface(customFont);
			holder2.imageTextView.setTypeface(customFont);
			holder2.itemIdTextView.setTypeface(customFont);
			holder2.entityTypeTextView.setTypeface(customFont);


			// The flag values are copied verbatim into their text views. The icon checks further
			// down read these views back through ViewUtils.isTextEqual against "true", so each
			// icon depends on the text set here.
			holder2.popularTextView.setText(groupName.get("PopularItem"));
			holder2.spicyTextView.setText(groupName.get("SpicyItem"));
			holder2.vegetarianTextView.setText(groupName.get("Vegetarian"));
			holder2.glutenfreeTextView.setText(groupName.get("GlutenFreeItem"));
			holder2.rawTextView.setText(groupName.get("RawItem"));
			// Price, ViewOnly and CategoryId are turned into strings with toString, so a row whose
			// map lacks any of them throws before the row is finished.
			holder2.priceTextView.setText(groupName.get("Price").toString());
			holder2.viewOnlyTextView.setText(groupName.get("ViewOnly").toString());
			holder2.categoryIdTextView.setText(groupName.get("CategoryId").toString());

			// The result of FormatUtils.setTextAndGetMapValue, which is also given the row's
			// PickUp value and text view, decides whether the image part of the row is shown. When
			// that result is non-empty, ImageUrl is loaded into the image and also stored in
			// imagetext, which onGroupClick reads back as thumbnailUrl. When it is empty, the
			// image is removed from the layout with GONE.
			if (!FormatUtils.setTextAndGetMapValue(groupName.get("PickUp"), holder2.PickUpTextView, groupName, "ImageUrl").toString().equalsIgnoreCase("")) {
				holder2.imageView.setVisibility(View.VISIBLE);
				holder2.imageTextView.setText(groupName.get("ImageUrl"));
				// Glide loads the URL into the row's image and caches both the source and the
				// resized image on disk (DiskCacheStrategy.ALL).
				Glide.with(activity)
						.load(groupName.get("ImageUrl"))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(holder2.imageView);
			} else {
				holder2.imageTextView.setText("");
				holder2.imageView.setVisibility(View.GONE);
			}
			holder2.itemNameTextView.setText(groupName.get("Name"));
			// An empty Description hides its view with GONE so the row closes up. A missing
			// Description throws on toString.
			String description = groupName.get("Description").toString();
			if (description.equalsIgnoreCase("")) {
				holder2.itemDescriptionTextView.setText("");
				holder2.itemDescriptionTextView.setVisibility(View.GONE);
			} else {
				holder2.itemDescriptionTextView.setVisibility(View.VISIBLE);
				holder2.itemDescriptionTextView.setText(description);
			}
			// Price sets the pastprice label. "0" hides it with INVISIBLE, which keeps its space.
			// "" shows it empty. Any other value must parse as a double and is shown as
			// currencySymbol plus two decimals, so "7.5" with "$" becomes "$7.50".
			if (groupName.get("Price").toString().equalsIgnoreCase("0")) {
				holder2.pastPriceTextView.setText(groupName.get("Price"));
				holder2.pastPriceTextView.setVisibility(View.INVISIBLE);
			} else if (groupName.get("Price").toString().equalsIgnoreCase("")) {
				holder2.pastPriceTextView.setVisibility(View.VISIBLE);
				holder2.pastPriceTextView.setText(groupName.get("Price"));
			} else {
				holder2.pastPriceTextView.setVisibility(View.VISIBLE);
				// The pattern "0.00" always writes two decimals and rounds anything further using
				// DecimalFormat's default half-even mode; the maximum of 2 matches the pattern.
				DecimalFormat f = new DecimalFormat("0.00");
				f.setMaximumFractionDigits(2);
				holder2.pastPriceTextView.setText(currencySymbol + f.format(Double.parseDouble(groupName.get("Price"))));
			}

			if (ViewUtils.isTextEqual(holder2.popularTextView, "true")) {
				holder2.popularImage.setVisibility(View.VISIBLE);
			} else {
				holder2.popularImage.setVisibility(View.GONE);
			}
			if (ViewUtils.isTextEqual(holder2.spicyTextView, "true")) {
				holder2.spicyImage.setVisibility(View.VISIBLE);
			} else {
				holder2.spicyImage.setVisibility(View.GONE);
			}

			if (ViewUtils.isTextEqual(holder2.vegetarianTextView, "true")) {
				holder2.vegetarianImage.setVisibility(View.VISIBLE);
			} else {
				holder2.vegetarianImage.setVisibility(View.GONE);
			}
			if (ViewUtils.isTextEqual(holder2.glutenfreeTextView, "true")) {
				holder2.glutenfreeImage.setVisibility(View.VISIBLE);
			} else {
				holder2.glutenfreeImage.setVisibility(View.GONE);
			}
			if (ViewUtils.isTextEqual(holder2.rawTextView, "true")) {
				holder2.rawImage.setVisibility(View.VISIBLE);
			} else {
				holder2.rawImage.setVisibility(View.GONE);
			}

			// Throws a NullPointerException when the map has no Name, which stops the bind before
			// the id fields below are written.
			Objects.requireNonNull(groupName.get("Name"));

			holder2.itemIdTextView.setText(groupName.get("Id"));
			holder2.entityTypeTextView.setText(groupName.get("EntityType"));

			// Item rows get the white background on every bind, while category rows set their
			// background only once, when the view is inflated.
			convertView.setBackgroundResource(R.drawable.expandable_list_bg_white);
		}
		return convertView;
	}


	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	/**
	 * Starts a new CategoryTimingsTask. That task reads enteredCategoryId and the other item
	 * fields that onGroupClick set on the last item tap, so this must run after such a tap. It is
	 * called from SavedAddressLoadTask, from the pickup label and from both success paths of
	 * DeliveryZoneTask.
	 */
	public void fetchCategoryTimings(){

		new CategoryTimingsTask().execute();
			
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Acts only when the tapped group is collapsed, which is the tap that is about to expand it.
	 * It always returns false, so the list still expands or collapses the group itself. A category
	 * tap requests that category's items; an item tap captures the row's values and starts the
	 * ordering flow.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		if (!parent.isGroupExpanded(groupPosition)) {

			HashMap<String, String> groupName = groups.get(groupPosition);
			if (groupName.get("EntityType").equalsIgnoreCase("Category")) {

				// The JSON body is built by joining strings, with the category Id as its only
				// field; an Id of 42 gives {"Id":"42"}.
				String menuCategoryId = groups.get(groupPosition).get("Id");

				// The HUD is passed to MenuListCallback and ErrorToastCallback2. In this method it
				// is dismissed only when building or queuing the request throws.
				KProgressHUD progressHud = new KProgressHUD(activity);
				progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
				progressHud.setAnimationSpeed(2);
				progressHud.setDimAmount(0.5f);
				progressHud.show();
				try {
					// children gets a new empty list before the request, so any nested adapter
					// built earlier keeps the old list, while adapters built from now on start
					// from this one.
					children = new ArrayList<HashMap<String, String>>();
					AppState.getInstance();
					String json1 = "{"
							+ "\"Id\":\"" + menuCategoryId + "\""
							+ "}";

					JSONObject json = new JSONObject(json1);
					System.out.println("Service GetCategoryItemsByCategoryIdForImageUrl1" + json);
					Request req = new JsonObjectRequest(Request.Method.POST, "https://services.example/Services/MobileAppservice.svc/json/GetCategoryItemsByCategoryIdForImageUrl?APIKEY=YOUR_API_KEY", json,
							new MenuListCallback(ConnectScreen.this, progressHud), new ErrorToastCallback2(ConnectScreen.this,  progressHud));
					// Volley retry policy with an initial timeout of 0 ms, one retry and a backoff
					// multiplier of 1.0.
					req.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

					// The request goes on the app-wide queue from AppController, and its response
					// arrives later, after this method has already returned false.
					AppController.getInstance().addToRequestQueue(req);

				}catch (final Exception E){
					if(progressHud.isShowing()) {
						progressHud.dismiss();
					}
					E.printStackTrace();
				}


			}else if (groupName.get("EntityType").equalsIgnoreCase("Item")) {

				// Values are read from the clicked row's views, which getGroupView filled from the
				// map, so the view ids here must match the ones used there. The reads whose
				// results are discarded still need their views to exist.
				thumbnailUrl = ((TextView) v.findViewById(R.id.imagetext)).getText().toString();
				itemName = ((TextView) v.findViewById(R.id.productname)).getText().toString();
				itemDescription = ((TextView) v.findViewById(R.id.producydesc)).getText().toString();
				selectedItemId= ((TextView) v.findViewById(R.id.itemId)).getText().toString();
				((TextView) v.findViewById(R.id.pastprice)).getText().toString();
				((TextView) v.findViewById(R.id.entitytype)).getText().toString();
				calories = ((TextView) v.findViewById(R.id.Calories)).getText().toString();
				((TextView) v.findViewById(R.id.Pickup)).getText().toString();
				popularValue = ((TextView) v.findViewById(R.id.Checkpopular)).getText().toString();
				spicyValue = ((TextView) v.findViewById(R.id.Checkspicy)).getText().toString();
				vegetarianValue = ((TextView) v.findViewById(R.id.Checkveg)).getText().toString();
				glutenFreeValue = ((TextView) v.findViewById(R.id.Checkgf)).getText().toString();
				rawValue = ((TextView) v.findViewById(R.id.Checkraw)).getText().toString();
				priceValue = ((TextView) v.findViewById(R.id.Pricevalue)).getText().toString();
				viewOnly = ((TextView) v.findViewById(R.id.ViewOnly)).getText().toString();
				enteredCategoryId = ((TextView) v.findViewById(R.id.CategoryId)).getText().toString();

				AppState.getInstance();
				// AppState.pageTitle receives the item's category id as read from the row.
				AppState.pageTitle = enteredCategoryId;

				// Three paths, each taken only while dialogAllowed is true. For Delivery with a
				// confirmed address, SavedAddressLoadTask skips its network work and goes on to
				// the timings. For Delivery without a confirmed address, the dialog is built first
				// and the task shows it. For any other order type, the task goes straight to the
				// timings.
				if (AppState.selectedOrderType.equalsIgnoreCase("Delivery")) {
					if (AppState.deliveryAddressConfirmed != null) {
						if(dialogAllowed) {
							new SavedAddressLoadTask(activity).execute();
						}
					} else {
						if(dialogAllowed) {
							// The dialog's views are looked up here and kept in fields because
							// DeliveryZoneTask and SavedAddressLoadTask later read and write them.
							// The builder is kept so that SavedAddressLoadTask.onPostExecute can
							// create and show the dialog.
							dialogBuilder = new AlertDialog.Builder(activity);
							LayoutInflater inflater = activity.getLayoutInflater();
							final View dialogView = inflater.inflate(R.layout.deliveryzone_address, null);
							dialogBuilder.setView(dialogView);

							// This sets MATCH_PARENT height on the activity's own window
							// attributes, not on the dialog's window.
							WindowManager.LayoutParams params = activity.getWindow().getAttributes();
							params.height = WindowManager.LayoutParams.MATCH_PARENT;
							activity.getWindow().setAttributes(params);

							line1Input = (CustomAutoCompleteTextView) dialogView.findViewById(R.id.DZoneLine1);
							line2Input = (EditText) dialogView.findViewById(R.id.DZoneLine2);
							cityInput = (EditText) dialogView.findViewById(R.id.DZoneCity);
							stateInput = (EditText) dialogView.findViewById(R.id.DZoneState);
							zipInput = (EditText) dialogView.findViewById(R.id.DZoneZip);

							doorNoInput = (EditText) dialogView.findViewById(R.id.DZoneDoorNo);
							landmarkInput = (EditText) dialogView.findViewById(R.id.DZoneLandMark);

							pickupTextview=(TextView)dialogView.findViewById(R.id.shiftPickUp);

							// The pickup label shows only when pickupAvailable equals "true",
							// ignoring case; null or any other value hides it.
							if(pickupAvailable!=null){
								if(pickupAvailable.equalsIgnoreCase("true")) {
									pickupTextview.setVisibility(View.VISIBLE);

								}else {
									pickupTextview.setVisibility(View.GONE);
								}
							}else {
								pickupTextview.setVisibility(View.GONE);
							}
							AppState.getInstance();
							// A "$" currency symbol picks the layout with Line2 and without door
							// number or landmark. Any other symbol shows door number and landmark,
							// hides Line2 and gives Line1 the hint Area Name. The confirm button's
							// checks follow the same split.
							if(currencySymbol.equalsIgnoreCase("$")){
								doorNoInput.setVisibility(View.GONE);
								landmarkInput.setVisibility(View.GONE);
								line2Input.setVisibility(View.VISIBLE);
							}else {
								doorNoInput.setVisibility(View.VISIBLE);
								landmarkInput.setVisibility(View.VISIBLE);
								line2Input.setVisibility(View.GONE);
								line1Input.setHint("Area Name");
							}
							AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(activity, R.layout.autocomplete_list_item);
							line1Input.setAdapter(autoCompleteAdapter);
							// Picking a suggestion clears savedAddressId and makes all five fields
							// editable again, undoing the lock set by a saved-address pick. It
							// then splits the suggestion's text on commas.
							line1Input.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									AppState.savedAddressId = null;
									zipInput.setText("");
									cityInput.setText("");
									stateInput.setText("");

									line1Input.setText("");
									line1Input.setFocusableInTouchMode(true);
									line2Input.setFocusableInTouchMode(true);
									cityInput.setFocusableInTouchMode(true);
									stateInput.setFocusableInTouchMode(true);
									zipInput.setFocusableInTouchMode(true);

									// With four or more parts, the last part is dropped, the one
									// before it goes to state, the one before that to city, and
									// the rest to line1, so "a, b, c, d" gives line1 "a", city "b"
									// and state "c". Two parts "a, b" give line1 "a". One part is
									// used as is. Three parts "a, b, c" put b in state and a in
									// city and leave line1 empty. The zip is never filled here.
									String k = ((TextView) view).getText().toString();
									try {
										String[] retVals = k.split(",");

										System.out.println("length " + retVals + "  " + retVals.length);
										line1Input.setText("");

										if (retVals.length == 1) {
											line1Input.setText(k);
										}
										if (retVals.length == 2) {
											k = k.substring(0, k.lastIndexOf(","));
											line1Input.setText(k);
										}
										if (retVals.length == 3) {
											String k1 = k.substring(0, k.lastIndexOf(","));
											String k2 = k1.substring(k1.lastIndexOf(",") + 1, k1.length());
											k = k1.substring(0, k1.lastIndexOf(","));
											String k3 = k.substring(k.lastIndexOf(",") + 1, k.length());
											cityInput.setText(k3.trim());
											stateInput.setText(k2.trim());
										}
										if (retVals.length > 3) {
											String k1 = k.substring(0, k.lastIndexOf(","));
											String k2 = k1.substring(k1.lastIndexOf(",") + 1, k1.length());
											String k3 = k1.substring(0, k1.lastIndexOf(","));
											String k11 = k3.substring(k3.lastIndexOf(",") + 1, k3.length());
											String k4 = k3.substring(0, k3.lastIndexOf(","));

											line1Input.setText(k4);
											cityInput.setText(k11.trim());
											stateInput.setText(k2.trim());
										}
									} catch (Exception e) {

										e.printStackTrace();
									}
								}
							});
							Typeface customFont = Typeface.createFromAsset(activity.getAssets(), "fonts/nirmala_ui.ttf");
							line1Input.setTypeface(customFont);
							line2Input.setTypeface(customFont);
							cityInput.setTypeface(customFont);
							stateInput.setTypeface(customFont);
							zipInput.setTypeface(customFont);
							pickupTextview.setTypeface(customFont);



							confirmBtn = (Button) dialogView.findViewById(R.id.DZoneCheckBtn);
							locatioButton = (ImageView) dialogView.findViewById(R.id.DZonesearchaddress);

							saved_Address_Spinner = (Spinner) dialogView.findViewById(R.id.MySavedAddress);
							closeImage = (ImageView) dialogView.findViewById(R.id.closealert);
							// Started only after the dialog views are bound, because its
							// onPostExecute fills those fields and creates the dialog from
							// dialogBuilder.
							new SavedAddressLoadTask(activity).execute();

							ViewUtils.appendAndPrint(TextBuilder.of("UserAddresses "), selected_address_text, System.out);

							// Entries come from SavedAddressLoadTask in the form "Type: line1,
							// line2, city, state, zip, addressId". The text after the colon is
							// split on ", ", so "Home: L1, , C, S, Z, 9" gives " L1", "", "C",
							// "S", "Z" and "9". The placeholder entry does nothing, and -New
							// Address-, which has neither a colon nor a comma, clears the fields.
							saved_Address_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
									if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("-My Saved Address-")) {
										// Do nothing.
									} else {
										String Address=parent.getItemAtPosition(position).toString();

										System.out.println("UserAddresses addressStr1 "+Address);

										if(Address.contains(":")){
											Address = Address.split(":")[1];
										}
										if(Address.contains(",")){
											try {
												String[] separatedAddress = Address.split(", ");
												line1Input.setText(separatedAddress[0]);

												if ((separatedAddress[1].trim()) == null) {
													line2Input.setText("");
												}else {
													line2Input.setText(separatedAddress[1]);
												}

												cityInput.setText(separatedAddress[2]);
												stateInput.setText(separatedAddress[3]);
												zipInput.setText(separatedAddress[4]);
												doorNoInput.setText("");
												landmarkInput.setText("");

												// The saved address id goes into
												// AppState.savedAddressId. A non-null value there is
												// what lets the confirm button skip the door number
												// and landmark checks outside the "$" layout. The
												// fields are locked so the chosen saved address is
												// sent unchanged, and the return skips the reset
												// below.
												AppState.savedAddressId = separatedAddress[5];
												System.out.println("ADDRESS ID :"+separatedAddress[5]);
												line1Input.setFocusable(false);
												line2Input.setFocusable(false);
												cityInput.setFocusable(false);
												stateInput.setFocusable(false);
												zipInput.setFocusable(false);
												doorNoInput.setFocusable(false);
												landmarkInput.setFocusable(false);
												return;
											} catch (Exception e) {
												line1Input.setText("");
												line2Input.setText("");
												cityInput.setText("");
												stateInput.setText("");
												zipInput.setText("");
												doorNoInput.setText("");
												landmarkInput.setText("");
											}
										}else {
											line1Input.setText("");
											line2Input.setText("");
											cityInput.setText("");
											stateInput.setText("");
											zipInput.setText("");

											doorNoInput.setText("");
											landmarkInput.setText("");
										}
									}

									// Reached for every choice except a fully parsed saved
									// address. savedAddressId is cleared and all seven fields
									// become editable again.
									AppState.savedAddressId = null;
									line1Input.setFocusableInTouchMode(true);
									line2Input.setFocusableInTouchMode(true);
									cityInput.setFocusableInTouchMode(true);
									stateInput.setFocusableInTouchMode(true);
									zipInput.setFocusableInTouchMode(true);

									doorNoInput.setFocusableInTouchMode(true);
									landmarkInput.setFocusableInTouchMode(true);

								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});

							// geoLocation
							locatioButton.setOnClickListener(new View.OnClickListener() {
								// isGpsEnabled only reports whether a GPS provider exists on the
								// device. So startLocationUpdates runs only when GPS exists but is
								// switched off; in every other case only the log line is written.
								// The fields are then filled from a reverse geocode of the
								// DeviceLocationTracker's coordinates.
								@Override
								public void onClick(View view) {
									System.out.println("DZonesearchaddress1");
									try {
										LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
										if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
											isGpsEnabled(ConnectScreen.this, activity);
										}
										isGpsEnabled(ConnectScreen.this, activity);
										if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && isGpsEnabled(ConnectScreen.this, activity)) {
											Log.e("TAG", "Gps already enabled");
											startLocationUpdates(ConnectScreen.this, activity);
										} else {
											Log.e("TAG", "Gps already enabled");
										}
										System.out.println("getLatitude" + locationTracker.getLatitude());
										System.out.println("getLongitude" + locationTracker.getLongitude());
										System.out.println("getLocation" + locationTracker.getLocation());
										System.out.println("address" + locationTracker.address);
										System.out.println("cityName" + locationTracker.cityName);
										System.out.println("state" + locationTracker.state);
										System.out.println("countryName" + locationTracker.countryName);
										System.out.println("countryCode" + locationTracker.countryCode);
										System.out.println("ipAddress" + locationTracker.ipAddress);
										System.out.println("macAddress" + locationTracker.macAddress);

										// At most one Geocoder result is used. line1 is the
										// feature name followed by ", " and the thoroughfare when
										// both exist, so "A" and "B" give "A, B". Without a
										// feature name, line1 is the thoroughfare or "". If
										// geocoding throws or finds nothing, all four fields are
										// set to null, which leaves them empty.
										String line1 = null;
										String city = null;
										String state = null;
										String zipCode = null;
										try {
											new LocationTracker(activity);
											double currentLatitude = locationTracker.getLatitude();
											double currentLongitude = locationTracker.getLongitude();
											List<Address> addresses = new Geocoder(activity, Locale.getDefault()).getFromLocation(currentLatitude, currentLongitude, 1);
											if (addresses.size() > 0) {
												if (addresses.get(0).getFeatureName() != null) {
													line1 = addresses.get(0).getFeatureName();
													if (addresses.get(0).getThoroughfare() != null) {
														line1 = line1 + ", " + addresses.get(0).getThoroughfare();
													}
												} else {
													line1 = "";
													if (addresses.get(0).getThoroughfare() != null) {
														line1 = addresses.get(0).getThoroughfare();
													}
												}
												city = addresses.get(0).getLocality();
												state = addresses.get(0).getAdminArea();
												zipCode = addresses.get(0).getPostalCode();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										line1Input.setText(line1);
										cityInput.setText(city);
										stateInput.setText(state);
										zipInput.setText(zipCode);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

							// Every empty required field gets its error first, so all problems
							// show at once, and DeliveryZoneTask starts only when every check
							// passes. With "$", line1, city and state must be filled and the zip
							// must be exactly five characters; "9021" gets Enter Valid Zip.
							// Otherwise the zip is not checked. With a saved address chosen, only
							// line1, city and state are needed; without one, door number and
							// landmark are required too. The task always receives all nine current
							// field values.
							confirmBtn.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {

									InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(confirmBtn.getWindowToken(), 0);
									AppState.getInstance();
									if(ViewUtils.textLength(line1Input)==0){
										line1Input.setError(Html.fromHtml("<font color='red'>Enter Line1</font>"));
									}
									if(ViewUtils.textLength(cityInput)==0){
										cityInput.setError(Html.fromHtml("<font color='red'>Enter City</font>"));
									}
									if(ViewUtils.textLength(stateInput)==0){
										stateInput.setError(Html.fromHtml("<font color='red'>Enter State</font>"));
									}
									if(currencySymbol.equalsIgnoreCase("$")){
										if(ViewUtils.textLength(zipInput)==0){
											zipInput.setError(Html.fromHtml("<font color='red'>Enter Zip</font>"));
										}
										if (ViewUtils.textLength(line1Input) != 0 && ViewUtils.textLength(cityInput) != 0 && ViewUtils.textLength(stateInput) != 0) {
											if (ViewUtils.textLength(zipInput) == 5) {
												new DeliveryZoneTask(line1Input.getText().toString(), cityInput.getText().toString(), stateInput.getText().toString(), zipInput.getText().toString(),locationId,activity,doorNoInput.getText().toString(),landmarkInput.getText().toString(),line2Input.getText().toString()).execute();
											} else {
												zipInput.setError(Html.fromHtml("<font color='red'>Enter Valid Zip</font>"));
											}
										}
									}else {
										if(AppState.savedAddressId!=null){
											if (ViewUtils.textLength(line1Input) != 0 && ViewUtils.textLength(cityInput) != 0 && ViewUtils.textLength(stateInput) != 0) {
												new DeliveryZoneTask(line1Input.getText().toString(), cityInput.getText().toString(), stateInput.getText().toString(), zipInput.getText().toString(),locationId,activity,doorNoInput.getText().toString(),landmarkInput.getText().toString(),line2Input.getText().toString()).execute();
											}
										}else {
											if(ViewUtils.textLength(doorNoInput)==0){
												doorNoInput.setError(Html.fromHtml("<font color='red'>Enter Door Number</font>"));
											}
											if(ViewUtils.textLength(landmarkInput)==0){
												landmarkInput.setError(Html.fromHtml("<font color='red'>Enter Landmark</font>"));
											}
											if (ViewUtils.textLength(line1Input) != 0 && ViewUtils.textLength(doorNoInput)!=0 && ViewUtils.textLength(cityInput) != 0 && ViewUtils.textLength(stateInput) != 0 && ViewUtils.textLength(landmarkInput)!=0) {
												new DeliveryZoneTask(line1Input.getText().toString(), cityInput.getText().toString(), stateInput.getText().toString(), zipInput.getText().toString(),locationId,activity,doorNoInput.getText().toString(),landmarkInput.getText().toString(),line2Input.getText().toString()).execute();
											}
										}
									}

								}
							});

							// Switching to pickup sets dialogAllowed back to true, dismisses the
							// dialog, sets the order type to PickUp and fetches the timings
							// without any address. When pickupAvailable is "false" only a toast
							// appears, and for null or any other value nothing happens.
							pickupTextview.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {

									if (pickupAvailable != null) {
										if(pickupAvailable.equalsIgnoreCase("true")) {
											dialogAllowed=true;
											addressDialog.dismiss();
											AppState.getInstance();
											AppState.selectedOrderType = "PickUp";
											fetchCategoryTimings();
										}else if (pickupAvailable.equalsIgnoreCase("false")) {
											Toast.makeText(activity,"Pickup is not available for this Restaurant", Toast.LENGTH_LONG).show();

										}
									}

								}
							});
							// The close image is one of the places that sets dialogAllowed back to
							// true. It was cleared when SavedAddressLoadTask started and stays
							// false while the dialog is open.
							closeImage.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {

									InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(closeImage.getWindowToken(), 0);
									dialogAllowed=true;
									addressDialog.dismiss();
								}
							});

						}
					}

				} else if (dialogAllowed) {
					new SavedAddressLoadTask(activity).execute();
				}

			}
		}
		
		return false;
	}

	/**
	 * Posts a GetTimingsForCategory XML request for locationId and enteredCategoryId on a
	 * background thread. Then, on the main thread, it starts FoodOrderingCategeryItemDetails with
	 * the captured item values and the parsed timings. Its fields are written in doInBackground
	 * and read in onPostExecute, which AsyncTask runs afterwards.
	 */
	public class CategoryTimingsTask extends AsyncTask<Void,Void,Void>
	{
		/**
		 * Shown in onPreExecute and dismissed at the start of onPostExecute.
		 */
		public KProgressHUD progressHud;
		/**
		 * Rebuilt for each element, so after the loop it holds only the last element's CatTimings.
		 * It stays null when the response has no elements.
		 */
		public HashMap<String, String> groupHashMap;
		public String timeStatus;
		public String timePeriodId;

		@Override
		protected Void doInBackground(Void... params) {
	
			try{
			XmlParser parser=new XmlParser(null);
			HttpClient client=new DefaultHttpClient();
			String httpXML=TextBuilder.appendAndGet(TextBuilder.of("<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/Example.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetTimingsForCategory</GetAction><LocationId>").append(locationId).append("</LocationId><MenuCategoryId>"), enteredCategoryId, "</MenuCategoryId></GetMobileAppRequest>");
			HttpPost post=new HttpPost("https://services.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
			System.out.println("Service GetTimingsForCategory"+httpXML);
			StringEntity entity=null;
			Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
			try {
			entity=new StringEntity(httpXML,HTTP.UTF_8);
			} catch (Exception e) {
			e.printStackTrace();
			}
			entity.setContentType("text/xml");
			  
			post.setHeader("Content-Type","application/xml;charset=UTF-8");

			post.setEntity(entity);
			HttpResponse httpResponse;
			// client.execute blocks until the response arrives, which is why this call sits in
			// doInBackground. Only ClientProtocolException and IOException are caught around this
			// work.
			httpResponse=client.execute(post);
			Log.i("WCFS", httpResponse.getStatusLine().toString());
			String xml=EntityUtils.toString(httpResponse.getEntity());
			
			Document doc;
			doc = parser.parse(xml);
			Element documentElement;
			documentElement = doc.getDocumentElement();
			
		
			NodeList restuarantMenuList;
				// Each child of each restuarantMenuList element is cast to Element and read.
				// timeStatus and timePeriodId are overwritten each time, so the last child's
				// values are the ones passed on.
				restuarantMenuList= documentElement.getElementsByTagName("restuarantMenuList");

				for (int i = 0; i < restuarantMenuList.getLength(); i++) {

					NodeList childNodeList = restuarantMenuList.item(i).getChildNodes();
					if(childNodeList.getLength()!=0){
						for (int j = 0; j < childNodeList.getLength(); j++) {

							Element el = (Element) childNodeList.item(j);
							groupHashMap = new HashMap<String, String>();
							groupHashMap.put("CatTimings", parser.getValue(el, "CatTimings"));

							timeStatus=parser.getValue(el, "TimeStatus");
							timePeriodId = parser.getValue(el, "TimePeriodId");

							System.out.println("CatTimings : " + parser.getValue(el, "CatTimings"));

						}

					}

				}
		
			}catch(ClientProtocolException e){
			e.printStackTrace();
			}catch(IOException e){
			e.printStackTrace();
			}
			
			return null;
		}
		
		/**
		 * CatTimings holds comma-separated, slash-split pairs. The part before each slash goes
		 * into CARTTIME, and the map gets the part after the slash as a key. "a/1,b/2" gives
		 * CARTTIME "a,b" and adds keys 1 and 2 mapped to a and b. A single "a/1" gives "a", and ""
		 * gives "". A comma-separated part with no slash throws ArrayIndexOutOfBoundsException.
		 */
		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			progressHud.dismiss();
			StringBuffer catstatus=new StringBuffer();
			if(groupHashMap.get("CatTimings").equalsIgnoreCase("")){
				catstatus.append("");
			}else {
				String cattimigsString=groupHashMap.get("CatTimings");
				if (groupHashMap.get("CatTimings").contains(",")) {
					String[] commaseperatedValues = groupHashMap.get("CatTimings").split(",");
					for (String data : commaseperatedValues) {

						String[] slashSeperatedValues = data.split("/");
						catstatus.append(slashSeperatedValues[0]+",");
						groupHashMap.put(slashSeperatedValues[1], slashSeperatedValues[0]);
					}
					// Removes the comma added after the last part.
					catstatus.deleteCharAt(catstatus.length() - 1);

				}else {
					catstatus.append(groupHashMap.get("CatTimings").split("/")[0]);
				}
			}

			Intent intent = new Intent(activity,FoodOrderingCategeryItemDetails.class);
			intent.putExtra("Name",itemName );
			intent.putExtra("TimePeriodId", timePeriodId);
			intent.putExtra("ViewOnly", viewOnly);
			intent.putExtra("CARTTIME", catstatus.toString());
			intent.putExtra("ItemStatus", timeStatus);
			intent.putExtra("Id", enteredCategoryId);
			intent.putExtra("CompanyName", companyname);
			intent.putExtra("EMPLOYEEUSERID", employeeUserId);
			intent.putExtra("EMPLOYEENAME", employeeName);
			intent.putExtra("EMPLOYEEMAILID", employeeEmail);
			intent.putExtra("UserId", userId);
			intent.putExtra("FirstName", firstName);
			intent.putExtra("UserEmail", userEmail);
			intent.putExtra("LastName", lastName);
			intent.putExtra("Logo", logoUrl);
			intent.putExtra("KEY_COMPANYID", companyId);
			intent.putExtra("PageName", pageName);
			intent.putExtra("AppId", appId);
			intent.putExtra("AppName", appName);
			intent.putExtra("LocationId", locationId);
			intent.putExtra("Description", itemDescription);
			// This second Id replaces the category Id put earlier under the same key, so the
			// details screen receives selectedItemId as Id; the category id still reaches
			// AppState.pageTitle.
			intent.putExtra("Id", selectedItemId);
			intent.putExtra("Price", priceValue);
			intent.putExtra("ThumbnailURL", thumbnailUrl);
			intent.putExtra("PopularItem", popularValue);
			intent.putExtra("SpicyItem", spicyValue);
			intent.putExtra("Vegetarian",vegetarianValue);
			intent.putExtra("GlutenFreeItem", glutenFreeValue);
			intent.putExtra("Calories", calories);
			intent.putExtra("RawItem", rawValue);
			intent.putExtra("REORDER", reorderFlag);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressHud =  new KProgressHUD(activity);
			progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setAnimationSpeed(2);
			progressHud.setDimAmount(0.5f);
			progressHud.show();
		}
	}
	/**
	 * Checks whether the restaurant at locationId delivers to the entered address. The lookup runs
	 * in doInBackground. onPostExecute decides the outcome, stores the confirmed address and fees
	 * in AppState and shared preferences, and fetches the category timings. It dismisses
	 * addressDialog and resets dialogAllowed, so it relies on the dialog created by
	 * SavedAddressLoadTask.
	 */
	public class DeliveryZoneTask extends AsyncTask<Void,Void,Void>
	{
		public KProgressHUD progressHud;
		/**
		 * zoneId, minimumDistance and totalDistance come from the response's root element; zoneId
		 * stays null if the lookup fails before it is read.
		 */
		public String line1,line2, city, state, zip,locationId,zoneId,totalDistance,minimumDistance;
		public Activity parent;
		public String doorNo,landmark;
		/**
		 * Arguments are stored as given, in this order: line1, city, state, zip, location id,
		 * activity, door number, landmark, then line2.
		 */
		public DeliveryZoneTask(String line1Input, String cityInput, String stateText, String zipText,String Location_id,Activity activity,String DoorNo,String LandMark,String Line2Input) {
			this.line1 = line1Input;
			this.line2=Line2Input; this.city = cityInput;
			this.state = stateText;
			this.zip = zipText;
			this.locationId=Location_id;
			this.parent=activity;
			this.doorNo=DoorNo;
			this.landmark=LandMark;
			
		}
		/**
		 * Driver-zone settings from the last child of GetAllSetingsListbyDriversZones. All four
		 * are set to null when such an element has no children, and they stay null when no such
		 * element exists.
		 */
		public String deliveryfee,mileagefee,mileagefeeradius,mileageminimumorder;
		/**
		 * DeliveryFee1, minimumorder and certainamount are filled only by the zone-details call in
		 * the first success path of onPostExecute.
		 */
		public String DeliveryFee1 = null;
		public String OverMinOrderdel = null;
		public String minimumorder = null;
		public String certainamount = null;
		public String deliveryTime;
		/**
		 * Runs the CheckRestaurantDelivery lookup off the main thread. Everything read from the
		 * response lands in fields for onPostExecute, and any exception is printed and swallowed.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try{
				XmlParser parser=new XmlParser(null);
				HttpClient client=new DefaultHttpClient();
				// City, line1, line2, state and zip pass through TextUtils.htmlEncode, so
				// characters such as & and < are written as entities inside the XML.
				String httpXML="<GetDeliveryZoneRequest xmlns='http://schemas.datacontract.org/2004/07/Example.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><Address><City>"+TextUtils.htmlEncode(city)+"</City><Line1>"+TextUtils.htmlEncode(line1)+"</Line1><Line2>"+TextUtils.htmlEncode(line2)+"</Line2><State>"+TextUtils.htmlEncode(state)+"</State><Zip>"+TextUtils.htmlEncode(zip)+"</Zip></Address><GetAction>CheckRestaurantDelivery</GetAction><LocationId>"+locationId+"</LocationId></GetDeliveryZoneRequest>";
				HttpPost post=new HttpPost("https://services.example/Services/DeliveryZoneService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				System.out.println("Service DeliveryZoneService"+httpXML);
				StringEntity entity = null;
				Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
				System.out.println("ZONEmyxml1 " + httpXML);
				
				entity=new StringEntity(httpXML,HTTP.UTF_8);
				
				entity.setContentType("text/xml");
				post.setHeader("Content-Type","application/xml;charset=UTF-8");
				post.setEntity(entity);
				HttpResponse httpResponse;
				httpResponse=client.execute(post);
				Log.i("WCFS", httpResponse.getStatusLine().toString());
				String xml=EntityUtils.toString(httpResponse.getEntity());
				
				Document doc;
				doc = parser.parse(xml);
				Element documentElement;
				documentElement = doc.getDocumentElement();
				
				// These values are read before the settings loop, so a failure inside the loop
				// still leaves zoneId set and lets onPostExecute pick a success path.
				zoneId=parser.getValue(documentElement,"ZoneId").toString();
				minimumDistance=parser.getValue(documentElement, "MinimumDistance").toString();
				totalDistance=parser.getValue(documentElement, "TotalDistance").toString();
				
				NodeList restuarantMenuList;
				restuarantMenuList= documentElement.getElementsByTagName("GetAllSetingsListbyDriversZones");
				
				for (int i = 0; i < restuarantMenuList.getLength(); i++) {
					
					NodeList childNodeList = restuarantMenuList.item(i).getChildNodes();
				
								
					if(childNodeList.getLength()==0){
						deliveryfee = null;
						mileagefee = null;
						mileagefeeradius = null;
						mileageminimumorder = null;

					}else {
						// Each child overwrites the four settings, so the last child's fee,
						// charge, radius and minimum order are the ones kept.
						for (int j = 0; j < childNodeList.getLength(); j++) {

							Element el = (Element) childNodeList.item(j);
							deliveryfee = parser.getValue(el, "DeliveryFee").toString();

							System.out.println("DeliveryFee " + deliveryfee);


							mileagefee = parser.getValue(el, "MileageCharge").toString();
							System.out.println("MileageCharge " + mileagefee);

							mileagefeeradius = parser.getValue(el, "Radius").toString();
							System.out.println("Radius " + mileagefeeradius);

							mileageminimumorder = parser.getValue(el, "MinimumOrder").toString();
							System.out.println("MinimumOrder " + mileageminimumorder);

						}
					}
				} } catch(Exception e){
				e.printStackTrace();
			}
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			// Allows network calls on this thread from here on and keeps the rest of the current
			// policy. The success paths below make blocking HTTP calls directly in onPostExecute.
			// The changed policy stays in place after this method returns.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());

			// Any case other than the two branches below ends in the distance toast. That includes
			// zoneId still being null after a failed lookup. Both success branches set
			// AppState.deliveryAddressConfirmed to "1", which makes later taps skip the address dialog.
			if(zoneId!=null){
				// Zone found without driver-zone settings: use the zone's own delivery fee
				if(!zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && deliveryfee==null) {
					// The toast names line1 as it was typed. The timings are fetched and the
					// dialog dismissed before the address is stored, which works because
					// CategoryTimingsTask reads none of the AppState fields written below.
					Toast.makeText(activity, TextBuilder.of("Good news. The selected restaurant delivers to ").append(line1).append(" Location.").toString(), Toast.LENGTH_LONG).show();
					fetchCategoryTimings();
					dialogAllowed=true;
					addressDialog.dismiss();
					// A non-null deliveryAddressConfirmed marks the delivery address as confirmed. onGroupClick
					// and SavedAddressLoadTask both check it before showing the dialog.
					AppState.deliveryAddressConfirmed = "1";

					AppState.deliveryLine1 = line1;
					// line2 is read again from the dialog field rather than taken from this task's
					// own line2, so it reflects the field as it is when the response arrives.
					if (ViewUtils.textLength(line2Input) != 0) {
						AppState.deliveryLine2 = line2Input.getText().toString();
					} else {
						AppState.deliveryLine2 = "";
					}
					AppState.deliveryCity = city;
					AppState.deliveryState = state;
					AppState.deliveryZip = zip;

					AppState.deliveryDoorNo=doorNo;
					AppState.deliveryLandmark = landmark;

					AppState.deliveryZoneId = zoneId;

					// The address is saved under UserSearchAddress, and ViewUtils.putAndSave is
					// given LANDMARK plus VALUE "true". When VALUE is "true", SavedAddressLoadTask
					// prefills line1, city, state and zip from this store the next time the dialog
					// opens.
					SharedPreferences deliveryAddressSetting = parent.getSharedPreferences("UserSearchAddress", Context.MODE_PRIVATE);
					SharedPreferences.Editor addressSettings = deliveryAddressSetting.edit();
					addressSettings.putString("LINE1", AppState.deliveryLine1);
					addressSettings.putString("LINE2", AppState.deliveryLine2);
					addressSettings.putString("CITY", AppState.deliveryCity);
					addressSettings.putString("STATE", AppState.deliveryState);
					addressSettings.putString("ZIPCODE", AppState.deliveryZip);
					addressSettings.putString("DOORNO", AppState.deliveryDoorNo);
					ViewUtils.putAndSave(addressSettings, "LANDMARK", AppState.deliveryLandmark, "VALUE", "true");
					try{
						// The body {"LocationId":..., "ZoneId":...} is built by joining strings.
						// The response goes to DeliveryZonesResponseListener, and any exception
						// while building or queuing the request is ignored.
						String json1 = "{"

								+ "\"LocationId\":\"" + locationId + "\""

								+",\"ZoneId\":\"" + zoneId + "\""

								+ "}";

						JSONObject json = new JSONObject(json1);
						System.out.println("Service GetDeliveryTimeBasedOnLocationId"+json);

						Request req = new JsonObjectRequest(Request.Method.POST, "https://services.example/Services/DeliveryZoneService.svc/json/GetDeliveryTimeBasedOnLocationId?APIKEY=YOUR_API_KEY", json,
								new DeliveryZonesResponseListener(DeliveryZoneTask.this), new IgnoreErrorListener2(DeliveryZoneTask.this));
						req.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
						AppController.getInstance().addToRequestQueue(req);
					}catch (Exception e){
					}

					// A second, blocking XML call fetches the zone's details on the main thread,
					// which the StrictMode change above allows. If it fails, the error is printed
					// and the AppState fee fields keep their earlier values.
					try {

						XmlParser parser = new XmlParser(null);
						HttpClient client = new DefaultHttpClient();
						String httpXML = "<GetDeliveryZoneRequest xmlns='http://schemas.datacontract.org/2004/07/Example.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetZoneDetailsByZoneId</GetAction><ZoneId>" + zoneId + "</ZoneId></GetDeliveryZoneRequest>";
						HttpPost post = new HttpPost("https://services.example/Services/DeliveryZoneService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
						System.out.println("Service DeliveryZoneService" + httpXML);
						StringEntity entity = null;
						Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());

						entity = new StringEntity(httpXML, HTTP.UTF_8);

						entity.setContentType("text/xml");
						post.setHeader("Content-Type", "application/xml;charset=UTF-8");
						post.setEntity(entity);
						HttpResponse httpResponse;
						httpResponse = client.execute(post);
						Log.i("WCFS", httpResponse.getStatusLine().toString());
						String xml = EntityUtils.toString(httpResponse.getEntity());

						Document doc;
						doc = parser.parse(xml);
						Element documentElement;
						documentElement = doc.getDocumentElement();

						NodeList restuarantMenuList;
						restuarantMenuList = documentElement.getElementsByTagName("GetDeliveryZones");
						for (int i = 0; i < restuarantMenuList.getLength(); i++) {
							NodeList childNodeList = restuarantMenuList.item(i).getChildNodes();


							// An element with no children gives the markup fee alone: MarkUpFee
							// from PartnerUrlList, default "0.00", formatted to two decimals, so
							// "1.5" becomes "1.50".
							if (childNodeList.getLength() == 0) {
								String MarkUpFee = "";
								DeliveryFee1 = null;
								SharedPreferences settings = activity.getSharedPreferences("PartnerUrlList", Context.MODE_PRIVATE);
								MarkUpFee = settings.getString("MarkUpFee", "0.00");
								DecimalFormat f = new DecimalFormat("0.00");
								f.setMaximumFractionDigits(2);
								DeliveryFee1 = f.format(Double.parseDouble(MarkUpFee));

							} else {
								// The last child supplies DeliveryFee, MinimumOrder and
								// CertainAmount.
								for (int j = 0; j < childNodeList.getLength(); j++) {
									Element el = (Element) childNodeList.item(j);
									DeliveryFee1 = parser.getValue(el, "DeliveryFee").toString();
									System.out.println("DELFEE " + DeliveryFee1);
									minimumorder = parser.getValue(el, "MinimumOrder").toString();
									certainamount = parser.getValue(el, "CertainAmount").toString();

								}

								String MarkUpFee = "0.00";
								SharedPreferences settings = activity.getSharedPreferences("PartnerUrlList", Context.MODE_PRIVATE);

								MarkUpFee = settings.getString("MarkUpFee", "0.00");
								System.out.println("DELFEE " + MarkUpFee);
								// The markup fee is added to the zone's fee and formatted to two
								// decimals, so markup "1.50" plus DeliveryFee "3.25" gives "4.75".
								// A null or empty DeliveryFee leaves the markup fee alone. Both
								// strings must parse as doubles, or the outer catch ends this
								// call.
								if (DeliveryFee1 != null) {
									if (!DeliveryFee1.equalsIgnoreCase("")) {
										double TotalDeliveryFee = Double.parseDouble(MarkUpFee) + Double.parseDouble(DeliveryFee1);

										DecimalFormat f = new DecimalFormat("0.00");

										f.setMaximumFractionDigits(2);

										DeliveryFee1 = f.format(TotalDeliveryFee);
									} else {
										DecimalFormat f = new DecimalFormat("0.00");

										f.setMaximumFractionDigits(2);

										DeliveryFee1 = f.format(Double.parseDouble(MarkUpFee));

									}

								} else {
									DecimalFormat f = new DecimalFormat("0.00");

									f.setMaximumFractionDigits(2);

									DeliveryFee1 = f.format(Double.parseDouble(MarkUpFee));

								}

							}

							// For each GetDeliveryZones element, AppState.line1 gets the formatted
							// fee, AppState.zipCode the minimum order and
							// AppState.employeeAddressId the certain amount, so the last element's
							// values are the ones that remain.
							AppState.line1 = DeliveryFee1;
							AppState.zipCode = minimumorder;
							AppState.employeeAddressId = certainamount;

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
        	}
        	// No zone, but driver-zone mileage settings apply
        	else if (zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && deliveryfee!=null ){
			// Second success path, taken when driver-zone settings were returned. It confirms and
			// saves the address the same way as the first path, then works out the fees from the
			// mileage settings instead of making a zone-details call.
			Toast.makeText(activity, TextBuilder.of("Good news. The selected restaurant delivers to ").append(line1).append(" Location.").toString(), Toast.LENGTH_LONG).show();
			fetchCategoryTimings();
			dialogAllowed=true;
			addressDialog.dismiss();
			AppState.deliveryAddressConfirmed = "1";
			AppState.deliveryLine1 = line1;
			if (ViewUtils.textLength(line2Input) != 0) {
				AppState.deliveryLine2 = line2Input.getText().toString();
			} else {
				AppState.deliveryLine2 = "";
			}
			AppState.deliveryCity=city;
			AppState.deliveryState=state;
			AppState.deliveryZip=zip;

			AppState.deliveryDoorNo=doorNo;
			AppState.deliveryLandmark = landmark;

			AppState.deliveryZoneId=zoneId;

			SharedPreferences deliveryAddressSetting = parent.getSharedPreferences("UserSearchAddress",Context.MODE_PRIVATE);
			SharedPreferences.Editor addressSettings = deliveryAddressSetting.edit();
			addressSettings.putString("LINE1", AppState.deliveryLine1);
			addressSettings.putString("LINE2", AppState.deliveryLine2);
			addressSettings.putString("CITY", AppState.deliveryCity);
			addressSettings.putString("STATE", AppState.deliveryState);
			addressSettings.putString("ZIPCODE", AppState.deliveryZip);
			addressSettings.putString("DOORNO", AppState.deliveryDoorNo);
			ViewUtils.putAndSave(addressSettings, "LANDMARK", AppState.deliveryLandmark, "VALUE", "true");

			ViewUtils.appendAndPrint(TextBuilder.of("MileageDeliveryFee1 "), deliveryfee, System.out);
			ViewUtils.appendAndPrint(TextBuilder.of("MileageCharge1 "), mileagefee, System.out);
			ViewUtils.appendAndPrint(TextBuilder.of("MileageFeeRadius1 "), mileagefeeradius, System.out);
			System.out.println(TextBuilder.of("MileageMinimumOrder1 ").append(mileageminimumorder).toString());
			// Radius and charge are each rounded to two decimals by formatting and parsing back,
			// and their product is rounded the same way. A charge of "1.5" and a radius of "4"
			// give 6.0, stored as "6.00". If either one is null or empty, mileageDeliveryFee
			// becomes "0".
			DecimalFormat f = new DecimalFormat("0.00");
			f.setMaximumFractionDigits(2);

			Double MileageDeliveryFee = null;
			Double MileageCharge = null;
			Double MileageFeeRadius = null;
			if(mileagefeeradius!=null) {
				if (!mileagefeeradius.equalsIgnoreCase("")) {
					MileageFeeRadius = Double.parseDouble(f.format(Double.parseDouble(mileagefeeradius)));
				}
			}

			if(mileagefee!=null) {
				if (!mileagefee.equalsIgnoreCase("")) {
					MileageCharge = Double.parseDouble(f.format(Double.parseDouble(mileagefee)));
				}
			}

			if(MileageFeeRadius!=null && MileageCharge!=null) {
				MileageDeliveryFee = Double.parseDouble(f.format(MileageCharge * MileageFeeRadius));
			}
			System.out.println("Mileagefeecal "+MileageDeliveryFee);
			f.setMaximumFractionDigits(2);

			// AppState.line1 gets the raw DeliveryFee text here, without formatting.
			// mileageFeeRadius is null when no radius was given.
			AppState.line1 = deliveryfee;
			AppState.mileageFeeRadius = MileageFeeRadius == null ? null : f.format(MileageFeeRadius);
			AppState.mileageDeliveryFee = MileageDeliveryFee == null ? "0" : String.valueOf(f.format(MileageDeliveryFee));
			// AppState.appId becomes totalDistance times AdditionalDeliveryTime, rounded to a
			// whole number, when both are positive: 3.2 and 10 give "32". A missing, empty, zero
			// or negative value, or any failure in the settings call, gives "30".
			if (totalDistance != null) {
				if (!totalDistance.equalsIgnoreCase("")) {
					if (Double.parseDouble(totalDistance) > 0) {

						try {

							HttpClient client = new DefaultHttpClient();
							String httpXML = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/Example.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><LocationId>" + locationId + "</LocationId></GetRestaurantAppRequest>";

							HttpPost post = new HttpPost("https://services.example/Services/RestaurantAppService.svc/json/OrdersSettingsbyLocationId?APIKEY=YOUR_API_KEY");

							System.out.println("Service OrdersSettingsbyLocationId" + httpXML);
							Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
							StringEntity entity = null;

							entity = new StringEntity(httpXML, HTTP.UTF_8);
							entity.setContentType("text/xml");

							post.setHeader("Content-Type", "application/xml;charset=UTF-8");
							post.setEntity(entity);
							HttpResponse httpResponse;
							httpResponse = client.execute(post);
							Log.i("WCFS", httpResponse.getStatusLine().toString());
							String xml = EntityUtils.toString(httpResponse.getEntity());

							DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
							DocumentBuilder db = null;
							Document doc = null;

							// Parsed with the platform DocumentBuilder instead of XmlParser. A
							// parse failure is printed and leaves doc null, so the next line
							// throws and the outer catch sets appId to "30".
							try {
								db = factory.newDocumentBuilder();
								InputSource is = new InputSource();
								is.setCharacterStream(new StringReader(xml));
								doc = db.parse(is);
							} catch (ParserConfigurationException e1) {
								e1.printStackTrace();
							} catch (SAXException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}

							Element documentElement;
							documentElement = doc.getDocumentElement();


							NodeList restuarantMenuList;
							restuarantMenuList = documentElement.getElementsByTagName("OrdersSettingsListByAppId");

							String aAdditionalDeliveryTime = null;
							// Each OrdersSettingsListByAppId child replaces
							// aAdditionalDeliveryTime, so the last child wins. Its value is the
							// direct text nodes of AdditionalDeliveryTime joined together, or ""
							// when that element is missing or empty.
							for (int i = 0; i < restuarantMenuList.getLength(); i++) {

								NodeList childNodeList = restuarantMenuList.item(i).getChildNodes();


								if (childNodeList.getLength() == 0) {
									aAdditionalDeliveryTime = null;

								} else {
									for (int j = 0; j < childNodeList.getLength(); j++) {

										Element employeeElement = (Element) childNodeList.item(j);
										Node AdditionalDeliveryTime1 = employeeElement.getElementsByTagName("AdditionalDeliveryTime").item(0);

										if (AdditionalDeliveryTime1 != null && AdditionalDeliveryTime1.hasChildNodes()) {
											StringBuilder bean = new StringBuilder();
											for (Node child = AdditionalDeliveryTime1.getFirstChild(); child != null; child = child.getNextSibling()) {
												if (child.getNodeType() == Node.TEXT_NODE) {
													bean.append(child.getNodeValue());
												}
											}

											aAdditionalDeliveryTime = bean.toString();

										} else {
											aAdditionalDeliveryTime = "";
										}

									}
								}

							}

							if (aAdditionalDeliveryTime != null) {
								if (!aAdditionalDeliveryTime.equalsIgnoreCase("")) {
									if (Double.parseDouble(aAdditionalDeliveryTime) > 0) {
										AppState.appId = String.valueOf(Math.round(Double.parseDouble(totalDistance) * Double.parseDouble(aAdditionalDeliveryTime)));
									} else {
										AppState.appId = "30";
									}
								} else {
									AppState.appId = "30";
								}
							} else {
								AppState.appId = "30";
							}

						} catch (Exception e) {
							e.printStackTrace();
							AppState.appId = "30";
						}
					} else {
						AppState.appId = "30";
					}
				} else {
					AppState.appId = "30";
				}
			} else {
				AppState.appId = "30";
			}

			// AppState.zipCode takes MinimumOrder from the driver-zone settings, or "0" when that
			// value is null or empty; AppState.employeeAddressId is set to "0" on this path.
			if (mileageminimumorder != null) {
				if (!mileageminimumorder.equalsIgnoreCase("")) {

					AppState.zipCode = mileageminimumorder;

				} else {

					AppState.zipCode = "0";

				}
			} else {

				AppState.zipCode = "0";

			}
			AppState.employeeAddressId = "0";
		} else {
				Toast.makeText(activity,"We are unable to deliver beyond "+ minimumDistance+" distance from the restaurant. Call us if you believe your location is closer.",Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity,"We are unable to deliver beyond "+ minimumDistance+" distance from the restaurant. Call us if you believe your location is closer.",Toast.LENGTH_LONG).show();
		}
			// Runs after whichever branch above completes, so the HUD from onPreExecute is
			// dismissed after a success and after a toast alike.
			progressHud.dismiss();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressHud =  new KProgressHUD(activity);
			progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setAnimationSpeed(2);
			progressHud.setDimAmount(0.5f);
			progressHud.show();
		}
	}

	/**
	 * Compared with "$" to choose the address layout and its checks, and put in front of formatted
	 * prices in item rows.
	 */
	public String currencySymbol;
	public ImageView locatioButton,closeImage;
	/**
	 * Values captured from the last tapped item row in onGroupClick. CategoryTimingsTask reads
	 * them later, so a tap made before it runs replaces them.
	 */
	public String enteredCategoryId,itemName,viewOnly,priceValue,calories,thumbnailUrl,popularValue,spicyValue,vegetarianValue,glutenFreeValue,rawValue,selectedItemId,itemDescription;
	public CustomAutoCompleteTextView line1Input;
	public EditText line2Input, cityInput, stateInput, zipInput;
	public EditText doorNoInput,landmarkInput;
	/**
	 * Created and shown by SavedAddressLoadTask.onPostExecute. The close image, the pickup label
	 * and both success paths of DeliveryZoneTask dismiss it.
	 */
	public AlertDialog addressDialog;
	/**
	 * Built with the dialog view in onGroupClick. SavedAddressLoadTask.onPostExecute calls create
	 * on it, so it must be set before that task reaches the dialog.
	 */
	public AlertDialog.Builder dialogBuilder;
	// false while the saved-address task is running
	public boolean dialogAllowed = true;
	/**
	 * Last saved-address entry built by SavedAddressLoadTask, in the same format the spinner
	 * listener parses.
	 */
	public String selected_address_text;
	/**
	 * Static, so both lists are shared by every ConnectScreen instance. SavedAddressLoadTask
	 * clears both before each load. spinnerAddresses then starts with the -My Saved Address-
	 * placeholder, and after a successful read it continues with savedAddresses, which ends with
	 * -New Address-.
	 */
	public static ArrayList<String> savedAddresses = new ArrayList<String>();
	public static ArrayList<String> spinnerAddresses = new ArrayList<String>();
	/**
	 * Decides what an item tap leads to. For Delivery without a confirmed address, it loads the
	 * user's saved addresses in the background and then shows the address dialog with prefilled
	 * fields. For a confirmed Delivery or any other order type, it fetches the category timings
	 * directly.
	 */
	public class SavedAddressLoadTask extends AsyncTask<Void,Void,Void>
	{
		public final ConnectScreen outer = ConnectScreen.this;
		public KProgressHUD progressHud;
		/**
		 * Hides the adapter's activity field inside this task; the code below writes
		 * ConnectScreen.this.activity wherever it means the adapter's own.
		 */
		public Activity activity;

		public SavedAddressLoadTask(Activity activity) {
			this.activity=activity;

		}
		@Override
		protected Void doInBackground(Void... params) {
			AppState.getInstance();
			// The network work runs only for Delivery without a confirmed address and with a
			// userId; otherwise both lists keep their previous contents.
			if(AppState.selectedOrderType.equalsIgnoreCase("Delivery") && AppState.deliveryAddressConfirmed == null) {
				if (userId != null) {
					saved_Address_Spinner.setVisibility(View.VISIBLE);

					savedAddresses.clear();
					spinnerAddresses.clear();
					spinnerAddresses.add("-My Saved Address-");

					XmlParser parser = new XmlParser(null);
					HttpClient client = null;
					HttpPost post = null;
					String ADDRESS = null, Line1NodeName = null;

					String httpXML = null;
					if (userId != null) {
						httpXML = TextBuilder.appendAndGet(TextBuilder.of("<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/Example.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetUserAllAddressesByUserId</GetAction><UserId>"), userId, "</UserId></GetUserRequest>");
						client = new DefaultHttpClient();
						post = new HttpPost("https://services.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
						ViewUtils.printLabeled("Service GetUserAllAddressesByUserId", httpXML, System.out);
						ADDRESS = "UserProfileList";
						Line1NodeName = "UserAllAddressesListByUserId";
					}

					Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
					StringEntity entity = null;
					try {
						entity = new StringEntity(httpXML, HTTP.UTF_8);
					} catch (Exception e) {
						e.printStackTrace();
					}

					entity.setContentType("text/xml");
					post.setHeader("Content-Type", "application/xml;charset=UTF-8");
					post.setEntity(entity);
					HttpResponse httpResponse;
					try {
						httpResponse = client.execute(post);

						Log.i("WCFS", httpResponse.getStatusLine().toString());
						String xml = EntityUtils.toString(httpResponse.getEntity());

						Document doc;
						doc = parser.parse(xml);
						Element documentElement;
						documentElement = doc.getDocumentElement();
						NodeList restuarantMenuList;
						NodeList resultList;
						// Only the first UserProfileList element with no children triggers the
						// read, after which the loop breaks; elements that have children are
						// skipped. The addresses themselves come from every
						// UserAllAddressesListByUserId element in the document.
						restuarantMenuList = documentElement.getElementsByTagName(ADDRESS);
						int length = restuarantMenuList.getLength();
						String Line2zip = "";
						for (int i = 0; i < length; i++) {

							if (restuarantMenuList.item(i).getChildNodes().getLength() == 0) {

								resultList = documentElement.getElementsByTagName(Line1NodeName);
								for (int j = 0; j < resultList.getLength(); j++) {

									NodeList childNodeList1 = resultList.item(j).getChildNodes();
									// Removing -New Address- first and adding it back after the
									// entries keeps a single copy of it, placed last, even when
									// there are several result lists.
									savedAddresses.remove("-New Address-");
									int length1 = childNodeList1.getLength();
									for (int k = 0; k < length1; k++) {

										documentElement = (Element) childNodeList1.item(k);
										if (parser.getValue(documentElement, "Line2").toString().equalsIgnoreCase("")) {
											Line2zip = "";
										} else if (parser.getValue(documentElement, "Line2").toString().equalsIgnoreCase("null")) {
											Line2zip = "";
										} else {
											Line2zip = parser.getValue(documentElement, "Line2").toString();
										}

										// Each entry reads "AddressType: Line1, Line2, City,
										// State, Zip, AddressId". Any ", " inside Line1 and Line2
										// becomes a space, so Line1 "A, B" becomes "A B" and the
										// spinner listener's split on ", " finds six parts.
										selected_address_text = parser.getValue(documentElement, "AddressType").toString() + ": " + parser.getValue(documentElement, "Line1").toString().replaceAll(", ", " ") + ", " + Line2zip.replaceAll(", ", " ") + ", " + parser.getValue(documentElement, "City").toString() + ", " + parser.getValue(documentElement, "State").toString() + ", " + parser.getValue(documentElement, "Zip") + ", " + parser.getValue(documentElement, "AddressId");

										savedAddresses.add(selected_address_text);

									}

									savedAddresses.add("-New Address-");
									String[] savedaddressArray = new String[savedAddresses.size()];
									savedAddresses.toArray(savedaddressArray);
									// Everything after the placeholder is replaced by the saved
									// entries, so index 0 stays the placeholder and repeated
									// result lists do not pile up entries.
									spinnerAddresses.subList(1, spinnerAddresses.size()).clear();
									spinnerAddresses.addAll(1, savedAddresses);

								}
								break;
							}
						}

					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return null;
		}

		/**
		 * Runs on the main thread after the load. It dismisses the HUD and fetches the timings
		 * unless the Delivery address is still unconfirmed; in that case it shows the dialog built
		 * in onGroupClick and fills its fields.
		 */
		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			progressHud.dismiss();
			AppState.getInstance();
			if(AppState.selectedOrderType.equalsIgnoreCase("Delivery")){
				if(AppState.deliveryAddressConfirmed != null) {
					dialogAllowed=true;
					fetchCategoryTimings();
				}
			}else {
				fetchCategoryTimings();
			}

			if(AppState.selectedOrderType.equalsIgnoreCase("Delivery")) {
				if (AppState.deliveryAddressConfirmed != null) {
					dialogAllowed = true;
				} else {
					// dialogBuilder must already hold the dialog view, which onGroupClick sets up
					// before starting this task on this path. dialogAllowed stays false while the
					// dialog is showing.
					addressDialog = dialogBuilder.create();
					addressDialog.setCancelable(true);
					addressDialog.show();
					addressDialog.setOnCancelListener(new DialogCancelListener2(this));
					// last used address
					SharedPreferences deliveryAddressSetting = ConnectScreen.this.activity.getSharedPreferences("UserSearchAddress", Context.MODE_PRIVATE);
					// When VALUE is "true", which is written after a confirmed zone, line1, state,
					// city and zip are filled from the last confirmed address. An empty VALUE, the
					// default when nothing was saved, fills them from a reverse geocode of the
					// current location instead. Any other VALUE leaves the fields unchanged.
					String value = deliveryAddressSetting.getString("VALUE", "");
					String LINE1 = deliveryAddressSetting.getString("LINE1", "");
					String LINE2 = deliveryAddressSetting.getString("LINE2", "");
					String CITY = deliveryAddressSetting.getString("CITY", "");
					String STATE = deliveryAddressSetting.getString("STATE", "");
					String ZIPCODE = deliveryAddressSetting.getString("ZIPCODE", "");

					String DOORNO=deliveryAddressSetting.getString("DOORNO", "");
					String LANDMARK=deliveryAddressSetting.getString("LANDMARK", "");

					if (value!= null) {
						if(!value.equalsIgnoreCase("")) {
							if (value.equalsIgnoreCase("true")) {
								line1Input.setText(LINE1);
								stateInput.setText(STATE);
								cityInput.setText(CITY);
								zipInput.setText(ZIPCODE);
							}
						} else {
							// The same reverse geocode as the location button, here using a new
							// LocationTracker for the coordinates; only NullPointerException and
							// IOException are caught.
							String line1 = null;
							String city = null;
							String state = null;
							String zipCode = null;
							try {
								LocationTracker tracker = new LocationTracker(activity);
								double currentLatitude = tracker.getLatitude();
								double currentLongitude = tracker.getLongitude();
								Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
								List<Address> addresses = geocoder.getFromLocation(currentLatitude, currentLongitude, 1);
								if (addresses.size() > 0) {
									if (addresses.get(0).getFeatureName() != null) {
										line1 = addresses.get(0).getFeatureName();
										if (addresses.get(0).getThoroughfare() != null) {
											line1 = line1 + ", " + addresses.get(0).getThoroughfare();
										}
									} else {
										line1 = "";
										if (addresses.get(0).getThoroughfare() != null) {
											line1 = addresses.get(0).getThoroughfare();
										}
									}
									city = addresses.get(0).getLocality();
									state = addresses.get(0).getAdminArea();
									zipCode = addresses.get(0).getPostalCode();
								}
							} catch (NullPointerException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							line1Input.setText(line1);
							cityInput.setText(city);
							stateInput.setText(state);
							zipInput.setText(zipCode);
						}
					} else {
						String line1 = null;
						String city = null;
						String state = null;
						String zipCode = null;
						try {
							LocationTracker tracker = new LocationTracker(activity);
							double currentLatitude = tracker.getLatitude();
							double currentLongitude = tracker.getLongitude();
							Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
							List<Address> addresses = geocoder.getFromLocation(currentLatitude, currentLongitude, 1);
							if (addresses.size() > 0) {
								if (addresses.get(0).getFeatureName() != null) {
									line1 = addresses.get(0).getFeatureName();
									if (addresses.get(0).getThoroughfare() != null) {
										line1 = line1 + ", " + addresses.get(0).getThoroughfare();
									}
								} else {
									line1 = "";
									if (addresses.get(0).getThoroughfare() != null) {
										line1 = addresses.get(0).getThoroughfare();
									}
								}
								city = addresses.get(0).getLocality();
								state = addresses.get(0).getAdminArea();
								zipCode = addresses.get(0).getPostalCode();
							}
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						line1Input.setText(line1);
						cityInput.setText(city);
						stateInput.setText(state);
						zipInput.setText(zipCode);
					}

					// With a user id, the spinner gets an adapter over the shared spinnerAddresses
					// list. Without one, the spinner is hidden and savedAddressId is cleared, so
					// outside the "$" layout the confirm button will require door number and
					// landmark.
					if(userId!=null) {
						ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(ConnectScreen.this.activity, android.R.layout.simple_spinner_item, spinnerAddresses);
						spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						saved_Address_Spinner.setAdapter(spinnerArrayAdapter);
					} else {
						saved_Address_Spinner.setVisibility(View.GONE);
						AppState.savedAddressId=null;
					}
				}
			}

		}

		/**
		 * Runs on the calling thread before doInBackground, so dialogAllowed is already false by
		 * the time onGroupClick returns.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogAllowed=false;
			progressHud =  new KProgressHUD(ConnectScreen.this.activity);
			progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setAnimationSpeed(2);
			progressHud.setDimAmount(0.5f);
			progressHud.show();
		}
	}

	/**
	 * Returns true when LocationManager's list of all providers, enabled or not, contains the GPS
	 * provider; returns false when the service or that list is null.
	 */
	public static boolean isGpsEnabled(ConnectScreen connectScreen, Activity activity) {

		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = false;
		if (lm != null) {
			List<String> providers = lm.getAllProviders();
			if (providers != null) {
				enabled = providers.contains(LocationManager.GPS_PROVIDER);
			}
		}
		return enabled;
	}

	/**
	 * Created once in the constructor. Its coordinates feed the location button's reverse geocode,
	 * and its fields are logged by the permission callback.
	 */
	public DeviceLocationTracker locationTracker;
	/**
	 * Session and restaurant values from the constructor. All of them go unchanged to every
	 * DeliveryZoneAdapter, and all except pickupAvailable go into the details screen's extras.
	 */
	public String companyname;
	public String employeeUserId;
	public String employeeName;
	public String employeeEmail;
	public String userId;
	public String firstName;
	public String userEmail;
	public String lastName;
	public String logoUrl;
	public String companyId;
	public String pageName;
	public String appId;
	public String appName;
	public String locationId;
	public String reorderFlag;
	public String pickupAvailable;

	/**
	 * Replaced every time startLocationUpdates runs; the location-settings check is made through
	 * it.
	 */
	public GoogleApiClient apiClient;

	/**
	 * Builds and connects a GoogleApiClient for LocationServices, then asks the settings API
	 * whether a high-accuracy request can be met, with the result going to ResolutionCallback.
	 * connect returns at once, and the settings check is queued on the client straight after it.
	 */
	public static void startLocationUpdates(ConnectScreen connectScreen, Activity activity) {

		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
		builder.addApi(LocationServices.API);
		builder.addConnectionCallbacks(new ConnectionListener(connectScreen));
		builder.addOnConnectionFailedListener(new LocationErrorLogger(connectScreen));
		connectScreen.apiClient = builder.build();
		connectScreen.apiClient.connect();
		LocationRequest locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// Interval of 300 * 100 = 30000 ms (30 s); the fastest interval is 1000 * 5 = 5000 ms.
		locationRequest.setInterval(300 * 100);
		locationRequest.setFastestInterval(1000 * 5);

		ArrayList<LocationRequest> locationRequests = new ArrayList<LocationRequest>();
		locationRequests.add(locationRequest);

		GoogleApiClient client = connectScreen.apiClient;
		LocationServices.SettingsApi.checkLocationSettings(client, new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).setAlwaysShow(true).build())
				.setResultCallback(new ResolutionCallback(connectScreen, activity));
	}

	/**
	 * Handles only request code 2. If the first permission is granted, it logs the tracker's
	 * location details; otherwise it logs the denial. Other codes are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					System.out.println(TextBuilder.of("getLatitude").append(locationTracker.getLatitude()).toString());
					System.out.println(TextBuilder.of("getLongitude").append(locationTracker.getLongitude()).toString());
					System.out.println(TextBuilder.of("getLocation").append(locationTracker.getLocation()).toString());
					ViewUtils.appendAndPrint(TextBuilder.of("address"), locationTracker.address, System.out);
					ViewUtils.appendAndPrint(TextBuilder.of("cityName"), locationTracker.cityName, System.out);
					ViewUtils.appendAndPrint(TextBuilder.of("state"), locationTracker.state, System.out);
					ViewUtils.appendAndPrint(TextBuilder.of("countryName"), locationTracker.countryName, System.out);
					ViewUtils.appendAndPrint(TextBuilder.of("countryCode"), locationTracker.countryCode, System.out);
					ViewUtils.appendAndPrint(TextBuilder.of("ipAddress"), locationTracker.ipAddress, System.out);
					System.out.println(TextBuilder.of("macAddress").append(locationTracker.macAddress).toString());

				} else {
					System.out.println("permission denied!");
				}

				break;
		}
	}
}
