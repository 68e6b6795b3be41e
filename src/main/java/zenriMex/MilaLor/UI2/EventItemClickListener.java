/*
 * Opens the event detail screen for a tapped list row. Event fields are read from the row's
 * TextViews and combined with the user, company and app context held by the FetchEventsTask's
 * activity, all passed as Intent extras.
 */
package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.EventDetails;
import zenriMex.MilaLor.LocalZest.R;

public class EventItemClickListener implements AdapterView.OnItemClickListener{

    public final EventActivity.FetchEventsTask params;

    public EventItemClickListener(final EventActivity.FetchEventsTask param){
        this.params = param;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Values come from the row view, not the adapter, so every row layout needs all eleven
        // ids; a missing id makes findViewById return null and the getText call throw
        // NullPointerException.
        final String EventId = ((TextView) view.findViewById(R.id.event_id)).getText().toString();
        final String event_name = ((TextView) view.findViewById(R.id.event_name)).getText().toString();
        final String event_desc = ((TextView) view.findViewById(R.id.event_desc)).getText().toString();
        final String event_start_date = ((TextView) view.findViewById(R.id.event_start_date)).getText().toString();
        final String event_end_date = ((TextView) view.findViewById(R.id.event_end_date)).getText().toString();
        final String event_org = ((TextView) view.findViewById(R.id.event_organizer)).getText().toString();
        final String event_img = ((TextView) view.findViewById(R.id.event_image)).getText().toString();
        final String event_venue = ((TextView) view.findViewById(R.id.event_location)).getText().toString();
        final String event_days = ((TextView) view.findViewById(R.id.event_days)).getText().toString();
        final String event_starttime = ((TextView) view.findViewById(R.id.event_starttime)).getText().toString();
        final String event_endtime = ((TextView) view.findViewById(R.id.event_endtime)).getText().toString();

        // The activity serves both as the Intent's context and as the launcher at the end.
        final Intent in = new Intent(params.activity, EventDetails.class);
        in.putExtra("EventName", event_name);
        in.putExtra("EventId", EventId);
        in.putExtra("Description", event_desc);
        // Key names do not follow the view ids: the start time goes under EventTime and the start
        // date under EventDate.
        in.putExtra("EventTime", event_starttime);
        in.putExtra("EventEndTime", event_endtime);
        in.putExtra("EventDate", event_start_date);
        in.putExtra("EventEndDate", event_end_date);
        in.putExtra("EventOrganizer", event_org);
        in.putExtra("EventImage", event_img);
        in.putExtra("Venue", event_venue);
        in.putExtra("KEY_EVENTDAYS", event_days);
        // The session and app fields are forwarded unchanged so the detail screen receives the
        // same user and company context.
        in.putExtra("CompanyName", params.activity.companyName);
        in.putExtra("EMPLOYEEUSERID", params.activity.employeeUserId);
        in.putExtra("EMPLOYEENAME", params.activity.employeeName);
        in.putExtra("EMPLOYEEMAILID", params.activity.employeeMailId);
        in.putExtra("UserId", params.activity.userId);
        in.putExtra("FirstName", params.activity.firstName);
        in.putExtra("UserEmail", params.activity.userEmail);
        in.putExtra("LastName", params.activity.lastName);
        in.putExtra("Logo", params.activity.logo);
        in.putExtra("AddressId", params.activity.addressId);
        in.putExtra("KEY_COMPANYID", params.activity.companyId);
        in.putExtra("PageName", params.activity.pageName);
        in.putExtra("AppId", params.activity.appId);
        in.putExtra("LocationId", params.activity.locationId);
        in.putExtra("AppName", params.activity.appName);
        // FromNotification is always "No" from this listener.
        in.putExtra("FromNotification","No");
        // Launched from the events activity without finishing it, so the list stays on the back
        // stack.
        params.activity.startActivity(in);
    }
}
