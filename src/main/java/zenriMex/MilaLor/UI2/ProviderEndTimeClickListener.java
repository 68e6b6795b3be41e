package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Same flow as the first-date listener, but the date comes from the second date label and the end
 * time from the second duration text.
 */
public class ProviderEndTimeClickListener implements AdapterView.OnItemClickListener {
    public final ProviderDetails.FetchWeekTimesTask providerEndTimeClickListener;

    public ProviderEndTimeClickListener(ProviderDetails.FetchWeekTimesTask fetchWeekTimesTask) {
        this.providerEndTimeClickListener = fetchWeekTimesTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        String endTime = ((TextView) view.findViewById(R.id.time)).getText().toString();
        String viewOnly = this.providerEndTimeClickListener.outer.secondDateText.getText().toString();
        this.providerEndTimeClickListener.outer.firstNameText.getText().toString();
        this.providerEndTimeClickListener.outer.serviceLimitText.getText().toString();
        String selectedTime = this.providerEndTimeClickListener.outer.timeSpinner.getSelectedItem().toString();
        String periodEnd = this.providerEndTimeClickListener.outer.secondDurationText.getText().toString();
        // Needs "(" in the label and ten characters after it. If either is missing, this throws
        // before bookingDate changes.
        String timeSlot = viewOnly.split("\\(")[1];
        System.out.println(viewOnly.split("\\(")[0] + "," + timeSlot);
        // Overwrites the shared bookingDate, which showBookingDialog reads below, so this must run
        // first.
        this.providerEndTimeClickListener.outer.bookingDate = this.providerEndTimeClickListener.toIsoDate(timeSlot.substring(0, 10));
        ProviderDetails.FetchWeekTimesTask providerEndTimeClickListenerOuterPageDetails = this.providerEndTimeClickListener;
        // The end time is computed from the tapped slot and the second duration text.
        String endTime2 = providerEndTimeClickListenerOuterPageDetails.computeEndTime(endTime, periodEnd);

        System.out.println("ENDTIME " + endTime2);
        Calendar cDate = Calendar.getInstance();
        // The current date is only logged and plays no part in the booking.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate.getTime()).toString();
        System.out.println("bdate " + this.providerEndTimeClickListener.outer.bookingDate);
        System.out.println("Cdate " + currentDate);
        System.out.println("timeStart " + endTime);
        this.providerEndTimeClickListener.outer.formatStartTime(endTime);
        this.providerEndTimeClickListener.outer.showBookingDialog(this.providerEndTimeClickListener.providerId, this.providerEndTimeClickListener.providerName, endTime, this.providerEndTimeClickListener.companyId, this.providerEndTimeClickListener.companyName, this.providerEndTimeClickListener.userId, this.providerEndTimeClickListener.userName, this.providerEndTimeClickListener.outer.bookingDate, selectedTime, this.providerEndTimeClickListener.userEmail, this.providerEndTimeClickListener.userPhone, this.providerEndTimeClickListener.serviceId, this.providerEndTimeClickListener.serviceName, this.providerEndTimeClickListener.servicePrice, this.providerEndTimeClickListener.appId, this.providerEndTimeClickListener.locationId, this.providerEndTimeClickListener.addressId, this.providerEndTimeClickListener.logo, endTime2, this.providerEndTimeClickListener.bgColor, this.providerEndTimeClickListener.foreColour);
    }
}
