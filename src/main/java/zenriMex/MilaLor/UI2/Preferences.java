/*
 * Lets a user join or leave an email list for the company named in the launching intent by posting
 * XML requests to a remote service. onCreate reads the intent extras, styles the header and
 * buttons, and attaches handlers to the subscribe and unsubscribe buttons. Each handler first
 * checks connectivity with isNetworkAvailable. It then builds one of two requests, depending on
 * whether the intent carried a UserId, sends it through executeOffUiThread, and clears the form
 * only after a 200 status. onStop and onRestart use isAppInForeground to start or interrupt the
 * shared idleTimer.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;

import androidx.appcompat.app.AppCompatActivity;

import validation.ViewUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Preferences extends AppCompatActivity {

	/**
	 * Form values are copied out of the inputs at click time, and the user* values are read from
	 * the intent in onCreate. The user* values feed the UserId branches of both handlers instead
	 * of whatever is typed.
	 */
	public String firstName, lastName, email, unsubscribeEmail, userFirstName, userLastName, userEmail;
	/**
	 * Each handler resets its flag to false before checking, so a pass from an earlier click never
	 * lets a later invalid address through.
	 */
	public boolean emailValid, unsubscribeEmailValid;
	public EditText firstNameInput, lastNameInput, emailInput, unsubscribeEmailInput;
	/**
	 * Holds the hint text of whichever radio button is checked. It is refreshed on every subscribe
	 * click and written as is into the EmailPreferences element.
	 */
	public CharSequence emailPreferences; 
	public Button subscribeButton, unsubscribeButton;
	public TextView titleText, descriptionText;
	public RadioButton subscribeRadio, unsubscribeRadio;
	/**
	 * Shared by onStop and onRestart. onStop may replace it with a new instance, so onRestart
	 * interrupts the timer that was started most recently.
	 */
	public IdleWaiter idleTimer = new IdleWaiter(60000L, this);

	/**
	 * Returns true as soon as Wi-Fi, and then mobile data, is reported connected, and otherwise
	 * falls back to whatever network is active. A null NetworkInfo for a type counts as not
	 * connected, so a device without that radio simply moves on to the next check.
	 */
	public static boolean isNetworkAvailable(Preferences activity)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean isConnected = false;
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if(networkInfo != null && networkInfo.isConnected())
		{
			return true;
		}

		networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if(networkInfo != null && networkInfo.isConnected())
		{
			return true;
		}
		networkInfo = connectivityManager.getActiveNetworkInfo();
		isConnected = (networkInfo != null && networkInfo.isConnected());
		return isConnected;
	}


	/**
	 * Runs the POST on a new thread, but the caller waits in task.get() until it finishes, so the
	 * handler still gets the response synchronously. An exception thrown by execute comes back as
	 * an IOException wrapping its cause. An interrupt restores the thread's interrupt flag before
	 * being rethrown as an IOException.
	 */
	private HttpResponse executeOffUiThread(final HttpClient httpClient, final HttpPost httpPost) throws IOException {
		FutureTask<HttpResponse> task = new FutureTask<HttpResponse>(new Callable<HttpResponse>() {
			@Override
			public HttpResponse call() throws Exception {
				try {
					return httpClient.execute(httpPost);
				} finally {
					// The client is single-use: its connection manager is shut down after every
					// request, whether execute returned or threw. This is why each request builds
					// a new DefaultHttpClient.
					httpClient.getConnectionManager().shutdown();
				}
			}
		});
		new Thread(task).start();
		try {
			return task.get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException(e);
		} catch (ExecutionException e) {
			throw new IOException(e.getCause());
		}
	}

	/**
	 * Looks for a running process that has this app's uid and foreground importance. Any other
	 * importance level, including visible, counts as not in the foreground.
	 */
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
		// The theme has to be set before setContentView inflates the layout, otherwise the views
		// are created with the previous theme.
		setTheme(R.style.AppTheme_NoActionBar); 
		setContentView(R.layout.preferences);
		Intent in = getIntent();
		in.getStringExtra("Id");
		// Only CompanyName, UserId and the three user values are kept. UserId decides which
		// request each button sends; null means the typed details are used.
		final String companyName = in.getStringExtra("CompanyName");
		final String userId = in.getStringExtra("UserId");
		userFirstName = in.getStringExtra("FirstName");
		userLastName =in.getStringExtra("LastName");
		userEmail = in.getStringExtra("UserEmail");

		in.getStringExtra("EMPLOYEEUSERID");
		in.getStringExtra("EMPLOYEENAME");
		in.getStringExtra("EMPLOYEEMAILID");
		in.getStringExtra("AddressId");
		in.getStringExtra("Logo");
		in.getStringExtra("KEY_COMPANYID");
		in.getStringExtra("RoleName");
		in.getStringExtra("PageName");
		in.getStringExtra("PREFERENCES_PAGECONTENT");  
		in.getStringExtra("AppId");
		in.getStringExtra("bgColor"); 
		in.getStringExtra("AppName");

		in.getStringExtra("ButtonTextColor");
		in.getStringExtra("TabColor");
		in.getStringExtra("ForeColour");
		in.getStringExtra("FontSize");
		in.getStringExtra("FontStyle");
		in.getStringExtra("FontWeight");
		in.getStringExtra("ButtonFontSize");
		in.getStringExtra("ButtonFontStyle");
		in.getStringExtra("ButtonFontWeight");
		in.getStringExtra("HeaderFontSize");
		in.getStringExtra("HeaderFontStyle");
		in.getStringExtra("HeaderFontWeight");
		in.getStringExtra("HeaderTextColor");
		in.getStringExtra("LogoVisible");
		in.getStringExtra("TitleVisible");

		View contentLayout = findViewById(R.id.randomViewInMainLayout);
		contentLayout.getRootView();

		RelativeLayout tabsLayout = (RelativeLayout)this.findViewById(R.id.tabsLayout);
		RelativeLayout titleLayout = (RelativeLayout)this.findViewById(R.id.title);
		Button backBtn = (Button) findViewById(R.id.tbackbtn);
		titleText = (TextView) this.findViewById(R.id.textView2);

		GradientDrawable titleBtndrawable = new GradientDrawable();
		StateListDrawable titleBtndrawable1 = ViewUtils.createStateDrawable("#8B0000", titleBtndrawable);
		// An empty state set matches every state, so adding it last makes titleBtndrawable the
		// fallback for any state the earlier entries do not match.
		titleBtndrawable1.addState(new int[] { }, titleBtndrawable);

		titleLayout.setBackgroundDrawable(titleBtndrawable1);
		titleText.setTextColor(Color.WHITE);

		System.out.println("Preferences User Email "+userEmail);
		try{
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override  
				public void onClick(View v) {
					finish();
				}  
			});		

			final ImageView logo = (ImageView) findViewById(R.id.plogo);
			firstNameInput = (EditText) findViewById(R.id.firstName);
			lastNameInput = (EditText) findViewById(R.id.lastName);
			emailInput = (EditText) findViewById(R.id.editText1);

			subscribeRadio = (RadioButton) findViewById(R.id.radio0);
			unsubscribeRadio = (RadioButton) findViewById(R.id.radio1);

			descriptionText = (TextView) findViewById(R.id.textView1);
			TextView text1 = (TextView) findViewById(R.id.textView4);
			TextView text2 = (TextView) findViewById(R.id.textView5);
			TextView emailText = (TextView) findViewById(R.id.textView7);
			TextView userText = (TextView) findViewById(R.id.textView3);
			TextView Fullname = (TextView) findViewById(R.id.textView6);

			subscribeButton = (Button) findViewById(R.id.subscribeBtn);
			unsubscribeEmailInput = (EditText) findViewById(R.id.editText4);
			unsubscribeButton = (Button) findViewById(R.id.unsubscribeBtn);

			GradientDrawable drawable = new GradientDrawable();
			// One drawable instance is set on both buttons, so they share the same fill and 8 px
			// corners, and a change to it shows on both.
			drawable.setColor(Color.parseColor("#980707"));
			drawable.setCornerRadius(8);
			StateListDrawable drawable1 = new StateListDrawable();
			drawable1.addState(new int[] { }, drawable);
			unsubscribeButton.setBackgroundDrawable(drawable1);
			subscribeButton.setBackgroundDrawable(drawable1);

			descriptionText.setText("This page allows you to subscribe and unsubscribe from "+companyName);
			// The email format sent with a subscription is the hint of the checked radio
			RadioButton preference = subscribeRadio.isChecked() ? subscribeRadio : unsubscribeRadio;
			// Initial value only; the subscribe handler re-reads the checked radio on each click,
			// so later toggles are picked up.
			emailPreferences = preference.getHint();

			// With a UserId the fields are prefilled from the intent. The requests for that case
			// still take the email and id from the intent, not from these fields.
			if (userId != null) {
				firstNameInput.setText(userFirstName);
				lastNameInput.setText(userLastName);
				emailInput.setText(userEmail);
				unsubscribeEmailInput.setText(userEmail);
			}

			subscribeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					emailPreferences = (subscribeRadio.isChecked() ? subscribeRadio : unsubscribeRadio).getHint();
					// Without a connection nothing is validated or sent; the else branch shows a
					// dialog instead.
					if (isNetworkAvailable(Preferences.this)) {

						HttpResponse response = null;


						// No UserId: the typed name and email are validated and sent as a new
						// contact on the "Subscribed Users" list.
						if (userId == null) {

							emailValid = false;
							// The else-if chain marks only the first problem per click. For
							// example, with first name and email both blank, only the first name
							// gets an error, and emailValid stays false so the check below stops
							// the request.
							if (ViewUtils.textLength(firstNameInput) == 0)
								firstNameInput.setError("Enter First Name");
							else if (ViewUtils.textLength(lastNameInput) == 0)
								lastNameInput.setError("Enter Last Name"); 
							else if (ViewUtils.textLength(emailInput) == 0)
								emailInput.setError("Enter Email"); 
							else if (ViewUtils.textLength(emailInput) != 0) { 
								String email1 = emailInput.getText().toString();
								emailValid = !TextUtils.isEmpty(email1) && android.util.Patterns.EMAIL_ADDRESS.matcher(email1).matches();
								if (!emailValid)
									emailInput.setError("Enter Valid Emailid");
							} 

							// All three fields must pass; otherwise the else returns with the
							// error markers left on the inputs.
							if(emailValid && ViewUtils.textLength(firstNameInput)!=0 && ViewUtils.textLength(lastNameInput)!=0 ){

								firstName = firstNameInput.getText().toString();
								lastName = lastNameInput.getText().toString();
								email = emailInput.getText().toString();

								StringBuilder request = new StringBuilder();

								request.append("<InsertContactRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>");
								request.append("<Comment></Comment>");
								request.append("<Contact>");
								request.append("<Action>InsertContact</Action>");
								request.append("<Address></Address>");
								request.append("<BusinessName></BusinessName>");
								request.append("<Company></Company>");
								request.append("<ContactType>Individual</ContactType>");
								// The email has already matched EMAIL_ADDRESS, whose allowed
								// characters include no '<' or '&', so it is appended without
								// escaping.
								request.append("<Email>").append(email).append("</Email>");
								// If the checked radio has no hint, StringBuilder appends the text
								// null here.
								request.append("<EmailPreferences>").append(emailPreferences).append("</EmailPreferences>");
								// Typed names are escaped so they cannot break or alter the request XML
								request.append("<FirstName>").append(TextUtils.htmlEncode(firstName)).append("</FirstName>");
								request.append("<LastName>").append(TextUtils.htmlEncode(lastName)).append("</LastName>");
								request.append("<ListName>Subscribed Users</ListName>");
								request.append("</Contact>");
								request.append("</InsertContactRequest>");
								String xml = request.toString();
								HttpClient httpClient = new DefaultHttpClient();
								HttpPost httpPost = new HttpPost("https://www.examplesoft.example/Services/ContactService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
								Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
								StringEntity entity1 = null;
								try {
									// The body is encoded as UTF-8 bytes to match the charset
									// named in the Content-Type header set below.
									entity1 = new StringEntity(xml, "UTF-8");
								} catch (Exception e) {

									e.printStackTrace();
								}
								entity1.setContentType("text/xml");
								httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
								httpPost.setEntity(entity1);

								try {
									// Any exception is only printed, which leaves response null
									// for the status check below.
									response = executeOffUiThread(httpClient, httpPost);
									Log.i("WCFS",response.getStatusLine().toString());
								} catch (ClientProtocolException e1) {
									e1.printStackTrace();
								} catch (IOException e1) {
									e1.printStackTrace();
								}

								// Anything but an exact 200 status line returns before the success
								// toast, so the form keeps what the user typed.
								if( !ViewUtils.hasStatus(response, "HTTP/1.1 200 OK"))
									return;

							} else {
								return;
							}
						} else {

							// UserId path: no input validation runs. The request carries the id,
							// email and company name from the intent and sets Subscription to
							// true.
							StringBuilder request = new StringBuilder();
							request.append("<InsertUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'> ");
							request.append("<User>");
							request.append("<Action>UserSubscription</Action>");
							request.append("<Company>");

							request.append("<CompanyName>").append(companyName).append("</CompanyName>");
							request.append("</Company>");


							request.append("<EmailPreferences>").append(emailPreferences).append("</EmailPreferences>");
							request.append("<Provider>");
							request.append("<ProviderReview></ProviderReview>");
							request.append("</Provider>");
							request.append("<UserBusiness></UserBusiness>");
							request.append("<UserEmail>").append(userEmail).append("</UserEmail>");
							request.append("<UserId>").append(userId).append("</UserId>");
							request.append("<UserNotes></UserNotes>");
							request.append("<UserPreferences></UserPreferences>");
							request.append("<UserSubscription><Subscription>true</Subscription></UserSubscription>");
							request.append("<WatchList></WatchList>");
							request.append("</User>");
							request.append("</InsertUserRequest>");

							String xml = request.toString();
							HttpClient httpClient = new DefaultHttpClient();
							HttpPost httpPost = new HttpPost("https://www.examplesoft.example/Services/ContactService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
							Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
							StringEntity entity1 = null;
							try {
								entity1 = new StringEntity(xml, "UTF-8");
							} catch (Exception e) {

								e.printStackTrace();
							}
							entity1.setContentType("text/xml");
							httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
							httpPost.setEntity(entity1);

							try {
								response = executeOffUiThread(httpClient, httpPost);
								Log.i("WCFS",response.getStatusLine().toString());
							} catch (ClientProtocolException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							}

							if( !ViewUtils.hasStatus(response, "HTTP/1.1 200 OK"))
								return;
						}								Toast.makeText(getApplicationContext(),"Your Successfully Subscribed", Toast.LENGTH_SHORT).show();
						firstNameInput.setText("");
						lastNameInput.setText("");
						emailInput.setText("");

						firstNameInput.setHint("First Name");
						lastNameInput.setHint("Last Name");
						emailInput.setHint("Email");	
					}else {
						// no internet connection
						AlertDialog.Builder builder = new AlertDialog.Builder(Preferences.this);
						// The dialog's only button cancels it; the request is not retried, and the
						// user has to press subscribe again.
						builder.setMessage("Please check your connection/signal to the internet.")
						.setNegativeButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						AlertDialog alert = builder.create();
						alert.show();

					} 
				}
			});

			unsubscribeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (isNetworkAvailable(Preferences.this)) {

						HttpResponse response = null;
						// Without a UserId, the address typed in the unsubscribe field identifies
						// the subscription; with one, the id from the intent does.
						if (  userId==null) {

							// Reset on each click. An empty field or a pattern mismatch leaves it
							// false, and the return below sends nothing.
							unsubscribeEmailValid = false;
							if (ViewUtils.textLength(unsubscribeEmailInput) == 0)
								unsubscribeEmailInput.setError("Enter Email"); 
							else if (ViewUtils.textLength(unsubscribeEmailInput) != 0) { 
								String email1 = unsubscribeEmailInput.getText().toString();
								unsubscribeEmailValid = !TextUtils.isEmpty(email1) && android.util.Patterns.EMAIL_ADDRESS.matcher(email1).matches();
								if (!unsubscribeEmailValid)
									unsubscribeEmailInput.setError("Enter Valid Emailid");
							}  
							if(!unsubscribeEmailValid)
								return;

							unsubscribeEmail = unsubscribeEmailInput.getText().toString();
							StringBuilder request = new StringBuilder();
							request.append("<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>");
							request.append("<User>");
							// Keyed by UserEmail and posted to the user service's update endpoint
							// rather than the contact service used for subscribing.
							// EmailPreferences is fixed to HTML and Subscription to false,
							// whatever radio is checked.
							request.append("<Action>UserSubscriptionStatusUpdateByContactId</Action>");
							request.append("<Company>");

							request.append("<CompanyName>").append(companyName).append("</CompanyName>");
							request.append("</Company>");
							request.append("<Employee></Employee>");
							request.append("<UserEmail>").append(unsubscribeEmail).append("</UserEmail>");
							request.append("<UserNotes></UserNotes>"); 
							request.append("<UserSubscription>");
							request.append("<EmailPreferences>HTML</EmailPreferences>");
							request.append("<Provider></Provider>");
							request.append("<Subscription>false</Subscription>");
							request.append("</UserSubscription>");
							request.append("</User>");
							request.append("</UpdateUserRequest>");
							String xml = request.toString();
							HttpClient httpClient = new DefaultHttpClient();
							HttpPost httpPost = new HttpPost("https://www.examplesoft.example/Services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY");
							Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
							StringEntity entity1 = null;
							try {
								entity1 = new StringEntity(xml, "UTF-8");
							} catch (Exception e) {

								e.printStackTrace();
							}
							entity1.setContentType("text/xml");
							httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
							httpPost.setEntity(entity1);

							try {
								response = executeOffUiThread(httpClient, httpPost);
								Log.i("WCFS",response.getStatusLine().toString());
							} catch (ClientProtocolException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							}

							if( !ViewUtils.hasStatus(response, "HTTP/1.1 200 OK"))
								return;

						} else {

							// The field is overwritten with the intent's email for display only.
							// The request below identifies the user by UserId and carries no
							// email.
							unsubscribeEmailInput.setText(userEmail );  

							StringBuilder request = new StringBuilder();
							request.append("<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel'  xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>");
							request.append("<User>");
							request.append("<Action>UserSubscriptionStatusUpdate</Action>");
							request.append("<Company>");

							request.append("<CompanyName>").append(companyName).append("</CompanyName>");
							request.append("</Company>");

							request.append("<UserSubscription>");
							request.append("<EmailPreferences>HTML</EmailPreferences>");
							request.append("<Subscription>false</Subscription>");
							request.append("<UserId>").append(userId).append("</UserId>");
							request.append("</UserSubscription>");
							request.append("</User>");
							request.append("</UpdateUserRequest>");
							
							String xml = request.toString();
							HttpClient httpClient = new DefaultHttpClient();
							HttpPost httpPost = new HttpPost("https://www.examplesoft.example/Services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY");
							Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
							StringEntity entity1 = null;
							try {
								entity1 = new StringEntity(xml, "UTF-8");
							} catch (Exception e) {

								e.printStackTrace();
							}
							entity1.setContentType("text/xml");
							httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
							httpPost.setEntity(entity1);

							try {
								response = executeOffUiThread(httpClient, httpPost);
								Log.i("WCFS",response.getStatusLine().toString());
							} catch (ClientProtocolException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							}

							if( !ViewUtils.hasStatus(response, "HTTP/1.1 200 OK"))
								return;
						}

						// Follows the same rule as subscribing: shown only after a 200 status
						// line, after which the field is cleared and its hint restored.
						Toast.makeText(getApplicationContext(),"Your Successfully UnSubscribed", Toast.LENGTH_SHORT).show();

						unsubscribeEmailInput.setText("");
						unsubscribeEmailInput.setHint("Email");	 }else {
							AlertDialog.Builder builder = new AlertDialog.Builder(Preferences.this);
							builder.setMessage("Please check your connection/signal to the internet.")
							.setNegativeButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();

						}
				}
			});

		}catch(Exception e){ 
			// Any exception while looking up views or attaching listeners ends setup here, so
			// listeners after the failing statement are never attached. Exceptions inside the
			// click handlers are not caught here, because those handlers run later.
			e.printStackTrace();
		} 
	}



	@Override
	public void onRestart() { 
		// When the activity comes back from stopped and the app's process is in the foreground,
		// the timer started in onStop is interrupted.
		super.onRestart();
		System.out.println("onStop");
		boolean isForeground= isAppInForeground();
		ViewUtils.printLabeled("foregroun",isForeground, System.out);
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
		// Starts the timer only when the app's process is no longer at foreground importance, so
		// moving to another screen of the same app does not start it.
		if(!isForeground){
			try {
				idleTimer.start();
			} catch (Exception e) { 
				// A thread can only be started once, so a fresh timer replaces the used one
				IdleWaiter restartedTimer = new IdleWaiter(60000L, this);
				restartedTimer.start();
				// Storing the new instance lets onRestart interrupt the running timer rather than
				// the one that was already started.
				idleTimer = restartedTimer;
			}
		}
	}
}
