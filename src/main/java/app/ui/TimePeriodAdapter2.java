/*
 * Shows one row per time period, each listing the seven weekdays Sunday to Saturday with their
 * opening times and the period's name. Every map in timings holds "day::time" text under the keys
 * SundayTimings through SaturdayTimings plus TimePeriodName. getView splits each value on "::",
 * hides a day whose time is the text null, and colours the day matching selectedDay. Rows are
 * inflated fresh on every call, so no state carries between positions.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.TimePriodTimes;

import java.util.ArrayList;
import java.util.HashMap;

//"TimePriodTimes" class adapter  used in listview
public class TimePeriodAdapter2 extends BaseAdapter 
{
	public LayoutInflater inflater;
	/**
	 * Shared with the caller; each map must hold all eight keys, since a missing key makes the
	 * toString call throw.
	 */
	public ArrayList<HashMap<String,String>> timings;
	/**
	 * Compared case-insensitively with the day part of each entry, so it must be non-null.
	 */
	public String selectedDay;
	
	public TimePeriodAdapter2(TimePriodTimes timePriodTimes, ArrayList<HashMap<String, String>> mItems, String selectedDay)
	{
		timings = mItems;
		this.selectedDay = selectedDay;
		inflater = (LayoutInflater)timePriodTimes.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		// One row per period map.
		return timings.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position, not the map, so callers index timings themselves.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is not reused and a new row is inflated each time, which is why days that
		// are not selected never need their text colour reset.
		View vi = inflater.inflate(R.layout.timeperiod_list, null);
		
		TextView weekday1, weekday2, weekday3, weekday4, weekday5, weekday6, weekday7, openTime1, openTime2,
		openTime3, openTime4, openTime5, openTime6, openTime7, periodName;
		View view1, view2, view3, view4, view5, view6, view7;
		
		weekday1 = (TextView)vi.findViewById(R.id.weekday1);
		weekday2 = (TextView)vi.findViewById(R.id.weekday2);
		weekday3 = (TextView)vi.findViewById(R.id.weekday3);
		weekday4 = (TextView)vi.findViewById(R.id.weekday4);
		weekday5 = (TextView)vi.findViewById(R.id.weekday5);
		weekday6 = (TextView)vi.findViewById(R.id.weekday6);
		weekday7 = (TextView)vi.findViewById(R.id.weekday7);
		openTime1 = (TextView)vi.findViewById(R.id.open1);
		openTime2 = (TextView)vi.findViewById(R.id.open2);
		openTime3 = (TextView)vi.findViewById(R.id.open3);
		openTime4 = (TextView)vi.findViewById(R.id.open4);
		openTime5 = (TextView)vi.findViewById(R.id.open5);
		openTime6 = (TextView)vi.findViewById(R.id.open6);
		openTime7 = (TextView)vi.findViewById(R.id.open7);
		view1= (View)vi.findViewById(R.id.view1);
		view2= (View)vi.findViewById(R.id.view2);
		view3= (View)vi.findViewById(R.id.view3);
		view4= (View)vi.findViewById(R.id.view4);
		view5= (View)vi.findViewById(R.id.view5);
		view6= (View)vi.findViewById(R.id.view6);
		view7= (View)vi.findViewById(R.id.view7);
		periodName=(TextView)vi.findViewById(R.id.TimePeriodName);

		HashMap<String, String> timeHashMap = new HashMap<String, String>();

		timeHashMap = timings.get(position);
		
		
		// Each value splits into the day label and its time, for example "Sunday::09:00-17:00"
		// gives "Sunday" and "09:00-17:00", since single colons are left alone. Text with nothing
		// after "::" splits into one part, and reading index 1 then throws.
		String[] sunday = timeHashMap.get("SundayTimings").toString().split("::");
		String sundayday = sunday[0];
		String sundaytime = sunday[1];
		
		String[] monday = timeHashMap.get("MondayTimings").toString().split("::");
		String mondayday = monday[0];
		String mondaytime = monday[1];
		
		String[] tuesday = timeHashMap.get("TuesdayTimings").toString().split("::");
		String tuesdayday = tuesday[0];
		String tuesdaytime = tuesday[1];
		
		String[] wednesday = timeHashMap.get("WednesdayTimings").toString().split("::");
		String wednesdayday = wednesday[0];
		String wednesdaytime = wednesday[1];
		
		String[] thursday = timeHashMap.get("ThursdayTimings").toString().split("::");
		String thursdayday = thursday[0];
		String thursdaytime = thursday[1];
		
		String[] friday = timeHashMap.get("FridayTimings").toString().split("::");
		String fridayday = friday[0];
		String fridaytime = friday[1];
		
		String[] saturday = timeHashMap.get("SaturdayTimings").toString().split("::");
		String saturdayday = saturday[0];
		String saturdaytime = saturday[1];
		
		// The part after "::" is the period name shown at the top of the row.
		String[] periodname=timeHashMap.get("TimePeriodName").toString().split("::");
		String pdName=periodname[0];
		String pname=periodname[1];
		
		// The time text null, in any case, hides that slot's day label, time and divider, and any
		// other text shows all three; slots 1 to 7 are Sunday to Saturday.
		if(sundaytime.equalsIgnoreCase("null"))
		{
			weekday1.setVisibility(View.GONE);
			openTime1.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
		}
		else
		{
			weekday1.setVisibility(View.VISIBLE);
			openTime1.setVisibility(View.VISIBLE);
			view1.setVisibility(View.VISIBLE);
		}
		
		if(mondaytime.equalsIgnoreCase("null"))
		{
			weekday2.setVisibility(View.GONE);
			openTime2.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
		}
		else
		{
			weekday2.setVisibility(View.VISIBLE);
			openTime2.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
		}

		if(tuesdaytime.equalsIgnoreCase("null"))
		{
			weekday3.setVisibility(View.GONE);
			openTime3.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
		}
		else
		{
			weekday3.setVisibility(View.VISIBLE);
			openTime3.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
		}

		if(wednesdaytime.equalsIgnoreCase("null"))
		{
			weekday4.setVisibility(View.GONE);
			openTime4.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
		}
		else
		{
			weekday4.setVisibility(View.VISIBLE);
			openTime4.setVisibility(View.VISIBLE);
			view4.setVisibility(View.VISIBLE);
		}

		if(thursdaytime.equalsIgnoreCase("null"))
		{
			weekday5.setVisibility(View.GONE);
			openTime5.setVisibility(View.GONE);
			view5.setVisibility(View.GONE);
		}
		else
		{
			weekday5.setVisibility(View.VISIBLE);
			openTime5.setVisibility(View.VISIBLE);
			view5.setVisibility(View.VISIBLE);
		}

		if(fridaytime.equalsIgnoreCase("null"))
		{
			weekday6.setVisibility(View.GONE);
			openTime6.setVisibility(View.GONE);
			view6.setVisibility(View.GONE);
		}
		else
		{
			weekday6.setVisibility(View.VISIBLE);
			openTime6.setVisibility(View.VISIBLE);
			view6.setVisibility(View.VISIBLE);
		}

		if(saturdaytime.equalsIgnoreCase("null"))
		{
			weekday7.setVisibility(View.GONE);
			openTime7.setVisibility(View.GONE);
			view7.setVisibility(View.GONE);
		}
		else
		{
			weekday7.setVisibility(View.VISIBLE);
			openTime7.setVisibility(View.VISIBLE);
			view7.setVisibility(View.VISIBLE);
		}
		
		periodName.setText(pname);

		// A day whose label equals selectedDay ignoring case, for example "monday" against
		// "Monday", gets #557EFF on both label and time; both branches set the same text.
		if(selectedDay.equalsIgnoreCase(sundayday))
		{
			weekday1.setText(sundayday);
			openTime1.setText(sundaytime);
			weekday1.setTextColor(Color.parseColor("#557EFF"));
	        openTime1.setTextColor(Color.parseColor("#557EFF"));		        
		}
		else
		{
			weekday1.setText(sundayday);
			openTime1.setText(sundaytime);
		}

		if(selectedDay.equalsIgnoreCase(mondayday))
		{
			weekday2.setText(mondayday);
			openTime2.setText(mondaytime);
			weekday2.setTextColor(Color.parseColor("#557EFF"));
	        openTime2.setTextColor(Color.parseColor("#557EFF"));
		}
		else
		{
			weekday2.setText(mondayday);
			openTime2.setText(mondaytime);
		}

		if(selectedDay.equalsIgnoreCase(tuesdayday))
		{
			weekday3.setText(tuesdayday);
			openTime3.setText(tuesdaytime);
			weekday3.setTextColor(Color.parseColor("#557EFF"));
	        openTime3.setTextColor(Color.parseColor("#557EFF"));
		}
		else
		{
			weekday3.setText(tuesdayday);
			openTime3.setText(tuesdaytime);
		}

		if(selectedDay.equalsIgnoreCase(wednesdayday))
		{
			weekday4.setText(wednesdayday);
			openTime4.setText(wednesdaytime);
			weekday4.setTextColor(Color.parseColor("#557EFF"));
	        openTime4.setTextColor(Color.parseColor("#557EFF"));
		}
		else
		{
			weekday4.setText(wednesdayday);
			openTime4.setText(wednesdaytime);
		}

		if(selectedDay.equalsIgnoreCase(thursdayday))
		{
			weekday5.setText(thursdayday);
			openTime5.setText(thursdaytime);
			weekday5.setTextColor(Color.parseColor("#557EFF"));
	        openTime5.setTextColor(Color.parseColor("#557EFF"));
		}
		else
		{
			weekday5.setText(thursdayday);
			openTime5.setText(thursdaytime);
		}

		if(selectedDay.equalsIgnoreCase(fridayday))
		{
			weekday6.setText(fridayday);
			openTime6.setText(fridaytime);
			weekday6.setTextColor(Color.parseColor("#557EFF"));
	        openTime6.setTextColor(Color.parseColor("#557EFF"));
		}
		else
		{
			weekday6.setText(fridayday);
			openTime6.setText(fridaytime);
		}

		if(selectedDay.equalsIgnoreCase(saturdayday))
		{
			weekday7.setText(saturdayday);
			openTime7.setText(saturdaytime);
			weekday7.setTextColor(Color.parseColor("#557EFF"));
	        openTime7.setTextColor(Color.parseColor("#557EFF"));
		}
		else
		{
			weekday7.setText(saturdayday);
			openTime7.setText(saturdaytime);
		}

		// Returns the newly inflated row; nothing is tagged on it for later reuse.
		return vi;
	}
}
