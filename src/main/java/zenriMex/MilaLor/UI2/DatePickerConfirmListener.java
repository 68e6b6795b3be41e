package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;

/**
 * Confirms a date chosen in the OrderView dialog and passes year, month and day as ints to
 * orderView.selectDate.
 */
public class DatePickerConfirmListener implements DialogInterface.OnClickListener {
    public final OrderView.DateSelection.OrderViewDialogHost owner;
    public final String dateString;

    public DatePickerConfirmListener(OrderView.DateSelection.OrderViewDialogHost owner, String dateString) {
        this.owner = owner;
        this.dateString = dateString;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog closes before parsing, so it is gone even if parsing throws.
        dialogInterface.dismiss();
        // Date string is read by position as year (0-4), month (5-7) and day (8-)
        String year = this.dateString.substring(0, 4);
        // parseInt drops leading zeros, so "07" gives 7. Short strings or non-digits throw
        // uncaught exceptions.
        String month = this.dateString.substring(5, 7);
        String day = this.dateString.substring(8);
        this.owner.outer.orderView.selectDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
    }
}
