/*
 * Keeps the eleven user and company extras from the launching intent in static fields and forwards
 * them unchanged, under the same keys, to whichever screen it opens next. onCreate reads them
 * first; the back button, onBackPressed and the share button all rely on those fields being set.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenriMex.MilaLor.activity.Milalor_Home;

import base.BaseActivity;

import validation.ViewUtils;

/**
 * Rewards landing screen. Back returns to Milalor_Home, and the share button opens
 * MilaLorRewardsContacts, both carrying the user and company extras.
 */
public class MilaLorRewards extends BaseActivity {
	/**
	 * These are static, so every instance shares the values from the most recent onCreate, and the
	 * listeners read them when clicked.
	 */
	public static String companyId = null;
	public static String appId = null;
	public static String employeeUserId = null;
	public static String employeeAddrId = null;
	public static String employeeName = null;
	public static String employeeMailId = null;
	public static String companyName = null;
	public static String userId = null;
	public static String userEmail = null;
	public static String firstName = null;
	public static String lastName = null;
	/**
	 * super is not called, so this activity is not finished here. Milalor_Home is started with the
	 * stored extras instead.
	 */
	@Override
	public void onBackPressed() {
			Intent in=new Intent(getApplicationContext(),Milalor_Home.class);
			in.putExtra("KEY_COMPANYID", companyId);
			in.putExtra("AppId", appId);
			in.putExtra("EMPLOYEEUSERID", employeeUserId);
			in.putExtra("EMPLOYEEADDRID", employeeAddrId);
			in.putExtra("EMPLOYEENAME", employeeName);
			in.putExtra("EMPLOYEEMAILID", employeeMailId);
			in.putExtra("CompanyName", companyName);
			in.putExtra("FirstName", firstName);
			in.putExtra("LastName", lastName);
			in.putExtra("UserEmail", userEmail);
			in.putExtra("UserId", userId);
			startActivity(in);
		
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.milalor_rewards);
		Intent intent = getIntent();
	    // An absent extra leaves its field null, and the null is forwarded as-is.
	    companyId = intent.getStringExtra("KEY_COMPANYID");
	    appId = intent.getStringExtra("AppId");
	    employeeUserId = intent.getStringExtra("EMPLOYEEUSERID");
	    employeeAddrId = intent.getStringExtra("EMPLOYEEADDRID");
	    employeeName = intent.getStringExtra("EMPLOYEENAME");
	    employeeMailId = intent.getStringExtra("EMPLOYEEMAILID");
    	companyName = intent.getStringExtra("CompanyName");
	    firstName=intent.getStringExtra("FirstName");
    	lastName=intent.getStringExtra("LastName");
		userEmail=intent.getStringExtra("UserEmail");
		userId=intent.getStringExtra("UserId");
		
		RelativeLayout rlayout=(RelativeLayout) findViewById(R.id.title);
		final Button backButton=(Button)findViewById(R.id.tbackbtn);
		Button cashInRewards=(Button) findViewById(R.id.cashinrewards);
	    Button shareMilaLor=(Button) findViewById(R.id.sharemunchem);
	    TextView header=(TextView) findViewById(R.id.Header);
	    header.setTextColor(Color.WHITE);
	    GradientDrawable DefaultGrad = new GradientDrawable();
	    StateListDrawable	s_ShareState = ViewUtils.createStateDrawable("#fc0000", DefaultGrad, 8);
		// The empty state array added last matches any state, so DefaultGrad shows whenever no
		// state set up by createStateDrawable applies.
		s_ShareState.addState(new int[] {}, DefaultGrad);
		shareMilaLor.setBackgroundDrawable(s_ShareState);
	    // Builds the same Milalor_Home intent as onBackPressed, so both ways back behave alike.
	    backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in=new Intent(getApplicationContext(),Milalor_Home.class);
				in.putExtra("KEY_COMPANYID", companyId);
				in.putExtra("AppId", appId);
				in.putExtra("EMPLOYEEUSERID", employeeUserId);
				in.putExtra("EMPLOYEEADDRID", employeeAddrId);
				in.putExtra("EMPLOYEENAME", employeeName);
				in.putExtra("EMPLOYEEMAILID", employeeMailId);
				in.putExtra("CompanyName", companyName);
				in.putExtra("FirstName", firstName);
				in.putExtra("LastName", lastName);
				in.putExtra("UserEmail", userEmail);
				in.putExtra("UserId", userId);
				startActivity(in);
				
			}
		});
	   
	    shareMilaLor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same eleven extras are passed under the same keys that Milalor_Home
				// receives, so the next screen can read them in its own onCreate.
				Intent shareScreen = new Intent(MilaLorRewards.this, MilaLorRewardsContacts.class);
				shareScreen.putExtra("KEY_COMPANYID", companyId);
				shareScreen.putExtra("AppId", appId);
				shareScreen.putExtra("EMPLOYEEUSERID", employeeUserId);
				shareScreen.putExtra("EMPLOYEEADDRID", employeeAddrId);
				shareScreen.putExtra("EMPLOYEENAME", employeeName);
				shareScreen.putExtra("EMPLOYEEMAILID", employeeMailId);
				shareScreen.putExtra("CompanyName", companyName);
				shareScreen.putExtra("FirstName", firstName);
				shareScreen.putExtra("LastName", lastName);
				shareScreen.putExtra("UserEmail", userEmail);
				shareScreen.putExtra("UserId", userId);
				startActivity(shareScreen);						
				
			}
		});
	
}
	}
