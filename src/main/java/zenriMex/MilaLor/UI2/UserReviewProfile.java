/*
 * Shows one reviewer's profile (name, city and picture) and switches a single ListView between
 * that person's reviews and favourite restaurants. The two tabs share the items list, listview1
 * and progressHud: each tab click detaches the adapter, clears items, restyles both buttons and
 * starts a new AsyncTask. ReviewsLoader and FavoritesLoader each show a HUD in onPreExecute and,
 * in doInBackground, post an XML request for the reviewer id. They turn each child element of the
 * response's list nodes into a string map appended to items. In onPostExecute they dismiss the HUD
 * and attach an adapter. The reviews task also fills the "Munching since" text from the parsed
 * reviews, and the Reviews tab loads once as onCreate ends.
 */
package zenriMex.MilaLor.UI2;
import com.kaopiz.kprogresshud.KProgressHUD;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.milalor.ui.FavoritesAdapter;
import app.ui.ReviewAdapter;

import base.BaseActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import xml.XmlParser;

import com.bumptech.glide.Glide;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The loaders are inner classes and write items, munchingSince, reviewMap, favoriteMap and
 * progressHud directly, so a tab click while a task runs starts a second task over the same
 * fields.
 */
public class UserReviewProfile extends BaseActivity {
	/**
	 * Rows for the tab being loaded: cleared by each tab click, appended to by the loader's
	 * background thread, and passed to the adapter only in onPostExecute.
	 */
	public ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	public TextView usermunchingsince;
	/**
	 * munchingSince is overwritten by each parsed review, so it ends as the last one's value; with
	 * no review parsed it stays null and the label reads "Munching since [null]".
	 */
	public String munchingSince, reviewProviderId, userId, firstName, userName,
			appId, restaurantName, rating, locationId;
	/**
	 * Each is replaced by a fresh map per parsed element, so every row in items is a distinct
	 * object.
	 */
	public HashMap<String, String> reviewMap, favoriteMap;
	public ListView listview1;
	/**
	 * Replaced by each loader's onPreExecute; onPostExecute dismisses whichever HUD the field
	 * holds at that moment.
	 */
	public KProgressHUD progressHud;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.user_review_profile);

		// GET INTENT FROM PREVIOUS LAYOUT

		Intent intent = getIntent();
		userName = intent.getStringExtra("UserName");
		String userCity = intent.getStringExtra("City");
		// The image URL extra must be present, since equalsIgnoreCase is called on it below.
		String userImageUrl = intent.getStringExtra("UserImageUrl");
		// Both loaders query with reviewProviderId; the userId extra is stored in the activity
		// field, which the loaders' own userId fields shadow.
		reviewProviderId = intent.getStringExtra("KEY_REVIEWPROVIDERID");
		userId = intent.getStringExtra("UserId");
		firstName = intent.getStringExtra("FirstName");

		final ImageView userImage = (ImageView) findViewById(R.id.ReviewuserImage);
		TextView txtUserNameBar = (TextView) findViewById(R.id.UserName);
		TextView userstatecity = (TextView) findViewById(R.id.Userstatecity);
		usermunchingsince = (TextView) findViewById(R.id.Usermunchingsince);

		final Button btnReview = (Button) findViewById(R.id.UserReviewsbtn);
		final Button btnFavorite = (Button) findViewById(R.id.UserFavoritesBtn);
		listview1 = (ListView) findViewById(R.id.listview1);
		ImageView Arrowback = (ImageView) findViewById(R.id.tbackbtn);

		// SETTING FAVORITES & REVIEWS BUTTON ACTIVE
		btnFavorite.setBackgroundResource(2131231713);
		btnReview.setBackgroundResource(R.drawable.user_review_click_bg);
		btnReview.setTextColor(Color.WHITE);
		btnFavorite.setTextColor(Color.BLACK);
		
		// ON CLICK LISTENER FOR BACK BUTTON
		Arrowback.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				UserReviewProfile.this.finish();

			}
		});

		// USERIMAGE CONDITIONS AND IMAGELOADER

		if (userImageUrl.equalsIgnoreCase("")) {

			userImage.setVisibility(View.VISIBLE);
			// DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, so
			// reopening this profile can skip the download.
			Glide.with(this).load(userImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImage);

		} else {

			userImage.setVisibility(View.VISIBLE);
			
			Glide.with(this).load(userImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImage);
		}

		// SETTING DATA ON INTENT MEMBER VARIABLES

		txtUserNameBar.setText(userName);

		userstatecity.setText(userCity);

		// The Reviews tab loads right after this, with no click needed.
		System.out.println("ReviewUserId " + reviewProviderId);

		// EXECUTE REVIEW LAYOUT DATA
		new ReviewsLoader(reviewProviderId, userName).execute();
		
		// ON CLICK LISTENER FOR REVIEWS BUTTON
		btnReview.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The adapter is removed before the list is emptied, so the ListView is never
				// bound to an adapter whose data shrank without notice while the new task runs.
				listview1.setAdapter(null);
				items.clear();
				// SETTING FAVORITES & REVIEWS BUTTON ACTIVE
				btnFavorite.setBackgroundResource(2131231713);
				btnReview.setBackgroundResource(R.drawable.user_review_click_bg);
				btnReview.setTextColor(Color.WHITE);
				btnFavorite.setTextColor(Color.BLACK);
				System.out.println("Reviews");

				// EXECUTE REVIEW LAYOUT DATA
				new ReviewsLoader(reviewProviderId, userName).execute();

			}
		});

		// ON CLICK LISTENER FOR FAVORITES BUTTON
		btnFavorite.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Favourites load with the same reviewProviderId that the reviews use, and follow
				// the same detach, clear and restyle order as the Reviews tab.
				listview1.setAdapter(null);
				items.clear();
				// SETTING FAVORITES & REVIEWS BUTTON ACTIVE
				btnFavorite.setBackgroundResource(R.drawable.user_review_click_bg);
				btnReview.setBackgroundResource(2131231713);
				System.out.println("Favorites");
				btnReview.setTextColor(Color.BLACK);
				btnFavorite.setTextColor(Color.WHITE);
				// EXECUTE FAVORITES LAYOUT DATA
				new FavoritesLoader(reviewProviderId).execute();

			}
		});
	}
	
	// FAVORITES ASYNCTASK
	     
	public class FavoritesLoader extends AsyncTask<Void, Void, Void> {

		public String userId;
		/**
		 * Set only by doInBackground's catch; AsyncTask runs onPostExecute after doInBackground on
		 * the main thread, where it is read.
		 */
		public boolean failed;

		public FavoritesLoader(String userId) {
			this.userId = userId;
		}

		@Override
		public void onPreExecute() {

			super.onPreExecute();
			// Each run makes its own HUD and stores it in the shared field before showing it:
			// spinning, double animation speed, background dimmed by half.
			KProgressHUD hud = new KProgressHUD(UserReviewProfile.this);
			hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			hud.setAnimationSpeed(2);
			hud.setDimAmount(0.5F);
			progressHud = hud;
			progressHud.show();
		}

		@Override
		public Void doInBackground(Void... arg0) {
			
			// CREATING NEW INSTANCE OF XMLPARSER		
			try {
				XmlParser parser = new XmlParser(22);
				// The id is HTML-escaped so characters such as < or & cannot break the request
				// XML; String.valueOf turns a null id into the text "null".
				String myxml1 = "<GetUserWatchListRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><Category>"
						+ "Restaurant"
						+ "</Category><GetAction>"
						+ "UserFavoriteMobileAppsNew"
						+ "</GetAction><UserId>"
						+ TextUtils.htmlEncode(String.valueOf(userId))
						+ "</UserId></GetUserWatchListRequest>";
				
				// CREATING NEW INSTANCE OF HTTPCLIENT		
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(
						"https://www.reservations.example/Services/UserWatchListservice.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
				
				// ADDING XML TO POST REQUEST
				StringEntity entity = new StringEntity(myxml1, HTTP.UTF_8);
				entity.setContentType("text/xml");
				// The request carries its own Content-Type header, so HttpClient does not add the
				// entity's text/xml type, and the server receives application/xml with UTF-8.
				post.setHeader("Content-Type",
						"application/xml;charset=UTF-8");
				post.setEntity(entity);

				// The status line is only logged, so the body of any response goes on to the
				// parser, and a parse error goes to the catch.
				HttpResponse response = client.execute(post);
				Log.i("WCFS", response.getStatusLine().toString());

				// LETS PARSE THE RESPONSE TO A STRING AND INIT TO XML PARSER				
				String xml = EntityUtils.toString(response.getEntity());
				Document doc = parser.parse(xml);					
				// getElementsByTagName searches every descendant of the root, so list nodes at any
				// depth are collected.
				NodeList maindata = doc.getDocumentElement()
									.getElementsByTagName("GetUserFavorateAppsList");
				
				// ITERATING FOR EVERY CHILD NODE
				for (int i = 0; i < maindata.getLength(); i++) {
					Node node = maindata.item(i);
					NodeList wt = node.getChildNodes();
					if (wt.getLength() != 0) {
						// ITERATING FOR EACH CHILD OF VERY CHILD NODE
						for (int x = 0; x < wt.getLength(); x++) {
							favoriteMap = new HashMap<String, String>();
							// Every child of a list node is cast to Element; a child that is not
							// an element fails the cast and goes to the catch, ending the whole
							// load.
							Element e = (Element) wt.item(x);
							String favoritesKey = Milalor_Home.favoritesKey;
							// Each key copies the element's child value of the same name, spelling
							// included (AppDescriptiopn, DeliveryMinimun), so code reading these
							// rows must use the same keys.
							favoriteMap.put("AppIconURL",
									parser.getValue(e,
													"AppIconURL"));
							favoriteMap.put("WatchListName",
									parser.getValue(e,
													"WatchListName"));
							favoriteMap.put(
									"AppId",
									parser.getValue(e,
											"AppId"));
							favoriteMap.put(
									"CompanyId",
									parser.getValue(e,
											"CompanyId"));
							favoriteMap.put(
									"WatchListId",
									parser.getValue(e,
											"WatchListId"));
							favoriteMap.put(
									"City",
									parser.getValue(e,
											"City"));
							favoriteMap.put(
									"State",
									parser.getValue(e,
											"State"));
							favoriteMap.put(
									"Line1",
									parser.getValue(e,
											"Line1"));
							favoriteMap.put(
									"Line2",
									parser.getValue(e,
											"Line2"));
							favoriteMap.put(
									"Zip",
									parser.getValue(e,
											"Zip"));
							favoriteMap.put(
									"Latitude",
									parser.getValue(e,
											"Latitude"));
							favoriteMap.put(
									"Longitude",
									parser.getValue(e,
											"Longitude"));
							favoriteMap.put(
									"LocationId",
									parser.getValue(e,
											"LocationId"));
							favoriteMap.put(
									"HaveCoupons",
									parser.getValue(e,
											"HaveCoupons"));
							favoriteMap.put(
									"HaveDelivery",
									parser.getValue(e,
											"HaveDelivery"));
							favoriteMap.put(
									"HavePickUp",
									parser.getValue(e,
											"HavePickUp"));
							favoriteMap.put(
									"HaveTables",
									parser.getValue(e,
											"HaveTables"));
							favoriteMap.put(
									"CompanyHours",
									parser.getValue(e,
											"CompanyHours"));
							favoriteMap.put(
									"UserReview",
									parser.getValue(e,
											"UserReview"));
							favoriteMap.put(
									"AppDescriptiopn",
									parser.getValue(e,
											"AppDescriptiopn"));
							favoriteMap.put(
									"AppCuisineTypes",
									parser.getValue(e,
											"AppCuisineTypes"));
							favoriteMap.put(
									"UserReview",
									parser.getValue(e,
											"UserReview"));
							favoriteMap.put(
									"DeliveryWithinMiles",
									parser.getValue(e,
											"DeliveryWithinMiles"));
							favoriteMap.put(
									"DeliveryMinimun",
									parser.getValue(e,
											"DeliveryMinimun"));
							favoriteMap.put(
									"CommissionPercentage",
									parser.getValue(e,
											"CommissionPercentage"));
							favoriteMap.put(
									"AppStartTime",
									parser.getValue(e,
											"AppStartTime"));
							favoriteMap.put(
									"AppEndTime",
									parser.getValue(e,
											"AppEndTime"));
							favoriteMap.put(
									"TimeStatus",
									parser.getValue(e,
											"TimeStatus"));
							favoriteMap.put(
									"LocationCount",
									parser.getValue(e,
											"LocationCount"));
							favoriteMap.put(
									"LocationName",
									parser.getValue(e,
											"LocationName"));
							String line1 = parser
									.getValue(e,
											"Line1");
							String city = parser.getValue(
									e, "City");
							String city1 = parser
									.getValue(e, "State");

							favoriteMap
									.put("Miles",
											parser.getValue(e,
													"Miles"));
							// Rows are appended from the background thread; the ListView sees them
							// only when onPostExecute attaches the adapter.
							items.add(favoriteMap);

						}

					}
				}
			}	
			catch (Exception e) {
				// Any exception from the network, parsing or a cast ends the loops early; rows
				// added before it stay in items and are still listed.
				failed = true;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {			
			super.onPostExecute(result);
			progressHud.dismiss();
			// A failure takes precedence over emptiness, so a load that fails midway shows the
			// error toast along with the rows parsed before it.
			if (failed) {
				Toast.makeText(UserReviewProfile.this, "Could not load favorites",
						Toast.LENGTH_LONG).show();
			} else if (items.isEmpty()) {
				Toast.makeText(UserReviewProfile.this, "No Favorites",
						Toast.LENGTH_LONG).show();
			}
			// "Near" is the FavoritesAdapter row kind that reads only the fields loaded above.
			listview1.setAdapter(new FavoritesAdapter(UserReviewProfile.this, items, "Near"));
			// A favourite's row is no review: the Reviews tab's row listener goes.
			listview1.setOnItemClickListener(null);
		}

	}

	// REVIEWS ASYNCTASK

	public class ReviewsLoader extends AsyncTask<Void, Void, Void> {
		public final UserReviewProfile userReviewProfile = UserReviewProfile.this;

		/**
		 * userId shadows the activity's field and holds the reviewProviderId passed in;
		 * onPostExecute hands this value to ReviewAdapter.
		 */
		public String userId, userName;
		/**
		 * 0 means no review was parsed from the last list node checked: it starts at 0, becomes 1
		 * for each parsed element and is reset to 0 by a list node with no children.
		 */
		public int reviewCount;
		/**
		 * With reviewCount at 0, this chooses between the error text and the empty text in the
		 * toast.
		 */
		private boolean loadFailed;

		public ReviewsLoader(String userId, String userName) {
			this.userId = userId;
			this.userName = userName;

		}

		@Override
		public void onPreExecute() {

			super.onPreExecute();
			
			KProgressHUD hud = new KProgressHUD(UserReviewProfile.this);
			hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			hud.setAnimationSpeed(2);
			hud.setDimAmount(0.5F);
			progressHud = hud;
			progressHud.show();

		}

		@Override
		public Void doInBackground(Void... arg0) {
			
			// CREATING NEW INSTANCE OF XMLPARSER			
			try {
				XmlParser parser = new XmlParser(22);
				
				// CREATING NEW INSTANCE OF HTTPCLIENT		
				HttpClient client = new DefaultHttpClient();
				// The id is HTML-escaped before it is placed in the UserId element, exactly as in
				// the favourites request.
				String myxml1 = "<GetMobileAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><CompanyCategory>Restaurant</CompanyCategory><GetAction>SearchReviewRestaurantsByUserId</GetAction><UserId>"
						+ TextUtils.htmlEncode(String.valueOf(userId)) + "</UserId></GetMobileAppRequest>";

				System.out.println("myxml1 " + myxml1);
				HttpPost post = new HttpPost(
						"https://www.reservations.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				System.out.println("UserReview " + myxml1);
				Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());

				// ADDING XML TO POST REQUEST
				StringEntity entity = new StringEntity(myxml1, HTTP.UTF_8);
				entity.setContentType("text/xml");
				post.setHeader("Content-Type",
						"application/xml;charset=UTF-8");
				post.setEntity(entity);

				HttpResponse response = client.execute(post);
				Log.i("WCFS", response.getStatusLine().toString());

				// LETS PARSE THE RESPONSE TO A STRING AND INIT TO XML PARSER				
				String xml = EntityUtils.toString(response.getEntity());
				Document doc = parser.parse(xml);
				
				// CHECKING IF XML HAS NODELIST(CHILD NODES) NAMED "ReviewRestaurantsByUserIdList"				
				NodeList maindata = doc.getDocumentElement()
										.getElementsByTagName("ReviewRestaurantsByUserIdList");
				int count = maindata.getLength();
				System.out.println(count);
				// ITERATING FOR EVERY CHILD NODE
				
				for (int i = 0; i < maindata.getLength(); i++) {
					Node node = maindata.item(i);
					NodeList wt = node.getChildNodes();
					int wt1 = wt.getLength();
					System.out.println(wt1);
					// A list node with no children means the service returned no reviews for this
					// user.
					if (wt.getLength() == 0) {

						reviewCount = 0;

					}
					else {
						// ITERATING FOR EACH CHILD OF VERY CHILD NODE				
						for (int j = 0; j < wt.getLength(); j++) {
							reviewCount = 1;
							reviewMap = new HashMap<String, String>();
							Element e = (Element) wt.item(j);
							reviewMap.put("KEY_REVIEWSRATING",
									parser
											.getValue(e,
													"OptionName"));
							System.out
									.println("KEY_REVIEWSRATING "
											+ parser
													.getValue(e,
															"OptionName"));

							reviewMap
									.put("ReviewImageUrl", parser
											.getValue(e,
													"ReviewImageUrl"));

							reviewMap
									.put("KEY_REVIEWTEXT", parser
											.getValue(e,
													"TestOption"));
							System.out
									.println("KEY_REVIEWTEXT "
											+ parser
													.getValue(e,
															"TestOption"));
							reviewMap
									.put("FirstName", parser
											.getValue(e,
													"FirstName"));
							System.out
									.println("KEY_REVIEWUSERNAME "
											+ parser
													.getValue(e,
															"UserName"));
							reviewMap
									.put("ReviewCreatedDateTime", parser
											.getValue(e,
													"ReviewCreatedDateTime"));
							System.out
									.println("KEY_REVIEWDATE "
											+ parser
													.getValue(e,
															"CreatedDateTime"));

							reviewMap.put(
									"UserId",
									parser.getValue(e,
											"UserId"));

							reviewMap
									.put("AppIcon",
											parser.getValue(e,
													"AppIcon"));

							reviewMap.put(
									"State",
									parser.getValue(e,
											"State"));

							reviewMap.put(
									"City",
									parser.getValue(e, "City"));

							reviewMap.put(
									"LocationId",
									parser.getValue(e,
											"LocationId"));

							String commnt = parser
									.getValue(e, "AppId");

							String line1 = parser
									.getValue(e, "AppName");

							reviewMap
									.put("AppId",
											commnt);

							reviewMap
									.put("AppName",
											line1);
							System.out
									.println("KEY_REVIEWPROVIDERID "
											+ parser
													.getValue(e,
															"UserId"));
							// Read for every element, so only the last review's value reaches the
							// label.
							munchingSince = parser
									.getValue(e,
											"MunchingSince")
									.toString();

							items.add(reviewMap);

						}

					}
				}

			}catch (Exception e) {
				loadFailed = true;
				System.out.println("Service error");
				e.printStackTrace();

			}		
			return null;
		}

		@Override
		public void onPostExecute(Void result) {

			super.onPostExecute(result);
			progressHud.dismiss();
			// An empty answer and a failure before the first element both leave reviewCount at 0;
			// a failure after some rows were parsed shows no toast.
			if (reviewCount == 0) {
			

				Toast.makeText(UserReviewProfile.this, loadFailed ? "Could not load reviews" : "No Reviews",
						Toast.LENGTH_LONG).show();

			}
			usermunchingsince.setText("Munching since [" + munchingSince + "]");
			// A transparent cache colour hint stops the ListView from painting a solid colour
			// behind rows while scrolling.
			listview1.setCacheColorHint(Color.TRANSPARENT);
			ReviewAdapter wadapter = new ReviewAdapter(
							UserReviewProfile.this, items,
							userId, listview1,
							userName);
			listview1.setAdapter(wadapter);
			// Each run attaches a listener built from this loader; the favourites task clears it,
			// since its rows are not reviews.
			listview1
					.setOnItemClickListener(new ReviewItemClickListener(this));

		}
	}

}
