/*
 * Collects a new user's first name, last name and email, checks them in a fixed order and posts
 * them with the user id as a JSON body to a registration service. onCreate reads the user id and
 * the four item lists from the launching Intent into fields, then wires the back image to finish
 * the activity and the submit button to the validation chain. Each failed check re-enables the
 * button and sets an error on only the first failing field. On success a progress HUD is built and
 * handed, with the entered values, to the response and error listeners of a Volley request queued
 * on the AppController queue.
 */
package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import app.ui.HelperUtils;
import app.ui.FormatUtils;
import app.ui.SignUpResponseCallback2;
import app.ui.SignUpErrorListener5;

import validation.ViewUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 *
 * This activity contains newly registered User Details like First Name,Last Name and Email Addess.
 *
 */
public class SignUp_Details extends base.BaseActivity {

		/**
		 * Taken from the "UserId" extra and sent as UserId; if the extra is absent, string
		 * concatenation puts the text null inside quotes in the body.
		 */
		public String userId;
		public EditText firstNameField, emailField, lastNameField;
		/**
		 * Hold the result of the latest check only; hasSpecialChars is overwritten by the
		 * last-name check after the first-name check passes.
		 */
		public boolean isEmailValid, hasSpecialChars;
		public String savedText;

		public ImageView back;
		public Button submitButton;

		/**
		 * Replaced in onCreate by the "Name", "Quantity", "Price" and "Id" array extras;
		 * getStringArrayListExtra returns null for a missing extra, so these fields can end up
		 * null.
		 */
		List<String> nam = new ArrayList<String>();
		List<String> quan = new ArrayList<String>();
		List<String> price = new ArrayList<String>();
		List<String> id = new ArrayList<String>();

