/*
 * When the user confirms the dialog for a nearby restaurant row, this listener prepares shared
 * state and opens that restaurant's screen. It sets the country and currency in AppState from the
 * row's country text, loads the signed-in user's details into the adapter, clears the delivery
 * fields of AppState, and saves a summary of the row in preferences. When online, it caches the
 * company and user details in a preferences file named after the company id, then starts
 * BusinessAppMain with extras taken mostly from the row's views. When offline, it rebuilds most
 * extras from that cache if one exists, and otherwise opens ErrorHandleClass with a connection
 * message. All inputs come from host.views (the row's text views) and host.adapter (the activity
 * and the user fields).
 */
package app.nearby;

import static android.content.Context.MODE_PRIVATE;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.ErrorHandleClass;
import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.HelperUtils;
import app.ui.FormatUtils;
import app.ui.AppState;
import validation.ViewUtils;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final OrderClickListener host;

    public ConfirmClickListener(OrderClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Country and currency symbol: India gets rupees, everything else falls back to the US
        if (host.views.countryText.getText().toString() == null) {
            AppState.countryName = "United States";
            AppState.currencySymbol = "$";
        } else if (ViewUtils.isTextEqual(host.views.countryText, "India")) {
            AppState.countryName = host.views.countryText.getText().toString();
            AppState.currencySymbol = "\u20b9";
        } else {
            AppState.countryName = "United States";
            AppState.currencySymbol = "$";
        }
        // The stored sign-in marker decides where user details come from, compared
        // case-insensitively: "Emptrue" leaves the adapter's user fields as they are, "Usertrue"
        // reloads them from SigninUserdetails, and any other value, including the empty default
        // when nothing is stored, also leaves them as they are.
        final SharedPreferences preferences = (host.adapter.activity).getSharedPreferences("Signindetails", MODE_PRIVATE);
        String signinvalue = preferences.getString("signinval", "");
        if (signinvalue.equalsIgnoreCase("Emptrue")) {

        } else {
            if (signinvalue.equalsIgnoreCase("Usertrue")) {
                final SharedPreferences preferences1 = (host.adapter.activity).getSharedPreferences("SigninUserdetails", MODE_PRIVATE);
                // Missing keys give empty strings; these four fields are later written to the
                // company cache and sent as intent extras.
                host.adapter.firstName = preferences1.getString("FirstName", "");
                host.adapter.lastName = preferences1.getString("LastName", "");
                host.adapter.userEmail = preferences1.getString("UserEmail", "");
                host.adapter.userId = preferences1.getString("UserId", "");
            }
        }
        // Reset the order session before opening the restaurant
        AppState.getInstance();
        // Clearing these keeps the address, delivery zone and mileage fee from a previously opened
        // restaurant from carrying over into this one.
        AppState.deliveryAddressConfirmed = null;
        AppState.deliveryZoneId = null;
        AppState.line1 = null;
        AppState.appId = null;
        AppState.zipCode = null;
        AppState.deliveryLine1 = null;
        AppState.deliveryCity = null;
        AppState.deliveryState = null;
        AppState.deliveryZip = null;
        AppState.savedAddressId = null;
        AppState.employeeAddressId = null;
        AppState.deliveryDoorNo = null;
        AppState.deliveryLandmark = null;
        AppState.mileageFeeRadius = null;
        AppState.mileageDeliveryFee = null;

        // restaurantTimeStatus is not in the reset list above; it is always replaced by the row's openClose2Text
        // text.
        AppState.restaurantTimeStatus = host.views.openClose2Text.getText().toString();

        // This is the last-opened restaurant summary under fixed keys, so each confirm overwrites
        // the previous one. apply() writes in the background, and nothing below reads these values
        // back. The openClose2Text text goes under the key "openclose", the same key used in the
        // intent.
        SharedPreferences.Editor editor = host.adapter.activity.getSharedPreferences("RestaurantName&Icon", MODE_PRIVATE).edit();
        HelperUtils.putTextValue(host.views.nameText, editor, "Restaurant");
        HelperUtils.putTextValue(host.views.imageTitleText, editor, "imgtxt");
        HelperUtils.putTextValue(host.views.appAddressLine1Text, editor, "Line1");
        HelperUtils.putTextValue(host.views.appAddressText, editor, "citysatarzip");
        HelperUtils.putTextValue(host.views.milesText, editor, "Miles");
        HelperUtils.putTextValue(host.views.locationIdText, editor, "locationid");
        HelperUtils.putTextValue(host.views.openClose2Text, editor, "openclose");
        HelperUtils.putTextValue(host.views.descriptionText, editor, "appdescription");
        HelperUtils.putTextValue(host.views.cuisineText, editor, "appcuisintypes");
        editor.putString("userReview", host.views.reviewsText.getText().toString());
        editor.apply();


        SharedPreferences.Editor appe;
        SharedPreferences prefs1;

        // myIntent is assigned on every path; the offline path with a cache starts its own
        // activity and returns, while the other two paths fall through to the single startActivity
        // at the end.
        Intent myIntent;
        if (NearbyAdapter.isOnline(host.adapter)) {
            // Cache the company details per company id so they can be reused offline
            prefs1 = host.adapter.activity.getSharedPreferences(host.views.companyIdText.getText().toString() + "1", MODE_PRIVATE);
            // The file name is the company id text with "1" appended, so id 42 gives the file
            // "421"; the offline branch opens the same name to read these keys back.
            appe = prefs1.edit();
            appe.putString("KEY_USERID", host.adapter.userId);
            appe.putString("KEY_FIRSTNAME", host.adapter.firstName);
            appe.putString("KEY_LASTNAME", host.adapter.lastName);
            appe.putString("KEY_EMAIL", host.adapter.userEmail);
            HelperUtils.putTextValue(host.views.companyIdText, appe, "KEY_COMPANYID");
            HelperUtils.putTextValue(host.views.companyNameText, appe, "CompanyName");
            HelperUtils.putTextValue(host.views.appIdText, appe, "KEY_APPID");
            HelperUtils.putTextValue(host.views.locationIdText, appe, "KEY_LOCATIONID");
            HelperUtils.putTextValue(host.views.openClose2Text, appe, "openclose");
            HelperUtils.putTextValue(host.views.contactText, appe, "KEY_CONTACTNO");
            HelperUtils.putTextValue(host.views.descriptionText, appe, "appdescription");
            HelperUtils.putTextValue(host.views.cuisineText, appe, "appcuisintypes");
            appe.putString("userReview", host.views.reviewsText.getText().toString());
            // commit() writes synchronously, unlike the apply() above, so the cache is on disk
            // before the next screen is started.
            appe.commit();

            // Online path: apart from the user fields, EMPLOYEEUSERID and FromNotification, every
            // extra is read from the row's current view text.
            myIntent = new Intent();
            myIntent.setClass(host.adapter.activity, BusinessAppMain.class);
            FormatUtils.putExtraText(host.views.companyIdText, myIntent, "KEY_COMPANYID");
            String USERID = Milalor_Home.userId;
            FormatUtils.putExtraText(host.views.appIdText, myIntent, "AppId");
            FormatUtils.putExtraText(host.views.nameText, myIntent, "Restaurant");
            FormatUtils.putExtraText(host.views.imageTitleText, myIntent, "imgtxt");


            myIntent.putExtra("EMPLOYEEUSERID", Milalor_Home.employeeUserId);


            FormatUtils.putExtraText(host.views.companyNameText, myIntent, "CompanyName");
            myIntent.putExtra("FirstName", host.adapter.firstName);
            myIntent.putExtra("LastName", host.adapter.lastName);
            myIntent.putExtra("UserEmail", host.adapter.userEmail);
            myIntent.putExtra("UserId", host.adapter.userId);


            FormatUtils.putExtraText(host.views.appAddressLine1Text, myIntent, "Line1");
            FormatUtils.putExtraText(host.views.appAddressText, myIntent, "citysatarzip");
            FormatUtils.putExtraText(host.views.milesText, myIntent, "Miles");
            FormatUtils.putExtraText(host.views.locationIdText, myIntent, "locationid");
            // The location id is sent under both "locationid" and "LocationId", on both launch
            // paths, so a receiver reading either key gets the value.
            FormatUtils.putExtraText(host.views.locationIdText, myIntent, "LocationId");
            FormatUtils.putExtraText(host.views.openClose2Text, myIntent, "openclose");
            FormatUtils.putExtraText(host.views.contactText, myIntent, "ContactNumber1");
            FormatUtils.putExtraText(host.views.latText, myIntent, "Latitude");
            FormatUtils.putExtraText(host.views.longitudeText, myIntent, "Longitude");
            FormatUtils.putExtraText(host.views.descriptionText, myIntent, "appdescription");
            FormatUtils.putExtraText(host.views.cuisineText, myIntent, "appcuisintypes");
            myIntent.putExtra("userReview", host.views.reviewsText.getText().toString());
            myIntent.putExtra("FromNotification", "No");
            FormatUtils.putExtraText(host.views.discountCodeText, myIntent, "discountcoupon");
            FormatUtils.putExtraText(host.views.discountText, myIntent, "discount");
            // Two different views feed the status extras: openCloseText goes out as "AppStatus",
            // while openClose2Text supplies "openclose" and AppState.restaurantTimeStatus.
            FormatUtils.putExtraText(host.views.openCloseText, myIntent, "AppStatus");
            FormatUtils.putExtraText(host.views.shippingStatus, myIntent, "AcceptShipping");

        } else {
            // Offline: fall back to the cached company details, if any
            String companyId;
            // Same file name rule as the online branch, company id text plus "1", so only a
            // restaurant confirmed earlier while online has values here.
            SharedPreferences prefs12 = host.adapter.activity.getSharedPreferences(host.views.companyIdText.getText().toString() + "1", MODE_PRIVATE);
            companyId = prefs12.getString("KEY_COMPANYID", "");
            // An empty company id, which is the default when the file or key is absent, is treated
            // as no cache and leads to the error screen.
            if (!companyId.equalsIgnoreCase("")) {
                String UserID = prefs12.getString("KEY_USERID", "");
                String FirstName = prefs12.getString("KEY_FIRSTNAME", "");
                String LastName = prefs12.getString("KEY_LASTNAME", "");
                companyId = prefs12.getString("KEY_COMPANYID", "");
                String appID = prefs12.getString("KEY_APPID", "");
                String CompanyName = prefs12.getString("CompanyName", "");
                String Email = prefs12.getString("KEY_EMAIL", "");
                String LocationId = prefs12.getString("KEY_LOCATIONID", "");
                String openclosedes = prefs12.getString("openclose", "");
                String ContactNumber1 = prefs12.getString("KEY_CONTACTNO", "");
                String appdescription = prefs12.getString("appdescription", "");
                String appcuisintypes = prefs12.getString("appcuisintypes", "");
                String userReview = prefs12.getString("userReview", "");
                myIntent = new Intent();
                myIntent.setClass(host.adapter.activity, BusinessAppMain.class);
                myIntent.putExtra("KEY_COMPANYID", companyId);
                String USERID = Milalor_Home.userId;
                myIntent.putExtra("AppId", appID);
                // The restaurant name, image text, address lines, miles, discount and status
                // extras still come from the row's live views rather than the cache; latitude and
                // longitude are not sent on this path.
                FormatUtils.putExtraText(host.views.nameText, myIntent, "Restaurant");
                myIntent.putExtra("imgtxt", host.views.imageTitleText.getText().toString());
                myIntent.putExtra("CompanyName", CompanyName);
                myIntent.putExtra("FirstName", FirstName);
                myIntent.putExtra("LastName", LastName);
                myIntent.putExtra("UserEmail", Email);
                myIntent.putExtra("UserId", UserID);

                FormatUtils.putExtraText(host.views.appAddressLine1Text, myIntent, "Line1");
                FormatUtils.putExtraText(host.views.appAddressText, myIntent, "citysatarzip");
                myIntent.putExtra("Miles", host.views.milesText.getText().toString());
                myIntent.putExtra("locationid", LocationId);
                myIntent.putExtra("LocationId", LocationId);
                myIntent.putExtra("openclose", openclosedes);
                myIntent.putExtra("ContactNumber1", ContactNumber1);
                myIntent.putExtra("appdescription", appdescription);
                myIntent.putExtra("appcuisintypes", appcuisintypes);
                myIntent.putExtra("userReview", userReview);

                myIntent.putExtra("FromNotification", "No");
                FormatUtils.putExtraText(host.views.discountCodeText, myIntent, "discountcoupon");
                FormatUtils.putExtraText(host.views.discountText, myIntent, "discount");
                FormatUtils.putExtraText(host.views.openCloseText, myIntent, "AppStatus");
                FormatUtils.putExtraText(host.views.shippingStatus, myIntent, "AcceptShipping");

                // Starting the activity here and returning skips the shared startActivity below,
                // so the activity is launched once.
                host.adapter.activity.startActivity(myIntent);
                return;
            } else {
                // No network and no cache: the error activity receives the message under
                // ERROR_MESSAGE and is started by the shared call after the if/else.
                myIntent = new Intent();
                myIntent.setClass(host.adapter.activity, ErrorHandleClass.class);
                String ERROR_MESSAGE = "Internet connection not available. Check the signal and try again";
                myIntent.putExtra("ERROR_MESSAGE", ERROR_MESSAGE);
            }
        }
        host.adapter.activity.startActivity(myIntent);

    }
}
