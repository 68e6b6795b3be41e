/*
 * Loads the PAGECONTENT extra as a URL into a WebView that fills the window, with JavaScript
 * enabled, load progress in the title bar and a toast on load errors. Back finishes the activity
 * instead of going back through WebView history. sessionTimer follows the same rule as in Signout:
 * started in onStop when the app leaves the foreground, interrupted in onRestart when it is in
 * front again.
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

import validation.ViewUtils;

import java.util.List;

/**
 * Shows the page passed as PAGECONTENT in a WebView.
 */

public class SocialNetwork extends base.BaseActivity {

	/**
	 * Created with 60000 and this activity; onStop replaces it if start throws.
	 */
	public IdleWaiter sessionTimer = new IdleWaiter(60000, this);

	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		Intent in = getIntent();
		String content = in.getStringExtra("PAGECONTENT");
		String companyName = in.getStringExtra("CompanyName");
		final Activity activity = this;
		// FEATURE_PROGRESS must be requested before setContentView puts the WebView in place.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		System.out.println("PAGE CONTENT " + content);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			// WebView progress runs 0 to 100 while window progress runs to 10000, hence the
			// factor; 45 becomes 4500. The title is reset to "Loading..." on each call and set to
			// the CompanyName extra only at 100.
			public void onProgressChanged(WebView view, int progress) {
				activity.setTitle("Loading...");
				activity.setProgress(progress * 100);
				if (progress == 100)
					activity.setTitle(companyName);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				// The error description from WebView is appended to the fixed message.
				Toast.makeText(activity, "Please Check Internet Connection. " + description, Toast.LENGTH_SHORT).show();
			}
		});

		webView.loadUrl(content);

	}
	@Override
	public void onRestart() {
		super.onRestart();
		System.out.println("onStop");
		boolean foreground = isAppInForeground();
		ViewUtils.printLabeled("foregroun", foreground, System.out);
		if (foreground) {
			sessionTimer.interrupt();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		System.out.println("onStop");
		boolean foreground = isAppInForeground();
		ViewUtils.printLabeled("foregroun", foreground, System.out);

		if (!foreground) {
			// default idle t.o set to 60sec
			try {
				sessionTimer.start();
			} catch (Exception e) {
				sessionTimer = new IdleWaiter(60000, SocialNetwork.this);
				sessionTimer.start();
			}
		}
	}
	/**
	 * Same test as in Signout: true if any running process with this app's uid has
	 * IMPORTANCE_FOREGROUND.
	 */
	public final boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) SocialNetwork.this.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> services = activityManager
				.getRunningAppProcesses();
		boolean isActivityFound = false;

		for (int j = 0; j < services.size(); j++) {
			if (services.get(j).uid == SocialNetwork.this.getApplicationInfo().uid
					&& services.get(j).importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isActivityFound = true;
			}
		}

		return isActivityFound;
	}
}
