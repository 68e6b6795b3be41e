package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.LoyaltyActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LoyaltyHistoryAdapter extends BaseAdapter {
	/**
	 * Each adapter keeps its own inflater, set by its constructor.
	 */
	public LayoutInflater inflater;
	public ArrayList<HashMap<String, String>> items = new ArrayList<>();
	public String rewardType;
	public Activity activity;

	public LoyaltyHistoryAdapter(LoyaltyActivity a, ArrayList<HashMap<String, String>> items, String rewardType) {
		this.activity = a;
		this.items = items;
		this.rewardType = rewardType;

		inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null)
			vi = inflater.inflate(R.layout.loyal_history_items, null);

		TextView gift = (TextView)vi.findViewById(R.id.RedeemGift);
		TextView visits = (TextView)vi.findViewById(R.id.RedeemVisits);
		TextView date = (TextView)vi.findViewById(R.id.RedeemedDate);
		
		// PageStyles is read on every bind, so a changed font or color shows on the next getView.
		SharedPreferences sharedPreferences = activity.getSharedPreferences("PageStyles", Context.MODE_PRIVATE);
		String fontstyledata = sharedPreferences.getString("PageStylesBodyFont", "");
		String PageStylesBodyTextColor = sharedPreferences.getString("PageStylesBodyTextColor", "");
		
		// Only these six names, compared case-insensitively, map to bundled font files.
		if (!fontstyledata.equalsIgnoreCase("")) {
			
			String FontPath = null;
			if (fontstyledata.equalsIgnoreCase("Arial")) {
				FontPath = "fonts/arial.ttf";
			} else if (fontstyledata.equalsIgnoreCase("Courier New")) {
				FontPath = "fonts/courier new.ttf";
			} else if (fontstyledata.equalsIgnoreCase("Georgia")) {
				FontPath = "fonts/georgia regular.ttf";
			} else if (fontstyledata.equalsIgnoreCase("Times New Roman")) {
				FontPath = "fonts/times new roman regular.ttf";
			} else if (fontstyledata.equalsIgnoreCase("Trebuchet MS")) {
				FontPath = "fonts/Trebuchet MS.ttf";
			} else if (fontstyledata.equalsIgnoreCase("Verdana")) {
				FontPath = "fonts/verdana regular.ttf";
			}
			// Fonts without a bundled asset keep the default typeface
			if (FontPath != null) {
				Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), FontPath);
				gift.setTypeface(custom_font);
				visits.setTypeface(custom_font);
				date.setTypeface(custom_font);
			}
		}
		// An empty color keeps the layout color; a string Color.parseColor cannot read throws
		// IllegalArgumentException.
		if (!PageStylesBodyTextColor.equalsIgnoreCase("")) {
			gift.setTextColor(Color.parseColor(PageStylesBodyTextColor));
			visits.setTextColor(Color.parseColor(PageStylesBodyTextColor));
			date.setTextColor(Color.parseColor(PageStylesBodyTextColor));
		}
		HashMap<String, String> hm = items.get(position);

		gift.setText(hm.get("Reward"));
		
		
		
		String approveddatestr = hm.get("ApprovedDateTimestr");
		 
		String timevalue = null;
	
		
		 // Both formats use the default locale and time zone, so there is no zone shift. Text
		 // after the seconds is ignored by parse. Example: "yyyy-MM-ddTHH:mm:ss" becomes
		 // "MM/dd/yyyy hh:mm a", with the seconds dropped and an AM/PM marker.
		 DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); //This will define the format of the given date. The type of the given date is String.
		 Date new_date = null;
		try {
			new_date = format.parse(approveddatestr);
			SimpleDateFormat date2 = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
			timevalue = date2.format(new_date);
		} catch (ParseException e) {
			// On a ParseException, timevalue stays null and the date text is cleared.
			e.printStackTrace();
		}
		date.setText(timevalue);
		
		// "Order" shows RedeemAmount in the visits column, and any other value shows Visits; a
		// null rewardType throws.
		if(rewardType.equalsIgnoreCase("Order"))
				visits.setText(hm.get("RedeemAmount"));
		else
				visits.setText(hm.get("Visits"));
		return vi;
    }
}
