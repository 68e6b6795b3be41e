/*
 * Opens CouponsDetails for a tapped coupon row and copies the text of the row's views into intent
 * extras. Every value comes from the clicked row view, not from an adapter item. The row layout
 * must therefore contain each id read here; otherwise findViewById returns null and getText
 * throws. The location and app ids come from the activity held by the CouponsLoadCallback passed
 * in.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.CouponsDetails;
import zenriMex.MilaLor.LocalZest.R;

public class CouponsItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Gives access to host.activity, which is the intent's context and the source of locationId
     * and appId.
     */
    public final CouponsLoadCallback host;

    public CouponsItemClickListener(CouponsLoadCallback holder) {

        host = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        Intent intent = null;

        TextView title = (TextView) view.findViewById(R.id.Title);
        TextView description = (TextView) view
                .findViewById(R.id.Description);
        TextView discount = (TextView) view.findViewById(R.id.Discount);
        TextView fromDate = (TextView) view.findViewById(R.id.FromDate);
        TextView toDate = (TextView) view.findViewById(R.id.ToDate);
        TextView code = (TextView) view.findViewById(R.id.code);
        TextView discountType = (TextView) view
                .findViewById(R.id.DiscountType);
        TextView Id = (TextView) view.findViewById(R.id.Id);
        TextView maxAmount = (TextView) view
                .findViewById(R.id.MaxAmount);
        TextView type = (TextView) view.findViewById(R.id.Type);
        TextView companyId = (TextView) view
                .findViewById(R.id.CompanyId);
        TextView couponsImage = (TextView) view
                .findViewById(R.id.CouponsImagetxt);
        TextView percentage = (TextView) view
                .findViewById(R.id.coupon_percentage);
        intent = new Intent(host.activity, CouponsDetails.class);
        intent.putExtra("Title", title.getText().toString());
        intent.putExtra("Description", description.getText()
                .toString());
        // The "Discount" extra carries the coupon_percentage text.
        intent.putExtra("Discount", percentage.getText()
                .toString());
        intent.putExtra("FromDate", fromDate.getText()
                .toString());
        intent.putExtra("ToDate", toDate.getText().toString());
        intent.putExtra("code", code.getText().toString());
        intent.putExtra("DiscountType", discountType.getText()
                .toString());
        intent.putExtra("MaxAmount", maxAmount.getText()
                .toString());
        intent.putExtra("Id", Id.getText().toString());
        intent.putExtra("Type", type.getText().toString());
        intent.putExtra("CompanyId", companyId.getText()
                .toString());
        intent.putExtra("CouponsImagetxt", couponsImage
                .getText().toString());
        // Location and app ids are read at tap time, so they reflect the activity's values at that
        // moment.
        intent.putExtra("LocationId", host.activity.locationId);
        intent.putExtra("AppId", host.activity.appId);
        // This listener sets the value "No" on every tap.
        intent.putExtra("FromNotification", "No");

        host.activity.startActivity(intent);
    }

}
