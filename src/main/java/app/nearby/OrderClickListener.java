/*
 * Handles a tap on a nearby-restaurant row by reading the row's text views through the views
 * holder and using the adapter's activity and user fields. When the holiday-status text is "true",
 * it posts today's date and the location id to the holiday-hours service. If the first entry
 * returned has a Title, a dialog asks about a future order and passes the answer to
 * ConfirmClickListener or CancelClickListener. Otherwise it sets the currency in AppState, clears
 * the shared order fields, saves the restaurant's details to SharedPreferences and starts
 * BusinessAppMain. Without a connection it rebuilds that launch from details saved on an earlier
 * online tap, or opens ErrorHandleClass when there are none.
 */
package app.nearby;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.ui.FormatUtils;
import app.ui.HelperUtils;
import app.ui.AppState;
import validation.ViewUtils;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.ErrorHandleClass;
import zenriMex.MilaLor.activity.Milalor_Home;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound at construction to one adapter and one row holder; the row's text is read from views at
 * click time, not when the listener is created.
 */
public class OrderClickListener implements View.OnClickListener {
    public final NearbyAdapter adapter;
    public final NearbyAdapter.NearbyViewHolder views;

    public OrderClickListener(NearbyAdapter adapter, NearbyAdapter.NearbyViewHolder views) {
        this.adapter = adapter;
        this.views = views;
    }

