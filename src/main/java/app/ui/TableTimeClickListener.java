/*
 * Handles a tap on a reservation time slot. It copies the slot's time text and time-period id into
 * the TableListActivity, shows the time on the time button and hides the slot list. The 12-hour
 * slot text is converted to 24-hour form and checked against today: a past date or a past time
 * today resets the button and shows warningMessage. When timeForBlockTables is set and the booking
 * is for today, a slot fewer than that many minutes from now is also reset, with a toast.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.TableListActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.ParseException;

public class TableTimeClickListener implements AdapterView.OnItemClickListener {
    public final TableListActivity activity;

    public TableTimeClickListener(TableListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view,int pos,long id){
        activity.fromHour = ((TextView) view.findViewById(R.id.tablesize)).getText().toString();
        activity.timePeriodId = ((TextView) view.findViewById(R.id.timeperiodid)).getText().toString();
        activity.timeButton.setText(activity.fromHour);
        activity.listView3.setVisibility(View.GONE);
        // bookedDate must be in yyyy-MM-dd form because it is parsed with that pattern and
        // string-compared with convCurrentDate below.
        activity.bookedDate=activity.bookDate;
        System.out.println("ENDTIME null");
        Calendar calendar=Calendar.getInstance();
        // Formatted with the same pattern as bookedDate, so equal strings mean the same calendar
        // day in the device's time zone.
        String convCurrentDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()).toString();

        System.out.println("bdate "+activity.bookedDate);
        System.out.println("Cdate "+ convCurrentDate);
        System.out.println("timeStart "+activity.fromHour);
        // The slot text is expected as "h:mm AM" or "h:mm PM". For "7:30 PM", splitting on ":"
        // gives ["7", "30 PM"] and splitting the second part on whitespace gives ["30", "PM"].
        String startTime2=activity.fromHour, oldRes[]=startTime2.split(":"), tmpRes[]=oldRes[1].split("\\s"),
                startTime1;
        try {
            // convert the "h:mm AM/PM" slot into 24-hour form
            if(tmpRes[1].toString().equals("PM") && !oldRes[0].equals("12")) {
                String tempValue = new Integer(Integer.parseInt(oldRes[0].toString())+12).toString();
                System.out.println(tempValue);
                startTime1 = tempValue+":"+tmpRes[0].toString();
            }else if(tmpRes[1].toString().equals("AM") && oldRes[0].equals("12")) {
                startTime1 = "00:"+tmpRes[0].toString();
            }else {
                startTime1 = oldRes[0].toString()+":"+tmpRes[0].toString();
            }
            Log.i("fstring",startTime1);
            System.out.println("Fstring "+startTime1);
            long timeinmilli = System.currentTimeMillis();
            // kk is the 1–24 hour field, so during the midnight hour the current time formats as
            // "24:mm".
            SimpleDateFormat formate = new SimpleDateFormat("kk:mm");
            String time= formate.format(timeinmilli);
            System.out.println("Time : "+time);
            try {
                SimpleDateFormat format = new SimpleDateFormat("kk:mm");
                // Both values are clock times on the same epoch day, so before() compares only
                // time of day. That comparison is used only when the booking is for today.
                Date date1 = format.parse(startTime1);
                Date date2= format.parse(time);
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date dateObj1 = myFormat.parse(activity.bookedDate);
                Date dateObj2 = myFormat.parse(convCurrentDate);
                // A past date resets the button, shows the warning and returns early. Every check
                // after this point runs only for today or a future date.
                if(dateObj1.before(dateObj2)){
                    activity.timeButton.setText("-Time-");
                    activity.warningMessage.setVisibility(View.VISIBLE);
                    activity.warningMessage.setText("You cannot Reserve Table At past date");
                    return;
                }else {
                    if(convCurrentDate.equals(activity.bookedDate)){
                        if(date1.before(date2)){
                            activity.timeButton.setText("-Time-");
                            activity.warningMessage.setVisibility(View.VISIBLE);
                            activity.warningMessage.setText("You cannot Reserve Table At past Time");
                            return;
                        }
                    }
                    // The warning is cleared once the date and time checks pass, so an earlier
                    // warning does not stay on screen.
                    activity.warningMessage.setVisibility(View.GONE);
                    Calendar c = Calendar.getInstance();
                    // Uses the same "yyyy-MM-dd hh:mm a" pattern that finaldate follows, since
                    // finaldate joins bookedDate with the original 12-hour slot text.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                    String formattedDate = df.format(c.getTime());
                    System.out.println("bookedDate"+activity.bookedDate);
                    String finaldate=activity.bookedDate+" "+activity.fromHour;
                    System.out.println("finalclickdate"+finaldate);
                    System.out.println("formattedDate1"+formattedDate);
                    String[] sysdate = formattedDate.split(" ");
                    String systemdate=sysdate[0];
                    String[] ClickDate = finaldate.split(" ");
                    String Clickdate = ClickDate[0];

                    // The block-window check runs only when timeForBlockTables is non-empty and
                    // the booked day equals today's date. A non-numeric value makes parseInt
                    // throw, and the empty catch below absorbs it, so no block is applied.
                    if(activity.timeForBlockTables!=null && !activity.timeForBlockTables.equals("")) {
                        if(Clickdate.compareTo(systemdate)==0) {
                            try {
                                SimpleDateFormat myFormat1 = new SimpleDateFormat("yyyy-MM-dd hh:mm a");

                                Date date11 = myFormat1.parse(formattedDate);
                                Date date22 = myFormat1.parse(finaldate);
                                // diff is in milliseconds. The seconds, minutes, hours, days and
                                // month values derived from it are used only for printing.
                                long diff = date22.getTime() - date11.getTime();

                                long seconds = (diff / 1000) % 60;
                                long minutes = (diff / (60 * 1000)) % 60;
                                long hours = (diff / (60 * 60 * 1000)) % 24;
                                long days = (diff / (24 * 60 * 60 * 1000));
                                long month = days / 30;
                                System.out.println("diffMinutes " + minutes);
                                System.out.println("diffHours " + hours);
                                System.out.println("diffDays " + days);
                                System.out.println("month " + month);
                                // Worked case: a slot 20 minutes after now gives a diff of
                                // 1,200,000 ms, which is 20 minutes. With timeForBlockTables set
                                // to "30", 20 < 30, so the slot is reset. Math.abs makes the
                                // distance count the same in either direction.
                                if (Math.abs(diff / (60 * 1000)) < Integer.parseInt(activity.timeForBlockTables)) {
                                    activity.timeButton.setText("-Time-");
                                    // This check gives feedback with a toast only. warningMessage
                                    // stays hidden from the step above, and the method does not
                                    // return early.
                                    Toast.makeText(activity.getApplicationContext(), "You cant Reserve Table within " + activity.timeForBlockTables + " miniutes", Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {

                            }
                        }

                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }  catch (java.text.ParseException e) {
            e.printStackTrace();
        }

    }
}
