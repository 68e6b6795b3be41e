/*
 * Error screen whose only action opens BusinessAppMain; it also holds an IdleWaiter and interrupts
 * it when the activity restarts while the app is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import base.BaseActivity;

import app.ui.IdleWaiter;

import zenriMex.MilaLor.LocalZest.R;

import validation.ViewUtils;

import java.util.List;

public class ErrorHandle extends BaseActivity{
	 public IdleWaiter idleTimer = new IdleWaiter(60000L,this );
	@Override
	public void onRestart() {
		super.onRestart();
		System.out.println("onStop");
		// Scans the running processes for one with this app's uid whose importance is
		// IMPORTANCE_FOREGROUND, stopping at the first match.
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
		setContentView(R.layout.error_layout);
		Button back=(Button)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent;
				// No extras are passed and finish() is not called, so this screen stays on the
				// back stack below BusinessAppMain.
				intent = new Intent(getApplicationContext(), BusinessAppMain.class);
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
