package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Handles a tap on a slot in the list tied to the first date label and first duration. It turns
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
        String viewONly = this.providerStartTimeClickListener.outer.firstDateText.getText().toString();
        this.providerStartTimeClickListener.outer.firstNameText.getText().toString();
        this.providerStartTimeClickListener.outer.serviceLimitText.getText().toString();
        String selectedTime = this.providerStartTimeClickListener.outer.timeSpinner.getSelectedItem().toString();
        // The date label must contain "(" with at least ten characters after it. Otherwise the
        // split index or substring throws and no dialog opens. Those ten characters are the date
        // handed to toIsoDate.
        String endTimeFormatted = viewONly.split("\\(")[1];
        System.out.println(viewONly.split("\\(")[0] + "," + endTimeFormatted);
        String endDate = endTimeFormatted.substring(0, 10);
        // Writes the shared bookingDate field, so the date list tapped last decides the date. It
        // must be set before showBookingDialog reads it.
        this.providerStartTimeClickListener.outer.bookingDate = this.providerStartTimeClickListener.toIsoDate(endDate);
        ProviderDetails.FetchWeekTimesTask pageDetails = this.providerStartTimeClickListener;
        String endTimeCalc = pageDetails.computeEndTime(timeSlot, pageDetails.outer.firstDurationText.getText().toString());

        System.out.println("ENDTIME " + endTimeCalc);
        Calendar cDate = Calendar.getInstance();
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate.getTime()).toString();
        System.out.println("bdate " + this.providerStartTimeClickListener.outer.bookingDate);
        System.out.println("Cdate " + currentDate);
        System.out.println("timeStart " + timeSlot);
        this.providerStartTimeClickListener.outer.formatStartTime(timeSlot);
        this.providerStartTimeClickListener.outer.showBookingDialog(this.providerStartTimeClickListener.providerId, this.providerStartTimeClickListener.providerName, timeSlot, this.providerStartTimeClickListener.companyId, this.providerStartTimeClickListener.companyName, this.providerStartTimeClickListener.userId, this.providerStartTimeClickListener.userName, this.providerStartTimeClickListener.outer.bookingDate, selectedTime, this.providerStartTimeClickListener.userEmail, this.providerStartTimeClickListener.userPhone, this.providerStartTimeClickListener.serviceId, this.providerStartTimeClickListener.serviceName, this.providerStartTimeClickListener.servicePrice, this.providerStartTimeClickListener.appId, this.providerStartTimeClickListener.locationId, this.providerStartTimeClickListener.addressId, this.providerStartTimeClickListener.logo, endTimeCalc, this.providerStartTimeClickListener.bgColor, this.providerStartTimeClickListener.foreColour);
    }
}
