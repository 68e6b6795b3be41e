/*
 * Shows a user's points history, one row per map of string fields. getView builds an HTML label
 * from CreatedDate, ActionType and GeneratedOrderId, and sets PointsAwarded as the points text.
 * The label and colours depend on the row kind. A GeneratedOrderId of "0" marks a non-order row. A
 * non-empty OrderAmount marks an order row: red for Pay With Munchies, green with the currency and
 * amount otherwise. Any other row shows just the action and order id. defaultPointsColors keeps
 * the layout's original colours so recycled rows can be reset.
 */
package app.milalor.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.MunchiesUserInfo;
import zenriMex.MilaLor.LocalZest.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MunchiesUserInfoAdapter extends BaseAdapter
{
	public ArrayList<HashMap<String, String>> rows;
	public LayoutInflater inflater;
	/**
	 * Captured from a freshly inflated row and restored on each recycled row, so a red or green
	 * colour set for one row does not carry over to the next.
	 */
	private ColorStateList defaultPointsColors;

    public MunchiesUserInfoAdapter(MunchiesUserInfo activity, ArrayList<HashMap<String, String>> rows)
    {
    	 this.rows = rows;
         inflater =(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
    
	@Override
	public int getCount() 
	{
		return rows.size();
	}

	@Override
	public Object getItem(int position) 
	{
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
		View vii = convertView;

        if(convertView == null)
		{
             vii = inflater.inflate(R.layout.munchies_notloginlist_items, null);
        }

         TextView actionName = (TextView) vii.findViewById(R.id.actionname);
         TextView points = (TextView)vii.findViewById(R.id.points);
         // Must run before the colour branches below so their setTextColor calls override the
         // reset.
         if(convertView == null)
         {
             defaultPointsColors = points.getTextColors();
         }
         else
         {
             points.setTextColor(defaultPointsColors);
         }
      
         HashMap<String, String> data = new HashMap<String, String>();
	     data = rows.get(position);
	     
	     // GeneratedOrderId must be present; "0", compared case-insensitively, marks a row with no
	     // order.
	     if(data.get("GeneratedOrderId").toString().equalsIgnoreCase("0"))
         {
        	 // The date's first character is upper-cased and the rest lower-cased, so "TODAY"
        	 // becomes "Today"; an empty CreatedDate makes substring(0,1) throw.
        	 String action = "<Small>" + data.get("CreatedDate").substring(0,1).toUpperCase() + data.get("CreatedDate").substring(1).toLowerCase() + "</Small>" + "<br/>" + data.get("ActionType");
    		 actionName.setText(Html.fromHtml(action));

         }
         else if(!data.get("OrderAmount").toString().equalsIgnoreCase(""))
         {
        	 if(data.get("ActionType").toString().equalsIgnoreCase("Pay With Munchies"))
        	 {
        		 String action = "<Small>" + data.get("CreatedDate").substring(0,1).toUpperCase() + data.get("CreatedDate").substring(1).toLowerCase() + "</Small>" + "<br/>" + 
        				 data.get("ActionType") + ":" + data.get("GeneratedOrderId")  +  "<font color='#ff0000'>" + "<br/>" + "(Pay With Munchies)" + "</font>";
	        	 actionName.setText(Html.fromHtml(action));
	        	 // Points colour is set only on order rows; other rows use the layout's
	        	 // default colour.
	        	 points.setTextColor(Color.parseColor("#ff0000"));
        	 }
        	 else
        	 {
	            // For example, ActionType "Order", id 12, sign "$", amount 20 and 40 points give
	            // "Order:12" followed by a green line "($ 20 Order = 40 Points)".
	            String action = "<Small>" + data.get("CreatedDate").substring(0,1).toUpperCase() + data.get("CreatedDate").substring(1).toLowerCase() + "</Small>" + "<br/>" + 
	            		data.get("ActionType") + ":" + data.get("GeneratedOrderId")  + "<font color='#229636'>" + "<br/>    (" + data.get("CurrencySign") + " " + data.get("OrderAmount") + " Order = " +
	            		data.get("PointsAwarded") + " Points)" + "</font>";
	       	    actionName.setText(Html.fromHtml(action));
	       	    points.setTextColor(Color.parseColor("#229636"));
        	 }
         }
	     else
         {
        	 String action = "<Small>" + data.get("CreatedDate").substring(0,1).toUpperCase() + data.get("CreatedDate").substring(1).toLowerCase() + "</Small>" + "<br/>" + 
        			 data.get("ActionType") + ":" + data.get("GeneratedOrderId");
    		 actionName.setText(Html.fromHtml(action));

         }

         // The points text is set last, for every row kind.
         points.setText(data.get("PointsAwarded"));
        return vii;
}
}
