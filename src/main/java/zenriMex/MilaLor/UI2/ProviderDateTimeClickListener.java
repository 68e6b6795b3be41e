/*
 * Turns a tap on a time slot into a booking dialog, using the fourth date label and the fourth
 * duration text of the task's ProviderDetails screen. The date is cut out of the label, converted
 * by the task's toIsoDate and stored on ProviderDetails as bookingDate. The end time comes from
 * computeEndTime, given the slot and the duration. Both values then go to showBookingDialog along
 * with the task's user, provider, company and address fields and the selected visit reason.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Same flow as the other slot listeners, bound to the fourth date label and fourth duration text.
 */
public class ProviderDateTimeClickListener implements AdapterView.OnItemClickListener {
    /**
     * This task gives access to the ProviderDetails screen and holds every booking field passed to
     * the dialog.
     */
    public final ProviderDetails.FetchWeekTimesTask weekTimesTask;

    public ProviderDateTimeClickListener(ProviderDetails.FetchWeekTimesTask fetchWeekTimesTask) {
        this.weekTimesTask = fetchWeekTimesTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The slot text is the row's time view, and it becomes both the start time and the input
        // to computeEndTime.
        String timeSlot = ((TextView) view.findViewById(R.id.time)).getText().toString();

        String bookingTime = this.weekTimesTask.providerDetails.changeDateView4.getText().toString();
        this.weekTimesTask.providerDetails.workingDaysView.getText().toString();
        this.weekTimesTask.providerDetails.specialitiesView.getText().toString();
        // The spinner's current selection is sent as the visit reason. A spinner with no selection
        // would make getSelectedItem return null and this call throw.
        String selectedTime = this.weekTimesTask.providerDetails.visitReasonSpinner.getSelectedItem().toString();
        String periodFinish = this.weekTimesTask.providerDetails.intervalView4.getText().toString();
        // The date is whatever follows the first "(" in the label. A label without "(" splits into
        // one part, so index 1 throws ArrayIndexOutOfBoundsException.
        String finishDate = bookingTime.split("\\(")[1];
        System.out.println(bookingTime.split("\\(")[0] + "," + finishDate);
        // The first ten characters after "(" are taken as the date text, so fewer than ten there
        // throws StringIndexOutOfBoundsException. The result is written to the shared
        // ProviderDetails, so each tap in any slot list overwrites the previous bookingDate.
        this.weekTimesTask.providerDetails.bookingDate = this.weekTimesTask.toIsoDate(finishDate.substring(0, 10));
        String endTime = this.weekTimesTask.computeEndTime(timeSlot, periodFinish);

        System.out.println("ENDTIME " + endTime);
        Calendar cDate = Calendar.getInstance();
        // The current date is formatted as yyyy-MM-dd only for the log line below.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate.getTime()).toString();
        System.out.println("bdate " + this.weekTimesTask.providerDetails.bookingDate);
        System.out.println("Cdate " + currentDate);
        System.out.println("timeStart " + timeSlot);
        this.weekTimesTask.providerDetails.formatStartTime(timeSlot);
        // The dialog receives bookingDate from ProviderDetails rather than from a local, so the
        // value stored just above must be set before this call.
        this.weekTimesTask.providerDetails.showBookingDialog(this.weekTimesTask.userId, this.weekTimesTask.employeeUserId, timeSlot, this.weekTimesTask.companyId, this.weekTimesTask.employeeId, this.weekTimesTask.providerName, this.weekTimesTask.companyName, this.weekTimesTask.providerDetails.bookingDate, selectedTime, this.weekTimesTask.city, this.weekTimesTask.state, this.weekTimesTask.line1, this.weekTimesTask.line2, this.weekTimesTask.zip, this.weekTimesTask.firstName, this.weekTimesTask.lastName, this.weekTimesTask.logo, this.weekTimesTask.description, endTime, this.weekTimesTask.image, this.weekTimesTask.addressId);
    }
}
