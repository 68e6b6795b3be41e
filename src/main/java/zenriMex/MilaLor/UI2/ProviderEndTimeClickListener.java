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
    public final ProviderDetails.FetchWeekTimesTask providerEndTimeClickListener;

    public ProviderEndTimeClickListener(ProviderDetails.FetchWeekTimesTask fetchWeekTimesTask) {
        this.providerEndTimeClickListener = fetchWeekTimesTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        String endTime = ((TextView) view.findViewById(R.id.time)).getText().toString();
        String viewOnly = this.providerEndTimeClickListener.providerDetails.changeDateView3.getText().toString();
        this.providerEndTimeClickListener.providerDetails.workingDaysView.getText().toString();
        this.providerEndTimeClickListener.providerDetails.specialitiesView.getText().toString();
        String selectedTime = this.providerEndTimeClickListener.providerDetails.visitReasonSpinner.getSelectedItem().toString();
        String periodEnd = this.providerEndTimeClickListener.providerDetails.intervalView3.getText().toString();
        // Needs "(" in the label and ten characters after it. If either is missing, this throws
        // before providerNote changes.
        String timeSlot = viewOnly.split("\\(")[1];
        System.out.println(viewOnly.split("\\(")[0] + "," + timeSlot);
        // Overwrites the shared providerNote, which showBookingDialog reads below, so this must run
        // first.
        this.providerEndTimeClickListener.providerDetails.providerNote = this.providerEndTimeClickListener.toIsoDate(timeSlot.substring(0, 10));
        // The end time is computed from the tapped slot and the third duration text.
        String endTime2 = this.providerEndTimeClickListener.computeEndTime(endTime, periodEnd);

        System.out.println("ENDTIME " + endTime2);
        Calendar cDate = Calendar.getInstance();
        // The current date is only logged and plays no part in the booking.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate.getTime()).toString();
        System.out.println("bdate " + this.providerEndTimeClickListener.providerDetails.providerNote);
        System.out.println("Cdate " + currentDate);
        System.out.println("timeStart " + endTime);
        this.providerEndTimeClickListener.providerDetails.formatStartTime(endTime);
        this.providerEndTimeClickListener.providerDetails.showBookingDialog(this.providerEndTimeClickListener.userId, this.providerEndTimeClickListener.employeeUserId, endTime, this.providerEndTimeClickListener.companyId, this.providerEndTimeClickListener.employeeId, this.providerEndTimeClickListener.providerName, this.providerEndTimeClickListener.companyName, this.providerEndTimeClickListener.providerDetails.providerNote, selectedTime, this.providerEndTimeClickListener.city, this.providerEndTimeClickListener.state, this.providerEndTimeClickListener.line1, this.providerEndTimeClickListener.line2, this.providerEndTimeClickListener.zip, this.providerEndTimeClickListener.firstName, this.providerEndTimeClickListener.lastName, this.providerEndTimeClickListener.logo, this.providerEndTimeClickListener.description, endTime2, this.providerEndTimeClickListener.image, this.providerEndTimeClickListener.addressId);
    }
}
