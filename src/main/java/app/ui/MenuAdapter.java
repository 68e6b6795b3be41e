/*
 * Shows menu entries as rows in two alternating styles: even rows have a white background, a
 * back-arrow icon and black title, odd rows a dark red background, a right-arrow icon and white
 * title. When an entry has an image it is loaded through ImageLoader2 and the title's height
 * limits and gravity are restored. Without an image, the title gets a fixed height and is centred
 * vertically. The entry's id is written into a second text view of the row.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.MenuActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuAdapter extends BaseAdapter {

	public Activity activity;
	public ArrayList<HashMap<String, String>> items;
	public LayoutInflater inflater = null;
	public ImageLoader2 imageLoader;

	/**
	 * Only the activity and the page list are kept; the inflater and ImageLoader2 are built from
	 * the activity, the loader with its application context.
	 */
	public MenuAdapter(MenuActivity a,
			ArrayList<HashMap<String, String>> pagelist, int food,
			String kEY_SALEORDER_ID, String kEY_MESSAGE, String kEY_PINNUMBER,
			String kEY_ORDERNUMBER, String kEY_ORDERDATETIME,
			String kEY_ORDERSTATUS, String kEY_NOTIFYURL, String kEY_ENTITY,
			String kEY_TABLEID, String kEY_TABLENAME) {
		activity = a;
		this.items = pagelist;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader2(activity.getApplicationContext());
	}

	public int getCount() {

		return items.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null) {
			vi = inflater.inflate(R.layout.menu_items_list_menu, null);
			// The title's gravity from the layout is saved once, as a tag keyed by R.id.textView1,
			// so it can be restored after a recycled row was set to CENTER_VERTICAL.
			vi.setTag(R.id.textView1, ((TextView) vi.findViewById(R.id.textView1)).getGravity());
		}

		ImageView img = (ImageView) vi.findViewById(R.id.imageView1);
		TextView title = (TextView) vi.findViewById(R.id.textView1);
		TextView itemid = (TextView) vi.findViewById(R.id.textView2);
		TableLayout tb = (TableLayout) vi.findViewById(R.id.table);
		ImageView imgarrow = (ImageView) vi.findViewById(R.id.imagearrow);
		
		// Position parity picks the style, e.g. position 0 is white with a black title and
		// position 1 is "#980707" with a white title.
		if (position % 2 == 0) {
			GradientDrawable gradient = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
							Color.parseColor("#ffffff"),
							Color.parseColor("#ffffff") });

			gradient.setShape(GradientDrawable.RECTANGLE);
			imgarrow.setImageResource(R.drawable.icon_arrowback);

			tb.setBackgroundDrawable(gradient);
			title.setTextColor(Color.BLACK);

		} else {

			GradientDrawable gradient = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
							Color.parseColor("#980707"),
							Color.parseColor("#980707") });

			gradient.setShape(GradientDrawable.RECTANGLE);
			imgarrow.setImageResource(R.drawable.icon_arrowrigt);
			tb.setBackgroundDrawable(gradient);

			title.setTextColor(Color.WHITE);

		}

		HashMap<String, String> hList = new HashMap<String, String>();

		hList = items.get(position);

		if(!hList.get("Image").toString().equalsIgnoreCase("")){
			img.setVisibility(View.VISIBLE);
			// setHeight(70) fixes both minimum and maximum height, so both are reset here; without
			// this, a recycled row that once had no image would keep the 70-pixel title.
			title.setMinHeight(0);
			title.setMaxHeight(Integer.MAX_VALUE);
			title.setGravity((Integer) vi.getTag(R.id.textView1));
            String str = hList.get("Image");
            imageLoader.displayImage(str, R.drawable.imgnotavailable, img);
         }
         else
         {
        	 img.setVisibility(View.GONE);
        	
        	 // setHeight takes pixels, so the 70-pixel title height does not scale with screen
        	 // density.
        	 title.setHeight(70);
        	 title.setGravity(Gravity.CENTER_VERTICAL);
         }
		
		title.setText(hList.get("Name"));

		// Every row map must have "Image", which is read with toString(); "Name" and "Id" are
		// simply set as text.
		itemid.setText(hList.get("Id"));
		return vi;

	}

}
