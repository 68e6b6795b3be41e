/*
 * Closes the dialog, then hands the stored date to the owner's order view as three integers.
 */
package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;

public class DateConfirmListener implements DialogInterface.OnClickListener {
    public final OrderViewConfirmHolder owner;
    public final String date;

    public DateConfirmListener(final OrderViewConfirmHolder owner, final String date){
        this.owner = owner;
        this.date = date;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        // Takes characters 0-3, 5-6 and 8 onward, so the string must be yyyy-MM-dd shaped; other
        // shapes make parseInt or substring throw.
        owner.orderView.selectDate(
                Integer.parseInt(date.substring(0, 4)),
                Integer.parseInt(date.substring(5, 7)),
                Integer.parseInt(date.substring(8))
        );
    }
}
