package app.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.ListStore;
import app.ui.OrderItemsAdapter;

import zenriMex.MilaLor.LocalZest.R;

import java.util.ArrayList;

/**
 * The order confirmation OrderSuccess shows once after an order is placed (SlideMenuNavigator):
 * the order id, restaurant, order type with its date and time, the delivery address, the payment
 * mode and the ordered items of the cart (OrderItemsAdapter in its "success" mode).
 */
public class OrderConfirmationFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.order_confirmation, container, false);
		Bundle args = getArguments();
		TextView orderIdView = rootView.findViewById(R.id.confirmation_order_id);
		TextView restaurantView = rootView.findViewById(R.id.confirmation_restaurant);
		TextView orderTypeView = rootView.findViewById(R.id.confirmation_order_type);
		TextView addressView = rootView.findViewById(R.id.confirmation_address);
		TextView paymentView = rootView.findViewById(R.id.confirmation_payment);
		ListView itemsView = rootView.findViewById(R.id.confirmation_items);

		orderIdView.setText("Order ID: " + args.getString("GenerateId"));
		restaurantView.setText(args.getString("AppName"));
		orderTypeView.setText(args.getString("OrderType") + ": " + args.getString("Deliverydate") + " " + args.getString("DeliveryTime"));
		// The address only matters for a delivery.
		if ("Delivery".equalsIgnoreCase(args.getString("OrderType"))) {
			addressView.setText(args.getString("Line1") + " " + args.getString("Line2") + ", " + args.getString("City") + " "
					+ args.getString("State") + " " + args.getString("Zip"));
		} else {
			addressView.setVisibility(View.GONE);
		}
		paymentView.setText("Payment: " + args.getString("PaymentMode"));

		ArrayList<String> names = (ArrayList<String>) args.getSerializable("Name");
		if (names != null) {
			itemsView.setAdapter(new OrderItemsAdapter(getActivity(), names, ListStore.sectionChildren, "yes", 1, "No"));
		}
		return rootView;
	}
}
