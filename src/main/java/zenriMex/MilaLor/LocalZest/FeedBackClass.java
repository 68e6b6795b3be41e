/*
 * Collects a name, email, phone number and feedback text on a form, checks the fields in a fixed
 * order, and sends them with device details as an email request. onCreate reads the app version
 * name, device brand, model, Android release and GPS provider state into fields once. It then sets
 * the back button to close the screen and the submit button to run the checks. When every check
 * passes, the submit handler shows a non-cancellable spinner, clears canSubmit, builds an HTML
 * body, wraps it in a JSON email message and queues a Volley POST whose success and error
 * listeners both get the spinner.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.milalor.ui.FeedbackErrorListener;
import app.milalor.ui.FeedbackSuccessListener;
import app.ui.HelperUtils;
import app.ui.FormatUtils;
import text.TextBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;
import base.BaseActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import validation.ViewUtils;

import org.json.JSONObject;

public class FeedBackClass extends BaseActivity {

	public EditText nameField;
	public EditText emailField;
	public EditText phoneField;
	public EditText feedbackField;
	public String deviceModel;
	public String deviceBrand;
	public String androidVersion;
	public boolean emailValid;
	/**
	 * Stays null if the package lookup fails, and StringBuilder.append then writes the text "null"
	 * into the body.
	 */
	public String appVersion = null;
	public String gpsStatus = null;
	/**
	 * Blocks a second send while one is being built; the handler sets it back to true only in its
	 * own catch blocks.
	 */
	public boolean canSubmit = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.feedback);
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		// Any exception from the package lookup is swallowed, so the form still opens without a
		// version.
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (Exception e) {
		}
		deviceBrand = Build.BRAND;
		deviceModel = Build.MODEL;
		androidVersion = Build.VERSION.RELEASE;
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Read once at creation, so the reported GPS state does not follow changes made while the
		// screen is open.
		boolean gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gpsEnabled) {
			gpsStatus = "On";
		} else {
			gpsStatus = "Off";
		}
		ImageView back = (ImageView) findViewById(R.id.tbackbtn);
		nameField = (EditText) findViewById(R.id.Name);
		emailField = (EditText) findViewById(R.id.Email);
		phoneField = (EditText) findViewById(R.id.phoneno);
		feedbackField = (EditText) findViewById(R.id.Feedbacktext);
		Button submit = (Button) findViewById(R.id.Submit);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sb;
				String feedbackstr = null;
				String appName = null;
				// Only the first failing check sets an error: a 4-character name stops here even
				// if the email is also empty.
				if (ViewUtils.textLength(nameField) == 0) {
					nameField.setError(Html
							.fromHtml("<font color='red'>Pelase Enter Your Name</font>"));
				} else if (ViewUtils.textLength(nameField) < 5) {
					nameField
							.setError(Html
									.fromHtml("<font color='red'>Pelase Enter Your Name at least 5 characters.</font>"));
				} else if (ViewUtils.textLength(emailField) == 0) {
					emailField.setError("Enter Your EmailId");
				} else {
					String email = HelperUtils.getTrimmedText(emailField);
					// The trimmed email is matched against the platform email pattern, and the
					// result is also kept in emailValid.
					emailValid = !TextUtils.isEmpty(email)
							&& android.util.Patterns.EMAIL_ADDRESS.matcher(
									email).matches();
					if (!emailValid)
						emailField.setError("Enter Valid Emailid");
					else if (ViewUtils.textLength(phoneField) == 0)
						phoneField.setError("Enter Your Phone Number");
					else if (ViewUtils.textLength(phoneField) != 10)
						phoneField.setError("Enter valid Phone Number");
					else if (ViewUtils.textLength(feedbackField) == 0) {
						feedbackField.setError("Please Enter FeebBack Text");

					} else {
						// A click while canSubmit is false does nothing.
						if (canSubmit) {
							// Configure and show the progress indicator
							final KProgressHUD progressDialog = new KProgressHUD(FeedBackClass.this);
							progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
							progressDialog.setCancellable(false);
							progressDialog.setAnimationSpeed(2);
							progressDialog.setDimAmount(0.5f);
							progressDialog.show();
							canSubmit = false;
							appName = getResources().getString(R.string.support_appname);
							sb = TextBuilder.of("<html><body>Name:");
							FormatUtils.appendEditText(nameField, sb, "<br></br>Email:");
							FormatUtils.appendEditText(emailField, sb, "<br></br>Phone Number:");
							ViewUtils.appendLabeledField(phoneField, sb, "<br></br>",
									appName, "");
							// The app version follows whatever appendLabeledField wrote. Newlines
							// become spaces, then every angle bracket in the whole string, tags
							// included, becomes an entity. Html.fromHtml at the JSON step turns
							// those entities back into literal brackets, so the sent body is plain
							// text that shows the tags.
							feedbackstr = sb.append(appVersion)
									.append("<br></br>Devicename:")
									.append(deviceBrand).append(" ")
									.append(deviceModel)
									.append("<br></br>Device Version:")
									.append(androidVersion)
									.append("<br></br>GPS:").append(gpsStatus)
									.append("<br></br><br></br>")
									.append(feedbackField.getText().toString())
									.append("</body></html>").toString()
									.replaceAll("\n", " ")
									.replaceAll("<", "&lt;")
									.replaceAll(">", "&gt;");
							try {
								String toemail = getResources().getString(
										R.string.support_email);
								// Only the body goes through JSONObject.quote, which escapes
								// quotes and backslashes in the user's text. The recipient comes
								// from a string resource.
								String json = "{\"Email\":{\"Attachements\":[],\"Body\":"
										+ JSONObject.quote(Html.fromHtml(feedbackstr).toString())
										+ ",\n    \"BccEmail\":\""
										+ "support@feedback.example"
										+ "\",\n    \"FromEmail\":\""
										+ "info@sender.example"
										+ "\",\n    \"Subject\":\"FeedBack!\",\n    \"ToEmail\":\""
										+ toemail
										+ "\"    \n  }\n}";
								System.out.println("JSONObject " + json);
								try {
									// If parsing fails, the inner catch hides the spinner and
									// allows another submit.
									JSONObject jsonBody = new JSONObject(json);
									final String url = "https://api.example/Services/EmailService.svc/json/SendEmailWithAttachements?APIKEY=YOUR_API_KEY";
									Request feedbackRequest = new JsonObjectRequest(Request.Method.POST, url,
											jsonBody,
											new FeedbackSuccessListener(FeedBackClass.this, progressDialog),
											new FeedbackErrorListener(FeedBackClass.this, progressDialog));
									// Passes a 0 ms initial timeout, one retry and a backoff
									// multiplier of 1.0 to Volley.
									feedbackRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
									// The request goes onto the queue held by AppController; the
									// response is handled by the listeners.
									AppController.getInstance().addToRequestQueue(feedbackRequest);
								} catch (Exception e) {
									e.printStackTrace();
									progressDialog.dismiss();
									canSubmit = true;
								}
							} catch (Exception e) {
								e.printStackTrace();
								progressDialog.dismiss();
								canSubmit = true;
							}
						}
					}
				}
			}

		});

	}

}