    @Override public void onClick(View v) {
        // Only the exact "true" text (as isTextEqual compares it) takes the holiday path. Any
        // other value goes straight to ordering.
        if (ViewUtils.isTextEqual(views.holidayStatusText, "true")) {
            Calendar c1 = Calendar.getInstance();
            String CD = new SimpleDateFormat("yyyy-MM-dd").format(c1.getTime());
            // The service expects dates as /Date(milliseconds)/
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // CD is parsed back so only the calendar date remains; the time fields are then zeroed
            // before the zone is set to GMT and the epoch milliseconds are read. A parse failure
            // leaves milliSeconds at 0, so TD becomes /Date(0)/.
            long milliSeconds;
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(formatter.parse(CD));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
                milliSeconds = calendar.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
                milliSeconds = 0L;
            }
            String TD = "/Date(" + milliSeconds + ")/";
            // The spinner is shown before the request goes out and is dismissed in each of the two
            // Volley callbacks.
            final KProgressHUD progressHUD1 = new KProgressHUD(adapter.activity);
            progressHUD1.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHUD1.setAnimationSpeed(2);
            progressHUD1.show();
            try {
                final JSONObject jo = new JSONObject();
                jo.put("LocationId", views.locationIdText.getText().toString());
                jo.put("Date", TD);
                System.out.println("GetRestaurantHolidayHoursByLocatonId " + jo);
                // Volley hands the parsed JSONObject to onResponse on the main thread, which is
                // why a dialog can be built directly inside it.
                Request K = new JsonObjectRequest(Request.Method.POST, "https://api.ordering-service.example/Services/RestaurantAppService.svc/json/GetRestaurantHolidayHoursByLocatonId?APIKEY=YOUR_API_KEY", jo, new Response.Listener() {
                    @Override public void onResponse(Object response) {
                        String strr = "";
                        JSONObject jsonobj = (JSONObject) response;
                        try {
                            JSONArray jarray = jsonobj.getJSONArray("HolidayHoursForLocationList");
                            // Only the first list entry is checked. If the list is empty or that
                            // entry has no Title, no dialog appears and the tap ends with the
                            // spinner closing.
                            if (jarray != null && jarray.length() != 0) {
                                JSONObject jobject = jarray.getJSONObject(0);
                                if (jobject.has("Title")) {
                                    AlertDialog.Builder adb = new AlertDialog.Builder(adapter.activity);
                                    strr = jobject.getString("Title");
                                    adb.setMessage("The restaurant is closed today for " + strr + ". Do you want to place future order?");
                                    // Both buttons get a listener that holds this
                                    // OrderClickListener, so they can reach the same adapter and
                                    // row.
                                    adb.setPositiveButton("Yes", new ConfirmClickListener(OrderClickListener.this));
                                    adb.setNegativeButton("No", new CancelClickListener(OrderClickListener.this));
                                    adb.show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after a successful parse, an empty list and a caught
                        // JSONException alike, so progressHUD1.dismiss() runs on every response. The
                        // error callback below makes the same call.
                        progressHUD1.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressHUD1.dismiss();
                    }
                });
                // Initial timeout 0 ms, one retry and a backoff multiplier of 1.0, so a retry uses
                // the same timeout as the first attempt.
                K.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
                K.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
                // Queued on the app-wide queue from AppController; the call returns at once and
                // the result arrives through the listeners above.
                AppController.getInstance().addToRequestQueue(K);
            } catch (Exception ex) { ex.printStackTrace(); }
        } else {
            String cmod;

            // Anything that isTextEqual does not see as "India" falls back to United States with
            // "$". India keeps the country text and the rupee sign.
            if (views.countryText.getText().toString() == null || !ViewUtils.isTextEqual(views.countryText, "India")) {
                AppState.countryName = "United States";
                cmod = "$";
            } else {
                AppState.countryName = views.countryText.getText().toString();
                cmod = "\u20B9";
            }

            // PriceItemAdapter prefixes the currency symbol to every price it shows.
            AppState.currencySymbol = cmod;
            SharedPreferences sp2 = adapter.activity.getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
            String signuptrue = sp2.getString("signinval", "");
            // Only a "Usertrue" sign-in refreshes the adapter's user fields. For "Emptrue" or any
            // other value they keep whatever they held before, and those values are written and
            // passed on below.
            if (signuptrue.equalsIgnoreCase("Emptrue")) {
            } else {
                if (signuptrue.equalsIgnoreCase("Usertrue")) {
                    // Keys missing from SigninUserdetails come back as empty strings, not null.
                    SharedPreferences sp = adapter.activity.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);
                    adapter.firstName = sp.getString("FirstName", "");
                    adapter.lastName = sp.getString("LastName", "");
                    adapter.userEmail = sp.getString("UserEmail", "");
                    adapter.userId = sp.getString("UserId", "");
                }
            }
            // The returned instance is unused because the fields below are static. Clearing them
            // means the restaurant about to open starts with no cart, selection, coupon, tip or
            // totals left from an earlier one.
            AppState.getInstance();
            AppState.cartItems = null;
            AppState.categoryList = null;
            AppState.itemList = null;
            AppState.choiceList = null;
            AppState.selectedItem = null;
            AppState.selectedCategory = null;
            AppState.orderDeliveryFee = null;
            AppState.deliveryAddress = null;
            AppState.pickupTime = null;
            AppState.couponCode = null;
            AppState.discountAmount = null;
            AppState.specialInstructions = null;
            AppState.tipAmount = null;
            AppState.orderTotal = null;
            AppState.orderId = null;
            // This is the only order field given a value here: the row's open/close text.
            AppState.openCloseStatus = views.openClose2Text.getText().toString();
            Intent intent = null;
            // This file holds the restaurant chosen last and is overwritten on each tap; apply()
            // writes it asynchronously.
            SharedPreferences sp1 = adapter.activity.getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
            SharedPreferences.Editor enm = sp1.edit();
            HelperUtils.putTextValue(views.nameText, enm, "Restaurant");
            HelperUtils.putTextValue(views.imageTitleText, enm, "imgtxt");
            HelperUtils.putTextValue(views.appAddressLine1Text, enm, "Line1");
            HelperUtils.putTextValue(views.appAddressText, enm, "citysatarzip");
            HelperUtils.putTextValue(views.milesText, enm, "Miles");
            HelperUtils.putTextValue(views.locationIdText, enm, "locationid");
            HelperUtils.putTextValue(views.openClose2Text, enm, "openclose");
            HelperUtils.putTextValue(views.descriptionText, enm, "appdescription");
            HelperUtils.putTextValue(views.cuisineText, enm, "appcuisintypes");
            enm.putString("userReview", views.reviewsText.getText().toString());
            enm.apply();
            // When online, the details are also stored in a file named after the company id plus
            // "1" (company id 42 gives file 421), which the offline branch below reads back.
            if (NearbyAdapter.isOnline(adapter)) {
                SharedPreferences sp2prefs = adapter.activity.getSharedPreferences(views.companyIdText.getText().toString() + "1", Context.MODE_PRIVATE);
                SharedPreferences.Editor enm1 = sp2prefs.edit();
                enm1.putString("KEY_USERID", adapter.userId);
                enm1.putString("KEY_FIRSTNAME", adapter.firstName);
                enm1.putString("KEY_LASTNAME", adapter.lastName);
                enm1.putString("KEY_EMAIL", adapter.userEmail);
                HelperUtils.putTextValue(views.companyIdText, enm1, "KEY_COMPANYID");
                HelperUtils.putTextValue(views.companyNameText, enm1, "CompanyName");
                HelperUtils.putTextValue(views.appIdText, enm1, "KEY_APPID");
                HelperUtils.putTextValue(views.locationIdText, enm1, "KEY_LOCATIONID");
                HelperUtils.putTextValue(views.openClose2Text, enm1, "openclose");
                HelperUtils.putTextValue(views.contactText, enm1, "KEY_CONTACTNO");
                HelperUtils.putTextValue(views.descriptionText, enm1, "appdescription");
                HelperUtils.putTextValue(views.cuisineText, enm1, "appcuisintypes");
                enm1.putString("userReview", views.reviewsText.getText().toString());
                // commit() writes synchronously, so the per-company file is on disk before the
                // next screen starts.
                enm1.commit();
                intent = new Intent();
                intent.setClass(adapter.activity, BusinessAppMain.class);
                // The extras repeat the stored keys and add the user fields, the employee id from
                // Milalor_Home and the discount fields. FromNotification is always No on this
                // path.
                FormatUtils.putExtraText(views.companyIdText, intent, "KEY_COMPANYID");
                String appusid = Milalor_Home.userId;
                FormatUtils.putExtraText(views.appIdText, intent, "AppId");
                FormatUtils.putExtraText(views.nameText, intent, "Restaurant");
                FormatUtils.putExtraText(views.imageTitleText, intent, "imgtxt");
                intent.putExtra("EMPLOYEEUSERID", Milalor_Home.employeeUserId);
                FormatUtils.putExtraText(views.companyNameText, intent, "CompanyName");
                intent.putExtra("FirstName", adapter.firstName);
                intent.putExtra("LastName", adapter.lastName);
                intent.putExtra("UserEmail", adapter.userEmail);
                intent.putExtra("UserId", adapter.userId);
                FormatUtils.putExtraText(views.appAddressLine1Text, intent, "Line1");
                FormatUtils.putExtraText(views.appAddressText, intent, "citysatarzip");
                FormatUtils.putExtraText(views.milesText, intent, "Miles");
                FormatUtils.putExtraText(views.locationIdText, intent, "locationid");
                // The same location id goes out under two key spellings, locationid and
                // LocationId.
                FormatUtils.putExtraText(views.locationIdText, intent, "LocationId");
                FormatUtils.putExtraText(views.openClose2Text, intent, "openclose");
                FormatUtils.putExtraText(views.contactText, intent, "ContactNumber1");
                FormatUtils.putExtraText(views.latText, intent, "Latitude");
                FormatUtils.putExtraText(views.longitudeText, intent, "Longitude");
                FormatUtils.putExtraText(views.descriptionText, intent, "appdescription");
                FormatUtils.putExtraText(views.cuisineText, intent, "appcuisintypes");
                intent.putExtra("userReview", views.reviewsText.getText().toString());
                intent.putExtra("FromNotification", "No");
                FormatUtils.putExtraText(views.discountCodeText, intent, "discountcoupon");
                FormatUtils.putExtraText(views.discountText, intent, "discount");
            } else {
                // Offline, the only source for a launch is the per-company file written on an
                // earlier online tap. An empty KEY_COMPANYID means no such tap was saved for this
                // company.
                SharedPreferences sharedPreferences1 = adapter.activity.getSharedPreferences(views.companyIdText.getText().toString() + "1", Context.MODE_PRIVATE);
                String CompanyId = sharedPreferences1.getString("KEY_COMPANYID", "");
                if (!CompanyId.equalsIgnoreCase("")) {
                    CompanyId = sharedPreferences1.getString("KEY_COMPANYID", "");
                    String appidd = sharedPreferences1.getString("KEY_APPID", "");
                    String userid = sharedPreferences1.getString("KEY_USERID", "");
                    String firstname = sharedPreferences1.getString("KEY_FIRSTNAME", "");
                    String lastname = sharedPreferences1.getString("KEY_LASTNAME", "");
                    String email = sharedPreferences1.getString("KEY_EMAIL", "");
                    String nametxt = sharedPreferences1.getString("CompanyName", "");
                    String locid = sharedPreferences1.getString("KEY_LOCATIONID", "");
                    String ocd = sharedPreferences1.getString("openclose", "");
                    String contact = sharedPreferences1.getString("KEY_CONTACTNO", "");
                    String appdescription = sharedPreferences1.getString("appdescription", "");
                    String appcuisintypes = sharedPreferences1.getString("appcuisintypes", "");
                    String userreview = sharedPreferences1.getString("userReview", "");
                    // Company, user, location, contact, description and review extras come from
                    // the saved file. Name, image title, address, miles and discount still come
                    // from the live row views.
                    Intent intent1 = new Intent();
                    intent1.setClass(adapter.activity, BusinessAppMain.class);
                    intent1.putExtra("KEY_COMPANYID", CompanyId);
                    String appusid = Milalor_Home.userId;
                    intent1.putExtra("AppId", appidd);
                    FormatUtils.putExtraText(views.nameText, intent1, "Restaurant");
                    intent1.putExtra("imgtxt", views.imageTitleText.getText().toString());
                    intent1.putExtra("CompanyName", nametxt);
                    intent1.putExtra("FirstName", firstname);
                    intent1.putExtra("LastName", lastname);
                    intent1.putExtra("UserEmail", email);
                    intent1.putExtra("UserId", userid);
                    FormatUtils.putExtraText(views.appAddressLine1Text, intent1, "Line1");
                    FormatUtils.putExtraText(views.appAddressText, intent1, "citysatarzip");
                    intent1.putExtra("Miles", views.milesText.getText().toString());
                    intent1.putExtra("locationid", locid);
                    intent1.putExtra("LocationId", locid);
                    intent1.putExtra("openclose", ocd);
                    intent1.putExtra("ContactNumber1", contact);
                    intent1.putExtra("appdescription", appdescription);
                    intent1.putExtra("appcuisintypes", appcuisintypes);
                    intent1.putExtra("userReview", userreview);
                    intent1.putExtra("FromNotification", "No");
                    //discount
                    FormatUtils.putExtraText(views.discountCodeText, intent1, "discountcoupon");
                    FormatUtils.putExtraText(views.discountText, intent1, "discount");
                    adapter.activity.startActivity(intent1);
                    // This branch starts its own intent and returns here. Falling through would
                    // reach the startActivity call below while intent is still null.
                    return;
                } else {
                    // With nothing saved for this company, the error screen is launched instead
                    // with a connection message.
                    intent = new Intent();
                    intent.setClass(adapter.activity, ErrorHandleClass.class);
                    intent.putExtra("ERROR_MESSAGE", "Internet connection not available. Check the signal and try again");
                }
            }
            // Reached only from the online branch and the no-saved-data branch, each of which
            // assigns intent, so intent is not null here.
            adapter.activity.startActivity(intent);
        }
    }
}
