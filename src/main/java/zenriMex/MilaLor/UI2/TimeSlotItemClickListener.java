/*
 * Handles a tap on a time-slot row. It reads the slot's start time from the row, and the selected
 * date text, interval and visit reason from the ProviderDetails screen, then opens that screen's
 * booking dialog for the slot. The date comes from the text after the first opening parenthesis of
 * the date view, converted by the task's toIsoDate. The end time comes from computeEndTime using
 * the start time and the interval text.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import text.TextBuilder;

public class TimeSlotItemClickListener implements AdapterView.OnItemClickListener {
    public final ProviderDetails.FetchWeekTimesTask providerHolder;

    public TimeSlotItemClickListener(ProviderDetails.FetchWeekTimesTask providerHolder) {
        this.providerHolder = providerHolder;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        String timeStart = ((TextView) view.findViewById(R.id.time)).getText().toString();
        String changeDate = providerHolder.providerDetails.changeDateView7.getText().toString();
        String workingDays = providerHolder.providerDetails.workingDaysView.getText().toString();
        String specialitie = providerHolder.providerDetails.specialitiesView.getText().toString();
        String resonForVisit = providerHolder.providerDetails.visitReasonSpinner.getSelectedItem().toString();
        // The date view's text must contain an opening parenthesis followed by at least ten
        // characters. Without the parenthesis the index 1 lookup throws, and a shorter tail makes
        // substring throw, so the tap never reaches the dialog.
        String monthandrest = changeDate.split("\\(")[1];
        System.out.println(changeDate.split("\\(")[0] + "," + changeDate.split("\\(")[1]);

        String bdate = monthandrest.substring(0, 10);
        // bookingDate carries the converted date and is passed as the booking date argument
        // below.
        providerHolder.providerDetails.bookingDate = providerHolder.toIsoDate(bdate);
        String interval = providerHolder.providerDetails.intervalView7.getText().toString();

        String timeEnd = providerHolder.computeEndTime(timeStart, interval);
        String time = timeStart;
        System.out.println("ENDTIME " + timeEnd);
        Calendar cc = Calendar.getInstance();
        String Cdate = new SimpleDateFormat("yyyy-MM-dd").format(cc.getTime()).toString();

        System.out.println(TextBuilder.of("bdate ") + providerHolder.providerDetails.bookingDate);
        System.out.println("Cdate " + Cdate);
        System.out.println("timeStart " + timeStart);
        providerHolder.providerDetails.formatStartTime(time);
        // Apart from the slot start and end times, the booking date and the visit reason, every
        // argument comes from fields of the FetchWeekTimesTask.
        providerHolder.providerDetails.showBookingDialog(providerHolder.userId, providerHolder.employeeUserId, time, providerHolder.companyId, providerHolder.employeeId,
                providerHolder.providerName, providerHolder.companyName, providerHolder.providerDetails.bookingDate, resonForVisit, providerHolder.city, providerHolder.state, providerHolder.line1,
                providerHolder.line2, providerHolder.zip, providerHolder.firstName, providerHolder.lastName, providerHolder.logo, providerHolder.description, timeEnd, providerHolder.image, providerHolder.addressId);
    }
}
