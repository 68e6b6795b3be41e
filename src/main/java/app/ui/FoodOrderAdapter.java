/*
 * Binds a list of menu-item maps to list rows: each row shows an optional image, the name, an
 * optional description, a formatted price and five flag icons, and carries the item's id and
 * entity type in text views. The constructor keeps the list, builds an inflater and an
 * ImageLoader2, and replaces the static itemQuantities array with one empty string per item. The
 * four static cart maps and the static arrays are shared by every instance of the adapter.
 * clearValues resets the cart maps. getItem and getItemId both return the position itself.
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
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.FoodOrderingMenuItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class FoodOrderAdapter extends BaseAdapter {

	/**
	 * Public and static, so these cart maps can be reached from any class and outlive any one
	 * adapter; clearValues is the only method here that empties them.
	 */
	public static HashMap<String, String> cartValues = new HashMap<String, String>();
	public static HashMap<String, String> cartNames = new HashMap<String, String>();
	public static HashMap<String, String> cartIds = new HashMap<String, String>();
	public static HashMap<String, String> cartQuantities = new HashMap<String, String>();
	/**
	 * The constructor also uses this static field as its loop counter, so after construction it
	 * equals the item count.
	 */
	public static int quantityIndex = 0;
	/**
	 * Holds one slot per item, each filled with an empty string; every new adapter replaces the
	 * array, so it always matches the most recently built list.
	 */
	public static String[] itemQuantities;

	static {
		new ArrayList<String>();
	}

	public Context context;
	public ArrayList<HashMap<String, String>> items;
	public static String[] splitprice;
	public LayoutInflater inflater;
	public ImageLoader2 imageLoader;

	public FoodOrderAdapter() {

	}

	/**
	 * The first argument becomes the context used for the inflater and the image loader; itemlist
	 * is the list of rows shown.
	 */
	public FoodOrderAdapter(FoodOrderingMenuItems a,
			ArrayList<HashMap<String, String>> itemlist,
			int order, String kEY_MENU_NAME, String kEY_MENUITEM_PICTUREUR,
			String kEY_MENUITEM_PRICE, String kEY_ENTITYTYPE,
			String kEY_MENUITEM_DESCRIPTION, String kEY_POPULAR,
			String kEY_SPICY, String kEY_VEG, String kEY_GLUTENFREE,
			String kEY_RAW) {

		// reading the field forces ListStore's class initialisation
		Object instance = ListStore.instance;

		
		 context=a;
		 
		 ArrayList<String> cartItems = new ArrayList<String>();
		 
		 ArrayList<String> cartDup=new ArrayList<String>();
		 
		 // items must be set before the loop below, because getCount reads items.size() and would
		 // throw a NullPointerException if items were still null.
		 items = itemlist;
		 inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		 // ImageLoader2 is given the application context rather than the activity itself.
		 Context ctxt = context.getApplicationContext();
		 
				imageLoader = new ImageLoader2(ctxt);
				
				itemQuantities = new String[getCount()];

				// the static counter is reset so every entry of the new array is filled
				for (quantityIndex = 0; quantityIndex < getCount(); quantityIndex++) {

					itemQuantities[quantityIndex] = "";


				}
		
	}

	
	/**
	 * cartQuantities is replaced with a new map while the other three maps are cleared in place,
	 * so a reference taken earlier to the old cartQuantities map keeps its entries.
	 */
	public void clearValues() {

		System.out.println("Values Cleared");

		cartQuantities = new HashMap<String, String>();
		cartValues.clear();
		
		cartNames.clear();
		cartIds.clear();
		
		System.out.println("ItemQuantity:"+cartQuantities);
	}
	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the row's map; row data comes from
		// items.get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		// A recycled row still shows the previous item's text and visibility, so every view below
		// is set again on each call.
		if (convertView == null)

			vi = inflater.inflate(R.layout.foodorder_alert_items, null);

		ImageView img1 = (ImageView) vi.findViewById(R.id.imageview1);
		ImageView img2 = (ImageView) vi.findViewById(R.id.imageView2);

		TextView imagetext = (TextView) vi.findViewById(R.id.imagetext);

		TextView productname = (TextView) vi.findViewById(R.id.productname);
		TextView producddesc = (TextView) vi.findViewById(R.id.producydesc);
		TextView itemid = (TextView) vi.findViewById(R.id.itemId);
		TextView pastprice = (TextView) vi.findViewById(R.id.pastprice);
		TextView entitytype = (TextView) vi.findViewById(R.id.entitytype);
		
		ImageView  popular = (ImageView) vi.findViewById(R.id.popular);
		ImageView  spicy = (ImageView) vi.findViewById(R.id.spicy);
		ImageView  vegetarian = (ImageView) vi.findViewById(R.id.vegetarian);
		ImageView  glutenfree= (ImageView) vi.findViewById(R.id.glutenfree);
		ImageView  raw= (ImageView) vi.findViewById(R.id.raw);
		
		
		TextView p = (TextView) vi.findViewById(R.id.Checkpopular);
		TextView sp = (TextView) vi.findViewById(R.id.Checkspicy);
		TextView ve = (TextView) vi.findViewById(R.id.Checkveg);
		TextView gl = (TextView) vi.findViewById(R.id.Checkgf);
		TextView ra = (TextView) vi.findViewById(R.id.Checkraw);
		

		// Even and odd rows both get black text for the name, description and price.
		if (position % 2 == 0) {
			GradientDrawable gradient = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
							Color.WHITE, Color.WHITE });
			gradient.setShape(GradientDrawable.RECTANGLE);
			productname.setTextColor(Color.BLACK);
			producddesc.setTextColor(Color.BLACK);
			pastprice.setTextColor(Color.BLACK);

		} else {

			GradientDrawable gradient = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
							Color.parseColor("#ffffff"),
							Color.parseColor("#ffffff") });

			gradient.setShape(GradientDrawable.RECTANGLE);

			productname.setTextColor(Color.BLACK);
			producddesc.setTextColor(Color.BLACK);
			pastprice.setTextColor(Color.BLACK);

		}

		HashMap<String, String> hList = new HashMap<String, String>();
		// The values for "Image", "Description" and "Price" are read with toString(), so each of
		// these keys must be present in every row map or binding throws a NullPointerException.
		hList = items.get(position);
		
		// These hidden text views hold the flag strings; the checks further down show an icon only
		// when its text is exactly "true", which is case-sensitive.
		p.setText(hList.get("PopularItem"));
		sp.setText(hList.get("SpicyItem"));
		ve.setText(hList.get("Vegetarian"));
		gl.setText(hList.get("GlutenFreeItem"));
		ra.setText(hList.get("RawItem"));
		

		String ImageUrl1;

		// An empty image string hides img1 with GONE and clears imagetext; otherwise the URL is
		// shown in imagetext and loaded into img1, with imgnotavailable as the placeholder.
		if (!hList.get("Image").toString().equalsIgnoreCase("") ) {

			img1.setVisibility(View.VISIBLE);
			ImageUrl1 = hList.get("Image")
					.toString();
			
			imagetext.setText(hList.get("Image"));

			imageLoader.displayImage(ImageUrl1, R.drawable.imgnotavailable,
					img1);

		} else {
			imagetext.setText("");
			img1.setVisibility(View.GONE);
			
			}
		
		productname.setText(hList
				.get("Name"));
		String strdetail = hList.get(
				"Description").toString();

		// GONE removes the description from the layout entirely, so rows without a description
		// take up no space for it.
		if (strdetail.equalsIgnoreCase("")) {
			 
			producddesc.setText("");
			producddesc.setVisibility(View.GONE);

		} else {
			producddesc.setVisibility(View.VISIBLE);
			producddesc.setText(strdetail);

		}

		// A price of "0" is hidden with INVISIBLE, which keeps the price view's space in the row.
		if(hList.get("Price").toString().equalsIgnoreCase("0"))
		{

			pastprice.setText(hList.get("Price"));
			pastprice.setVisibility(View.INVISIBLE);
			
			
		}
		
		else
		{
			if(hList.get("Price").toString().equalsIgnoreCase(""))
			{
				pastprice.setVisibility(View.VISIBLE);
				// this string is always empty here

            	String priceString = hList.get("Price");
            	pastprice.setText(priceString);
	            
			}
			else
				
			{

			// A price that already contains "$" is shown unchanged; any other non-empty price gets
			// a "$" and, where needed, cents added.
			boolean hasDollarSign = hList.get("Price").toString().contains("$");
			pastprice.setVisibility(View.VISIBLE);
            
            if(!hasDollarSign){
            	 String priceString = "";
            	// no dollar sign: prefix one and show two decimal places
            	
            	String price = hList.get("Price").toString();
            	
            	
            	// Examples: "4.5" splits into "4" and "5", and the one-digit fraction gives
            	// "$4.50"; "4.25" gives "$4.25"; "4.125" gives "$4.125"; "4" takes the else branch
            	// and gives "$4.00". A price with a point must have at least one digit after it,
            	// since splitprice[1] is read.
            	if(price.contains(".")){
            		
            		// a single digit after the decimal point gets a trailing zero
            		
            		
            		System.out.println("plist.get(FoodOrderingMenuItems.KEY_MENUITEMPRICE).toString() "+hList.get("Price").toString());
					// splitprice is static, so it holds the parts of the last price split by any
					// instance of this adapter.
					splitprice = hList.get("Price").toString().split("\\.");
					System.out.println("Splitprice "+splitprice[0]+" "+splitprice[1]);
					System.out.println("splitprice[1] length "+splitprice[1].length());
					 
					if(splitprice[1].length()==1){
			             priceString = "$"+hList.get("Price")+"0";
			        	}
					else
					{
						priceString = "$"+hList.get("Price");
						
					}
			    	
            	
            		
            	}
            	else{
            		// no decimal point: add zero cents
            		priceString = "$"+hList.get("Price")+".00";
            	}
            	
                pastprice.setText(priceString);
	           
            }
            else{
            	// already has a dollar sign: show it as it is
            	
            	pastprice.setText(hList.get("Price"));
            }
			
			}
		}
		
		
		// Each icon is shown only for the exact text "true"; any other value, including an empty
		// one, hides the icon with GONE.
		if(p.getText().equals("true"))
		{
			popular.setVisibility(View.VISIBLE);
		}
		else
		{
			popular.setVisibility(View.GONE);
		}
		
		if(sp.getText().equals("true"))
		{
			spicy.setVisibility(View.VISIBLE);
		}
		else
		{
			spicy.setVisibility(View.GONE);
		}
		
		if(ve.getText().equals("true"))
		{
			vegetarian.setVisibility(View.VISIBLE);
		}
		else
		{
			vegetarian.setVisibility(View.GONE);
		}
		
		if(gl.getText().equals("true"))
		{
			glutenfree.setVisibility(View.VISIBLE);
		}
		else
		{
			glutenfree.setVisibility(View.GONE);
		}
		
		if(ra.getText().equals("true"))
		{
			raw.setVisibility(View.VISIBLE);
		}
		else
		{
			raw.setVisibility(View.GONE);
		}
		
		// Throws a NullPointerException when the row map has no "Name", after the row has already
		// been filled in.
		Objects.requireNonNull(hList.get("Name"));
			
		// Id and EntityType are written into text views of the row, so they travel with the row
		// view.
		itemid.setText(hList.get("Id"));
		
		System.out.println("ENTITYTYPE "+hList.get("EntityType"));
        entitytype.setText(hList.get("EntityType"));
       	
		return vi;

	}

	

}
