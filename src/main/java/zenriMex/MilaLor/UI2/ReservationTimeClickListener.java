/*
 * Handles a tap on a time slot for the first date shown. It takes the slot time, the first date
 * text, guest count and duration, stores the booked date on the activity and computes an end time.
 * A past date or, for today, a past slot time only shows a red message; otherwise the table is
 * reserved, either at once or, when a lead time in hours is set, only if the slot lies at least
 * that far ahead, with a toast when it does not.
 */
package zenriMex.MilaLor.UI2;

import android.graphics.Color;
import android.net.ParseException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReservationTimeClickListener implements AdapterView.OnItemClickListener{

    public final TableDetailsActivity.TableDetailsSlotHolder params;

    public ReservationTimeClickListener(final TableDetailsActivity.TableDetailsSlotHolder param){
        this.params = param;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        final TextView timeText = (TextView) view.findViewById(R.id.time);
        String selectedTime = ( (TextView) view.findViewById(R.id.time)).getText().toString();
        String selectedDate = params.tableActivity.firstDateText.getText().toString();
        String numberOfGuests = params.tableActivity.guestCountText.getText().toString();
        String selectedDuration = params.tableActivity.firstDurationText.getText().toString();

        // The date text must contain "(": the first 10 characters after it are the date, and
        // without it dateSplit[1] throws ArrayIndexOutOfBoundsException.
        String dateSplit[] = selectedDate.split("\\(");
        System.out.println(dateSplit[0]+","+dateSplit[1]);

        String bookedDate = dateSplit[1].substring(0, 10);
        // formatBookedDate must give yyyy-MM-dd, since bookedDate is string-compared with Cdate
        // and parsed with that pattern below; another shape makes the parse throw
        // java.text.ParseException, caught at the end.
        params.tableActivity.bookedDate = params.formatBookedDate(bookedDate);

        final String endTime = params.calculateEndTime(selectedTime, selectedDuration);
        System.out.println("ENDTIME "+endTime);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String Cdate = df.format(c.getTime()).toString();

        System.out.println("bdate " + params.tableActivity.bookedDate);
        System.out.println("Cdate "+Cdate);
        System.out.println("timeStart "+selectedTime);

        // stime, the slot in 24-hour form, serves both the past-time check and the lead-time date.
        String stime = params.tableActivity.toTwentyFourHourTime(selectedTime);

        long milliSeconds= System.currentTimeMillis();

        SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
        String strCurrentTime = sdf.format(milliSeconds);
        System.out.println("Time : " + strCurrentTime);

        try{
            // Time-only strings parse onto the same epoch day, so date and date1 compare purely by
            // time of day, e.g. 09:15 is before 14:30.
            SimpleDateFormat date_parse = new SimpleDateFormat("kk:mm");
            Date date = date_parse.parse(stime);
            Date date1 = date_parse.parse(strCurrentTime);

            SimpleDateFormat date_parse_form = new SimpleDateFormat("yyyy-MM-dd");
            Date date_parse_parsed = date_parse_form.parse(params.tableActivity.bookedDate);
            Date date_now_parsed = date_parse_form.parse(Cdate);

            // The past-date test runs first; the past-time test applies only when the booked date
            // equals today as a string.
            if( date_parse_parsed.before(date_now_parsed) ){
                params.tableActivity.messageText.setTextColor(Color.parseColor("#ff0000"));
                params.tableActivity.messageText.setText("You cannot Reserve Table At past date");
            }else if(Cdate.equals(params.tableActivity.bookedDate) && date.before(date1)){
                params.tableActivity.messageText.setTextColor(Color.parseColor("#ff0000"));
                params.tableActivity.messageText.setText("You cannot Reserve Table At past Time");
            }else{

                // Now is formatted as dd-MM-yyyy HH:mm, the same pattern the lead-time check uses
                // to parse both instants.
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf_h = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                final String formattedDate = sdf_h.format(cal.getTime());
                System.out.println("bookedDate"+selectedDate);
                // split[1] minus its first and last character is taken as the day. It must be in
                // dd-MM-yyyy form to parse with the pattern below.
                String split[] = selectedDate.split(" ");
                String Day = split[1].substring(1, (split[1].length()-1));
                System.out.println("split1"+split[1]);
                System.out.println("split2"+Day);
                // The slot time is taken in its 24-hour form, leaving an HH:mm string.
                String finalclickdate = Day +" "+stime;
                System.out.println("finalclickdate"+finalclickdate);
                System.out.println("formattedDate1"+formattedDate);
                String dateSplit1[] = formattedDate.split(" ");
                String dateSplit2[] = finalclickdate.split(" ");

                // Without a configured lead time the table is reserved right away
                if (params.tableActivity.reservationLeadHours == null || params.tableActivity.reservationLeadHours.equals("")) {

                    // Called with the activity's bookedDate and the end time computed from the
                    // first date's duration.
                    params.tableActivity.reserveTable(params.tableId,params.tableName,selectedTime,
                            params.tableNumber, params.tableCapacity,params.tableType,
                            params.floorName, params.tableActivity.bookedDate, numberOfGuests,
                            params.companyId, params.locationId, params.userId,
                            params.firstName, params.lastName, params.userEmail,
                            params.companyName,params.employeeUserId,params.employeeName,params.employeeMailId,endTime,
                            params.addressId,params.pageName,params.appId,params.appName);

                } else {

                    try {

                        SimpleDateFormat dateFormats = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        Date date_1 = dateFormats.parse(formattedDate);
                        Date date_2= dateFormats.parse(finalclickdate);

                        // Milliseconds from now to the chosen slot, negative for an earlier one;
                        // the breakdown into minutes, hours, days and months feeds only the log
                        // lines.
                        long differnce_1 = date_2.getTime() - date_1.getTime();

                        long millseconds = differnce_1 / 1000 % 60;
                        long minutes = differnce_1 / (60 * 1000) % 60;
                        long hours = differnce_1 / (60 * 60 * 1000) % 24;
                        long days = differnce_1 / (24 * 60 * 60 * 1000);
                        long month = days/30;
                        System.out.println("diffMinutes " + minutes);
                        System.out.println("diffHours "+hours);
                        System.out.println("diffDays "+days);
                        System.out.println("month "+month);
                        // Lead hours are converted to milliseconds with long arithmetic (60L):
                        // with a lead of "2" the limit is 7,200,000 ms, so a slot 3 hours away
                        // (10,800,000) is reserved and one 1 hour away gets the toast.
                        if (differnce_1 >= Integer.parseInt(params.tableActivity.reservationLeadHours) * 60L * 60 * 1000) {

                            // Same arguments as the immediate reservation above; the two calls
                            // must be kept in step.
                            params.tableActivity.reserveTable(params.tableId,params.tableName,selectedTime,
                                    params.tableNumber, params.tableCapacity,params.tableType,
                                    params.floorName, params.tableActivity.bookedDate, numberOfGuests,
                                    params.companyId, params.locationId, params.userId,
                                    params.firstName, params.lastName, params.userEmail,
                                    params.companyName,params.employeeUserId,params.employeeName,params.employeeMailId,endTime,
                                    params.addressId,params.pageName,params.appId,params.appName);

                        }else {

                            // The toast quotes the configured lead hours as entered.
                            Toast.makeText(params.tableActivity.getApplicationContext(),"You have to select time of  Reservation for a Table after "+ params.tableActivity.reservationLeadHours + " hour." , Toast.LENGTH_LONG).show();

                        }

                    } catch (final Exception e) {
                    }

                }

            }
        }catch (ParseException e)
        {
            // This catch is for android.net.ParseException, an unchecked exception distinct from
            // the java.text one that the date parses above throw.
            e.printStackTrace();
        }

        catch (final java.text.ParseException e) {
            e.printStackTrace();
        }
    }
}
