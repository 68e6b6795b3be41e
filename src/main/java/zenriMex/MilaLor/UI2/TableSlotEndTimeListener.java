/*
 * Handles a tap on a slot in the third date's list, following the same steps as the second-date
 * listener but with the third date text and third duration: booked date stored, end time computed,
 * keepsLeadTime consulted, then reserveTable.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Handles a tap on a time slot for the third date. It reserves once the slot lies the restaurant's
 * lead time ahead; a later day needs no past-date or past-time check.
 */
public class TableSlotEndTimeListener implements AdapterView.OnItemClickListener {

    public final TableDetailsActivity.TableDetailsSlotHolder params;

    public TableSlotEndTimeListener(final TableDetailsActivity.TableDetailsSlotHolder param){
        this.params = param;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        String selectedTime = ( (TextView) view.findViewById(R.id.time)).getText().toString();
        String selectedDate = params.tableActivity.thirdDateText.getText().toString();
        String numberOfGuests = params.tableActivity.guestCountText.getText().toString();
        String selectedDuration = params.tableActivity.thirdDurationText.getText().toString();

        // The third date text needs a "(" followed by a 10-character date; otherwise dateSplit[1]
        // throws ArrayIndexOutOfBoundsException.
        String dateSplit[] = selectedDate.split("\\(");
        System.out.println(dateSplit[0]+","+dateSplit[1]);

        String bookedDate = dateSplit[1].substring(0, 10);
        // Overwrites the activity's shared bookedDate, so whichever date was tapped last is what
        // reserveTable receives.
        params.tableActivity.bookedDate = params.formatBookedDate(bookedDate);

        // The end time comes from the slot time and the third date's duration text.
        final String endTime = params.calculateEndTime(selectedTime, selectedDuration);
        System.out.println("ENDTIME "+endTime);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date is computed for the log only.
        String Cdate = df.format(c.getTime()).toString();

        System.out.println("bdate " + params.tableActivity.bookedDate);
        System.out.println("Cdate "+Cdate);
        System.out.println("timeStart "+selectedTime);

        params.tableActivity.toTwentyFourHourTime(selectedTime);
        // The restaurant's lead time holds for this date too, as for the first one.
        if (!params.keepsLeadTime(selectedTime)) {
            // When the lead time is not kept the tap ends here with no reservation.
            return;
        }

        // Uses the same argument order as the first- and second-date listeners.
        params.tableActivity.reserveTable(params.tableId,params.tableName,selectedTime,
                params.tableNumber, params.tableCapacity,params.tableType,
                params.floorName, params.tableActivity.bookedDate, numberOfGuests,
                params.companyId, params.locationId, params.userId,
                params.firstName, params.lastName, params.userEmail,
                params.companyName,params.employeeUserId,params.employeeName,params.employeeMailId,endTime,
                params.addressId,params.pageName,params.appId,params.appName);
    }

}
