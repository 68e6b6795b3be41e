package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Same flow as the other slot listeners, bound to the third date label and third duration text.
 */
public class ProviderDateTimeClickListener implements AdapterView.OnItemClickListener {
    public final ProviderDetails.FetchWeekTimesTask providerDateTimeClickListener;

    public ProviderDateTimeClickListener(ProviderDetails.FetchWeekTimesTask fetchWeekTimesTask) {
        this.providerDateTimeClickListener = fetchWeekTimesTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        String timeSlot = ((TextView) view.findViewById(R.id.time)).getText().toString();

        String bookingTime = this.providerDateTimeClickListener.outer.thirdDateText.getText().toString();
        this.providerDateTimeClickListener.outer.firstNameText.getText().toString();
        this.providerDateTimeClickListener.outer.serviceLimitText.getText().toString();
        String selectedTime = this.providerDateTimeClickListener.outer.timeSpinner.getSelectedItem().toString();
        String periodFinish = this.providerDateTimeClickListener.outer.thirdDurationText.getText().toString();
        // The label must hold "(" followed by at least ten characters, which are the date passed
        // to toIsoDate. Without them, split or substring throws and no dialog appears.
        String finishDate = bookingTime.split("\\(")[1];
        System.out.println(bookingTime.split("\\(")[0] + "," + finishDate);
        // Replaces the shared bookingDate, which showBookingDialog reads below. The last tapped
        // list wins.
        this.providerDateTimeClickListener.outer.bookingDate = this.providerDateTimeClickListener.toIsoDate(finishDate.substring(0, 10));
        ProviderDetails.FetchWeekTimesTask providerDateTimeClickListenerOuterPageDetails = this.providerDateTimeClickListener;
        String endTime = providerDateTimeClickListenerOuterPageDetails.computeEndTime(timeSlot, periodFinish);

        System.out.println("ENDTIME " + endTime);
        Calendar cDate = Calendar.getInstance();
        // Logged only. It is not compared with bookingDate here.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate.getTime()).toString();
        System.out.println("bdate " + this.providerDateTimeClickListener.outer.bookingDate);
        System.out.println("Cdate " + currentDate);
        System.out.println("timeStart " + timeSlot);
        this.providerDateTimeClickListener.outer.formatStartTime(timeSlot);
        // The tapped slot is the start time and endTime is the computed end. The remaining values
        // come from the task that built this list.
        this.providerDateTimeClickListener.outer.showBookingDialog(this.providerDateTimeClickListener.providerId, this.providerDateTimeClickListener.providerName, timeSlot, this.providerDateTimeClickListener.companyId, this.providerDateTimeClickListener.companyName, this.providerDateTimeClickListener.userId, this.providerDateTimeClickListener.userName, this.providerDateTimeClickListener.outer.bookingDate, selectedTime, this.providerDateTimeClickListener.userEmail, this.providerDateTimeClickListener.userPhone, this.providerDateTimeClickListener.serviceId, this.providerDateTimeClickListener.serviceName, this.providerDateTimeClickListener.servicePrice, this.providerDateTimeClickListener.appId, this.providerDateTimeClickListener.locationId, this.providerDateTimeClickListener.addressId, this.providerDateTimeClickListener.logo, endTime, this.providerDateTimeClickListener.bgColor, this.providerDateTimeClickListener.foreColour);
    }
}
