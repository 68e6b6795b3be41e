/*
 * Error screen that displays the ERROR_MESSAGE extra and opens Milalor_Home when the button is
 * pressed. onCreate copies the session extras into final locals and colour fields, which the click
 * listener reads later. onRestart interrupts the IdleWaiter when this app's process is in the
 * foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import base.BaseActivity;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.IdleWaiter;

import validation.ViewUtils;

import java.util.List;

/**
 * Shows the ERROR_MESSAGE extra and returns to Milalor_Home, carrying the session extras forward.
 */
public class ErrorHandleClass extends BaseActivity {
	public Button homeButton;
	public TextView errorText;
	public IdleWaiter idleTimer = new IdleWaiter(60000L,this );
	/**
	 * Colour extras read in onCreate and forwarded to Milalor_Home on the signed-in path; each is
	 * null when the launching intent omits it.
	 */
	public String bgColor,foreColour,headerTextColor;
	@Override
	public void onRestart() {
		super.onRestart();
		System.out.println("onStop");
		// Same foreground test as ErrorHandle: a process with this app's uid at
		// IMPORTANCE_FOREGROUND ends the scan and triggers the interrupt.
		ActivityManager activityManager = (ActivityManager)getSystemService( ACTIVITY_SERVICE );
		 List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

		  boolean isforeground=false;
		  for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			  if (appProcess.uid == this.getApplicationInfo().uid) {
				   if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				   {
					// foreground
					    isforeground=true;
					 break;
				   }
				   
				  }
		  }
		  ViewUtils.printLabeled("foregroun", isforeground, System.out);
		  if(isforeground)
		  {
		   
		   idleTimer.interrupt();
		  }
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.error_handle);
		
		errorText=(TextView)findViewById(R.id.textView1);
		homeButton=(Button)findViewById(R.id.button1);

		// Declared final so the anonymous click listener can capture these values.
		final Intent intent=getIntent();
		final String userId=intent.getStringExtra("UserId");
		System.out.println("USER ID "+userId);
		final String firstName=intent.getStringExtra("FirstName");
		final String lastName=intent.getStringExtra("LastName");
		final String userEmail=intent.getStringExtra("UserEmail");
		
		 
		final String addressId=intent.getStringExtra("AddressId");
		final String EMPLOYEEUSERID=intent.getStringExtra("EMPLOYEEUSERID");
		final String EMPLOYEEMAILID=intent.getStringExtra("EMPLOYEEMAILID");
		final String EMPLOYEENAME=intent.getStringExtra("EMPLOYEENAME");
		final String EMPLOYEEADDRID=intent.getStringExtra("EMPLOYEEADDRID");
		final String ERROR_MESSAGE=intent.getStringExtra("ERROR_MESSAGE");
		final String appId=intent.getStringExtra("AppId");
		bgColor=intent.getStringExtra("bgColor");
		foreColour=intent.getStringExtra("ForeColour");
		headerTextColor=intent.getStringExtra("HeaderTextColor");
		View mainView=findViewById(R.id.randomViewInMainLayout);

		
		
		mainView.getRootView();
		errorText.setText(ERROR_MESSAGE);
		
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent;
				// Either id being present counts as a session. Example: UserId null with
				// EMPLOYEEUSERID set still takes this branch, forwarding UserId as null along with
				// every other extra.
				if(userId!=null || EMPLOYEEUSERID!=null)
				{
					intent = new Intent(getApplicationContext(), Milalor_Home.class);
					intent.putExtra("EMPLOYEEUSERID", EMPLOYEEUSERID);
					intent.putExtra("EMPLOYEENAME", EMPLOYEENAME);
					intent.putExtra("EMPLOYEEMAILID", EMPLOYEEMAILID);
					intent.putExtra("AddressId", addressId);
					intent.putExtra("UserId", userId);
					intent.putExtra("FirstName", firstName);
					intent.putExtra("LastName", lastName);
					intent.putExtra("UserEmail", userEmail);
					intent.putExtra("AppId", appId);
					intent.putExtra("bgColor", bgColor);
					intent.putExtra("ForeColour", foreColour);
					intent.putExtra("HeaderTextColor", headerTextColor);
				}
				else
				{
					
					// With neither id present, only AppId is carried over, so Milalor_Home starts
					// without any user or colour extras.
					intent = new Intent(getApplicationContext(), Milalor_Home.class);
					intent.putExtra("AppId", appId);
				}
				// This screen is not finished, so pressing back from Milalor_Home returns here.
				startActivity(intent);
			}
		});

		
	}
	@Override
	public void onStop() {
		super.onStop();
		System.out.println("onStop");
	}
}
