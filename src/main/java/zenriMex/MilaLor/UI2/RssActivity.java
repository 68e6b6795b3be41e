/*
 * Shows an RSS feed in a list. The feed XML arrives as the "PAGECONTENT" extra of the launching
 * intent, is parsed into items and bound through RssItemAdapter with header and fore colours taken
 * from other extras. Tapping a row reads the link text shown in that row and opens RSSwebView with
 * it, while the back button closes the screen.
 */
package zenriMex.MilaLor.UI2;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.RssItemAdapter;

import feed.RssParser;

import text.TextBuilder;

import validation.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RssActivity extends ListActivity {

	public ListView listView;

	public View BackkgroundImage;

	/**
	 * Both colours are filled from intent extras in onCreate before the adapter is built, which is
	 * the point where they are passed on.
	 */
	public  String foreColour, headerTextColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_activity_list);

		Animation mBlinkAnimation = AnimationUtils.loadAnimation(this, R.drawable.scalablelogo);

		Intent PageInfo = getIntent();
		String companyName = PageInfo.getStringExtra("Id");
		String CompanyName = PageInfo.getStringExtra("CompanyName");
		String UserId = PageInfo.getStringExtra("UserId");
		ViewUtils.readExtras(PageInfo, "FirstName", "LastName", "UserEmail", "EMPLOYEEUSERID");
		ViewUtils.readExtras(PageInfo, "EMPLOYEENAME", "EMPLOYEEMAILID", "AddressId", "Logo");
		String companyId = PageInfo.getStringExtra("KEY_COMPANYID");
		String roleId = PageInfo.getStringExtra("RoleName");

		String PageContent = PageInfo.getStringExtra("PAGECONTENT");
		String PageName = PageInfo.getStringExtra("PageName");
		String bgColor = PageInfo.getStringExtra("bgColor");
		String appId = PageInfo.getStringExtra("AppId");
		 foreColour = PageInfo.getStringExtra("ForeColour");
		 headerTextColor = PageInfo.getStringExtra("HeaderTextColor");

		// This lookup has to come before the getRootView call below, which works from this view.
		BackkgroundImage = findViewById(R.id.randomViewInMainLayout);


		ViewUtils.readExtras(PageInfo, "AppName", "ButtonTextColor", "TabColor", "FontSize");
		ViewUtils.readExtras(PageInfo, "FontStyle", "FontWeight", "ButtonFontSize", "ButtonFontStyle");
		ViewUtils.readExtras(PageInfo, "ButtonFontWeight", "HeaderFontSize", "HeaderFontStyle", "HeaderFontWeight");
		String logoVisible = PageInfo.getStringExtra("LogoVisible");
		String titleVisible = PageInfo.getStringExtra("TitleVisible");

		String RssContent = PageContent;

 	   ViewUtils.printLabeled("RssContent", RssContent, System.out);

		View rootView = BackkgroundImage.getRootView();

		TextView pageHeader = findViewById(R.id.Header);

		Button plusSign = findViewById(R.id.tbackbtn);
		RelativeLayout menuBottomTabLayout = findViewById(R.id.tabsLayout);
		RelativeLayout titleUIChanger = findViewById(R.id.title);

		plusSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Finishing returns to whichever screen started this one; no result is set.
				RssActivity.this.finish();
			}
		});



		ImageView logo = findViewById(R.id.alogo);





		List items;
		/*
		 * Parse the xml

		 */
		items = new ArrayList<>();
		try {
			items = RssParser.parse(RssContent);

		} catch (Exception e) {

			// The failure is only logged; the user sees an empty list.
			Log.e("RSS ERROR", TextBuilder.of("Error loading RSS Feed Stream >> ").append(e.getMessage()).append(" //").append(e.toString()).toString());

		}

		listView = getListView();
		// A transparent cache hint lets the layout background show through while the list scrolls.
		getListView().setCacheColorHint(Color.TRANSPARENT);

		RssItemAdapter adapter = new RssItemAdapter(this,items,0, headerTextColor, foreColour);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The URL comes from the row's R.id.url TextView, so the adapter must write each
				// item's link into that view.
				String url = ((TextView)v.findViewById(R.id.url)).getText().toString();
				System.out.println("Rss Activity URL:" +url);

				// RSSwebView receives the link under the "URL" key.
				Intent browser = new Intent(getApplicationContext(),RSSwebView.class);
				browser.putExtra("URL", url);
				startActivity(browser);
			}

		});
	}

}
