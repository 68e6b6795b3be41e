/*
 * Shows the page named by the intent's URL extra in a WebView that fills the activity, with
 * JavaScript enabled. Load progress is shown in the window title and progress bar, and load errors
 * appear as a toast. Back closes the activity. onStop and onRestart start or interrupt the idle
 * timer depending on whether the app's process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;

import androidx.appcompat.app.AppCompatActivity;

import validation.ViewUtils;

import java.util.List;

public class RSSwebView extends AppCompatActivity
{
	
	public IdleWaiter idleTimer = new IdleWaiter(60000L, this);
	@Override
	public void onBackPressed() { // To intercept backbutton
		finish();
	}
	
	public final boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appInfo : runningAppProcesses) {
			if (appInfo.uid == getApplicationInfo().uid && appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}

		}
		return false;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState); 
		setTheme(R.style.AppTheme_NoActionBar);		 
		Intent in = getIntent();
		String url = in.getStringExtra("URL");
		final Activity activity = this;
		// Window features must be requested before setContentView adds content, so this call has
		// to come before the WebView is set.
		getWindow().requestFeature(Window.FEATURE_PROGRESS); 	
		System.out.println("PAGE CONTENT "+url);
		WebView view = new WebView(this);
		setContentView(view);
		view.getSettings().setJavaScriptEnabled(true);
		view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress)   
			{
				activity.setTitle("Loading...");
				// WebView reports 0 to 100, while the window progress bar runs to 10000, so 50
				// becomes 5000 and 100 fills the bar.
				activity.setProgress(progress * 100);
				if(progress == 100) {
					// Every update resets the title to "Loading...", and only a report of 100
					// replaces it.
					activity.setTitle("Examplesoft");  
				}
			}
		});
		view.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(activity, "Please Check Internet Connection. " + description, Toast.LENGTH_SHORT).show();
			}
		});
		view.loadUrl(url);
	
	}

	@Override
	public void onRestart() { 
		super.onRestart();
		System.out.println("onStop");
		boolean isForeground= isAppInForeground();
		ViewUtils.printLabeled("foregroun",isForeground, System.out);
		// Same rule as onStop below: the timer is interrupted only when the app's process is in
		// the foreground again.
		if(isForeground){
			idleTimer.interrupt();
		}
	}

	@Override
	public void onStop() { 
		super.onStop();
		System.out.println("onStop");
		boolean isForeground= isAppInForeground();
		ViewUtils.printLabeled("foregroun",isForeground, System.out);
		// Starting an already-started timer throws, so the catch starts a fresh instance and keeps
		// it for onRestart.
		if(!isForeground){
			try {
				idleTimer.start();
			} catch (Exception e) { 
				// A thread can only be started once, so a fresh timer replaces the used one
				IdleWaiter restartedTimer = new IdleWaiter(60000L, this);
				restartedTimer.start();
				idleTimer = restartedTimer;
			}
		}
	}
}
