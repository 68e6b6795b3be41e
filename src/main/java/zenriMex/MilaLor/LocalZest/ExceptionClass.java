/*
 * Installs a process-wide uncaught-exception handler and is also the screen that the handler
 * opens. crashHandler turns a Throwable into STACK_TRACE and EXCEPTION_NAME extras, starts this
 * activity in a new task and ends the process. onCreate installs that handler, reads the extras
 * back, and tests Build fields against emulator signatures before wiring the site, call and chat
 * buttons. Once onCreate has run, any later crash on any thread opens this screen again, including
 * a crash inside this screen. Both back paths (the hardware key and the tbackbtn arrow) rebuild a
 * Milalor_Home intent from whichever sign-in preference file the "signinval" flag selects.
 */
package zenriMex.MilaLor.LocalZest;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import zenriMex.MilaLor.UI2.ContactUs1;
import zenriMex.MilaLor.UI2.TalkActivity;
import zenriMex.MilaLor.activity.Milalor_Home;

import java.io.PrintWriter;
import java.io.StringWriter;
import app.ui.NavigationHelper;

/**
 * Screen shown after an uncaught exception, and also where the handler that opens it is installed.
 * It offers site, call and chat buttons and routes back to Milalor_Home with the saved sign-in
 * details.
 */
public class ExceptionClass extends AppCompatActivity {

	/**
	 * Filled from the STACK_TRACE extra in onCreate, so it is null when the screen is opened
	 * without that extra.
	 */
	public String stackTrace;
	/**
	 * Filled from EXCEPTION_NAME, which crashHandler sets to e.getClass().toString(), for example
	 * "class java.lang.IllegalStateException"; onCreate then appends a suffix to it.
	 */
	public String exceptionName;

