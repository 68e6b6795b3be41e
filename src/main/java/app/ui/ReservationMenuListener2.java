/*
 * Handles a choice from a reservation row's popup menu, using state held on ReservationsAdapter.
 * It closes the popup and matches the chosen row's text case-insensitively. "Share to Contacts"
 * opens ContactsListActivity with the reservation's name, restaurant, date and time. "Directions"
 * checks for a connected network, turns the device position from LocationTracker into
 * startAddress, and opens a maps directions link from there to the restaurant's address. With no
 * network it shows an alert instead.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.ContactsListActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ReservationMenuListener2 implements AdapterView.OnItemClickListener {
    /**
     * Supplies the popup, the activity and the reservation fields read below, and receives
     * startAddress and destinationAddress.
     */
    public final ReservationsAdapter adapter;

    public ReservationMenuListener2(ReservationsAdapter adapter) {
        this.adapter = adapter;
    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        adapter.popup.dismiss();
        // Row views must be TextViews. The menu labels double as commands, so a changed label text
        // also needs the matching string here.
        String selectedItem = ((TextView) view).getText().toString();
        System.out.println("  " + selectedItem);
        if (selectedItem.equalsIgnoreCase("Call Restaurant")) {

        } else if (selectedItem.equalsIgnoreCase("Share to Contacts")) {
            Intent intent = new Intent(adapter.activity, ContactsListActivity.class);
            intent.putExtra("FirstName", adapter.firstName);
            intent.putExtra("RestaurantName", adapter.restaurantName);
            intent.putExtra("BookDate", adapter.bookDate);
            intent.putExtra("BookTime", adapter.bookTime);
            // The TABLE extra is the fixed string "Table", not a value from the adapter.
            intent.putExtra("TABLE", "Table");
            adapter.activity.startActivity(intent);
        } else if (selectedItem.equalsIgnoreCase("Edit Reservation")) {
        } else if (selectedItem.equalsIgnoreCase("Directions")) {
            ConnectivityManager cm = (ConnectivityManager) adapter.activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // This becomes true when wifi, mobile or the active network is
            // connected, checked in that order.
            boolean isNetworkAvailable = false;
            // getNetworkInfo can return null when the device lacks that transport, which is why
            // each step checks for null.
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Check if wifi or mobile network is available or not. If
            // any of them is
            // available or connected then it will return true, otherwise
            // false;
            if (networkInfo != null && networkInfo.isConnected()) {
                isNetworkAvailable = true;
            } else {
                networkInfo = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null && networkInfo.isConnected()) {
                    isNetworkAvailable = true;
                } else {
                    // Last fallback: whatever network is active, for transports other than wifi
                    // and mobile.
                    networkInfo = cm.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected())
                        isNetworkAvailable = true;
                }
            }
            if (isNetworkAvailable) {
                // destinationAddress is the adapter's address and city joined by
                // a space.
                adapter.destinationAddress = adapter.address + " " + adapter.city;
                try {
                    // The tracker's latitude and longitude are used as they stand; the Geocoder
                    // below turns them into text.
                    LocationTracker gps = new LocationTracker(adapter.activity);

                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();
                    // Create a new Geocoder object
                    Geocoder geocoder = new Geocoder(adapter.activity, Locale.getDefault());
                    System.out.println("LATITUDE " + gps.getLatitude());
                    System.out.println("LONGITUDE " + gps.getLongitude());
                    List<Address> geoResults;
                    // Asks for at most one address. The first three address lines, joined with
                    // spaces, become startAddress. With no result, startAddress keeps
                    // its earlier value.
                    geoResults = geocoder.getFromLocation(latitude, longitude, 1);
                    if (geoResults.size() > 0) {
                        Address addr = geoResults.get(0);
                        String address1 = addr.getAddressLine(0);
                        String address2 = addr.getAddressLine(1);
                        String address3 = addr.getAddressLine(2);
                        // Missing lines are skipped along with their space. Lines "12 Main St",
                        // "Springfield" and null give "12 Main St Springfield".
                        adapter.startAddress = ((address1 != null ? address1 : "")
                                + (address2 != null ? " " + address2 : "")
                                + (address3 != null ? " " + address3 : "")).trim();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    // A NullPointerException, such as from a null result list, empties the start
                    // address. The maps link is still opened, with an empty saddr.
                    adapter.startAddress = "";

                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException, which the geocoder raises when its service cannot be
                    // reached, ends the same way.
                    adapter.startAddress = "";
                }
                System.out.println("USERADDRESS " + adapter.startAddress);
                System.out.println("COMPANY ADDRESS " + adapter.destinationAddress);
                Intent directionsIntent = null;
                try {
                    // Uri.encode escapes spaces and reserved characters, so "12 Main St" goes into
                    // the query as 12%20Main%20St.
                    directionsIntent = new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("http://maps.google.com/maps?" + "saddr="
                                    + Uri.encode(adapter.startAddress) + "&daddr=" + Uri.encode(adapter.destinationAddress)));
                    // Pins the intent to MapsActivity in the maps app. If that cannot be started,
                    // the exception is caught and ignored, and no screen opens.
                    directionsIntent
                            .setClassName("com.google.android.apps.maps",
                                    "com.google.android.maps.MapsActivity");
                    adapter.activity.startActivity(directionsIntent);

                } catch (Exception e) {
                }
            } else {
                // Offline case: an alert with a single OK button that cancels it.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        adapter.activity);
                builder.setMessage(
                        "Please check your connection/signal to the internet.")
                        .setNegativeButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }
}
