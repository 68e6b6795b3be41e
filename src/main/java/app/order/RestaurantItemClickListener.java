/*
 * Opens the Delivery/Pickup chooser when a restaurant row is tapped. It first stores the row's
 * location id on the activity, which the button listeners later compare with
 * AppState.guestLoginFlag.
 */
package app.order;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.AppState;

public class RestaurantItemClickListener implements AdapterView.OnItemClickListener 
{

	/**
	 * Leads to the activity; both button listeners reach it through this instance.
	 */
	public final FavoritesListCallback holder;
	
	public RestaurantItemClickListener(FavoritesListCallback holder) {
		this.holder = holder;
	}

	@Override
	public void onItemClick(AdapterView<?> lv, View v, int position, long id) 
	 {

				// Read once at tap time; "false" in any case makes the matching button show a
				// toast instead of switching.
				final String deliveryAvailable = ((TextView) v.findViewById(R.id.CheckDelivery)).getText().toString();
				final String pickUpAvailable = ((TextView) v.findViewById(R.id.CheckPickUp)).getText().toString();
				// Stored before the chooser shows, so the button handlers compare the flag against
				// this row.
				holder.activity.locationId = ((TextView) v.findViewById(R.id.locationid)).getText().toString();

				final Dialog dialog1 = new Dialog(holder.activity.getContext());
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.setContentView(R.layout.delivery_pickup);
				TextView cartLeaveMsgTv = (TextView) dialog1.findViewById(R.id.CartLeavMsg);
				Button pickupBnt = (Button) dialog1.findViewById(R.id.pickupBtn);
				Button deliverBnt = (Button) dialog1.findViewById(R.id.deliveryBtn);
				
				AppState.getInstance();
				
				// Both listeners share the chooser and the row view; the row is read again only
				// when a switch happens.
				pickupBnt.setOnClickListener(new PickUpClickListener(this, pickUpAvailable, dialog1, v));
				deliverBnt.setOnClickListener(new DeliveryClickListener(this, deliveryAvailable, dialog1, v));
				dialog1.show();

	 }
	 

}
