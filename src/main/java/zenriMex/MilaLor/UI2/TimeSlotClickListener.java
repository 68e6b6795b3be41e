/*
 * Reserves a table when a time slot row is tapped. It takes the start time from the row's time
 * text, the booking date from the activity's date text and the duration text, and has the slot
 * holder derive the end time. These go, with the holder's table, user, employee, company and app
 * fields, to the activity's reserveTable. The formatted date is also stored on the activity as
 * bookedDate, which reserveTable receives.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeSlotClickListener implements AdapterView.OnItemClickListener {
    public final TableDetailsActivity.TableDetailsSlotHolder parent;

    public TimeSlotClickListener(TableDetailsActivity.TableDetailsSlotHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView time = (TextView)view.findViewById(R.id.time);
        String timeStart = time.getText().toString();

        String date =  this.parent.tableActivity.firstDateText.getText().toString();
        String numberOfGuests =  this.parent.tableActivity.guestCountText.getText().toString();
        // the date text carries the booking date after an opening parenthesis
        String[] bdate  = date.split("\\(");
        System.out.println(bdate[0] + "," + bdate[1]);

        // The date text must contain an opening parenthesis followed by at least ten characters,
        // or the index or the substring throws; for a text like label(yyyy-MM-dd) this takes the
        // yyyy-MM-dd part.
        String bookDate = bdate[1].substring(0, 10);
        this.parent.tableActivity.bookedDate = this.parent.formatBookedDate(bookDate);
        String endTime = this.parent.tableActivity.firstDurationText.getText().toString();
        String timeEnd = this.parent.calculateEndTime(timeStart, endTime);
        System.out.println("ENDTIME " + timeEnd);
        // Today's date is only printed here and plays no part in the reservation.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String ondate = df.format(c.getTime());
        System.out.println("bdate " + this.parent.tableActivity.bookedDate);
        System.out.println("Cdate " + ondate);
        System.out.println("timeStart " + timeStart);
        this.parent.tableActivity.toTwentyFourHourTime(timeStart);
        this.parent.tableActivity.reserveTable(this.parent.tableId, this.parent.tableName, timeStart, this.parent.tableNumber, this.parent.tableCapacity, this.parent.tableType, this.parent.floorName, this.parent.tableActivity.bookedDate, numberOfGuests, this.parent.companyId, this.parent.locationId, this.parent.userId, this.parent.firstName, this.parent.lastName, this.parent.userEmail, this.parent.companyName, this.parent.employeeUserId, this.parent.employeeName, this.parent.employeeMailId, timeEnd, this.parent.addressId, this.parent.pageName, this.parent.appId,this.parent.appName);
    }
}
