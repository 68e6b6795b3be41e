/*
 * Handles a tap on a time slot in the first slot list of the table-details screen. It reads the
 * slot text, the first date and duration fields and the guest count. The slot holder derives the
 * booked date and an end time from these. Both go, with the holder's table, user, company and app
 * fields, to TableDetailsActivity.reserveTable.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import validation.ViewUtils;

public class TableDetailsFirstSlotClickListener implements AdapterView.OnItemClickListener {

    public final TableDetailsActivity.TableDetailsSlotHolder slotHolder;

    public TableDetailsFirstSlotClickListener(TableDetailsActivity.TableDetailsSlotHolder slotHolder) {
        this.slotHolder = slotHolder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The slot row's text is used unchanged as the start time for toTwentyFourHourTime and
        // reserveTable.
        String slot = ((TextView) view.findViewById(R.id.time)).getText().toString();
        String selectedDate = slotHolder.tableActivity.firstDateText.getText().toString();
        String numberOfGuests = slotHolder.tableActivity.guestCountText.getText().toString();
        // The duration text is used only to compute the end time below.
        String interval = slotHolder.tableActivity.firstDurationText.getText().toString();

        // The date text must contain an opening parenthesis, or splittedText[1] throws. For text
        // of the form Day(yyyy-MM-dd), splittedText[1] is yyyy-MM-dd) and the line below keeps its
        // first 10 characters.
        String[] splittedText = selectedDate.split("\\(");
        ViewUtils.appendAndPrint(new StringBuilder().append(splittedText[0]).append(","), splittedText[1], System.out);
        // Exactly ten characters after the parenthesis are taken, which fits a yyyy-MM-dd date.
        // Fewer than ten throws StringIndexOutOfBoundsException.
        String date = splittedText[1].substring(0, 10);
        // Stored on the activity, and the same field is passed to reserveTable below.
        slotHolder.tableActivity.bookedDate = slotHolder.formatBookedDate(date);

        // The holder combines the slot start with the first duration field, and the result becomes
        // the end-time argument of reserveTable.
        String endtime = slotHolder.calculateEndTime(slot, interval);
        System.out.println("ENDTIME " + endtime);

        Calendar c = Calendar.getInstance();

        // currentDate comes from the device clock in yyyy-MM-dd form and is only printed. It takes
        // no part in the reservation.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = f.format(c.getTime()).toString();

        ViewUtils.appendAndPrint(new StringBuilder().append("bdate "), slotHolder.tableActivity.bookedDate, System.out);
        ViewUtils.printLabeled("Cdate ", currentDate, System.out);
        ViewUtils.printLabeled("timeStart ", slot, System.out);

        // The return value of toTwentyFourHourTime is discarded, and the call runs before
        // reserveTable.
        slotHolder.tableActivity.toTwentyFourHourTime(slot);
        // Arguments are positional, so their order must match reserveTable's parameters. The guest
        // count is passed as raw text.
        slotHolder.tableActivity.reserveTable(
                slotHolder.tableId,
                slotHolder.tableName,
                slot,
                slotHolder.tableNumber,
                slotHolder.tableCapacity,
                slotHolder.tableType,
                slotHolder.floorName,
                slotHolder.tableActivity.bookedDate,
                numberOfGuests,
                slotHolder.companyId,
                slotHolder.locationId,
                slotHolder.userId,
                slotHolder.firstName,
                slotHolder.lastName,
                slotHolder.userEmail,
                slotHolder.companyName,
                slotHolder.employeeUserId,
                slotHolder.employeeName,
                slotHolder.employeeMailId,
                endtime,
                slotHolder.addressId,
                slotHolder.pageName,
                slotHolder.appId,
                slotHolder.appName
        );
    }
}
