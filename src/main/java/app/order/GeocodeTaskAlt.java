/*
 * Runnable that sends the fragment's last latitude and longitude text, parsed with
 * Double.parseDouble, to LocationAddress for an address lookup handled by AddressTextHandler.
 */
package app.order;

import app.reminder.LocationAddress;

public class GeocodeTaskAlt implements Runnable {
    public final NearbyRestaurantsFragment fragment;

    public GeocodeTaskAlt(NearbyRestaurantsFragment fragment) {
    	this.fragment = fragment;
    }

    @Override
    public void run() {
		LocationAddress.getAddressFromLocation(Double.parseDouble(
						this.fragment.lastLatitude),
				Double.parseDouble(this.fragment.lastLongitude),
				this.fragment.getActivity(),
				this.fragment.new AddressTextHandler());
    }
}
