/*
 * Turns a tap on a time slot into a booking dialog, working from the third date label and the
 * third duration text of ProviderDetails. The label's date part is converted by the task's
 * toIsoDate and stored on the shared screen as bookingDate. The end time comes from the task's
 * computeEndTime. Both values go to showBookingDialog together with the visit reason and the
 * task's user, provider, company and address fields.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Same flow as the second-date listener, but the date comes from the third date label and the end
 * time from the third duration text.
 */
public class ProviderEndTimeClickListener implements AdapterView.OnItemClickListener {
    /**
     * This task supplies the ProviderDetails screen, the date and time helpers and every booking
     * field the dialog needs.
     */
    public final ProviderDetails.FetchWeekTimesTask task;

    public ProviderEndTimeClickListener(ProviderDetails.FetchWeekTimesTask fetchWeekTimesTask) {
        this.task = fetchWeekTimesTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        String timeSlot = ((TextView) view.findViewById(R.id.time)).getText().toString();
        String dateLabel = this.task.providerDetails.changeDateView3.getText().toString();
        this.task.providerDetails.workingDaysView.getText().toString();
        this.task.providerDetails.specialitiesView.getText().toString();
        // The selected spinner item is sent as the visit reason. If nothing is selected,
        // getSelectedItem returns null and this call throws.
        String visitReason = this.task.providerDetails.visitReasonSpinner.getSelectedItem().toString();
        String interval = this.task.providerDetails.intervalView3.getText().toString();
        // Only the text after the first "(" is kept. A label lacking "(" throws
        // ArrayIndexOutOfBoundsException at index 1.
        String dateText = dateLabel.split("\\(")[1];
        System.out.println(dateLabel.split("\\(")[0] + "," + dateText);
        // Exactly ten characters are cut from the date text, so a shorter text throws
        // StringIndexOutOfBoundsException. The shared bookingDate is overwritten on every tap.
        this.task.providerDetails.bookingDate = this.task.toIsoDate(dateText.substring(0, 10));
        // The end time is computed from the tapped slot and the third duration text.
        String endTime = this.task.computeEndTime(timeSlot, interval);

        System.out.println("ENDTIME " + endTime);
        Calendar cDate = Calendar.getInstance();
        // The current date in yyyy-MM-dd is built only for logging next to bookingDate.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate.getTime()).toString();
        System.out.println("bdate " + this.task.providerDetails.bookingDate);
        System.out.println("Cdate " + currentDate);
        System.out.println("timeStart " + timeSlot);
        this.task.providerDetails.formatStartTime(timeSlot);
        // bookingDate is read back from ProviderDetails, so it must be stored before this call.
        this.task.providerDetails.showBookingDialog(this.task.userId, this.task.employeeUserId, timeSlot, this.task.companyId, this.task.employeeId, this.task.providerName, this.task.companyName, this.task.providerDetails.bookingDate, visitReason, this.task.city, this.task.state, this.task.line1, this.task.line2, this.task.zip, this.task.firstName, this.task.lastName, this.task.logo, this.task.description, endTime, this.task.image, this.task.addressId);
    }
}
