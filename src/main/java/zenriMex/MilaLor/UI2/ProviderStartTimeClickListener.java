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
    public final ProviderDetails.FetchWeekTimesTask providerStartTimeClickListener;

    public ProviderStartTimeClickListener(ProviderDetails.FetchWeekTimesTask fetchWeekTimesTask) {
        this.providerStartTimeClickListener = fetchWeekTimesTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        String timeSlot = ((TextView) view.findViewById(R.id.time)).getText().toString();
        TextView timeView = (TextView) view.findViewById(R.id.time);
        String viewONly = this.providerStartTimeClickListener.providerDetails.changeDateView2.getText().toString();
        this.providerStartTimeClickListener.providerDetails.workingDaysView.getText().toString();
        this.providerStartTimeClickListener.providerDetails.specialitiesView.getText().toString();
        String selectedTime = this.providerStartTimeClickListener.providerDetails.visitReasonSpinner.getSelectedItem().toString();
        // The date label must contain "(" with at least ten characters after it. Otherwise the
        // split index or substring throws and no dialog opens. Those ten characters are the date
        // handed to toIsoDate.
        String endTimeFormatted = viewONly.split("\\(")[1];
        System.out.println(viewONly.split("\\(")[0] + "," + endTimeFormatted);
        String endDate = endTimeFormatted.substring(0, 10);
        // Writes the shared providerNote field, so the date list tapped last decides the date. It
        // must be set before showBookingDialog reads it.
        this.providerStartTimeClickListener.providerDetails.providerNote = this.providerStartTimeClickListener.toIsoDate(endDate);
        String endTimeCalc = this.providerStartTimeClickListener.computeEndTime(timeSlot, this.providerStartTimeClickListener.providerDetails.intervalView2.getText().toString());

        System.out.println("ENDTIME " + endTimeCalc);
        Calendar cDate = Calendar.getInstance();
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate.getTime()).toString();
        System.out.println("bdate " + this.providerStartTimeClickListener.providerDetails.providerNote);
        System.out.println("Cdate " + currentDate);
        System.out.println("timeStart " + timeSlot);
        this.providerStartTimeClickListener.providerDetails.formatStartTime(timeSlot);
        this.providerStartTimeClickListener.providerDetails.showBookingDialog(this.providerStartTimeClickListener.userId, this.providerStartTimeClickListener.employeeUserId, timeSlot, this.providerStartTimeClickListener.companyId, this.providerStartTimeClickListener.employeeId, this.providerStartTimeClickListener.providerName, this.providerStartTimeClickListener.companyName, this.providerStartTimeClickListener.providerDetails.providerNote, selectedTime, this.providerStartTimeClickListener.city, this.providerStartTimeClickListener.state, this.providerStartTimeClickListener.line1, this.providerStartTimeClickListener.line2, this.providerStartTimeClickListener.zip, this.providerStartTimeClickListener.firstName, this.providerStartTimeClickListener.lastName, this.providerStartTimeClickListener.logo, this.providerStartTimeClickListener.description, endTimeCalc, this.providerStartTimeClickListener.image, this.providerStartTimeClickListener.addressId);
    }
}
