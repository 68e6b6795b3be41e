/*
 * One adapter class serves two kinds of list, chosen by which constructor runs: mode 0 for
 * promotion rows and mode 1 for holiday rows. In both modes the list elements are string maps read
 * by position, and getCount, getItem and getItemId give the same results. In mode 0, getView fills
 * coupons_items from keys such as PromotionName and PromoCode. In mode 1 it inflates
 * holidays_list, writes either a closed notice or the open hours, and shows the first ten
 * characters of the holiday date.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.CouponsActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponsAdapter extends BaseAdapter {

	public final int mode;
    public LayoutInflater inflater=null;
	/**
	 * The caller's own list, raw-typed; each element is cast to HashMap<String, String> when its
	 * row is built.
	 */
	public ArrayList items;

	/**
	 * An argument typed as CouponsActivity reaches the other constructor, since Java picks the
	 * more specific parameter type, so only other activities get mode 1.
	 */
	public CouponsAdapter (Activity a, ArrayList items2) {
		mode = 1;
		items = items2;
		inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
    public CouponsAdapter(CouponsActivity activity,ArrayList items2) {
		mode = 0;
		items = items2;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		switch ( mode ) {
			case 0 : return items.size();
			default : return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		switch ( mode ) {
			case 0 : return position;
			default : return position;
		}
	}

	@Override
	public long getItemId(int position) {
		switch ( mode ) {
			case 0 : return position;
			default : return position;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	View vi=convertView;
    	
		switch ( mode ) {

			case 0 : {
		    	// Only mode 0 reuses convertView; the holiday branch inflates a new row on every
		    	// call.
		    	if(convertView==null){
		            vi = inflater.inflate(R.layout.coupons_items, null);
		    	}

		    ImageView couponimg = (ImageView)vi.findViewById(R.id.CouponsImage);
		    TextView title = (TextView)vi.findViewById(R.id.Title);
		    TextView description = (TextView)vi.findViewById(R.id.Description);
		    TextView discount = (TextView)vi.findViewById(R.id.Discount);
		    TextView fromdate = (TextView)vi.findViewById(R.id.FromDate);
		    TextView todate = (TextView)vi.findViewById(R.id.ToDate);
		    
		    TextView couponpercent = (TextView)vi.findViewById(R.id.coupon_percentage);
		    TextView couponcode = (TextView)vi.findViewById(R.id.code);
		    TextView Discount_Type = (TextView)vi.findViewById(R.id.DiscountType);
		    TextView Id = (TextView)vi.findViewById(R.id.Id);
		    TextView MaxAmount = (TextView)vi.findViewById(R.id.MaxAmount);
		    TextView Type = (TextView)vi.findViewById(R.id.Type);
		    TextView CompanyId = (TextView)vi.findViewById(R.id.CompanyId);
		    TextView personalimage = (TextView)vi.findViewById(R.id.CouponsImagetxt);

		    HashMap<String, String> hm = new HashMap<String, String>();
		    // Every key below is read with toString, so a promotion record missing any of them
		    // throws NullPointerException.
		    hm = (HashMap<String, String>) items.get(position);
		    

		    title.setText(hm.get("PromotionName").toString());
		    couponpercent.setText(hm.get("DiscountAmount").toString());
		    todate.setText(hm.get("ExpiryDate").toString());
		    fromdate.setText(hm.get("StartDate").toString());
		    couponcode.setText(hm.get("PromoCode").toString());
		    personalimage.setText(hm.get("PromocodeImageUrl").toString());
		    
		    description.setText(hm.get("Description").toString());
		    Id.setText(hm.get("PromotionId").toString());
		    
		    return vi;
			}

			default : {
		            vi = inflater.inflate(R.layout.holidays_list, null);


			    TextView HolidayName = (TextView)vi.findViewById(R.id.holidayName);
			    TextView HolidayTime = (TextView)vi.findViewById(R.id.holidayTimes);
			    TextView HolidayEndTime = (TextView)vi.findViewById(R.id.holidayDate);
			    TextView HolidayStatus = (TextView)vi.findViewById(R.id.holidayDisable);

			    HashMap<String, String> hm = new HashMap<String, String>();
			    hm = (HashMap<String, String>) items.get(position);
			    System.out.println("Holidayname " + hm.get("HolidayName").toString());
			    HolidayName.setText(hm.get("HolidayName").toString());
			    HolidayStatus.setText(hm.get("HolidayDisable").toString());
			    
			    String startHour = hm.get("HolidayStartHour").toString();
			    String endHour = hm.get("HolidayEndHour").toString();
			    
			    String startMin = hm.get("HolidayStartMinute").toString();
			    String endMin = hm.get("HolidayEndMinute").toString();


			    String finalHrs = null;
			    String finalStartAMPM = null;
			    String finalEndHrs = null;
			    String finalEndAMPM = null;

			    // A HolidayDisable of "true" gives the closed text and "false" builds the hours;
			    // any other value leaves HolidayTime with the layout's own text, since this row is
			    // always freshly inflated.
			    if(hm.get("HolidayDisable").toString().equalsIgnoreCase("true"))
			    {
			    	HolidayTime.setText("Closed All Day");
			    }
			    else if(hm.get("HolidayDisable").toString().equalsIgnoreCase("false"))
			    {

				    if (!startHour.equalsIgnoreCase("")) {
				    	// Each hour value is split on a space into a number and a second token,
				    	// and a one-character part is padded with a leading zero; for example, "9
				    	// AM" gives "09" and "AM". A value with no space throws
				    	// ArrayIndexOutOfBoundsException.
				    	String[] tokens = startHour.split(" ");
				    	finalHrs = tokens[0];
				    	finalStartAMPM = tokens[1];
				    	
				    	if(finalHrs.length() == 1)
				    	{
				    		finalHrs = "0"+finalHrs;
				    	}
				    	
				    	if(finalStartAMPM.length() == 1)
				    	{
				    		finalStartAMPM = "0"+finalStartAMPM;
				    	}
				    	
				    }
				    if (!endHour.equalsIgnoreCase("")) {
				    	String[] tokens = endHour.split(" ");
				    	finalEndHrs = tokens[0];
				    	finalEndAMPM = tokens[1];
				    	
				    	if(finalEndHrs.length() == 1)
				    	{
				    		finalEndHrs = "0"+finalEndHrs;
				    	}
				    	
				    	if(finalEndAMPM.length() == 1)
				    	{
				    		finalEndAMPM = "0"+finalEndAMPM;
				    	}
				    }
				    // Example: a start hour of "9 AM" with minute "30" and an end hour of "5 PM"
				    // with minute "00" produce "09:30 AM-05:00 PM"; the minutes are used as given,
				    // without padding.
				    String HolidayStartTime = finalHrs + ":" + startMin + " " + finalStartAMPM + "-" + finalEndHrs + ":" + endMin + " " + finalEndAMPM;
				    HolidayTime.setText(HolidayStartTime);
			    }
			    // Keeps the first ten characters, for instance the date part of a
			    // yyyy-MM-ddTHH:mm:ss value; a shorter string throws
			    // StringIndexOutOfBoundsException.
			    HolidayEndTime.setText(hm.get("HolidayDate").toString().substring(0,10));

				    
			    return vi;
				}
		}
	}

}