		@Override
		public boolean dispatchTouchEvent(MotionEvent event){
			return super.dispatchTouchEvent( event);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Window features must be requested before setContentView, so this call has to stay
			// ahead of it.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getSupportActionBar().hide();
			setContentView(R.layout.user_details);
			Intent in = getIntent();
			String logo = in.getStringExtra("Logo");
			userId = in.getStringExtra("UserId");
			String appId = in.getStringExtra("AppId");
			String bgColor = in.getStringExtra("bgColor");
			String foreColor = in.getStringExtra("ForeColour");
			String headertextcolor = in.getStringExtra("HeaderTextColor");
			String fontsize = in.getStringExtra("FontSize");
			String fontstyle = in.getStringExtra("FontStyle");
			String fontweight = in.getStringExtra("FontWeight");
			String buttonFontSize = in.getStringExtra("ButtonFontSize");
			String buttonFontStyle = in.getStringExtra("ButtonFontStyle");
			String buttonFontWeight = in.getStringExtra("ButtonFontWeight");
			String headerSize = in.getStringExtra("HeaderFontSize");
			String headerStyle = in.getStringExtra("HeaderFontStyle");
			String headerWeight = in.getStringExtra("HeaderFontWeight");
			String logovisible = in.getStringExtra("LogoVisible");

			String TitleVisible = in.getStringExtra("TitleVisible");
			String appname = in.getStringExtra("AppName");
			String ButtonTextColor = in.getStringExtra("ButtonTextColor");
			String TabColor = in.getStringExtra("TabColor");
			String LocId = in.getStringExtra("LocationId");
			String gustname = in.getStringExtra("GuestName");
			String gustReg = in.getStringExtra("GuestRegister");
			String cntry = in.getStringExtra("country");
			String gustmail = in.getStringExtra("GuestEmail");
			String gustPhone = in.getStringExtra("GuestPhone");
			String menu = in.getStringExtra("Menulogin");
			String main = in.getStringExtra("Main");
			String table = in.getStringExtra("Table");
			String order = in.getStringExtra("ORDER");
			String ordertype = in.getStringExtra("OrderType");
			String sum = in.getStringExtra("TotalSum");

			String backdummy = in.getStringExtra("BACKDUMMY");
			String companyId = in.getStringExtra("KEY_COMPANYID");


			nam = getIntent().getStringArrayListExtra("Name");
			price = getIntent().getStringArrayListExtra("Price");
			quan = getIntent().getStringArrayListExtra("Quantity");
			id = getIntent().getStringArrayListExtra("Id");
			RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
			back = (ImageView) findViewById(R.id.tbackbtn);
			TextView header = (TextView) findViewById(R.id.Header);
			TextView text1 = (TextView) findViewById(R.id.text1);
			TextView text2 = (TextView) findViewById(R.id.text2);
			firstNameField = (EditText) findViewById(R.id.First_Name);
			lastNameField = (EditText) findViewById(R.id.Last_Name);
			emailField = (EditText) findViewById(R.id.Email_ID);

			submitButton = (Button) findViewById(R.id.Submit2);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Disabled first so further taps do nothing while this check runs; every
					// failing branch re-enables it, and the success path leaves it disabled in
					// this method.
					submitButton.setEnabled(false);
					// Checks run in this order: empty, shorter than two by ViewUtils.textLength,
					// then any non-letter, and the last name is only checked once the first name
					// passes all three.
					if(ViewUtils.textLength(firstNameField)==0) {
						submitButton.setEnabled(true);
						firstNameField.setError(Html.fromHtml("<font color='red'>" + "Please Enter First Name" + "</font>"));
					}
					else if(ViewUtils.textLength(firstNameField)<2) {
						submitButton.setEnabled(true);
						firstNameField.setError(Html.fromHtml("<font color='red'>" + "First Name must be minimum Two Characters" + "</font>"));
					} else {
						String s = HelperUtils.getTrimmedText(firstNameField);
						// Finds any character outside ASCII A to Z and a to z, so "Ann" passes
						// while "Ann-Marie", "Ann Lee" and "José" all fail.
						Pattern p = Pattern.compile("[^A-Za-z]");
						Matcher m = p.matcher(s);
						hasSpecialChars = m.find();
						if(hasSpecialChars){
							submitButton.setEnabled(true);
							firstNameField.setError(Html.fromHtml("<font color='red'>" + "Special Characters are not allowed." + "</font>"));
						} else {
							// Same three checks as the first name, applied to the last-name field.
							if(ViewUtils.textLength(lastNameField)==0) {
								submitButton.setEnabled(true);
								lastNameField.setError(Html.fromHtml("<font color='red'>" + "Please Enter Last Name" + "</font>"));
							}
							else if(ViewUtils.textLength(lastNameField)<2) {
								submitButton.setEnabled(true);
								lastNameField.setError(Html.fromHtml("<font color='red'>" + "Last Name must be minimum Two Characters" + "</font>"));
							} else {
								String s1 = HelperUtils.getTrimmedText(lastNameField);
								Pattern p1 = Pattern.compile("[^A-Za-z]");
								Matcher m1 = p1.matcher(s1);
								hasSpecialChars = m1.find();
								if(hasSpecialChars){
									submitButton.setEnabled(true);
									lastNameField.setError(Html.fromHtml("<font color='red'>" + "Special Characters are not allowed." + "</font>"));
								} else {
									if(ViewUtils.textLength(emailField)==0) {
										submitButton.setEnabled(true);
										emailField.setError(Html.fromHtml("<font color='red'>" + "Please Enter Email" + "</font>"));
									}
									else {
										String text = emailField.getText().toString();
										isEmailValid = !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
										if(isEmailValid) {
											// Values are read untrimmed with getText, so what is
											// sent is exactly what was typed.
											final String fname = firstNameField.getText().toString();
											final String lname = lastNameField.getText().toString();
											final String email = emailField.getText().toString();
											final String uid = userId;

											final KProgressHUD progHud = new KProgressHUD(SignUp_Details.this);
											progHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
											progHud.setAnimationSpeed(2);
											FormatUtils.configureProgressHud(progHud, false, 0.5f);

											// Builds
											// {"User":{"UserId":…,"FirstName":…,"LastName":…,"UserEmail":…}}
											// as text and parses it; if the text does not parse,
											// the JSONException lands in the catch below and no
											// request is sent.
											String jsonBody = "{\"User\":{\"UserId\":\"" + uid + "\",\"FirstName\":\"" + fname + "\",\"LastName\":\"" + lname + "\",\"UserEmail\":\"" + email + "\"}}";
											JSONObject jsonObject1;
											try {
												jsonObject1 = new JSONObject(jsonBody);
												String url3 = "https://service.example/Services/UserRegistrationService.svc/json/UpdateUserDetails?APIKEY=YOUR_API_KEY";
												// POST with the parsed body; the success listener
												// gets the activity, HUD, email, first name, user id
												// and last name, and the error listener only the
												// activity and HUD.
												Request userdetailsrequest = new JsonObjectRequest(Request.Method.POST, url3, jsonObject1, new SignUpResponseCallback2(SignUp_Details.this, progHud, email, fname, uid, lname), new SignUpErrorListener5(SignUp_Details.this, progHud));
												// Initial timeout 0 ms, one retry, and backoff
												// multiplier 1.0, so the retry's timeout stays at 0
												// + 0 × 1.0 = 0.
												userdetailsrequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
												AppController.getInstance().addToRequestQueue(userdetailsrequest);
											} catch (Exception e) {
												e.printStackTrace();
												// No request is queued on this path, so the HUD is
												// dismissed here.
												progHud.dismiss();
											}
										}
										else {
											submitButton.setEnabled(true);
											emailField.setError(Html.fromHtml("<font color='red'>" + "Enter Valid Email" + "</font>"));
										}
									}
								}
							}
						}
					}
				}
			});

		}
		/**
		 * Back is passed to the base handling and reported as consumed; every other key returns
		 * false without reaching super.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				super.onKeyDown( keyCode, event); return true;
			}
			return false;
		}
}
