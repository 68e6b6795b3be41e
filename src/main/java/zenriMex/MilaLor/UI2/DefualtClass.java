/*
 * Shows one content page as HTML in a WebView under a colored title bar. onCreate reads the page
 * name and content from the launching intent. It prefers any page content cached in the "MyTheme4"
 * preferences and loads the result into the WebView, and the back button finishes the activity.
 * onRestart checks whether a process with this app's uid is in the foreground and, if so, calls
 * interrupt on the timer.
 */
package zenriMex.MilaLor.UI2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;

import base.BaseActivity;

import validation.ViewUtils;

import java.util.Iterator;

@SuppressLint("SetJavaScriptEnabled")
public class DefualtClass extends BaseActivity {
	/**
	 * Built with 60,000 (1000 * 60) and this activity; in this class only onRestart uses it, to
	 * call interrupt.
	 */
	public IdleWaiter timer = new IdleWaiter(1000 * 60, this);
	public TextView header;
	/**
	 * Assigned in onCreate only after the preference lookup, so it stays null if an earlier step
	 * in that try block throws.
	 */
	public WebView webView;

	@Override
	public void onRestart() {
		super.onRestart();
		System.out.println("onStop");
		// Walks the running processes and stops at the first one that has this app's uid and
		// foreground importance; if none matches, isActive stays false and the timer is left
		// alone.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		boolean isActive = false;
		for (Iterator<ActivityManager.RunningAppProcessInfo> itr = am
				.getRunningAppProcesses().iterator(); itr.hasNext();) {
			ActivityManager.RunningAppProcessInfo processInfo = itr.next();
			if (processInfo.uid == getApplicationInfo().uid
					&& processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isActive = true;
				break;
			}
		}
		ViewUtils.printLabeled("foregroun", isActive, System.out);

		if (isActive) {
			timer.interrupt();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.sample);
		Intent intent = getIntent();
		String Id = intent.getStringExtra("Id");
		String CompanyName = intent.getStringExtra("CompanyName");
		ViewUtils.readExtras(intent, "UserId", "FirstName", "LastName", "UserEmail");
		ViewUtils.readExtras(intent, "EMPLOYEEUSERID", "EMPLOYEENAME", "EMPLOYEEMAILID", "AddressId");
		String Logo = intent.getStringExtra("Logo");
		String KEY_COMPANYID = intent.getStringExtra("KEY_COMPANYID");
		String RoleName = intent.getStringExtra("RoleName");
		String PAGECONTENT = intent.getStringExtra("PAGECONTENT");
		String PageName = intent.getStringExtra("PageName");
		String AppId = intent.getStringExtra("AppId");
		String bgColor = intent.getStringExtra("bgColor");
		String ForeColour = intent.getStringExtra("ForeColour");
		ViewUtils.readExtras(intent, "HeaderTextColor", "AppName", "ButtonTextColor", "TabColor");
		ViewUtils.readExtras(intent, "FontSize", "FontStyle", "FontWeight", "ButtonFontSize");
		ViewUtils.readExtras(intent, "ButtonFontStyle", "ButtonFontWeight", "HeaderFontSize", "HeaderFontStyle");
		String HeaderFontWeight = intent.getStringExtra("HeaderFontWeight");
		String LogoVisible = intent.getStringExtra("LogoVisible");
		String TitleVisible = intent.getStringExtra("TitleVisible");

		View mainView = findViewById(R.id.randomViewInMainLayout);
		header = (TextView) findViewById(R.id.dHeader);
		final RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
		final RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		final Button tbackbtn = (Button) findViewById(R.id.tbackbtn);
		mainView = mainView.getRootView();
		GradientDrawable drawableCenter = new GradientDrawable();
		StateListDrawable states = ViewUtils.createStateDrawable("#8B0000", drawableCenter);
		// An empty state set matches every state, so this entry is the fallback. StateListDrawable
		// uses the first entry that matches, so this one must come after the entries from
		// createStateDrawable or it would hide them.
		states.addState(new int[0], drawableCenter);

		title.setBackgroundDrawable(states);

		header.setTextColor(Color.WHITE);
		header.setText(PageName);

		// Anything thrown from here to the end of onCreate is caught and dropped, so the activity
		// stays open with whatever was set before the failure.
		try {
			tbackbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// Cached page content takes precedence over the content passed in the intent
			SharedPreferences prefs = getSharedPreferences("MyTheme4", MODE_PRIVATE);
			// A stored value wins even when the intent carried content, and the intent's value is
			// used only when the key is absent. The file and key names are fixed, so every page
			// shown here reads the same cached entry.
			PAGECONTENT = prefs.getString("PageContent", PAGECONTENT);

			webView = (WebView) findViewById(R.id.webView1);
			WebSettings settings = webView.getSettings();

			// JavaScript and DOM storage are on so that page scripts can run and keep data. The
			// three file-access settings stop the page from reading local files or reaching other
			// origins from file URLs.
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(false);
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
			settings.setPluginState(WebSettings.PluginState.ON);

			settings.setDomStorageEnabled(true);

			webView.setBackgroundColor(Color.TRANSPARENT);
			System.out.println("Page Content" + PAGECONTENT);

			// Empty base and history URLs; the string is rendered as text/html decoded as UTF-8.
			webView.loadDataWithBaseURL("", PAGECONTENT, "text/html", "UTF-8",
					"");

		} catch (Exception e) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("onStop");
	}

}
