/*
 * Lists reward actions with their point values and explains each one in a dialog. Each row is a
 * map with ActionType and Point keys. getView reuses convertView when given and fills the action
 * name and points. For "Every Food Order" it shows the points in green HTML with a per-₹100 or
 * per-$1 suffix chosen by country. Tapping the row's info image matches the displayed action text
 * against known labels to pick a message, often including the shown points text. It then opens an
 * AlertDialog whose Ok button just dismisses it. getItem and getItemId both return the position.
 */
package app.milalor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.MunchiesInfo;
import zenriMex.MilaLor.LocalZest.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MunchiesInfoAdapter extends BaseAdapter
{
	/**
	 * Used for the window manager, the resources and the dialog builder.
	 */
	public Activity activity;
	public ArrayList<HashMap<String, String>> rows;
	public LayoutInflater inflater;
	public String country;

    public MunchiesInfoAdapter(MunchiesInfo activity, ArrayList<HashMap<String, String>> rows,String actionType,String country)
    {
    	 this.activity = activity;
         this.rows = rows;
         this.country = country;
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
	public View getView(final int position, View convertView, ViewGroup parent) 
    {
		View vii = convertView;
		
		if (convertView == null)
		{
             vii = inflater.inflate(R.layout.munchies_notloginlist_items, null);
        }

         TextView actionName = (TextView) vii.findViewById(R.id.actionname);
         TextView points = (TextView)vii.findViewById(R.id.points);
         ImageView image = (ImageView)vii.findViewById(R.id.infoimage);
         
         HashMap<String, String> data = new HashMap<String, String>();
	     data = rows.get(position);
	     // The image is made visible on every bind.
	     image.setVisibility(View.VISIBLE);
	     // Display width, taken from the x of getDisplaySize, for the narrow-screen check below.
	     int Width = validation.ViewUtils.getDisplaySize(activity.getWindowManager().getDefaultDisplay()).x;
         // Every row must hold ActionType; a missing key makes the toString call throw.
         if(data.get("ActionType").toString().equalsIgnoreCase("Every Food Order"))
         {
        	 actionName.setText("Every Food Order");
        	 // Only a case-insensitive "India" picks the rupee suffix; a null or any other country
        	 // falls back to per $1.
        	 if(country!=null)
             {
        		 if(country.equalsIgnoreCase("India"))	        			 
        			 points.setText(Html.fromHtml("<font color='#349F29'>" + data.get("Point") + "</font>" + "<br/>" + "<font color='black'><Small>per ₹100 spent</Small></font>"));
        		 else
        			 points.setText(Html.fromHtml("<font color='#349F29'>" + data.get("Point") + "</font>" + "<br/>" + "<font color='black'><Small>per $1 spent</Small></font>"));
             }
        	 else
        		 points.setText(Html.fromHtml("<font color='#349F29'>" + data.get("Point") + "</font>" + "<br/>" + "<font color='black'><Small>per $1 spent</Small></font>"));
         }
         else
         {
        	 // Long labels on narrow displays get a fixed width from the munchiestxt dimension,
        	 // for example a 40-character action on a 320-pixel-wide display. A 35-character label
        	 // or a wider display keeps the layout width.
        	 if(data.get("ActionType").toString().length() > 35 && Width <= 320)
        	 {
        		 int width = (int) activity.getResources().getDimension(R.dimen.munchiestxt); 
	      		  actionName.setWidth(width);
        	 }
        	 actionName.setText(data.get("ActionType"));
             points.setText(data.get("Point"));
             // Other rows show the plain points text in the same green used by the HTML above.
             points.setTextColor(Color.parseColor("#349F29"));
         }
         
         // The listener reads actionName and points when the tap happens, so the message reflects
         // whatever text those views hold then.
         image.setOnClickListener(new View.OnClickListener() 
    	 {
 			    @Override
 			    public void onClick(View v) 
 			    {
 			    	// Default message, kept only for "Every Food Order" outside India; other
 			    	// matched labels overwrite it and an unmatched label sets it to null.
 			    	String msg = "When you order food from MilaLor you earn 2 points per every dollar from your total order."; 
 			        // The position and label are printed to standard output on each tap.
 			        System.out.println("position"+position);
 			        System.out.println("Actionname"+actionName.getText().toString());
 			        if(validation.ViewUtils.isTextEqual(actionName, "Create an Account")){
 			        		msg = "Register for a MilaLor account to earn " + points.getText().toString() + " Munchies points.";
 			        }
 			        else if(validation.ViewUtils.isTextEqual(actionName, "Your Friend Creates an Account"))
 			        		msg = "A friend you shared MilaLor with creates a MilaLor account earns you " +  points.getText().toString()+ " points.";
 			        
 			        else if(validation.ViewUtils.isTextEqual(actionName, "Your Friend Shares (One time per friend)"))
 			        		msg = "When you share with a friend, and your friend starts sharing with others";
 			        
 			        else if(validation.ViewUtils.isTextEqual(actionName, "Your Friend Orders (First Order Only)"))
 			        		msg = "When you share with a friend, and your friend starts using the App for Ordering";
 			        
 			        else if(validation.ViewUtils.isTextEqual(actionName, "Your 1st Order (With 1st Time Promo)"))
 			        		msg = "Earn 100 points when you place your first order and use a special promo code or discount.";
 			        
 			        else if(validation.ViewUtils.isTextEqual(actionName, "Your 1st Order (No Promo)"))
 			        		msg = "Earn "+ points.getText().toString()+" points when you place your first order with no special promo code or discount.";
 			        
 			        else if(validation.ViewUtils.isTextEqual(actionName, "Review a Restaurant"))
 			        		msg = "Enjoyed a restaurant? Earn "+ points.getText().toString()+" points for writing and saving your review on MilaLor."; 
 			        else if(validation.ViewUtils.isTextEqual(actionName, "Every Food Order"))
 			        {
				        	// For India the message switches to points per ₹100, matching the
				        	// row's suffix.
				        	if(country !=null && country.equalsIgnoreCase("India"))
				        		msg="When you order food from MilaLor you earn 2 points per every ₹100 from your total order.";
 			        }
 			        	
 			        else if(validation.ViewUtils.isTextEqual(actionName, "Setup Your Preferences"))
 			        		msg = "Go to your account and set up your email and notification preferences to earn " + 	points.getText().toString() + " points.One time only.";
 			        else if(validation.ViewUtils.isTextEqual(actionName, "Add Your Picture"))
 			        		msg = "Go to your account to “My Profile” and add a profile picture to earn "+ points.getText().toString() + " points. One time only.";
 			        else
 			        		msg = null;
 			         
 			       // A new dialog is built from activity on each tap.
 			       AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
 				   alertDialog.setMessage(msg);
 				   alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
 				   {            
 						@Override
 						public void onClick(DialogInterface dialog, int which) { 
 							dialog.dismiss();
 							
 						}
 				});
             			alertDialog.create().show();
 			       			
 			    }
 			});	
        
         return vii;
}
}
