/*
 * Reads the tapped slot's time, the second date label and the second duration text from the task's
 * ProviderDetails screen, then opens a booking dialog. The date part of the label is converted by
 * the task's toIsoDate and stored as bookingDate on the shared screen. The end time is derived by
 * computeEndTime from the slot and the duration. Both values go to showBookingDialog with the
 * visit reason and the task's user, provider, company and address fields.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Handles a tap on a slot in the list tied to the second date label and second duration. It turns
 * the slot into a booking dialog for that time.
 */
public class ProviderStartTimeClickListener implements AdapterView.OnItemClickListener {
    /**
     * This task holds the ProviderDetails screen, the conversion helpers and the booking fields
     * passed on to the dialog.
     */
    public final ProviderDetails.FetchWeekTimesTask task;

    public ProviderStartTimeClickListener(ProviderDetails.FetchWeekTimesTask fetchWeekTimesTask) {
        this.task = fetchWeekTimesTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        String timeSlot = ((TextView) view.findViewById(R.id.time)).getText().toString();
        TextView timeView = (TextView) view.findViewById(R.id.time);
        String dateLabel = this.task.providerDetails.changeDateView2.getText().toString();
        this.task.providerDetails.workingDaysView.getText().toString();
        this.task.providerDetails.specialitiesView.getText().toString();
        // The visit reason is the spinner's current item. With no selection, getSelectedItem
        // returns null and this call throws.
        String visitReason = this.task.providerDetails.visitReasonSpinner.getSelectedItem().toString();
        // The label must contain "(". Without it, split returns one element and index 1 throws
        // ArrayIndexOutOfBoundsException.
        String dateText = dateLabel.split("\\(")[1];
        System.out.println(dateLabel.split("\\(")[0] + "," + dateText);
        // Takes exactly the first ten characters after "(" as the display date. Shorter text
        // throws StringIndexOutOfBoundsException.
        String displayDate = dateText.substring(0, 10);
        // This is stored on the shared ProviderDetails, so a later tap in any slot list replaces
        // it.
        this.task.providerDetails.bookingDate = this.task.toIsoDate(displayDate);
        // The end time is computed from the tapped slot and the second duration text, read at tap
        // time.
        String endTimeCalc = this.task.computeEndTime(timeSlot, this.task.providerDetails.intervalView2.getText().toString());

        System.out.println("ENDTIME " + endTimeCalc);
        Calendar cDate = Calendar.getInstance();
        // The current date in yyyy-MM-dd format is used only in the log output.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate.getTime()).toString();
        System.out.println("bdate " + this.task.providerDetails.bookingDate);
        System.out.println("Cdate " + currentDate);
        System.out.println("timeStart " + timeSlot);
        this.task.providerDetails.formatStartTime(timeSlot);
        // The dialog reads bookingDate from ProviderDetails, so the assignment above must happen
        // before this call.
        this.task.providerDetails.showBookingDialog(this.task.userId, this.task.employeeUserId, timeSlot, this.task.companyId, this.task.employeeId, this.task.providerName, this.task.companyName, this.task.providerDetails.bookingDate, visitReason, this.task.city, this.task.state, this.task.line1, this.task.line2, this.task.zip, this.task.firstName, this.task.lastName, this.task.logo, this.task.description, endTimeCalc, this.task.image, this.task.addressId);
    }
}
