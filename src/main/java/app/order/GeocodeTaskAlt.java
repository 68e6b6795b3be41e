package app.order;

import app.reminder.LocationAddress;

public class GeocodeTaskAlt implements Runnable {
    public final NearbyRestaurantsFragment activity;

    public GeocodeTaskAlt(NearbyRestaurantsFragment fragment) {
    	this.activity = fragment;
    }

    @Override
    public void run() {
		LocationAddress.getAddressFromLocation(Double.parseDouble(
						this.activity.lastLatitude),
				Double.parseDouble(this.activity.lastLongitude),
				this.activity.getActivity(),
				this.activity.new AddressTextHandler());
    }
}
