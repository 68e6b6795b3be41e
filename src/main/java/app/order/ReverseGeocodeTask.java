package app.order;

import app.reminder.LocationAddress;

public class ReverseGeocodeTask implements Runnable {
    public final NearbyRestaurantsFragment activity;

    public ReverseGeocodeTask(NearbyRestaurantsFragment fragment) {
    	this.activity = fragment;
    }

    @Override
    public void run() {
    	LocationAddress.getAddressFromLocation(this.activity.lastKnownLocation.getLatitude(),
    			this.activity.lastKnownLocation.getLongitude(),
    			this.activity.getActivity(),
    			this.activity.new AddressTextHandler());
    }
}
