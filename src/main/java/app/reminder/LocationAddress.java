/*
 * Turns a latitude/longitude pair into address text on a worker thread and hands the pieces to a
 * caller's Handler. getAddressFromLocation starts a thread that reverse-geocodes with the platform
 * Geocoder and keeps only the first match. It fills local strings for the full line, city,
 * postcode, state, country and a short local address, then in finally posts one Message with what
 * equal to 1. Consumers read the Bundle keys "address", "city", "state", "localaddress", "zipcode"
 * and "country". The thread is never joined, so the reply arrives on the Handler's own looper
 * whenever the lookup ends.
 */
package app.reminder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.ui.HelperUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationAddress {
    private static final String TAG = "LocationAddress";

    public static void getAddressFromLocation(final double latitude, final double longitude,
                                             final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                // All parts start null so the finally block can tell which were found, and a
                // lookup that returns nothing or throws IOException leaves them null.
                String fAddress=null,pinCode=null,cityName=null,stateName=null,countryName=null;
                try {
                    List<Address> addressList = geocoder.getFromLocation(
                            latitude, longitude, 1);
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);
                        StringBuilder sb = new StringBuilder();


                          if (!TextUtils.isEmpty(address.getAddressLine(0))) {
                              sb.append(address.getAddressLine(0)).append(" ");
                              System.out.println("Location getAddressLine " + address.getAddressLine(0));
                          }

                          if (!TextUtils.isEmpty(address.getLocality())) {
                              cityName = address.getLocality();
                              System.out.println("Location getLocality " + address.getLocality());
                          }
                          if (!TextUtils.isEmpty(address.getPostalCode())) {
                              pinCode = address.getPostalCode();
                              System.out.println("Location getPostalCode " + address.getPostalCode());
                          }
                          if (!TextUtils.isEmpty(address.getAdminArea())) {
                              stateName = address.getAdminArea();
                              System.out.println("Location getAdminArea " + address.getAdminArea());
                          }
                          if (!TextUtils.isEmpty(address.getCountryName())) {
                              countryName = address.getCountryName();
                              System.out.println("Location getCountryName " + address.getCountryName());
                          }
                            // fAddress is built from feature name, thoroughfare and sub-locality
                            // in that order, comma-separated; feature "12", thoroughfare "Main St"
                            // and sub-locality "Old Town" give "12, Main St, Old Town".
                            String thoroughfare=address.getThoroughfare();
                            // The sub-locality is only added after a thoroughfare
                            if(address.getFeatureName()!=null)
                                {
                                    fAddress = address.getFeatureName();
                                    System.out.println("Location getFeatureName " + address.getFeatureName());
                                    if (thoroughfare != null) {
                                        System.out.println("Location getThoroughfare " + thoroughfare);
                                        fAddress = fAddress+", "+thoroughfare;
                                        if(address.getSubLocality()!=null){
                                            fAddress = fAddress+", "+address.getSubLocality();
                                        }
                                    }
                                }
                            else{
                                    // Without a feature name fAddress becomes an empty string
                                    // rather than null, so "localaddress" is still put in the
                                    // Bundle.
                                    fAddress="";
                                    if(thoroughfare!=null){
                                        System.out.println("Location getThoroughfare " + thoroughfare);
                                        fAddress = thoroughfare;
                                        if(address.getSubLocality()!=null){
                                            System.out.println("Location getSubLocality " + address.getSubLocality());
                                            fAddress = fAddress+", "+address.getSubLocality();
                                        }
                                    }

                            }


                        // result becomes non-null whenever a match was found, even if it is empty,
                        // which selects the first branch below.
                        result = sb.toString();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Unable connect to Geocoder", e);
                } finally {
                    Message message = Message.obtain();
                    message.setTarget(handler);
                    // When a match was found, the Bundle carries "address" plus only those parts
                    // that were found, so a consumer must handle absent keys.
                    if (result != null) {
                        message.what = 1;
                        Bundle bundle = HelperUtils.createBundle("address",result);
                         if(cityName!=null)
                             bundle.putString("city",cityName);
                         if(stateName!=null)
                             bundle.putString("state",stateName);
                        if(fAddress!=null)
                            bundle.putString("localaddress",fAddress);
                        if(pinCode!=null)
                            bundle.putString("zipcode",pinCode);
                        if(countryName!=null)
                            bundle.putString("country",countryName);
                        message.setData(bundle);
                    } else {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        result = "Unable to get address for this lat-long.";
                        bundle.putString("address", result);
                        bundle.putString("city",cityName);
                        bundle.putString("state",stateName);
                        bundle.putString("localaddress",fAddress);
                        bundle.putString("zipcode",pinCode);
                        bundle.putString("country",countryName);
                        message.setData(bundle);
                    }
                    // Sending inside finally means the Handler receives one reply per call whether
                    // the lookup succeeded, found nothing or failed with IOException.
                    message.sendToTarget();
                }
            }
        };
        thread.start();
    }
}
