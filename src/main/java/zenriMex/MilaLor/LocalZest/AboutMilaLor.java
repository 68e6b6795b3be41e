/*
 * Reads the four user extras into fields in onCreate, fills the version and promo text, and
 * attaches click listeners that each start another screen. Both the toolbar back image and the
 * system back key build a Milalor_Home intent from those fields, so they read whatever onCreate
 * stored, which is null for any extra the launcher left out. The two social icons each try an
 * app-specific URI first and fall back to a web page. Neither back path finishes this activity, so
 * it stays in the back stack under the newly started home screen.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import zenriMex.MilaLor.activity.Milalor_Home;
import base.BaseActivity;
import app.ui.NavigationHelper;

/**
 * About screen: shows the app version and links to FAQ, policies, feedback, support and two social
 * pages. The four user fields are passed on to Milalor_Home when the user leaves.
 */
public class AboutMilaLor extends BaseActivity {
	/**
	 * Set from the launching intent in onCreate and read at click time by both back paths; a
	 * missing extra leaves null here, and that null is put on the outgoing intent.
	 */
	public String firstName, lastName, userEmail, userId;

	/**
	 * Back does not call super, so this activity is not finished. A new Milalor_Home is started
	 * instead, with the same user extras this screen was opened with.
	 */
	@Override
	public void onBackPressed() {
		// Runs before the home intent is built, and super.onBackPressed is never reached, so the
		// only navigation here is the startActivity below.
		NavigationHelper.onBackPressed();
		Intent menuButton = new Intent(AboutMilaLor.this, Milalor_Home.class);

		menuButton.putExtra("FirstName", firstName);
		menuButton.putExtra("LastName", lastName);
		menuButton.putExtra("UserEmail", userEmail);
		menuButton.putExtra("UserId", userId);

		startActivity(menuButton);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);

		setContentView(R.layout.about_milalor);

		ImageView backButton = (ImageView) findViewById(R.id.tbackbtn);
		TextView txtheader = (TextView) findViewById(R.id.Header);
		TextView tv = (TextView) findViewById(R.id.VersionName);
		TextView Aboutnew = (TextView) findViewById(R.id.About_new);

		PackageManager pm = this.getPackageManager();
		// Starts as the empty string so that, if the package lookup throws, the label reads
		// "Version: " with nothing after it.
		String versionName = "";
		try {
			// Any exception from the lookup is swallowed, leaving versionName empty.
			versionName = pm.getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}

		// Parsed as HTML so the br tag splits the promo text over two lines.
		Aboutnew.setText(Html
				.fromHtml("Like FREE FOOD?" + "<br></br> Follow us to stay up to date on all our #Promos "));
		tv.setText("Version: " + versionName);
		txtheader.setText("About");
		txtheader.setTextColor(Color.parseColor("#FFFFFF"));

		// The extras are copied into fields rather than locals because the anonymous listeners and
		// onBackPressed read them after onCreate returns.
		Intent rightIntent = getIntent();
		userId = rightIntent.getStringExtra("UserId");
		firstName = rightIntent.getStringExtra("FirstName");
		lastName = rightIntent.getStringExtra("LastName");
		userEmail = rightIntent.getStringExtra("UserEmail");
		
		// Only logs the notification extras; an absent extra prints as "null".
		System.out.println("NotificationLocationId in Milalor"+rightIntent.getStringExtra("NotificationLocationId"));
		System.out.println("NotificationAppId in Milalor"+rightIntent.getStringExtra("NotificationAppId"));

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same four extras as onBackPressed, so both back paths land on the home screen
				// with identical user data.
				Intent menuButton = new Intent(AboutMilaLor.this, Milalor_Home.class);
				menuButton.putExtra("FirstName", firstName);
				menuButton.putExtra("LastName", lastName);
				menuButton.putExtra("UserEmail", userEmail);
				menuButton.putExtra("UserId", userId);

				startActivity(menuButton);
			}
		});

		Button Faq = (Button) findViewById(R.id.FAQ);

		Faq.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// FAQ, feedback, support and TryMilalor are started with no extras, unlike the
				// home screen.
				Intent button = new Intent(AboutMilaLor.this, FAQ.class);
				startActivity(button);
			}
		});

		Button PrivacyPolicy = (Button) findViewById(R.id.PrivacyPolicy);

		PrivacyPolicy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// One activity serves both documents. The "MilaLorPolicies" extra picks which one
				// it shows.
				Intent button = new Intent(AboutMilaLor.this, MilaLorPolicies.class);
				button.putExtra("MilaLorPolicies", "PrivacyPolicy");
				startActivity(button);
			}
		});

		Button TermsandConditions = (Button) findViewById(R.id.TermsandConditions);

		TermsandConditions.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Same target as the privacy button; only the "MilaLorPolicies" value differs.
				Intent button = new Intent(AboutMilaLor.this, MilaLorPolicies.class);
				button.putExtra("MilaLorPolicies", "TermsandConditions");
				startActivity(button);
			}
		});

		Button Gettrymunchem = (Button) findViewById(R.id.GetOnMilaLor);

		Gettrymunchem.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent button = new Intent(AboutMilaLor.this, TryMilalor.class);
				startActivity(button);
			}
		});

		Button Feedback = (Button) findViewById(R.id.FeedBack);

		Feedback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent button = new Intent(AboutMilaLor.this, FeedBackClass.class);
				startActivity(button);
			}
		});

		Button Support = (Button) findViewById(R.id.Support);

		Support.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent button = new Intent(AboutMilaLor.this, SupportClass.class);
				startActivity(button);
			}
		});

		ImageView twitter = (ImageView) findViewById(R.id.TwitterTweet);
		ImageView facebook = (ImageView) findViewById(R.id.Facebookfb);

		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startActivity throws ActivityNotFoundException when no installed app handles the
				// twitter scheme, and the catch then opens the web profile instead.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1000000001"));
					startActivity(intent);
				} catch (Exception e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleapp")));
				}
			}
		});

		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent;
				try {
					// getPackageInfo throws NameNotFoundException when the Facebook app is absent,
					// which switches the intent to the web page; unlike the Twitter handler, the
					// startActivity call itself sits outside the try.
					getPackageManager().getPackageInfo("com.facebook.katana", 0);
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000001"));
				} catch (Exception e) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleApp"));
				}

				startActivity(intent);
			}
		});
	}
}
