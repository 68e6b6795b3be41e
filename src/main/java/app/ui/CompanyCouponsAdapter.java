/*
 * Binds a list of coupon records, each a string map, into rows of the coupon_list_view layout for
 * one restaurant. The constructor copies the given list and keeps the restaurant name and id,
 * which every row shows unchanged. getView reads the map at the row's position for title,
 * description, expiry, id and image text. A non-empty Image string is passed to
 * ImageLoader.setBase64Image, and an empty one hides the image view.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.CompanyCoupons;

import java.util.ArrayList;
import java.util.HashMap;

public class CompanyCouponsAdapter extends BaseAdapter {

	public LayoutInflater inflater;

	/**
	 * A new ArrayList built from the list passed in, so later adds or removals on the caller's
	 * list do not reach this adapter; the maps inside are the same objects.
	 */
	public ArrayList<HashMap<String, String>> items;

	public String restairant_name;
	public String restairant_id;
	/**
	 * Holds the map of the row most recently bound by getView and is replaced on every call.
	 */
	public HashMap<String, String> hm;

	public CompanyCouponsAdapter(CompanyCoupons companyCoupons,ArrayList<HashMap<String, String>> itemss, int count,String restaurantName, String restaurantPageUrl, String bandwidth,String restairant_name,String restairant_id){

		inflater = (LayoutInflater) companyCoupons.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		items = new ArrayList<HashMap<String, String>>(itemss);
		this.restairant_name=restairant_name;
		this.restairant_id=restairant_id;
		System.out.println(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the map, so code wanting the record has to read items
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the previous record's values, so every view below is set again on
		// each call, including hiding miles.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.coupon_list_view, null);
		}
		TextView restName=(TextView)convertView.findViewById(R.id.restaurent_name);
		TextView coupen_name=(TextView)convertView.findViewById(R.id.coupon_name);
		TextView miles=(TextView)convertView.findViewById(R.id.miles);
		TextView Date=(TextView)convertView.findViewById(R.id.coupon_exp_date);
		TextView RestaurentId=(TextView)convertView.findViewById(R.id.restaurent_id);
		TextView Description=(TextView)convertView.findViewById(R.id.coupon_description);
		TextView couponsId =(TextView)convertView.findViewById(R.id.coupon_id);
		TextView couponimagetxt=(TextView)convertView.findViewById(R.id.coupon_image_text);
		ImageView couponimg =(ImageView)convertView.findViewById(R.id.coupon_image);
		hm=new HashMap<String, String>();
		hm=items.get(position);
		restName.setText(restairant_name);
		RestaurentId.setText(restairant_id);
		coupen_name.setText(hm.get("Title"));
		Description.setText(hm.get("Description"));
		miles.setVisibility(View.INVISIBLE);
		// ToDate and Image are read through toString, so a record lacking either key throws
		// NullPointerException, while Title, Description and Id are passed to setText as they are.
		System.out.println(hm.get("ToDate").toString());
		Date.setText("Expires "+ hm.get("ToDate").toString() );
		couponsId.setText(hm.get("Id"));
		couponimagetxt.setText(hm.get("Image").toString());
		// Visibility is set in both branches because a recycled row may still show the last
		// record's image.
		if(hm.get("Image").toString().equalsIgnoreCase("")){
			couponimg.setVisibility(View.INVISIBLE);
		}else{
			couponimg.setVisibility(View.VISIBLE);
			ImageLoader.setBase64Image(hm.get("Image").toString(),couponimg);
		}
			return convertView;
	}
}
