/*
 * Binds a list of string maps, one per menu row, to a list view. Each row shows a name,
 * description, formatted price, id, entity type and an optional image, and rows alternate between
 * white and dark-red colours. Row data is read from the map keys Image, Name, Description, Price,
 * Id and EntityType, and images load through ImageLoader2. The static values and checked arrays
 * and the initIndex and position counters are shared by every instance. getView also records each
 * bound row's name in itemNames by its position.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.MenuItems;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuItemAdapter extends BaseAdapter {
	
	// Declare Variables
	public Context context;
	public LayoutInflater inflater;
	
	
	/**
	 * Holds the most recent price split around the decimal point; it is static, so every bind in
	 * any adapter overwrites it.
	 */
	public static String[] priceParts;
	public ArrayList<HashMap<String, String>> items;
	public ImageLoader2 imageLoader;
	public ArrayList<String> itemNames;
	
	/**
	 * One flag per row, added as false by the constructor's fill loop; it is static and shared
	 * across instances.
	 */
	public static ArrayList<Boolean> checked = new ArrayList<Boolean>();
	public static String[] values;
	/**
	 * Serves both as the fill loop's counter and as a marker: once it is nonzero, later
	 * constructors skip filling the static arrays.
	 */
	public static int initIndex = 0;
	/**
	 * Static counter used by the constructor's second fill loop; inside getView, the position
	 * parameter hides it.
	 */
	public static int position = 0;

	
	
	/**
	 * Keeps the activity as context and the result list as rows. The result must be non-null,
	 * because getCount reads its size here, before any view is bound.
	 */
	public MenuItemAdapter(MenuItems menuItemsActivity,
			ArrayList<HashMap<String, String>> result, int menuListType,
			String mealTypeName, String offerCode, String lstMealTypes,
			String targetMenuOffer, String targetType,
			String paymentSucess,String outlet,String paramsss, String defa,String pageValue)
	 {
        context = menuItemsActivity;
		itemNames = new ArrayList<String>();
		items = result;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader2(context.getApplicationContext());
				
		// The shared static state is only filled while no entry has been initialized yet
		if(initIndex==0){
		// Example: with 3 rows, values becomes three empty strings and checked gains false at
		// indexes 0, 1 and 2.
		values = new String[MenuItemAdapter.this.getCount()];
		while(initIndex<MenuItemAdapter.this.getCount()){
			values[initIndex] = "";
			initIndex++;
		}
		position = 0;
		while(position<MenuItemAdapter.this.getCount())
		{
			checked.add(position,false);
			position++;
		}
		}
	 }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("static-access")
	public View getView(final int position, View convertView, ViewGroup parent) {

		View itemView = convertView;
		// Reuses the recycled row view the list passes in and inflates a new row only when
		// convertView is null, so the colours and texts below are set again on every bind.
		if(itemView==null)
		itemView = inflater.inflate(R.layout.foodorder_alert_items, null);
		
		// Locate the TextViews in listview_item.xml
		RelativeLayout rel;
		rel = (RelativeLayout) itemView.findViewById(R.id.menulistBg);
		// Locate the ImageView in listview_item.xml
		ImageView imgIcon;
		imgIcon = (ImageView) itemView.findViewById(R.id.imageview1);
		
		TextView productTxt;
		productTxt = (TextView) itemView.findViewById(R.id.productname);
		
		TextView prdDescTxt;
		prdDescTxt = (TextView) itemView.findViewById(R.id.producydesc);
		
		TextView idTxt;
		idTxt = (TextView) itemView.findViewById(R.id.itemId);
		
		TextView pListPrice;
		pListPrice = (TextView) itemView.findViewById(R.id.pastprice);
		
		ImageView subCatgry;
		subCatgry = (ImageView) itemView.findViewById(R.id.imageView2);
		TextView imgTxt;
		imgTxt = (TextView) itemView.findViewById(R.id.imagetext);
		TextView entytyType;
		entytyType = (TextView) itemView.findViewById(R.id.entitytype);
		
		
		// Even positions get a white background, black text and the offer_arrow icon; odd
		// positions get a #980707 background, white text and offer_arrow_1. So rows 0 and 2 are
		// white and row 1 is red.
		if(position%2==0)
		{
			GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.WHITE,Color.WHITE});
			drawable.setShape(GradientDrawable.RECTANGLE);
			rel.setBackgroundDrawable(drawable);
			subCatgry.setImageResource(R.drawable.offer_arrow);
			productTxt.setTextColor(Color.BLACK);
			prdDescTxt.setTextColor(Color.BLACK);
			pListPrice.setTextColor(Color.BLACK);
			}else
			{
				GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#980707"),Color.parseColor("#980707")});
				drawable.setShape(GradientDrawable.RECTANGLE);
				subCatgry.setImageResource(R.drawable.offer_arrow_1);
				rel.setBackgroundDrawable(drawable);
				productTxt.setTextColor(Color.WHITE);
				prdDescTxt.setTextColor(Color.WHITE);
				pListPrice.setTextColor(Color.WHITE);
			}
		
			HashMap<String, String> plist = new HashMap<String, String>();
		plist = items.get(position);
		
		
		
		// A non-empty Image value shows the icon and starts the load with imgnotavailable as the
		// placeholder; an empty value hides the icon. The key must be present, because toString is
		// called on the looked-up value.
		if(!plist.get("Image").toString().equalsIgnoreCase("")){
			imgIcon.setVisibility(View.VISIBLE);
			imgTxt.setText(plist.get("Image"));
			imageLoader.displayImage(plist.get("Image"),R.drawable.imgnotavailable, imgIcon);
			
		}else{
			imgIcon.setVisibility(View.GONE);
		}
		
		
		productTxt.setText(plist.get("Name"));
		prdDescTxt.setText(plist.get("Description"));
		
		// Price cases traced: "0" keeps the view's space but hides it. "12" shows "$12.00", "12.5"
		// shows "$12.50" and "12.50" shows "$12.50". An empty value, or one already containing
		// "$", is shown as given.
		if(plist.get("Price").toString().equalsIgnoreCase("0"))
		{
			pListPrice.setText(plist.get("Price"));
			pListPrice.setVisibility(View.INVISIBLE);
		}else
		{
		if(!plist.get("Price").toString().equalsIgnoreCase("")&&!plist.get("Price").toString().contains("$"))
		{
			pListPrice.setVisibility(View.VISIBLE);
			if(plist.get("Price").toString().contains("."))
			{
				System.out.println("plist.get(MenuActivity.KEY_MENUITEMPRICE).toString() "+plist.get("Price").toString());
				priceParts = plist.get("Price").toString().split("\\.");
				
				System.out.println("Splitprice "+priceParts[0]+" "+priceParts[1]);
				System.out.println("splitprice[1] length "+priceParts[1].length());
				// A single fractional digit gets one trailing zero; two or more fractional digits
				// are left unchanged.
				if(priceParts[1].length()==1)
				{
					pListPrice.setText("$"+plist.get("Price")+"0");
				}else
				{
					pListPrice.setText("$"+plist.get("Price"));
				}
			}
			else
			{
				pListPrice.setText("$"+plist.get("Price")+".00");
			}
		}else
		{
			pListPrice.setVisibility(View.VISIBLE);
			pListPrice.setText(plist.get("Price"));
		}
		}
		idTxt.setText(plist.get("Id"));
		System.out.println("ENTITYTYPE "+plist.get("EntityType"));
		entytyType.setText(plist.get("EntityType"));
		// The arrow icon shows only when EntityType equals SubCategory, ignoring case; on other
		// rows it keeps its space but is hidden.
		subCatgry.setVisibility(plist.get("EntityType").toString().equalsIgnoreCase("SubCategory")?View.VISIBLE:View.INVISIBLE);
		// Each row's name is stored at its position, replacing any entry from an earlier bind.
		while(itemNames.size()<=position)
			itemNames.add(null);
		itemNames.set(position,plist.get("Name"));
		
		return itemView;
	}
}
