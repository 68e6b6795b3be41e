/*
 * Answers two incoming binder transactions for a map info-window adapter, using the listener of
 * the MapManagerStub this object must be. Code 1 finds the restaurant whose name matches the
 * callback's title. It copies that restaurant's fields into static fields of
 * NearbyRestaurantsFragment, saves part of them to SharedPreferences and replies with a wrapped
 * null. Code 2 inflates and fills an info-window view, taking the icon URL, name and cuisine from
 * those static fields, so it shows whatever the last code 1 call stored. Both codes end with
 * writeNoException followed by the binder of the reply object.
 */
package app.map.delegate;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import app.order.NearbyRestaurantsFragment;
import maps.MapManagerStub;
import model.RestaurantInfo;
import wrapper.RemoteObject;
import wrapper.ObjectWrapped;
import binder.BinderStub;
import mapinternal.Callback;
import mapinternal.CallbackStub;
import mapinternal.ParcelUtils;
import remote.RuntimeFailure;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public abstract class InfoWindowAdapterStub extends BinderStub implements InfoWindowAdapter {

    public InfoWindowAdapterStub() {
        super("com.google.android.gms.maps.internal.IInfoWindowAdapter", 2);
    }

    @Override  
    public final boolean dispatchTransaction(int n, Parcel p, Parcel r, int f) {
        Object v = null;
        switch (n) {
            case 2: {
                // The callback binder is read before the header because the parcel is consumed in
                // order; a null binder fails below in requireNonNull.
                Callback o = CallbackStub.asInterface(p.readStrongBinder());

                ParcelUtils.readHeader(p);
                // The cast holds only if the concrete subclass is a MapManagerStub whose listener
                // is an InfoListener; otherwise a ClassCastException ends the transaction.
                NearbyRestaurantsFragment.InfoListener l = (NearbyRestaurantsFragment.InfoListener) ((MapManagerStub)this).listener;
                Objects.requireNonNull(o,"null reference");
                
                // Inflating with a null parent means the layout root's parameters are not applied;
                // this view becomes the reply.
                View infoView = l.fragment.getActivity().getLayoutInflater().inflate(R.layout.info_window_layout, null);
                try {
                    // A RemoteException from refresh is rethrown unchecked as RuntimeFailure, here
                    // and in the title lookups below.
                    o.refresh();
                } catch (RemoteException e) {
                    throw new RuntimeFailure(e);
                }
                    
                ImageView iconImageView = (ImageView) infoView.findViewById(R.id.imageView1);
                TextView appNameTextView = (TextView) infoView.findViewById(R.id.AppName);
                TextView appCuisinTypeTextView = (TextView) infoView.findViewById(R.id.Cuisine);
                TextView viewOnlyTextView = (TextView) infoView.findViewById(R.id.ViewOnly);
                TextView pickUpTextView = (TextView) infoView.findViewById(R.id.PickUp);
                TextView deliveryTextView = (TextView) infoView.findViewById(R.id.Delivery);
            
                HttpURLConnection connection = null;
                // Any failure opening the URL or reading the stream is only printed, so the image
                // view keeps its layout image. decodeStream returns null for data it cannot
                // decode, which clears the image. Once opened, the connection is disconnected in
                // every case.
                try {
                    URL url = new URL(NearbyRestaurantsFragment.iconUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    try (InputStream in = connection.getInputStream()) {
                        iconImageView.setImageBitmap(BitmapFactory.decodeStream(in));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                appNameTextView.setText(NearbyRestaurantsFragment.restaurantName);
                appCuisinTypeTextView.setText(NearbyRestaurantsFragment.cuisineTypes);
            
                // Starts at 0, so when no name matches the title the first restaurant is used; an
                // empty list makes get(0) throw IndexOutOfBoundsException. Names are compared
                // ignoring case, and getTitle is asked again on each pass.
                int indexToApplyActions = 0;
                for (RestaurantInfo restaurantInfo : l.fragment.restaurants) {
                    String t = restaurantInfo.name;
                    try {
                        if (t.equalsIgnoreCase(o.getTitle())) {
                            indexToApplyActions = l.fragment.restaurants.indexOf(restaurantInfo);
                            break;
                        }
                    }
                    catch (RemoteException e) {
                        throw new RuntimeFailure(e);
                    }
                }
                RestaurantInfo info = l.fragment.restaurants.get(indexToApplyActions);
                NearbyRestaurantsFragment.deliveryOption = info.delivery;
                NearbyRestaurantsFragment.pickUpOption = info.pickUp;
            
                // Example: delivery "TRUE" with pickUp "false" misses the first three tests and
                // reaches the last, showing only Delivery. If neither value is true or false in
                // any case, such as "yes" for both, no branch matches and the views keep their
                // inflated visibility, as they also do when spareFlag is false.
                if (NearbyRestaurantsFragment.spareFlag) {
                    if (NearbyRestaurantsFragment.deliveryOption.equalsIgnoreCase("true") && NearbyRestaurantsFragment.pickUpOption.equalsIgnoreCase("true")) {
                        pickUpTextView.setVisibility(View.VISIBLE);
                        deliveryTextView.setVisibility(View.VISIBLE);
                        pickUpTextView.setText("Pick Up");
                        deliveryTextView.setText("Delivery");
            			viewOnlyTextView.setVisibility(View.GONE);
                    } else if (NearbyRestaurantsFragment.deliveryOption.equalsIgnoreCase("false") && NearbyRestaurantsFragment.pickUpOption.equalsIgnoreCase("false")) {
            			viewOnlyTextView.setVisibility(View.VISIBLE);
            			pickUpTextView.setVisibility(View.GONE);
                        deliveryTextView.setVisibility(View.GONE);
                        viewOnlyTextView.setText("View Only");
                    } else if (NearbyRestaurantsFragment.pickUpOption.equalsIgnoreCase("true")) {
                        pickUpTextView.setText("Pick Up");
                        pickUpTextView.setVisibility(View.VISIBLE);
                        deliveryTextView.setVisibility(View.GONE);
                        viewOnlyTextView.setVisibility(View.GONE);
                    } else if (NearbyRestaurantsFragment.deliveryOption.equalsIgnoreCase("true")) {
                        deliveryTextView.setText("Delivery");
                        deliveryTextView.setVisibility(View.VISIBLE);
                        viewOnlyTextView.setVisibility(View.GONE);
                        pickUpTextView.setVisibility(View.GONE);
                    }
                } else {
                    String message = NearbyRestaurantsFragment.statusMessage;
                }
                // The inflated view is wrapped so it can be written back as a binder.
                v = new ObjectWrapped(infoView);
                break;
            }
            case 1: {
            	Callback o = CallbackStub.asInterface(p.readStrongBinder());

            	ParcelUtils.readHeader(p);
            	NearbyRestaurantsFragment.InfoListener l = (NearbyRestaurantsFragment.InfoListener) ((MapManagerStub)this).listener;
            	Objects.requireNonNull(o,"null reference");

            	// Same title lookup as code 2, with the same fallback to the first restaurant.
            	int indexToApplyActions = 0;
            	for (RestaurantInfo restaurantInfo : l.fragment.restaurants) {
            	    String t = restaurantInfo.name;
            	    try {
            	        if (t.equalsIgnoreCase(o.getTitle())) {
            	            indexToApplyActions = l.fragment.restaurants.indexOf(restaurantInfo);
            	            break;
            	        }
            	    }
            	    catch (RemoteException e) {
            	        throw new RuntimeFailure(e);
            	    }
            	}
            	RestaurantInfo info = l.fragment.restaurants.get(indexToApplyActions);

            	NearbyRestaurantsFragment.iconUrl = info.iconUrl;
            	NearbyRestaurantsFragment.restaurantName =info.name;
            	NearbyRestaurantsFragment.subtitle =info.subtitle;
            	NearbyRestaurantsFragment.details =info.details;
            	NearbyRestaurantsFragment.addressLine1 = info.addressLine1;
            	// Joined with single spaces: city "Springfield", state "IL", zip "62701" gives
            	// "Springfield IL 62701".
            	NearbyRestaurantsFragment.cityStateZip = info.city + " " + info.state + " " + info.zip;
            	NearbyRestaurantsFragment.miles = info.miles;
            	NearbyRestaurantsFragment.locationId = info.locationId;
            	NearbyRestaurantsFragment.openClose = info.openClose;
            	NearbyRestaurantsFragment.notes = info.notes;
            	NearbyRestaurantsFragment.cuisineTypes = info.cuisineTypes;
            	NearbyRestaurantsFragment.description = info.description;
            	NearbyRestaurantsFragment.userReview = info.userReview;
            	NearbyRestaurantsFragment.extras = info.extras;
            	NearbyRestaurantsFragment.remarks = info.remarks;

            	// Mode 0 is MODE_PRIVATE. Only ten of the copied fields are saved; subtitle,
            	// details, notes, extras and remarks stay in the static fields alone. commit
            	// writes synchronously before the reply is sent.
            	SharedPreferences.Editor editor1 = l.fragment.getActivity().getSharedPreferences("RestaurantName&Icon", 0).edit();
            	editor1.putString("Restaurant", NearbyRestaurantsFragment.restaurantName);
            	editor1.putString("imgtxt", NearbyRestaurantsFragment.iconUrl);
            	editor1.putString("Line1", NearbyRestaurantsFragment.addressLine1);
            	editor1.putString("citysatarzip", NearbyRestaurantsFragment.cityStateZip);
            	editor1.putString("Miles", NearbyRestaurantsFragment.miles);
            	editor1.putString("locationid", NearbyRestaurantsFragment.locationId);
            	editor1.putString("openclose", NearbyRestaurantsFragment.openClose);
            	editor1.putString("appdescription", NearbyRestaurantsFragment.description);
            	editor1.putString("appcuisintypes", NearbyRestaurantsFragment.cuisineTypes);
            	editor1.putString("userReview", NearbyRestaurantsFragment.userReview);
            	editor1.commit();
            	// Code 1 replies with a wrapped null rather than a view.
            	v = new ObjectWrapped(null);
            	break;
            }
            default:
                return false;
        }
        r.writeNoException();
        ParcelUtils.writeBinder(r, (RemoteObject)v);
        return true;
    }
}
