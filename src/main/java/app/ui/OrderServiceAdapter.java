/*
 * Backs a list of delivery service rows for SubmitOrder from a list of ServiceItem. getView
 * inflates the row layout only when the list offers no recycled view, and caches the row's child
 * views in a ViewHolder stored as the view's tag. On every bind it resets each field to fixed
 * placeholder text and hides both radio-button images. getCount follows the size of the list
 * passed to the constructor, which the adapter holds by reference.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import text.TextBuilder;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.SubmitOrder;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderServiceAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * The list is held by reference, so the count tracks changes the caller makes to that same
     * list.
     */
    public ArrayList<ServiceItem> items;
    /**
     * Each adapter keeps its own inflater, set by its constructor.
     */
    public LayoutInflater inflater = null;

    public OrderServiceAdapter(SubmitOrder a,ArrayList<ServiceItem> d) {
        activity = a;
        items=d;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return items.size();
    }

    /**
     * getItem and getItemId both return the position itself, so code that needs the ServiceItem
     * must index items directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        // A recycled view already carries the ViewHolder tag set in this branch, so findViewById
        // runs once per row view rather than once per bind.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.thirdparty_delivery_services,
                    null);
            holder = new ViewHolder();
            holder.serviceName = (TextView) vi.findViewById(R.id.ServiceName);
            holder.deliveryFee = (TextView) vi.findViewById(R.id.DeliveryFee);
            holder.bookingOrServiceFees = (TextView) vi.findViewById(R.id.BookingOrServicefees);
            holder.orderMin = (TextView) vi.findViewById(R.id.OrderMin);
            holder.estimatedTime = (TextView) vi.findViewById(R.id.EstimatedTime);
            holder.serviceName1 = (TextView) vi.findViewById(R.id.ServiceName1);
            holder.deliveryFee1 = (TextView) vi.findViewById(R.id.DeliveryFee1);
            holder.bookingOrServiceFees1 = (TextView) vi.findViewById(R.id.BookingOrServicefees1);
            holder.affiliated1 = (TextView) vi.findViewById(R.id.Affilated1);
            holder.email1 = (TextView) vi.findViewById(R.id.Email1);
            holder.id1 = (TextView) vi.findViewById(R.id.Id1);
            holder.maxEstimatedTime1 = (TextView) vi.findViewById(R.id.MaxEstimatedTime1);
            holder.minEstimatedTime1 = (TextView) vi.findViewById(R.id.MinEstimatedTime1);
            holder.orderMin1 = (TextView) vi.findViewById(R.id.OrderMin1);
            holder.uncheckedRadioButton = (ImageView) vi.findViewById(R.id.unchekedradiobutton);
            holder.checkedRadioButton = (ImageView) vi.findViewById(R.id.checkedradiobutton);
            holder.estimatedCost = (TextView) vi.findViewById(R.id.EstimatedCost);
            holder.servicePercentage = (TextView) vi.findViewById(R.id.servicepercentage);
            ImageView ratingBarDefault = (ImageView) vi.findViewById(R.id.ratingbar_default2);

            vi.setTag(holder);
        } else {

            // convertView must come from this adapter, or the cast to ViewHolder fails.
            holder = (ViewHolder) vi.getTag();

        }
        // position is bounded by getCount, so this lookup stays in range as long as items does not
        // shrink between the count and this call.
        final ServiceItem item=items.get(position);

        // Every field is reset on each bind because a recycled row still shows the text of the row
        // it last displayed.
        holder.serviceName.setText(null);
        DecimalFormat df = new DecimalFormat("0.00");
        df.setMaximumFractionDigits(2);
        // These literals are shown exactly as written, and setText(null) leaves a field empty.
        holder.deliveryFee.setText(": null");
        holder.bookingOrServiceFees.setText(": null");
        holder.orderMin.setText(": null");
        holder.estimatedTime.setText(": null - nullMin");
        holder.serviceName1.setText(null);
        holder.deliveryFee1.setText(null);
        holder.bookingOrServiceFees1.setText(null);
        holder.affiliated1.setText(null);
        holder.email1.setText(null);
        holder.id1.setText(null);
        holder.maxEstimatedTime1.setText(null);
        holder.minEstimatedTime1.setText(null);
        holder.orderMin1.setText(null);
        holder.estimatedCost.setText(": null");
        holder.servicePercentage.setText("Service Fees(null%)");
        // INVISIBLE keeps the space the images take in the layout, unlike GONE.
        holder.checkedRadioButton.setVisibility(View.INVISIBLE);
        holder.uncheckedRadioButton.setVisibility(View.INVISIBLE);

        // The listener is assigned on every bind, so it replaces the one a recycled row carried
        // before.
        holder.serviceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return vi;

    }

    /**
     * Caches a row's child views so that binds can skip findViewById, with one instance per
     * inflated row.
     */
    public static class ViewHolder {
        public TextView serviceName;
        public TextView deliveryFee;
        public TextView bookingOrServiceFees;
        public TextView orderMin;
        public TextView estimatedTime;
        public TextView serviceName1;
        public TextView deliveryFee1;
        public TextView bookingOrServiceFees1;
        public TextView affiliated1;
        public TextView email1;
        public TextView id1;
        public TextView maxEstimatedTime1;
        public TextView minEstimatedTime1;
        public TextView orderMin1;
        public ImageView uncheckedRadioButton;
        public ImageView checkedRadioButton;
        public TextView estimatedCost;
        public TextView servicePercentage;
    }

}
