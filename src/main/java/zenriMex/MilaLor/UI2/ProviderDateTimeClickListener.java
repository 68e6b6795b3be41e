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
    public final ProviderDetails.FetchWeekTimesTask providerDateTimeClickListener;

    public ProviderDateTimeClickListener(ProviderDetails.FetchWeekTimesTask fetchWeekTimesTask) {
        this.providerDateTimeClickListener = fetchWeekTimesTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        String timeSlot = ((TextView) view.findViewById(R.id.time)).getText().toString();

        String bookingTime = this.providerDateTimeClickListener.providerDetails.changeDateView4.getText().toString();
        this.providerDateTimeClickListener.providerDetails.workingDaysView.getText().toString();
        this.providerDateTimeClickListener.providerDetails.specialitiesView.getText().toString();
        String selectedTime = this.providerDateTimeClickListener.providerDetails.visitReasonSpinner.getSelectedItem().toString();
        String periodFinish = this.providerDateTimeClickListener.providerDetails.intervalView4.getText().toString();
        // The label must hold "(" followed by at least ten characters, which are the date passed
        // to toIsoDate. Without them, split or substring throws and no dialog appears.
        String finishDate = bookingTime.split("\\(")[1];
        System.out.println(bookingTime.split("\\(")[0] + "," + finishDate);
        // Replaces the shared providerNote, which showBookingDialog reads below. The last tapped
        // list wins.
        this.providerDateTimeClickListener.providerDetails.providerNote = this.providerDateTimeClickListener.toIsoDate(finishDate.substring(0, 10));
        String endTime = this.providerDateTimeClickListener.computeEndTime(timeSlot, periodFinish);

        System.out.println("ENDTIME " + endTime);
        Calendar cDate = Calendar.getInstance();
        // Logged only. It is not compared with providerNote here.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate.getTime()).toString();
        System.out.println("bdate " + this.providerDateTimeClickListener.providerDetails.providerNote);
        System.out.println("Cdate " + currentDate);
        System.out.println("timeStart " + timeSlot);
        this.providerDateTimeClickListener.providerDetails.formatStartTime(timeSlot);
        // The tapped slot is the start time and endTime is the computed end. The remaining values
        // come from the task that built this list.
        this.providerDateTimeClickListener.providerDetails.showBookingDialog(this.providerDateTimeClickListener.userId, this.providerDateTimeClickListener.employeeUserId, timeSlot, this.providerDateTimeClickListener.companyId, this.providerDateTimeClickListener.employeeId, this.providerDateTimeClickListener.providerName, this.providerDateTimeClickListener.companyName, this.providerDateTimeClickListener.providerDetails.providerNote, selectedTime, this.providerDateTimeClickListener.city, this.providerDateTimeClickListener.state, this.providerDateTimeClickListener.line1, this.providerDateTimeClickListener.line2, this.providerDateTimeClickListener.zip, this.providerDateTimeClickListener.firstName, this.providerDateTimeClickListener.lastName, this.providerDateTimeClickListener.logo, this.providerDateTimeClickListener.description, endTime, this.providerDateTimeClickListener.image, this.providerDateTimeClickListener.addressId);
    }
}
