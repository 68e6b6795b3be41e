/*
 * Runnable that passes the latitude and longitude of the fragment's last known fix to
 * LocationAddress for an address lookup; lastKnownLocation must be set before it runs.
 */
package app.order;

import app.reminder.LocationAddress;

public class ReverseGeocodeTask implements Runnable {
    public final NearbyRestaurantsFragment fragment;

    public ReverseGeocodeTask(NearbyRestaurantsFragment fragment) {
    	this.fragment = fragment;
    }

    @Override
    public void run() {
    	LocationAddress.getAddressFromLocation(this.fragment.lastKnownLocation.getLatitude(),
    			this.fragment.lastKnownLocation.getLongitude(),
    			this.fragment.getActivity(),
    			this.fragment.new AddressTextHandler());
    }
}
