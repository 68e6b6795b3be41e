/*
 * Fetches the user's saved addresses and lets the user open one or start a new one. onCreate
 * copies every extra it knows into fields, wires the back button to finish and the add button to
 * UserAddressEdit, then posts {UserId} to the user service. The answer goes to AddressListCallback
 * and a failure goes to UserAddressesErrorListener. Both hold this activity and the progress HUD,
 * and the activity itself does nothing more after queuing the request.
 */
package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import app.ui.AddressListCallback;
import app.ui.FormatUtils;
import app.ui.UserAddressesErrorListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The user's saved addresses, reached from My Account and after an address is saved or a sign-up
 * for a delivery order. Each row opens UserAddressEdit; "Add New Address" opens it empty. When an
 * order is in progress (ORDER), the cart and order extras are passed on to the editor.
 */
public class UserAddresses extends AppCompatActivity {

	public ListView listView;
	public Button addAddressButton;
	/**
	 * Each is read once from the launching intent; any extra the caller did not send is null here
	 * and is passed on as null.
	 */
	public String userId,firstName,lastName,userEmail,roleName,order,reorder,appId,locationId,companyName,companyId,
			extraInfo,totalSum;
	/**
	 * The text of the tapped row (line1, line2, state, city, zip, address id, type, country), as
	 * AddressItemClickListener2 hands it to the editor.
	 */
	public String addressLine1,addressLine2,addressState,addressCity,addressZip,addressId,
			addressType,addressCountry;
	/**
	 * One map per saved address, filled by AddressListCallback; stringMap is the one being filled.
	 */
	public ArrayList<HashMap<String, String>> reservedMaps = new ArrayList<HashMap<String, String>>();
	public HashMap<String, String> stringMap;
	/**
	 * The cart lists from the extras Name, Price, Quantity, Id and TimePeriodId, passed to the
	 * editor without being read here.
	 */
	public ArrayList<String> names,prices,quantities,ids,timePeriodIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView because views take their theme when the layout is
		// inflated.
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.user_addresses);

		// A row's delete runs its request on the UI thread (ConfirmDeleteListener).
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		Intent intent = getIntent();
		userId = intent.getStringExtra("UserId");
		firstName = intent.getStringExtra("FirstName");
		lastName = intent.getStringExtra("LastName");
		userEmail = intent.getStringExtra("UserEmail");
		roleName = intent.getStringExtra("RoleName");
		order = intent.getStringExtra("ORDER");
		reorder = intent.getStringExtra("REORDER");
		appId = intent.getStringExtra("AppId");
		locationId = intent.getStringExtra("LocationId");
		companyName = intent.getStringExtra("CompanyName");
		// Two keys differ from their fields: KEY_COMPANYID is kept in companyId and OrderType in
		// extraInfo, and the editor gets them back under the same keys.
		companyId = intent.getStringExtra("KEY_COMPANYID");
		extraInfo = intent.getStringExtra("OrderType");
		totalSum = intent.getStringExtra("TotalSum");
		names = intent.getStringArrayListExtra("Name");
		prices = intent.getStringArrayListExtra("Price");
		quantities = intent.getStringArrayListExtra("Quantity");
		ids = intent.getStringArrayListExtra("Id");
		timePeriodIds = intent.getStringArrayListExtra("TimePeriodId");

		ImageView backBtn = (ImageView) findViewById(R.id.tbackbtn);
		listView = (ListView) findViewById(R.id.addressList);
		addAddressButton = (Button) findViewById(R.id.AddAddress);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		addAddressButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No address fields are put, which is what makes the editor open empty; this
				// activity is not finished, so back returns here.
				Intent in = new Intent(UserAddresses.this, UserAddressEdit.class);
				in.putExtra("UserId", userId);
				in.putExtra("FirstName", firstName);
				in.putExtra("LastName", lastName);
				in.putExtra("UserEmail", userEmail);
				in.putExtra("RoleName", roleName);
				in.putExtra("AppId", appId);
				in.putExtra("LocationId", locationId);
				in.putExtra("KEY_COMPANYID", companyId);
				in.putExtra("REORDER", reorder);
				in.putExtra("OrderType", extraInfo);
				in.putExtra("TotalSum", totalSum);
				in.putExtra("CompanyName", companyName);
				in.putExtra("ORDER", order);
				in.putStringArrayListExtra("Name", names);
				in.putStringArrayListExtra("Price", prices);
				in.putStringArrayListExtra("Quantity", quantities);
				in.putStringArrayListExtra("Id", ids);
				in.putStringArrayListExtra("TimePeriodId", timePeriodIds);
				startActivity(in);
			}
		});

		// The HUD is made here and passed to both listeners; this method dismisses it only in the
		// catch below.
		KProgressHUD progressHud = new KProgressHUD(UserAddresses.this);
		progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
		progressHud.setAnimationSpeed(2);
		FormatUtils.configureProgressHud(progressHud, false, 0.5F);
		try {
			JSONObject requestBody = new JSONObject();
			// With a null userId, JSONObject.put removes the key, so the body is sent as an empty
			// object.
			requestBody.put("UserId", userId);
			Request request = new JsonObjectRequest(Request.Method.POST, "https://www.services.example/Services/UserService.svc/json/GetUserAllAddressesByUserId?APIKEY=YOUR_API_KEY",
					requestBody, new AddressListCallback(this, progressHud), new UserAddressesErrorListener(this, progressHud));
			// Initial timeout 0 ms, at most one retry, backoff multiplier 1.0.
			request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
			AppController.getInstance().addToRequestQueue(request);
		} catch (Exception e) {
			// If building or queuing throws, the HUD is dismissed and no list is requested; the
			// back and add buttons still work.
			e.printStackTrace();
			progressHud.dismiss();
		}
	}
}
