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
import app.ui.OrderSession;
import validation.ViewUtils;

/**
 * Confirm handler. It sets the currency from the country field, loads the signed-in user's names,
 * clears the order session and saves the restaurant's fields. It then opens BusinessAppMain with
 * live form data or cached data, or opens an error screen.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final RestaurantForm host;

    public ConfirmClickListener(RestaurantForm host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Country and currency symbol: India gets rupees, everything else falls back to the US
        if (host.outer.formFields.countryField.getText().toString() == null) {
            OrderSession.paymentMode = "United States";
            OrderSession.generateId = "$";
        } else if (ViewUtils.textEquals(host.outer.formFields.countryField, "India")) {
            OrderSession.paymentMode = host.outer.formFields.countryField.getText().toString();
            OrderSession.generateId = "\u20b9";
        } else {
            OrderSession.paymentMode = "United States";
            OrderSession.generateId = "$";
        }
        final SharedPreferences preferences = (host.outer.orderScreen.context).getSharedPreferences("Signindetails", MODE_PRIVATE);
        String signinvalue = preferences.getString("signinval", "");
        // Only "Usertrue" reloads the names from SigninUserdetails. "Emptrue", any other value,
        // and a missing value ("") leave the orderScreen name fields as they are.
        if (signinvalue.equalsIgnoreCase("Emptrue")) {

        } else {
            if (signinvalue.equalsIgnoreCase("Usertrue")) {
                final SharedPreferences preferences1 = (host.outer.orderScreen.context).getSharedPreferences("SigninUserdetails", MODE_PRIVATE);
                host.outer.orderScreen.firstName = preferences1.getString("FirstName", "");
                host.outer.orderScreen.lastName = preferences1.getString("LastName", "");
                host.outer.orderScreen.userEmail = preferences1.getString("UserEmail", "");
                host.outer.orderScreen.userId = preferences1.getString("UserId", "");
            }
        }
        // Reset the order session before opening the restaurant
        OrderSession.getInstance();
        OrderSession.phoneNumber = null;
        OrderSession.itemQuantity = null;
        OrderSession.line1 = null;
        OrderSession.appId = null;
        OrderSession.zipCode = null;
        OrderSession.addressLine2 = null;
        OrderSession.firstName = null;
        OrderSession.lastName = null;
        OrderSession.userEmail = null;
        OrderSession.employeeName = null;
        OrderSession.employeeAddressId = null;
        OrderSession.addressId = null;
        OrderSession.employeeEmailId = null;
        OrderSession.companyId = null;
        OrderSession.bookingDate = null;

        // guestPhone is not in the reset list above; it is always replaced by the form's phone
        // text.
        OrderSession.guestPhone = host.outer.formFields.phoneField.getText().toString();

        // This is the last-opened restaurant summary under fixed keys, so each confirm overwrites
        // the previous one. apply() writes in the background, and nothing below reads these values
        // back. The phone field's text goes under the key "openclose", the same key used in the
        // intent.
        SharedPreferences.Editor editor = host.outer.orderScreen.context.getSharedPreferences("RestaurantName&Icon", 0).edit();
        HelperUtils.putTextValue(host.outer.formFields.restaurantNameField, editor, "Restaurant");
        HelperUtils.putTextValue(host.outer.formFields.imageTextField, editor, "imgtxt");
        HelperUtils.putTextValue(host.outer.formFields.line1Field, editor, "Line1");
        HelperUtils.putTextValue(host.outer.formFields.cityZipField, editor, "citysatarzip");
        HelperUtils.putTextValue(host.outer.formFields.milesField, editor, "Miles");
        HelperUtils.putTextValue(host.outer.formFields.locationIdField, editor, "locationid");
        HelperUtils.putTextValue(host.outer.formFields.phoneField, editor, "openclose");
        HelperUtils.putTextValue(host.outer.formFields.descriptionField, editor, "appdescription");
        HelperUtils.putTextValue(host.outer.formFields.cuisineField, editor, "appcuisintypes");
        editor.putString("userReview", host.outer.formFields.reviewField.getText().toString());
        editor.apply();


        SharedPreferences.Editor appe;
        SharedPreferences prefs1;

        Intent myIntent;
        if (OrderScreen.isOnline(host.outer.orderScreen)) {
            // Cache the company details per company id so they can be reused offline
            prefs1 = host.outer.orderScreen.context.getSharedPreferences(host.outer.formFields.companyIdField.getText().toString() + "1", MODE_PRIVATE);
            appe = prefs1.edit();
            appe.putString("KEY_USERID", host.outer.orderScreen.userId);
            appe.putString("KEY_FIRSTNAME", host.outer.orderScreen.firstName);
            appe.putString("KEY_LASTNAME", host.outer.orderScreen.lastName);
            appe.putString("KEY_EMAIL", host.outer.orderScreen.userEmail);
            HelperUtils.putTextValue(host.outer.formFields.companyIdField, appe, "KEY_COMPANYID");
            HelperUtils.putTextValue(host.outer.formFields.companyNameField, appe, "CompanyName");
            HelperUtils.putTextValue(host.outer.formFields.appIdField, appe, "KEY_APPID");
            HelperUtils.putTextValue(host.outer.formFields.locationIdField, appe, "KEY_LOCATIONID");
            HelperUtils.putTextValue(host.outer.formFields.phoneField, appe, "openclose");
            HelperUtils.putTextValue(host.outer.formFields.contactNoField, appe, "KEY_CONTACTNO");
            HelperUtils.putTextValue(host.outer.formFields.descriptionField, appe, "appdescription");
            HelperUtils.putTextValue(host.outer.formFields.cuisineField, appe, "appcuisintypes");
            appe.putString("userReview", host.outer.formFields.reviewField.getText().toString());
            // commit() writes synchronously, so the cache is on disk before BusinessAppMain is
            // started below.
            appe.commit();

            myIntent = new Intent();
            myIntent.setClass(host.outer.orderScreen.context, BusinessAppMain.class);
            FormatUtils.putExtraText(host.outer.formFields.companyIdField, myIntent, "KEY_COMPANYID");
            String USERID = Milalor_Home.userId;
            FormatUtils.putExtraText(host.outer.formFields.appIdField, myIntent, "AppId");
            FormatUtils.putExtraText(host.outer.formFields.restaurantNameField, myIntent, "Restaurant");
            FormatUtils.putExtraText(host.outer.formFields.imageTextField, myIntent, "imgtxt");


            myIntent.putExtra("EMPLOYEEUSERID", Milalor_Home.employeeUserId);


            FormatUtils.putExtraText(host.outer.formFields.companyNameField, myIntent, "CompanyName");
            myIntent.putExtra("FirstName", host.outer.orderScreen.firstName);
            myIntent.putExtra("LastName", host.outer.orderScreen.lastName);
            myIntent.putExtra("UserEmail", host.outer.orderScreen.userEmail);
            myIntent.putExtra("UserId", host.outer.orderScreen.userId);


            FormatUtils.putExtraText(host.outer.formFields.line1Field, myIntent, "Line1");
            FormatUtils.putExtraText(host.outer.formFields.cityZipField, myIntent, "citysatarzip");
            FormatUtils.putExtraText(host.outer.formFields.milesField, myIntent, "Miles");
            FormatUtils.putExtraText(host.outer.formFields.locationIdField, myIntent, "locationid");
            // The location id is sent under both "locationid" and "LocationId".
            FormatUtils.putExtraText(host.outer.formFields.locationIdField, myIntent, "LocationId");
            FormatUtils.putExtraText(host.outer.formFields.phoneField, myIntent, "openclose");
            FormatUtils.putExtraText(host.outer.formFields.contactNoField, myIntent, "ContactNumber1");
            FormatUtils.putExtraText(host.outer.formFields.descriptionField, myIntent, "appdescription");
            FormatUtils.putExtraText(host.outer.formFields.cuisineField, myIntent, "appcuisintypes");
            myIntent.putExtra("userReview", host.outer.formFields.reviewField.getText().toString());
            myIntent.putExtra("FromNotification", "No");
            FormatUtils.putExtraText(host.outer.formFields.discountCouponField, myIntent, "discountcoupon");
            FormatUtils.putExtraText(host.outer.formFields.discountField, myIntent, "discount");
            FormatUtils.putExtraText(host.outer.formFields.appStatusField, myIntent, "AppStatus");
            FormatUtils.putExtraText(host.outer.formFields.acceptShippingField, myIntent, "AcceptShipping");

        } else {
            // Offline: fall back to the cached company details, if any
            String companyId;
            // Reads the same "<companyId>1" file that the online branch writes.
            SharedPreferences prefs12 = host.outer.orderScreen.context.getSharedPreferences(host.outer.formFields.companyIdField.getText().toString() + "1", MODE_PRIVATE);
            companyId = prefs12.getString("KEY_COMPANYID", "");
            // A missing or empty KEY_COMPANYID counts as no cache and leads to the error screen.
            if (!companyId.equalsIgnoreCase("")) {
                String UserID = prefs12.getString("KEY_USERID", "");
                String FirstName = prefs12.getString("KEY_FIRSTNAME", "");
                String LastName = prefs12.getString("KEY_LASTNAME", "");
                companyId = prefs12.getString("KEY_COMPANYID", "");
                String appID = prefs12.getString("KEY_APPID", "");
                String CompanyName = prefs12.getString("CompanyName", "");
                String Email = prefs12.getString("KEY_EMAIL", "");
                String LocationId = prefs12.getString("KEY_LOCATIONID", "");
                String openclosedes = prefs12.getString("KEY_OPENCLOSEDES", "");
                String ContactNumber1 = prefs12.getString("KEY_CONTACTNO", "");
                String appdescription = prefs12.getString("appdescription", "");
                String appcuisintypes = prefs12.getString("appcuisintypes", "");
                String userReview = prefs12.getString("userReview", "");
                myIntent = new Intent();
                myIntent.setClass(host.outer.orderScreen.context, BusinessAppMain.class);
                myIntent.putExtra("KEY_COMPANYID", companyId);
                String USERID = Milalor_Home.userId;
                myIntent.putExtra("AppId", appID);
                // Restaurant, imgtxt, Line1, citysatarzip, Miles and the discount, status and
                // shipping extras come from the current form, not from the cache.
                FormatUtils.putExtraText(host.outer.formFields.restaurantNameField, myIntent, "Restaurant");
                myIntent.putExtra("imgtxt", host.outer.formFields.imageTextField.getText().toString());
                myIntent.putExtra("CompanyName", CompanyName);
                myIntent.putExtra("FirstName", FirstName);
                myIntent.putExtra("LastName", LastName);
                myIntent.putExtra("UserEmail", Email);
                myIntent.putExtra("UserId", UserID);

                FormatUtils.putExtraText(host.outer.formFields.line1Field, myIntent, "Line1");
                FormatUtils.putExtraText(host.outer.formFields.cityZipField, myIntent, "citysatarzip");
                myIntent.putExtra("Miles", host.outer.formFields.milesField.getText().toString());
                myIntent.putExtra("locationid", LocationId);
                myIntent.putExtra("LocationId", LocationId);
                myIntent.putExtra("openclose", openclosedes);
                myIntent.putExtra("ContactNumber1", ContactNumber1);
                myIntent.putExtra("appdescription", appdescription);
                myIntent.putExtra("appcuisintypes", appcuisintypes);
                myIntent.putExtra("userReview", userReview);

                myIntent.putExtra("FromNotification", "No");
                FormatUtils.putExtraText(host.outer.formFields.discountCouponField, myIntent, "discountcoupon");
                FormatUtils.putExtraText(host.outer.formFields.discountField, myIntent, "discount");
                FormatUtils.putExtraText(host.outer.formFields.appStatusField, myIntent, "AppStatus");
                FormatUtils.putExtraText(host.outer.formFields.acceptShippingField, myIntent, "AcceptShipping");

                // This branch starts the activity itself and returns. The shared startActivity
                // below runs only for the online intent and the error intent.
                host.outer.orderScreen.context.startActivity(myIntent);
                return;
            } else {
                myIntent = new Intent();
                // With no network and no cache, the error screen is shown with this message
                // instead.
                myIntent.setClass(host.outer.orderScreen.context, ErrorHandleClass.class);
                String ERROR_MESSAGE = "Internet connection not available. Check the signal and try again";
                myIntent.putExtra("ERROR_MESSAGE", ERROR_MESSAGE);
            }
        }
        host.outer.orderScreen.context.startActivity(myIntent);

    }
}
