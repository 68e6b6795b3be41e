/*
 * Records the tapped reservation's appointment id, business name and cancel permission in fields
 * of the outer activity, then opens the context menu for that row. The fields are set before
 * openContextMenu is called, so they already hold this row's values when the menu opens.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

public class ReservationItemClickListener implements AdapterView.OnItemClickListener {
    public final UserReservations.LoadReservationsTask task;

    public ReservationItemClickListener(UserReservations.LoadReservationsTask loadReservationsTask) {
        this.task = loadReservationsTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The selection is held in fields of the outer activity, so each tap replaces the values
        // from the previous one.
        this.task.outer.selectedAppointmentId = ((TextView) view.findViewById(R.id.appid)).getText().toString();
        this.task.outer.businessName = ((TextView) view.findViewById(R.id.uappCName)).getText().toString();
        String txt_UappName = ((TextView) view.findViewById(R.id.uappName)).getText().toString();
        String txt_uappDate = ((TextView) view.findViewById(R.id.uappDate)).getText().toString();
        String bookingStatus = ((TextView) view.findViewById(R.id.uappStatus)).getText().toString();
        String txt_uappAddr = ((TextView) view.findViewById(R.id.uappAddr)).getText().toString();
        // The cancel permission is kept as the row's raw text, without parsing.
        this.task.outer.cancelAccess = ((TextView) view.findViewById(R.id.AdminCancel)).getText().toString();
        String rescheduleAccess = ((TextView) view.findViewById(R.id.AdminReschedule)).getText().toString();
        // This runs last so the fields above already describe the tapped row.
        this.task.outer.openContextMenu(view);
    }
}