	/**
	 * Picks the extras by the "signinval" flag, ignoring case: "Emptrue" copies the
	 * SigninEmpdetail file, "Usertrue" copies SigninUserdetails, and any other value, including
	 * the "" default for a missing key, starts Milalor_Home with no extras at all.
	 */
	@Override
	public void onBackPressed() {

		// NavigationHelper.onBackPressed() runs before the destination is chosen. This screen is neither
		// finished here nor passed to super.onBackPressed().
		NavigationHelper.onBackPressed();
		SharedPreferences Signindetails = getSharedPreferences("Signindetails",
				Context.MODE_PRIVATE);
		// A missing key returns "", which matches neither flag and falls through to the plain
		// intent.
		String Signinval = Signindetails.getString("signinval", "");

		if (Signinval.equalsIgnoreCase("Emptrue")) {

			SharedPreferences SignindetailsEmp = getSharedPreferences(
					"SigninEmpdetail", Context.MODE_PRIVATE);

			Intent i = new Intent(this.getApplicationContext(),
					Milalor_Home.class);
			// Each getString defaults to "", so a key missing from the preference file reaches
			// Milalor_Home as an empty string, never as null.
			i.putExtra("EMPLOYEEUSERID",
					SignindetailsEmp.getString("EMPLOYEEUSERID", ""));
			i.putExtra("EMPLOYEENAME",
					SignindetailsEmp.getString("EMPLOYEENAME", ""));
			i.putExtra("EMPLOYEEMAILID",
					SignindetailsEmp.getString("EMPLOYEEMAILID", ""));
			i.putExtra("AddressId",
					SignindetailsEmp.getString("AddressId", ""));
			i.putExtra("Logo", SignindetailsEmp.getString("Logo", ""));
			i.putExtra("CompanyName",
					SignindetailsEmp.getString("CompanyName", ""));
			i.putExtra("KEY_COMPANYID",
					SignindetailsEmp.getString("KEY_COMPANYID", ""));
			i.putExtra("RoleName", SignindetailsEmp.getString("RoleName", ""));
			i.putExtra("UserEmail", SignindetailsEmp.getString("UserEmail", ""));
			i.putExtra("AppId", SignindetailsEmp.getString("AppId", ""));
			i.putExtra("bgColor", SignindetailsEmp.getString("bgColor", ""));
			i.putExtra("ForeColour",
					SignindetailsEmp.getString("ForeColour", ""));
			i.putExtra("HeaderTextColor",
					SignindetailsEmp.getString("HeaderTextColor", ""));
			i.putExtra("AppName", SignindetailsEmp.getString("AppName", ""));
			i.putExtra("CompanyName",
					SignindetailsEmp.getString("CompanyName", ""));
			i.putExtra("ButtonTextColor",
					SignindetailsEmp.getString("ButtonTextColor", ""));
			i.putExtra("TabColor", SignindetailsEmp.getString("TabColor", ""));
			i.putExtra("FontSize", SignindetailsEmp.getString("FontSize", ""));
			i.putExtra("FontStyle",
					SignindetailsEmp.getString("FontStyle", ""));
			i.putExtra("FontWeight",
					SignindetailsEmp.getString("FontWeight", ""));
			i.putExtra("ButtonFontSize",
					SignindetailsEmp.getString("ButtonFontSize", ""));
			i.putExtra("ButtonFontStyle",
					SignindetailsEmp.getString("ButtonFontStyle", ""));
			i.putExtra("ButtonFontWeight",
					SignindetailsEmp.getString("ButtonFontWeight", ""));
			i.putExtra("HeaderFontSize",
					SignindetailsEmp.getString("HeaderFontSize", ""));
			i.putExtra("HeaderFontStyle",
					SignindetailsEmp.getString("HeaderFontStyle", ""));
			i.putExtra("HeaderFontWeight",
					SignindetailsEmp.getString("HeaderFontWeight", ""));

			startActivity(i);
		}

		else if (Signinval.equalsIgnoreCase("Usertrue")) {

			SharedPreferences SignindetailsUser = getSharedPreferences(
					"SigninUserdetails", Context.MODE_PRIVATE);
			Intent i = new Intent(this.getApplicationContext(),
					Milalor_Home.class);
			// This branch sends UserId, FirstName and LastName where the employee branch sends
			// EMPLOYEEUSERID, EMPLOYEENAME and EMPLOYEEMAILID; the styling keys below are the same
			// in both branches.
			i.putExtra("UserId", SignindetailsUser.getString("UserId", ""));
			i.putExtra("FirstName",
					SignindetailsUser.getString("FirstName", ""));
			i.putExtra("LastName", SignindetailsUser.getString("LastName", ""));
			i.putExtra("UserEmail", SignindetailsUser.getString("UserEmail", ""));
			i.putExtra("RoleName", SignindetailsUser.getString("RoleName", ""));
			i.putExtra("AddressId", SignindetailsUser.getString("AddressId", ""));
			i.putExtra("Logo", SignindetailsUser.getString("Logo", ""));
			i.putExtra("CompanyName",
					SignindetailsUser.getString("CompanyName", ""));
			i.putExtra("KEY_COMPANYID",
					SignindetailsUser.getString("KEY_COMPANYID", ""));
			i.putExtra("AppId", SignindetailsUser.getString("AppId", ""));

			i.putExtra("bgColor", SignindetailsUser.getString("bgColor", ""));
			i.putExtra("ForeColour",
					SignindetailsUser.getString("ForeColour", ""));
			i.putExtra("HeaderTextColor",
					SignindetailsUser.getString("HeaderTextColor", ""));
			i.putExtra("AppName", SignindetailsUser.getString("AppName", ""));
			i.putExtra("CompanyName",
					SignindetailsUser.getString("CompanyName", ""));
			i.putExtra("ButtonTextColor",
					SignindetailsUser.getString("ButtonTextColor", ""));
			i.putExtra("TabColor", SignindetailsUser.getString("TabColor", ""));
			i.putExtra("FontSize", SignindetailsUser.getString("FontSize", ""));
			i.putExtra("FontStyle",
					SignindetailsUser.getString("FontStyle", ""));
			i.putExtra("FontWeight",
					SignindetailsUser.getString("FontWeight", ""));
			i.putExtra("ButtonFontSize",
					SignindetailsUser.getString("ButtonFontSize", ""));
			i.putExtra("ButtonFontStyle",
					SignindetailsUser.getString("ButtonFontStyle", ""));
			i.putExtra("ButtonFontWeight",
					SignindetailsUser.getString("ButtonFontWeight", ""));
			i.putExtra("HeaderFontSize",
					SignindetailsUser.getString("HeaderFontSize", ""));
			i.putExtra("HeaderFontStyle",
					SignindetailsUser.getString("HeaderFontStyle", ""));
			i.putExtra("HeaderFontWeight",
					SignindetailsUser.getString("HeaderFontWeight", ""));

			startActivity(i);

		}

		else {
			// Nothing is read from either sign-in file here, so Milalor_Home gets an intent with
			// no extras.
			Intent i1 = new Intent(this.getApplicationContext(),
					Milalor_Home.class);
			startActivity(i1);
		}

	}

