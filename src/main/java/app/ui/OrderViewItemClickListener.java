/*
 * Handles a pick in the order screen's time list: it closes the time dialog, records that the user
 * picked, and copies the tapped row's text into the order's selected time and its label, leaving
 * the previous time in place when the text is ASAP in any case.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.OrderView;

public class OrderViewItemClickListener implements AdapterView.OnItemClickListener {
  public final OrderView orderView;

  public OrderViewItemClickListener(OrderView orderView) {
    this.orderView = orderView;
  }

  @Override public void onItemClick(AdapterView<?> adapterView, View listItemView, int position, long id) {
    orderView.timeDialog.dismiss();
    orderView.userPicked = true;
    TextView textView = (TextView) listItemView;
    String selectedTime = textView.getText().toString();

    if (!selectedTime.equalsIgnoreCase("ASAP")) {
      orderView.selectedTime = selectedTime;

      orderView.selectedTimeView.setText(selectedTime);
    }
  }
}
