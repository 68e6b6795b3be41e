/*
 * Handles a tap on an appointment time slot. It reads the slot's start label and the provider
 * screen's date, interval and visit reason, and derives the booking date and end time through the
 * task holder. It then either shows a red warning on warningView or opens the booking dialog. Days
 * are compared as "yyyy-MM-dd" strings and times of day as "kk:mm" strings, both parsed with
 * SimpleDateFormat. The listener writes bookingDate onto the shared providerDetails object and
 * reads it back in the checks, so that assignment has to come before them.
 */
package zenriMex.MilaLor.UI2;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.ParseException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppointmentTimeClickListener implements AdapterView.OnItemClickListener {

    /**
     * Task that produced the week's time slots; its providerDetails supplies the screen's views
     * and the shared bookingDate, and its own fields supply the ids, names and address passed to
     * the booking dialog.
     */
    public final ProviderDetails.FetchWeekTimesTask holder;

    public AppointmentTimeClickListener(ProviderDetails.FetchWeekTimesTask holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        TextView appointTimeView = (TextView) view.findViewById(R.id.time);
        String timeStart = ((TextView) view.findViewById(R.id.time)).getText().toString();
        String changeDate = holder.providerDetails.changeDateView1.getText().toString();
        String workingDays = holder.providerDetails.workingDaysView.getText().toString();
        String speciality = holder.providerDetails.specialitiesView.getText().toString();
        // The spinner must have a selected item, because toString() is called on it directly.
        String visitReason = holder.providerDetails.visitReasonSpinner.getSelectedItem().toString();
        String interval = holder.providerDetails.intervalView1.getText().toString();
        // changeDate must contain a '(' followed by at least ten characters; mydate[1] is the text
        // after the first '(' and the indexing below fails without it.
        String mydate[] = changeDate.split("\\(");
        System.out.println(new StringBuilder(mydate[0] + ",").append(mydate[1]).toString());
        // Only the first ten characters after the '(' are passed on, e.g. a changeDate of
        // "x(0123456789XY" yields "0123456789".
        String millisString = mydate[1].substring(0, 10);
        // bookingDate is compared below as "yyyy-MM-dd", both parsed and by string equality. So
        // toIsoDate's result has to use that exact form.
        holder.providerDetails.bookingDate = holder.toIsoDate(millisString);

        // timeEnd is worked out from the start label and the interval text and is only handed to
        // the booking dialog; it takes no part in the past-date or past-time checks.
        String timeEnd = holder.computeEndTime(timeStart, interval);
        System.out.println("ENDTIME " + timeEnd);

        Calendar calender = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Cdate is today's date in the device's default time zone, in the same form as
        // bookingDate, so string equality with it means "same day".
        String Cdate = sdf.format(calender.getTime()).toString();
        System.out.println(new StringBuilder("bdate ").append(holder.providerDetails.bookingDate).toString());
        System.out.println(new StringBuilder("Cdate ").append(Cdate).toString());
        System.out.println(new StringBuilder("timeStart ").append(timeStart).toString());
        // formatStartTime has to return text that timeFormat can parse as "kk:mm"; otherwise parse
        // throws and the catch below leaves the screen as it was, with no warning and no dialog.
        String formattedStart = holder.providerDetails.formatStartTime(timeStart);
        long datetime = System.currentTimeMillis();
        // kk is the hour field counted 1–24; the current time and the slot time use the same
        // pattern so they compare on equal terms.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("kk:mm");
        String stringDate = simpleDateFormat.format(datetime);
        System.out.println(new StringBuilder("Time : ").append(stringDate).toString());
        Date startTime = null, currentTime = null;
        SimpleDateFormat timeFormat = new SimpleDateFormat("kk:mm");

        try {
            // Both times parse onto the same default date, so before() compares only the time of
            // day, e.g. 09:30 is before 10:15.
            startTime = timeFormat.parse(formattedStart);
            currentTime = timeFormat.parse(stringDate);
            SimpleDateFormat info = new SimpleDateFormat("yyyy-MM-dd");
            Date bookingdate = info.parse(holder.providerDetails.bookingDate);
            Date CurrentDate = info.parse(Cdate);
            // Past day gives a warning only; today goes on to the time check; a later day opens
            // the dialog directly.
            if (bookingdate.before(CurrentDate)) {

                holder.providerDetails.warningView.setTextColor(Color.parseColor("#ff0000"));
                holder.providerDetails.warningView.setText("You cannot Make Appointment At past date");
            } else {
                // Same-day bookings must not start before the current time
                if (holder.providerDetails.bookingDate.equals(Cdate)) {
                    // A slot that starts exactly at the current minute is not before it, so it can
                    // still be booked.
                    if (startTime.before(currentTime)) {

                        holder.providerDetails.warningView.setTextColor(Color.parseColor("#ff0000"));
                        holder.providerDetails.warningView.setText("You cannot Make Appointment At past Time");
                    } else {
                        // Both branches pass the same 21 arguments to showBookingDialog; keep the
                        // two calls matching when that signature changes.
                        holder.providerDetails.showBookingDialog(holder.userId, holder.employeeUserId, timeStart, holder.companyId,
                                holder.employeeId, holder.providerName,
                                holder.companyName, holder.providerDetails.bookingDate, visitReason,
                                holder.city, holder.state, holder.line1,
                                holder.line2, holder.zip,
                                holder.firstName, holder.lastName, holder.logo,
                                holder.description, timeEnd, holder.image, holder.addressId);

                    }
                } else {
                    holder.providerDetails.showBookingDialog(holder.userId, holder.employeeUserId, timeStart, holder.companyId,
                            holder.employeeId, holder.providerName,
                            holder.companyName, holder.providerDetails.bookingDate, visitReason,
                            holder.city, holder.state, holder.line1,
                            holder.line2, holder.zip,
                            holder.firstName, holder.lastName, holder.logo,
                            holder.description, timeEnd, holder.image, holder.addressId);

                }
            }

        } catch (ParseException e1) {
            // Either ParseException type ends the tap after printing the stack trace; warningView
            // keeps whatever it showed before.
            e1.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }
}
