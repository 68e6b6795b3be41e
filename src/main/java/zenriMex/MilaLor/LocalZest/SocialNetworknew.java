/*
 * Shows a fixed Twitter or Facebook page, chosen by the FOLLOWERS extra, in a full-screen WebView
 * with JavaScript on. Loading progress is reflected in the window title, and load errors raise a
 * toast. An IdleWaiter is created with the activity, and onRestart interrupts it when the app's
 * process is in the foreground.
 */
package zenriMex.MilaLor.LocalZest;
import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.List;

import app.ui.IdleWaiter;

public class SocialNetworknew extends AppCompatActivity {
	public IdleWaiter timer = new IdleWaiter(60000L,this);
		
	@Override
	public void onBackPressed() {
        finish();   
	}
	
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setTheme(R.style.AppTheme_NoActionBar);
	    Intent i = getIntent();
	    String network = i.getStringExtra("FOLLOWERS");
	    
	    final Activity activity = this;
	    // requestFeature has to come before setContentView, or the framework throws.
	    getWindow().requestFeature(Window.FEATURE_PROGRESS);
	    WebView web_view = new WebView(this);
	    setContentView(web_view);
	    web_view.getSettings().setJavaScriptEnabled(true);
	    
	    web_view.setWebChromeClient(new WebChromeClient() {
	      public void onProgressChanged(WebView view, int progress) {
	    	activity.setTitle("Loading...");
	    	// setProgress uses a 0 to 10000 scale, so the 0 to 100 progress is multiplied by 100;
	    	// 50 becomes 5000.
	    	activity.setProgress(progress * 100);
	        if(progress == 100)
	        	activity.setTitle("Dinely");
	      }
	    });
	    
	    web_view.setWebViewClient(new WebViewClient() {
	      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        Toast.makeText(activity, "Please Check Internet Connection. " +description, Toast.LENGTH_SHORT).show();
	      }
	    });
	    
	    // The match ignores case; any other value leaves the view blank.
	    if(network.equalsIgnoreCase("Twitter")){
	    	web_view.loadUrl("https://twitter.com/exampleaccount");
	    }
	    else if(network.equalsIgnoreCase("Facebook")){
	    	web_view.loadUrl("https://www.facebook.com/ExamplePage");
	    }
  } 
	
	@Override
	public void onRestart() {
		super.onRestart();
		
		if(isAppInForeground())
			timer.interrupt();
	}

	
	public void onStop() {
		super.onStop();
		
		if(isAppInForeground()){
			// NO OP
		}
	}
	
	/**
	 * Scans running processes for one with this app's uid at foreground importance and returns
	 * false when none matches.
	 */
	public final boolean isAppInForeground() {
    	ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    	List<RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
    	for (RunningAppProcessInfo pid : pids) {
    		if (pid.uid == getApplicationInfo().uid && pid.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
    			return true;
    		}
    	}
    	
    	return false;
    }
}
