/*
 * Handles a tap on an action row. It records the row's actionname TextView on the owning task's
 * activity, then builds a two-entry share popup: a ListView that ShareOptionAdapter fills and
 * ShareOptionClickListener answers. That popup is stored on the activity. Next it compares the
 * header text against fixed action labels to choose a screen to open. The three order labels
 * reopen Milalor_Home with sign-in extras picked by the stored signinval flag. The preferences and
 * picture labels need the task's userId, while the review label opens ReviewRestaurants without
 * that check.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.UserProfile;
import zenriMex.MilaLor.activity.Milalor_Home;
import validation.ViewUtils;

import java.util.ArrayList;

public class ActionPopupClickListener implements AdapterView.OnItemClickListener {//  Click Listener of Actions 
	/**
	 * Task whose activity holds the shared UI state (headerText, labels, popup, firstName) and
	 * whose userId is handed to launched screens; the share adapter and click listener reach that
	 * activity through this field as owner.owner.
	 */
	public final MunchiesInfo.LoadPointsTask owner;
	
	public ActionPopupClickListener(MunchiesInfo.LoadPointsTask owner) {
		this.owner = owner;		
	}
	
	/**
	 * Runs the whole response to one tap in order: popup setup first, then the label checks. The
	 * checks are separate ifs rather than an else chain, so every one is evaluated, and a header
	 * matching none of them only leaves the popup built and stored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The tapped row is expected to contain an R.id.actionname view that is a TextView; its
		// text is what every label check below compares against.
		owner.activity.headerText=(TextView)v.findViewById(R.id.actionname);
		ArrayList<String> actions = new ArrayList<String>();
		
		actions.add("Mobile Number");
		actions.add("Email");
		// labels is sized to the list (2 entries) and filled by toArray, which writes into the
		// given array when it is large enough; ShareOptionClickListener matches on these same
		// strings, so renaming one here means renaming it there too.
		owner.activity.labels = new String[actions.size()];
		actions.toArray( owner.activity.labels);
		PopupWindow popup = new PopupWindow( owner.activity);
		ListView listView = new ListView( owner.activity);
		listView.setDivider(new ColorDrawable(owner.activity.getResources().getColor(R.color.button)));
		listView.setDividerHeight(1);
		// The adapter gets this listener so it can reach the activity for the display size and as
		// the context for its rows.
		listView.setAdapter(new ShareOptionAdapter(this,  owner.activity, R.layout.share_items,  owner.activity.labels));
		listView.setOnItemClickListener(new ShareOptionClickListener(this));
		// set our popup window to get dismissed when we touch outside
		popup.setFocusable(true);
		//set the size of the popup
		Point screenSize = ViewUtils.getDisplaySize(owner.activity.getWindowManager().getDefaultDisplay());
		int popwidth = screenSize.x;
		StateListDrawable drawable;
		GradientDrawable shape;int rect_radius;
		// The 400 px test only picks the corner radius, 14 on wider displays and 8 otherwise; both
		// branches build the same fill and shape.
		if(popwidth>400){
			shape = new GradientDrawable();		
			rect_radius=14;
			drawable = ViewUtils.createStateDrawable("#303030", shape, rect_radius);
			// An empty state set matches any state, so the shape serves as the fallback whenever
			// no earlier state in the drawable applies.
			drawable.addState(new int[]{}, shape);
		}else{
			shape = new GradientDrawable();		
			rect_radius=8;
			drawable = ViewUtils.createStateDrawable("#303030", shape, rect_radius);
			drawable.addState(new int[]{}, shape);
		}
		popup.setBackgroundDrawable(drawable);
		// Width is half the display width plus 60 px, e.g. a 720 px display gives 360 + 60 = 420,
		// and a 400 px display gives 260.
		popup.setWidth(popwidth / 2+60);
		popup.setHeight(LayoutParams.WRAP_CONTENT); 
		
		// set the list view as pop up window content
		
		popup.setContentView(listView);
		// Kept on the activity so ShareOptionClickListener can dismiss it after a share choice;
		// each tap replaces the previously stored popup.
		owner.activity.popup = popup;
				
		// First of three order labels. Each reads the signinval flag from Signindetails and,
		// comparing case-insensitively, sends employee details for Emptrue or user details for
		// Usertrue; any other value, including the empty default when nothing is stored, opens
		// nothing.
		if(ViewUtils.isTextEqual(owner.activity.headerText,"Your 1st Order (No Promo)")){
			SharedPreferences sigindetails=owner.activity.getSharedPreferences("Signindetails",Context.MODE_PRIVATE);
			String signiinval=sigindetails.getString("signinval", "");
			if(signiinval.equalsIgnoreCase("Emptrue")){ 
				SharedPreferences signdetails=owner.activity.getSharedPreferences("SigninEmpdetail", Context.MODE_PRIVATE); 
				// Employee branch: every getString defaults to an empty string, so a missing key
				// still arrives at Milalor_Home as an empty extra.
				Intent rdeIntent = new Intent(owner.activity,Milalor_Home.class);
				rdeIntent.putExtra("EMPLOYEEUSERID",signdetails.getString("EMPLOYEEUSERID", ""));
				rdeIntent.putExtra("EMPLOYEENAME",signdetails.getString("EMPLOYEENAME", ""));
				rdeIntent.putExtra("EMPLOYEEMAILID",signdetails.getString("EMPLOYEEMAILID", "")); 
				rdeIntent.putExtra("AppName",signdetails.getString("AppName", "")); 
				rdeIntent.putExtra("KEY_COMPANYID",signdetails.getString("KEY_COMPANYID", ""));
				rdeIntent.putExtra("RoleName",signdetails.getString("RoleName", ""));
				rdeIntent.putExtra("UserEmail",signdetails.getString("UserEmail", "")); 
				// unused read of Milalor_Home's static field
				String homeTag = Milalor_Home.homeTag;
				rdeIntent.putExtra("AppId",signdetails.getString("AppId", ""));
				// AppName is put again with the same stored value; Intent extras hold one value
				// per key, so Milalor_Home still sees a single AppName.
				rdeIntent.putExtra("AppName",signdetails.getString("AppName", ""));
				rdeIntent.putExtra("AppName",signdetails.getString("AppName", ""));
				owner.activity.startActivity(rdeIntent);
			}
			else if(signiinval.equalsIgnoreCase("Usertrue")){
				SharedPreferences sigindetails1=owner.activity.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE); 
				// User branch sends UserId, names and AddressId instead of the EMPLOYEE* keys, so
				// Milalor_Home receives a different key set depending on who signed in.
				Intent myOrderIntent = new Intent(owner.activity,Milalor_Home.class);
				myOrderIntent.putExtra("UserId",sigindetails1.getString("UserId", "")); 
				myOrderIntent.putExtra("FirstName",sigindetails1.getString("FirstName", ""));
				myOrderIntent.putExtra("LastName",sigindetails1.getString("LastName", "")); 
				myOrderIntent.putExtra("UserEmail",sigindetails1.getString("UserEmail", ""));
				myOrderIntent.putExtra("RoleName",sigindetails1.getString("RoleName", "")); 
				myOrderIntent.putExtra("AddressId",sigindetails1.getString("AddressId", "")); 
				myOrderIntent.putExtra("AppName",sigindetails1.getString("AppName", ""));
				myOrderIntent.putExtra("KEY_COMPANYID",sigindetails1.getString("KEY_COMPANYID", ""));
				// unused read of Milalor_Home's static field
				String homeTag = Milalor_Home.homeTag;
				myOrderIntent.putExtra("AppId",sigindetails1.getString("AppId", ""));
				myOrderIntent.putExtra("AppName",sigindetails1.getString("AppName", ""));
				myOrderIntent.putExtra("AppName",sigindetails1.getString("AppName", "")); 
				owner.activity.startActivity(myOrderIntent);
			}
		}
		// Same flow as the no-promo label; nothing in the extras records which order label was
		// tapped, so Milalor_Home gets identical intents for both.
		if(ViewUtils.isTextEqual(owner.activity.headerText,"Your 1st Order (With 1st Time Promo)")){
			SharedPreferences sigindetails3=owner.activity.getSharedPreferences("Signindetails",Context.MODE_PRIVATE);
			String signiinval1=sigindetails3.getString("signinval", "");
			if(signiinval1.equalsIgnoreCase("Emptrue")){
				SharedPreferences signdetails3=owner.activity.getSharedPreferences("SigninEmpdetail", Context.MODE_PRIVATE); 
				Intent rdeIntent2 = new Intent(owner.activity,Milalor_Home.class);
				rdeIntent2.putExtra("EMPLOYEEUSERID",signdetails3.getString("EMPLOYEEUSERID", ""));
				rdeIntent2.putExtra("EMPLOYEENAME",signdetails3.getString("EMPLOYEENAME", ""));
				rdeIntent2.putExtra("EMPLOYEEMAILID",signdetails3.getString("EMPLOYEEMAILID", "")); 
				rdeIntent2.putExtra("AppName",signdetails3.getString("AppName", "")); 
				rdeIntent2.putExtra("KEY_COMPANYID",signdetails3.getString("KEY_COMPANYID", ""));
				rdeIntent2.putExtra("RoleName",signdetails3.getString("RoleName", ""));
				rdeIntent2.putExtra("UserEmail",signdetails3.getString("UserEmail", "")); 
				// unused read of Milalor_Home's static field
				String homeTag = Milalor_Home.homeTag;
				rdeIntent2.putExtra("AppId",signdetails3.getString("AppId", ""));
				rdeIntent2.putExtra("AppName",signdetails3.getString("AppName", ""));
				rdeIntent2.putExtra("AppName",signdetails3.getString("AppName", ""));
				owner.activity.startActivity(rdeIntent2);
			}
			else if(signiinval1.equalsIgnoreCase("Usertrue")){
				SharedPreferences sigindetails2=owner.activity.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE); 
				Intent myOrderIntentpro = new Intent(owner.activity,Milalor_Home.class);
				myOrderIntentpro.putExtra("UserId",sigindetails2.getString("UserId", "")); 
				myOrderIntentpro.putExtra("FirstName",sigindetails2.getString("FirstName", ""));
				myOrderIntentpro.putExtra("LastName",sigindetails2.getString("LastName", "")); 
				myOrderIntentpro.putExtra("UserEmail",sigindetails2.getString("UserEmail", ""));
				myOrderIntentpro.putExtra("RoleName",sigindetails2.getString("RoleName", "")); 
				myOrderIntentpro.putExtra("AddressId",sigindetails2.getString("AddressId", "")); 
				myOrderIntentpro.putExtra("AppName",sigindetails2.getString("AppName", ""));
				myOrderIntentpro.putExtra("KEY_COMPANYID",sigindetails2.getString("KEY_COMPANYID", ""));
				// unused read of Milalor_Home's static field
				String homeTag = Milalor_Home.homeTag;
				myOrderIntentpro.putExtra("AppId",sigindetails2.getString("AppId", ""));
				myOrderIntentpro.putExtra("AppName",sigindetails2.getString("AppName", ""));
				myOrderIntentpro.putExtra("AppName",sigindetails2.getString("AppName", "")); 
				owner.activity.startActivity(myOrderIntentpro);
			}
		}
		// Third copy of the order flow; RestaurantReviewOkListener repeats it as well, so a change
		// to the sign-in extras must be made in all four places.
		if(ViewUtils.isTextEqual(owner.activity.headerText,"Every Food Order")){
			SharedPreferences sigindetails4=owner.activity.getSharedPreferences("Signindetails",Context.MODE_PRIVATE);
			String signiinval2=sigindetails4.getString("signinval", "");
			if(signiinval2.equalsIgnoreCase("Emptrue")){
				SharedPreferences signdetails4=owner.activity.getSharedPreferences("SigninEmpdetail", Context.MODE_PRIVATE); 
				Intent rdeIntent3 = new Intent(owner.activity,Milalor_Home.class);
				rdeIntent3.putExtra("EMPLOYEEUSERID",signdetails4.getString("EMPLOYEEUSERID", ""));
				rdeIntent3.putExtra("EMPLOYEENAME",signdetails4.getString("EMPLOYEENAME", ""));
				rdeIntent3.putExtra("EMPLOYEEMAILID",signdetails4.getString("EMPLOYEEMAILID", "")); 
				rdeIntent3.putExtra("AppName",signdetails4.getString("AppName", "")); 
				rdeIntent3.putExtra("KEY_COMPANYID",signdetails4.getString("KEY_COMPANYID", ""));
				rdeIntent3.putExtra("RoleName",signdetails4.getString("RoleName", ""));
				rdeIntent3.putExtra("UserEmail",signdetails4.getString("UserEmail", "")); 
				// unused read of Milalor_Home's static field
				String homeTag = Milalor_Home.homeTag;
				rdeIntent3.putExtra("AppId",signdetails4.getString("AppId", ""));
				rdeIntent3.putExtra("AppName",signdetails4.getString("AppName", ""));
				rdeIntent3.putExtra("AppName",signdetails4.getString("AppName", ""));
				owner.activity.startActivity(rdeIntent3);
			}
			else if(signiinval2.equalsIgnoreCase("Usertrue")){
				SharedPreferences sigindetails5=owner.activity.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE); 
				Intent myOrderIntent2 = new Intent(owner.activity,Milalor_Home.class);
				myOrderIntent2.putExtra("UserId",sigindetails5.getString("UserId", "")); 
				myOrderIntent2.putExtra("FirstName",sigindetails5.getString("FirstName", ""));
				myOrderIntent2.putExtra("LastName",sigindetails5.getString("LastName", "")); 
				myOrderIntent2.putExtra("UserEmail",sigindetails5.getString("UserEmail", ""));
				myOrderIntent2.putExtra("RoleName",sigindetails5.getString("RoleName", "")); 
				myOrderIntent2.putExtra("AddressId",sigindetails5.getString("AddressId", "")); 
				myOrderIntent2.putExtra("AppName",sigindetails5.getString("AppName", ""));
				myOrderIntent2.putExtra("KEY_COMPANYID",sigindetails5.getString("KEY_COMPANYID", ""));
				// unused read of Milalor_Home's static field
				String homeTag = Milalor_Home.homeTag;
				myOrderIntent2.putExtra("AppId",sigindetails5.getString("AppId", ""));
				myOrderIntent2.putExtra("AppName",sigindetails5.getString("AppName", ""));
				myOrderIntent2.putExtra("AppName",sigindetails5.getString("AppName", ""));
				owner.activity.startActivity(myOrderIntent2);
			}
		}
		
		// firstName is refreshed from the Rolename preferences, keeping the activity's current
		// value when that key is absent; the screen opens only when owner.userId is non-null,
		// otherwise the tap ends after the popup setup.
		if(ViewUtils.isTextEqual(owner.activity.headerText,"Setup Your Preferences")){
			SharedPreferences rolePrefs=owner.activity.getSharedPreferences("Rolename", Context.MODE_PRIVATE);
			owner.activity.firstName=rolePrefs.getString("firstName", owner.activity.firstName);
			if(owner.userId !=null){
				Intent  intent = new Intent(owner.activity, UserPreferences.class);
				intent.putExtra("UserId", owner.userId);
				intent.putExtra("FirstName", owner.activity.firstName);
				owner.activity.startActivity(intent);
			}
		}
		// Same firstName refresh and userId guard as the preferences label, but it opens
		// UserProfile.
		if(ViewUtils.isTextEqual(owner.activity.headerText,"Add Your Picture")){
			SharedPreferences rolePrefs=owner.activity.getSharedPreferences("Rolename", Context.MODE_PRIVATE);
			owner.activity.firstName=rolePrefs.getString("firstName", owner.activity.firstName);
			if(owner.userId !=null){
				Intent  intent = new Intent(owner.activity, UserProfile.class);
				intent.putExtra("UserId", owner.userId);
				intent.putExtra("FirstName", owner.activity.firstName);
				owner.activity.startActivity(intent);
			}		
		}	
		// Unlike the two labels above there is no userId check here, so ReviewRestaurants can
		// receive a null UserId extra.
		if(ViewUtils.isTextEqual(owner.activity.headerText,"Review a Restaurant")){
			Intent  intent = new Intent(owner.activity, ReviewRestaurants.class);
			intent.putExtra("UserId", owner.userId);
			owner.activity.startActivity(intent);		
		}		
	}
	
}