	/**
	 * The handler is installed before setContentView, so a failure while the layout inflates, or
	 * anywhere later, is routed back to this screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called after super.onCreate but before setContentView, so exception_layout is inflated
		// with the no-action-bar theme.
		setTheme(R.style.AppTheme_NoActionBar);

		// This replaces the default handler for every thread in the process, not just the main
		// thread. The earlier default handler is neither kept nor called.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler(getApplicationContext()));

		setContentView(R.layout.exception_layout);

		// permitAll turns off StrictMode checks for the main thread, so disk or network access on
		// it is not flagged for the rest of the process.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		Intent intent = getIntent();
		stackTrace = intent.getStringExtra("STACK_TRACE");
		exceptionName = intent.getStringExtra("EXCEPTION_NAME");
		intent.getStringExtra("EXCEPTION_CLASSNAME");

		// Stays "" if getPackageInfo throws, because the catch below swallows the exception.
		String vnamej = "";
		PackageManager pm = this.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
			vnamej = packageInfo.versionName;

		} catch (Exception e1) {
		}
		// If the EXCEPTION_NAME extra is missing, string concatenation turns null into "null",
		// which gives "nullTESTING". After this line exceptionName is never null, so the contains
		// checks in the filter below cannot throw.
		exceptionName = exceptionName + "TESTING";
		// System.out output goes to logcat under the System.out tag.
		System.out.println("VNAME " + vnamej);
		System.out.println("android.os.Build.VERSION"
				+ android.os.Build.VERSION.RELEASE);
		System.out.println("MODEL" + android.os.Build.MODEL);
		
		// Each check below can only set this flag to true and none sets it back, so one matching
		// Build field is enough to mark the device as an emulator.
		boolean result = false;

		String myDeviceIMEI = Build.PRODUCT;


		// These are substring tests, so "sdk" alone already matches any product name that contains
		// it, such as "google_sdk" or "sdk_x86".
		if (myDeviceIMEI.contains("sdk") || myDeviceIMEI.contains("Andy")
				|| myDeviceIMEI.contains("ttVM_Hdragon")
				|| myDeviceIMEI.contains("google_sdk")
				|| myDeviceIMEI.contains("Droid4X")
				|| myDeviceIMEI.contains("nox")
				||myDeviceIMEI.contains("sdk_x86")
				||myDeviceIMEI.contains("sdk_google")
				||myDeviceIMEI.contains("vbox86p")) {
			result = true;
		}
		String manufacturer = Build.MANUFACTURER;

		// "unknown" and "Genymotion" must match exactly and with case; the other names only need
		// to appear somewhere in the manufacturer string.
		if (manufacturer.equals("unknown") || manufacturer.equals("Genymotion")
				||manufacturer.contains("Andy")
				||manufacturer.contains("MIT")
				||manufacturer.contains("nox")
				||manufacturer.contains("TiantianVM"))
			result = true;
		String brand = Build.BRAND;
		// Exact matches apart from "Andy", so a brand such as "generic_arm64" is not caught here.
		if (brand.equals("generic") || brand.equals("generic_x86")
				|| brand.equals("TTVM")
				|| brand.contains("Andy"))
			result = true;
		String device = Build.DEVICE;
		// Because "generic" is tested with contains, it already covers "generic_x86" and
		// "generic_x86_64".
		if (device.contains("generic") || device.contains("generic_x86")
				|| device.contains("Andy")
				|| device.contains("ttVM_Hdragon")
				|| device.contains("Droid4X")
				|| device.contains("nox")
				|| device.contains("generic_x86_64")
				||device.contains("vbox86p"))
			result = true;
		String model = Build.MODEL;
		// "sdk" and "google_sdk" must be the whole model string, while the three checks after them
		// accept the name anywhere in the model.
		if (model.equals("sdk") || model.equals("google_sdk"))
			result = true;
		if(model.contains("Droid4X"))
			result = true;
		if(model.contains("TiantianVM"))
			result = true;
		if(model.contains("Andy"))
			result = true;
		if(model.equals("Android SDK built for x86_64"))
			result = true;
		if(model.equals("Android SDK built for x86"))
			result = true;
		// "goldfish" and "vbox86" must match exactly, while "nox" and "ttVM_x86" can appear
		// anywhere in the hardware string.
		String hardware = Build.HARDWARE;
		if (hardware.equals("goldfish") || hardware.equals("vbox86")
				||hardware.contains("nox")
				||hardware.contains("ttVM_x86"))
			result = true;
		// The fingerprint packs brand, product and device into one string, so these substrings
		// catch emulator builds whose separate fields were not caught above.
		if (Build.FINGERPRINT.contains("generic/sdk/generic")
				|| Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86")
				|| Build.FINGERPRINT.contains("Andy")
				|| Build.FINGERPRINT.contains("ttVM_Hdragon")
				|| Build.FINGERPRINT.contains("generic_x86_64")
				|| Build.FINGERPRINT.contains("generic/google_sdk/generic")
				|| Build.FINGERPRINT.contains("vbox86p")
				|| Build.FINGERPRINT.contains("generic/vbox86p/vbox86p"))
			result = true;

		// The filter that follows adds a few exact model names, compared without case, on top of
		// this flag. It skips any crash whose trace or name mentions NullPointerException, or
		// whose name mentions WindowManager$BadTokenException.
		System.out.println("emulator " + result);

		// Only on real devices and for crashes other than the ignored ones
		if (!result && !Build.MODEL.equalsIgnoreCase("Full Android on Emulator") 
				&& !Build.MODEL.equalsIgnoreCase("google_sdk") 
				&& !Build.MODEL.equalsIgnoreCase("Android SDK built for x86")
				&& !Build.MODEL.equalsIgnoreCase("AOSP on ARM Emulator")
				&& (stackTrace == null || !stackTrace.contains("NullPointerException"))
				&& !exceptionName.contains("NullPointerException")
				&& !exceptionName.contains("WindowManager$BadTokenException")) {

			// With "" as the default, a missing file or key yields empty strings rather than null.
			SharedPreferences restaurant = getSharedPreferences("RestaurantName&Icon",Context.MODE_PRIVATE);
			restaurant.getString("Restaurant", "");
			restaurant.getString("locationid", "");

		}

		RelativeLayout homebutton = (RelativeLayout) findViewById(R.id.title);
		ImageView tback = (ImageView) findViewById(R.id.tbackbtn);
		// The three buttons and tbackbtn must exist in exception_layout with these view types; if
		// an id is missing, findViewById returns null and the setOnClickListener call on it
		// throws.
		Button Menubtn = (Button) findViewById(R.id.munchemsitebtn);
		Button Callbtn = (Button) findViewById(R.id.callbtn);
		Button Chatbtn = (Button) findViewById(R.id.chatbtn);

		// Menu and chat both open TalkActivity and differ only in extras: "URL" is "MilaLor" here,
		// and "Chat" plus Main "LiveChat" for the chat button.
		Menubtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ExceptionClass.this is an activity context, so TalkActivity starts in the
				// current task without extra flags.
				Intent i = new Intent(ExceptionClass.this, TalkActivity.class);
				i.putExtra("URL", "MilaLor");
				startActivity(i);

			}
		});

		Callbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// Opens ContactUs1 with no extras.
				Intent i = new Intent(getApplicationContext(),
						ContactUs1.class);
				startActivity(i);

			}

		});

		Chatbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(ExceptionClass.this, TalkActivity.class);
				i.putExtra("URL", "Chat");
				i.putExtra("Main", "LiveChat");
				startActivity(i);

			}
		});

		tback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The flag is read again at click time, so a sign-in change made after onCreate is
				// still picked up.
				SharedPreferences Signindetails = getSharedPreferences(
						"Signindetails", Context.MODE_PRIVATE);
				String Signinval = Signindetails.getString("signinval", "");

				// Same routing as onBackPressed(), minus the NavigationHelper.onBackPressed() call. A
				// change to the extras needs to be made in both places.
				if (Signinval.equalsIgnoreCase("Emptrue")) {

					SharedPreferences SignindetailsEmp = getSharedPreferences(
							"SigninEmpdetail", Context.MODE_PRIVATE);

					Intent i = new Intent(getApplicationContext(),
							Milalor_Home.class);
					i.putExtra("EMPLOYEEUSERID",
							SignindetailsEmp.getString("EMPLOYEEUSERID", ""));
					i.putExtra("EMPLOYEENAME",
							SignindetailsEmp.getString("EMPLOYEENAME", ""));
					i.putExtra("EMPLOYEEMAILID",
							SignindetailsEmp.getString("EMPLOYEEMAILID", ""));
					i.putExtra("AddressId",
							SignindetailsEmp.getString("AddressId", ""));
					i.putExtra("Logo", SignindetailsEmp.getString("Logo", ""));
					i.putExtra("CompanyName",
							SignindetailsEmp.getString("CompanyName", ""));
					i.putExtra("KEY_COMPANYID",
							SignindetailsEmp.getString("KEY_COMPANYID", ""));
					i.putExtra("RoleName",
							SignindetailsEmp.getString("RoleName", ""));
					i.putExtra("UserEmail",
							SignindetailsEmp.getString("UserEmail", ""));
					i.putExtra("AppId",
							SignindetailsEmp.getString("AppId", ""));
					i.putExtra("bgColor",
							SignindetailsEmp.getString("bgColor", ""));
					i.putExtra("ForeColour",
							SignindetailsEmp.getString("ForeColour", ""));
					i.putExtra("HeaderTextColor",
							SignindetailsEmp.getString("HeaderTextColor", ""));
					i.putExtra("AppName",
							SignindetailsEmp.getString("AppName", ""));
					i.putExtra("CompanyName",
							SignindetailsEmp.getString("CompanyName", ""));
					i.putExtra("ButtonTextColor",
							SignindetailsEmp.getString("ButtonTextColor", ""));
					i.putExtra("TabColor",
							SignindetailsEmp.getString("TabColor", ""));
					i.putExtra("FontSize",
							SignindetailsEmp.getString("FontSize", ""));
					i.putExtra("FontStyle",
							SignindetailsEmp.getString("FontStyle", ""));
					i.putExtra("FontWeight",
							SignindetailsEmp.getString("FontWeight", ""));
					i.putExtra("ButtonFontSize",
							SignindetailsEmp.getString("ButtonFontSize", ""));
					i.putExtra("ButtonFontStyle",
							SignindetailsEmp.getString("ButtonFontStyle", ""));
					i.putExtra(
							"ButtonFontWeight",
							SignindetailsEmp.getString("ButtonFontWeight", ""));
					i.putExtra("HeaderFontSize",
							SignindetailsEmp.getString("HeaderFontSize", ""));
					i.putExtra("HeaderFontStyle",
							SignindetailsEmp.getString("HeaderFontStyle", ""));
					i.putExtra(
							"HeaderFontWeight",
							SignindetailsEmp.getString("HeaderFontWeight", ""));

					startActivity(i);
				}

				else if (Signinval.equalsIgnoreCase("Usertrue")) {

					SharedPreferences SignindetailsUser = getSharedPreferences(
							"SigninUserdetails", Context.MODE_PRIVATE);
					Intent i = new Intent(getApplicationContext(),
							Milalor_Home.class);
					i.putExtra("UserId",
							SignindetailsUser.getString("UserId", ""));
					i.putExtra("FirstName",
							SignindetailsUser.getString("FirstName", ""));
					i.putExtra("LastName",
							SignindetailsUser.getString("LastName", ""));
					i.putExtra("UserEmail",
							SignindetailsUser.getString("UserEmail", ""));
					i.putExtra("RoleName",
							SignindetailsUser.getString("RoleName", ""));
					i.putExtra("AddressId",
							SignindetailsUser.getString("AddressId", ""));
					i.putExtra("Logo", SignindetailsUser.getString("Logo", ""));
					i.putExtra("CompanyName",
							SignindetailsUser.getString("CompanyName", ""));
					i.putExtra("KEY_COMPANYID",
							SignindetailsUser.getString("KEY_COMPANYID", ""));
					i.putExtra("AppId",
							SignindetailsUser.getString("AppId", ""));

					i.putExtra("bgColor",
							SignindetailsUser.getString("bgColor", ""));
					i.putExtra("ForeColour",
							SignindetailsUser.getString("ForeColour", ""));
					i.putExtra("HeaderTextColor",
							SignindetailsUser.getString("HeaderTextColor", ""));
					i.putExtra("AppName",
							SignindetailsUser.getString("AppName", ""));
					i.putExtra("CompanyName",
							SignindetailsUser.getString("CompanyName", ""));
					i.putExtra("ButtonTextColor",
							SignindetailsUser.getString("ButtonTextColor", ""));
					i.putExtra("TabColor",
							SignindetailsUser.getString("TabColor", ""));
					i.putExtra("FontSize",
							SignindetailsUser.getString("FontSize", ""));
					i.putExtra("FontStyle",
							SignindetailsUser.getString("FontStyle", ""));
					i.putExtra("FontWeight",
							SignindetailsUser.getString("FontWeight", ""));
					i.putExtra("ButtonFontSize",
							SignindetailsUser.getString("ButtonFontSize", ""));
					i.putExtra("ButtonFontStyle",
							SignindetailsUser.getString("ButtonFontStyle", ""));
					i.putExtra("ButtonFontWeight",
							SignindetailsUser.getString("ButtonFontWeight", ""));
					i.putExtra("HeaderFontSize",
							SignindetailsUser.getString("HeaderFontSize", ""));
					i.putExtra("HeaderFontStyle",
							SignindetailsUser.getString("HeaderFontStyle", ""));
					i.putExtra("HeaderFontWeight",
							SignindetailsUser.getString("HeaderFontWeight", ""));

					startActivity(i);

				}

				else {
					Intent i1 = new Intent(getApplicationContext(),
							Milalor_Home.class);
					startActivity(i1);
				}

			}
		});

	}

	/**
	 * Being static, the handler holds only appContext and no reference to an ExceptionClass
	 * instance, so it can outlive the activity that installed it.
	 */
	private static Thread.UncaughtExceptionHandler crashHandler(final Context appContext) {
		return new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				Log.e("LOG_TAG", "OMG! Uncaught Exception!");
				// This writes the trace to standard error; the copy below goes into the intent.
				e.printStackTrace();

				Intent intent = new Intent(appContext,
						ExceptionClass.class);
				// appContext is not an activity, and starting an activity from such a context
				// requires FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				//Write Stack Trace into String 
				StringWriter writer = new StringWriter();
				// printStackTrace writes the whole trace, including any "Caused by" chains, into
				// the StringWriter.
				e.printStackTrace(new PrintWriter(writer));

				intent.putExtra("STACK_TRACE", writer.toString());
				// Class.toString() adds a "class " prefix, for example "class
				// java.lang.NullPointerException"; the contains checks in onCreate still match it.
				intent.putExtra("EXCEPTION_NAME", e.getClass().toString());
				appContext.startActivity(intent);

				// The process ends with status 2 right after the launch is requested, so the
				// crashed thread never resumes.
				System.exit(2);
			}
		};
	}

	
}
