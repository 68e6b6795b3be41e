/*
 * Reads the fifth list's views, changeDateView5 and intervalView5, along with the selected visit
 * reason. It passes them, with the provider, company, user and address fields of the
 * FetchWeekTimesTask holder, into the booking dialog. The derived date is written to bookingDate
 * on the shared ProviderDetails before the dialog opens, so it replaces any date set by an earlier
 * tap.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Handles a tap on a time slot in the fifth schedule list. It works out the booking date and end
 * time, then opens the booking dialog.
 */
public class ProviderBookingClickListener implements AdapterView.OnItemClickListener {
    public final ProviderDetails.FetchWeekTimesTask providerHolder;

    public ProviderBookingClickListener(ProviderDetails.FetchWeekTimesTask holder) {
        this.providerHolder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // The start time comes from the tapped row's R.id.time view.
        String time = ((TextView)view.findViewById(R.id.time)).getText().toString();
        String dateStr = this.providerHolder.providerDetails.changeDateView5.getText().toString();
        String workingDays = this.providerHolder.providerDetails.workingDaysView.getText().toString();
        String specialities = this.providerHolder.providerDetails.specialitiesView.getText().toString();
        // A visit reason must be selected; getSelectedItem returns null when none is, and toString
        // would then throw.
        String reason = this.providerHolder.providerDetails.visitReasonSpinner.getSelectedItem().toString();
        String interval = this.providerHolder.providerDetails.intervalView5.getText().toString();
        // Splitting at "(" requires the date text to contain one. The segment after the first "("
        // must hold at least ten characters, and those ten are kept as the date passed to
        // toIsoDate.
        String[] startdate = dateStr.split("\\(");
        System.out.println(startdate[0] + "," + startdate[1]);
        String newDate = startdate[1].substring(0, 10);
        this.providerHolder.providerDetails.bookingDate = this.providerHolder.toIsoDate(newDate);
        // The end time comes from the slot's start time plus the interval shown in the fifth
        // list's interval view.
        String endTime = this.providerHolder.computeEndTime(time, interval);
        System.out.println("ENDTIME " + endTime);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String Cdate = df.format(c.getTime()).toString();
        System.out.println("bdate " + this.providerHolder.providerDetails.bookingDate);
        System.out.println("Cdate "+Cdate);
        System.out.println("timeStart "+time);
        this.providerHolder.providerDetails.formatStartTime(time);
        // The start time goes to the dialog as it appears in the row, alongside the end time
        // computed above.
        this.providerHolder.providerDetails.showBookingDialog(this.providerHolder.userId, this.providerHolder.employeeUserId, time,
                this.providerHolder.companyId, this.providerHolder.employeeId, this.providerHolder.providerName,
                this.providerHolder.companyName, this.providerHolder.providerDetails.bookingDate, reason, this.providerHolder.city,
                this.providerHolder.state,
                this.providerHolder.line1, this.providerHolder.line2, this.providerHolder.zip,
                this.providerHolder.firstName, this.providerHolder.lastName, this.providerHolder.logo,
                this.providerHolder.description, endTime, this.providerHolder.image, this.providerHolder.addressId);
    }
}
