package zenriMex.MilaLor.UI2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.StandInTestSupport.freshBackend;
import static support.StandInTestSupport.waitFor;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.LOCATION;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.PATIO_TABLE;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.STRICT_LOCATION;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.USER;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.WINDOW_TABLE;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.clickRow;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.day;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.tableIntent;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.texts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import java.time.LocalTime;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.R;

/** Table reservations: the restaurant's reservation page, a table's free times, booking, the list and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class TableReservationTest {

    @Before
    public void setUp() {
        freshBackend();
    }

    /** The restaurant page's Reserve Table screen: working dates, party sizes, and what it asks for first. */
    @Test
    public void reservationPageOffersTheWorkingDatesAndPartySizes() {
        RuntimeEnvironment.getApplication().getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE)
                .edit().putString("locationid", LOCATION).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableListActivity.class)
                .putExtra("CompanyName", "Casa Lorenzo").putExtra("UserId", USER).putExtra("FirstName", "Alex")
                .putExtra("LastName", "Rivera").putExtra("UserEmail", "alex.rivera@milalor.example")
                .putExtra("KEY_COMPANYID", ReservationTestSupport.COMPANY).putExtra("PageName", "ReserveTable")
                .putExtra("PageType", "ReserveTable").putExtra("AppId", "201").putExtra("LocationId", LOCATION);
        TableListActivity page = Robolectric.buildActivity(TableListActivity.class, intent).setup().get();

        assertEquals(day(0, "EEEE MMMM d, yyyy"), page.dateButton.getText().toString());
        page.timeButton.performClick();
        assertEquals("Please select no.of Guests to get Times", ShadowToast.getTextOfLatestToast());

        page.dateButton.performClick();
        assertEquals(7, page.listview1.getAdapter().getCount());
        clickRow(page.listview1, R.id.tablesize, day(1, "EEEE MMMM d, yyyy"));
        assertEquals(day(1, "yyyy-MM-dd"), page.bookDate);

        page.guestsButton.performClick();
        assertEquals(50, page.listView2.getAdapter().getCount());
        clickRow(page.listView2, R.id.tablesize, "4 People");
        assertEquals("4 People", page.guestsButton.getText().toString());

        page.reserveButton.performClick();
        assertEquals("Please select Time to Reserve Table", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A signed-in user books a table for 4 at a free time, finds it in the reservations list and cancels it. */
    @Test
    public void bookATableForFourThenSeeItInTheListAndCancelIt() throws Exception {
        TableBookAppointment booked = book(tableIntent(USER, LOCATION, WINDOW_TABLE, "Window Table", "4"), "7:30 PM");
        assertEquals(1, booked.reservationStatus);
        assertEquals("Dear Alex", text(booked, R.id.dearname));
        assertEquals("Your Reservation was successfully booked", text(booked, R.id.dearmsg));
        assertEquals("4", text(booked, R.id.partysize));
        List<JSONObject> stored = Backend.store().rows("TableReservations");
        assertEquals(1, stored.size());
        assertEquals(day(1, "yyyy-MM-dd"), stored.get(0).getString("Date"));
        assertEquals("7:30 PM", stored.get(0).getString("StartTime"));
        assertEquals("4", stored.get(0).getString("PartySize"));
        assertEquals(USER, stored.get(0).getString("UserId"));

        UserReservations list = reservations();
        assertEquals(1, list.reservationList.getAdapter().getCount());
        View row = clickRow(list.reservationList, R.id.uappCName, "Casa Lorenzo");
        assertEquals(day(1, "yyyy-MM-dd"), ((TextView) row.findViewById(R.id.uappDate)).getText().toString());
        assertEquals("true", list.cancelAccess);

        list.onContextItemSelected(new RoboMenuItem(R.id.cancel));
        assertEquals("Your Reservation was Cancelled Succesfully", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.store().rows("TableReservations").isEmpty());
        assertEquals(BusinessAppMain.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** A booked time is not offered again on that date (other dates keep it), a second booking of it fails, a cancel frees it. */
    @Test
    public void aTakenTimeIsNotOfferedAgain() {
        Intent tableIntent = tableIntent(USER, LOCATION, WINDOW_TABLE, "Window Table", "4");
        Intent booking = pickTime(tableIntent, "7:30 PM");
        Robolectric.buildActivity(TableBookAppointment.class, booking).setup();
        waitFor("the reservation", () -> Backend.store().rows("TableReservations").size() == 1);

        TableDetailsActivity again = loaded(tableIntent);
        assertEquals("12:00 PM, 1:30 PM, 6:00 PM, 9:00 PM", texts(again.secondTimeList, R.id.time));
        assertEquals("12:00 PM, 1:30 PM, 6:00 PM, 7:30 PM, 9:00 PM", texts(again.thirdTimeList, R.id.time));

        TableBookAppointment twice = Robolectric.buildActivity(TableBookAppointment.class, booking).setup().get();
        waitFor("the answer to the second booking", () -> twice.reservationStatus != 0);
        assertEquals(2, twice.reservationStatus);
        assertEquals("Reservation was not successfull..", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.store().rows("TableReservations").size());

        UserReservations list = reservations();
        clickRow(list.reservationList, R.id.uappCName, "Casa Lorenzo");
        list.onContextItemSelected(new RoboMenuItem(R.id.cancel));
        assertEquals("12:00 PM, 1:30 PM, 6:00 PM, 7:30 PM, 9:00 PM", texts(loaded(tableIntent).secondTimeList, R.id.time));
    }

    /** The Reservations tab of the home screen shows the booking; its details offer sharing it. */
    @Test
    public void reservationsTabShowsTheBookingAndItsDetails() {
        book(tableIntent(USER, LOCATION, WINDOW_TABLE, "Window Table", "4"), "7:30 PM");
        RuntimeEnvironment.getApplication().getSharedPreferences("Signindetails", 0).edit().putString("signinval", "Usertrue").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("SigninUserdetails", 0).edit().putString("UserId", USER)
                .putString("FirstName", "Alex").putString("LastName", "Rivera").putString("UserEmail", "alex.rivera@milalor.example").commit();
        zenriMex.MilaLor.activity.Milalor_Home home = Robolectric.buildActivity(zenriMex.MilaLor.activity.Milalor_Home.class,
                new Intent().putExtra("UserId", USER).putExtra("KEY_DUMMY", "Reservations")).setup().get();
        waitFor("the reservations tab", () -> home.findViewById(R.id.reservationlist) != null
                && ((android.widget.ListView) home.findViewById(R.id.reservationlist)).getAdapter() != null);
        android.widget.ListView tab = home.findViewById(R.id.reservationlist);
        tab.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        tab.layout(0, 0, 1080, 2000);
        View row = tab.getChildAt(0);
        assertEquals("Casa Lorenzo", ((TextView) row.findViewById(R.id.RestaurantName)).getText().toString());
        assertEquals("Table for 4", ((TextView) row.findViewById(R.id.TableFOr)).getText().toString());
        assertEquals("555.555.0140", ((TextView) row.findViewById(R.id.phoneNo)).getText().toString());

        row.findViewById(R.id.imageView1).performClick();
        android.widget.ListView rowMenu = (android.widget.ListView) ((app.ui.ReservationsAdapter) tab.getAdapter()).popup.getContentView();
        rowMenu.performItemClick(rowMenu.getAdapter().getView(0, null, rowMenu), 0, 0);
        Intent shareRow = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactsListActivity.class.getName(), shareRow.getComponent().getClassName());
        assertEquals(day(1, "yyyy-MM-dd"), shareRow.getStringExtra("BookDate"));

        row.findViewById(R.id.ReservationDetails).performClick();
        Intent detailsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(UserReservationDetails.class.getName(), detailsIntent.getComponent().getClassName());
        UserReservationDetails details = Robolectric.buildActivity(UserReservationDetails.class, detailsIntent).setup().get();
        assertEquals("Time: 7:30 PM", text(details, R.id.Time));
        assertEquals(day(1, "yyyy-MM-dd"), text(details, R.id.Date));
        details.findViewById(R.id.ShareWithOthers).performClick();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(ContactsListActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Casa Lorenzo", share.getStringExtra("RestaurantName"));
        assertEquals("7:30 PM", share.getStringExtra("BookTime"));
        assertEquals("Table", share.getStringExtra("TABLE"));
        android.widget.ListView detailsMenu = (android.widget.ListView) details.sharePopup.getContentView();
        detailsMenu.performItemClick(detailsMenu.getAdapter().getView(2, null, detailsMenu), 2, 2);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:555.555.0140", call.getDataString());
    }

    /** Nobody signed in: the login screen gets the table's details and books it for a guest. */
    @Test
    public void signedOutBookingGoesThroughTheLoginScreenAsAGuest() {
        Intent login = pickTime(tableIntent(null, LOCATION, WINDOW_TABLE, "Window Table", "2"), "6:00 PM");
        assertEquals(UserLogin.class.getName(), login.getComponent().getClassName());
        assertEquals("Table", login.getStringExtra("Table"));
        assertEquals("MainTable", login.getStringExtra("Main"));
        assertEquals(WINDOW_TABLE, login.getStringExtra("TableId"));
        assertEquals("2", login.getStringExtra("PARY_SIZE"));
        assertEquals(day(1, "yyyy-MM-dd"), login.getStringExtra("BOOKEDDATE"));
        assertEquals("6:00 PM", login.getStringExtra("FromHour"));
        assertEquals("7:30 PM", login.getStringExtra("KEY_ENDTIME"));

        UserLogin loginScreen = Robolectric.buildActivity(UserLogin.class, login).setup().get();
        loginScreen.findViewById(R.id.Guestlogin).performClick();
        android.app.Dialog guestDialog = ShadowDialog.getLatestDialog();
        ((EditText) guestDialog.findViewById(R.id.GuestName)).setText("Sam Lee");
        ((EditText) guestDialog.findViewById(R.id.guestEmail)).setText("sam.lee@milalor.example");
        ((EditText) guestDialog.findViewById(R.id.guestPhone)).setText("5555550177");
        guestDialog.findViewById(R.id.Save).performClick();
        Intent guest = shadowOf(loginScreen).getNextStartedActivity();
        assertEquals(TableBookAppointment.class.getName(), guest.getComponent().getClassName());
        TableBookAppointment booked = Robolectric.buildActivity(TableBookAppointment.class, guest).setup().get();
        waitFor("the booking's answer", () -> booked.reservationStatus != 0);
        assertEquals("Dear Sam Lee", text(booked, R.id.dearname));
        JSONObject stored = Backend.store().first("TableReservations", "TableId", WINDOW_TABLE);
        assertEquals("00000000-0000-0000-0000-000000000000", stored.optString("UserId"));
        assertEquals("Sam Lee", stored.optString("Guestname"));
    }

    /**
     * The first date's times keep the restaurant's notice: 24 hours at Green Bowl, so tonight cannot
     * be booked; once 11:45 PM has gone by, it is a past time.
     */
    @Test
    public void firstDateKeepsTheRestaurantsNotice() {
        TableDetailsActivity details = loaded(tableIntent(USER, STRICT_LOCATION, PATIO_TABLE, "Patio Table", "2"));
        assertEquals("24", details.reservationLeadHours);
        boolean gone = LocalTime.now().isAfter(LocalTime.of(23, 45, 59));
        clickRow(details.firstTimeList, R.id.time, "11:45 PM");
        if (gone) {
            assertEquals("You cannot Reserve Table At past Time", details.messageText.getText().toString());
        } else {
            assertEquals("You have to select time of  Reservation for a Table after 24 hour.", ShadowToast.getTextOfLatestToast());
        }
        assertSame(details.timesDialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Green Bowl does not let users cancel: the list says so and the reservation stays. */
    @Test
    public void restaurantThatForbidsCancellingKeepsTheReservation() {
        Robolectric.buildActivity(TableBookAppointment.class,
                pickTime(tableIntent(USER, STRICT_LOCATION, PATIO_TABLE, "Patio Table", "2"), "7:00 PM")).setup();
        waitFor("the reservation", () -> Backend.store().rows("TableReservations").size() == 1);

        UserReservations list = reservations();
        clickRow(list.reservationList, R.id.uappCName, "Green Bowl");
        list.onContextItemSelected(new RoboMenuItem(R.id.cancel));
        assertEquals("Green Bowl doesn't allows users to Cancel Appointments",
                ((TextView) list.findViewById(R.id.noAppointments)).getText().toString());
        assertEquals(1, Backend.store().rows("TableReservations").size());
    }

    /** An empty list says so. */
    @Test
    public void noReservationsYet() {
        UserReservations list = Robolectric.buildActivity(UserReservations.class, new Intent().putExtra("UserId", USER)).setup().get();
        TextView empty = list.findViewById(R.id.noAppointments);
        waitFor("the empty text", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("You didn't Have Any Reservations", empty.getText().toString());
    }

    private static TableDetailsActivity loaded(Intent intent) {
        TableDetailsActivity details = Robolectric.buildActivity(TableDetailsActivity.class, intent).setup().get();
        waitFor("the third day's times",
                () -> details.thirdTimeList.getAdapter() != null || details.thirdNoTimesText.getVisibility() == View.VISIBLE);
        return details;
    }

    /** Taps the time on the second date (tomorrow) and says yes; returns the screen it opens. */
    private static Intent pickTime(Intent tableIntent, String time) {
        TableDetailsActivity details = loaded(tableIntent);
        assertEquals(day(1, "EEEE (dd-MM-yyyy)"), details.secondDateText.getText().toString());
        clickRow(details.secondTimeList, R.id.time, time);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Reserve " + tableIntent.getStringExtra("TABLE_NAME") + " at " + time,
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertFalse(dialog.isShowing());
        return next;
    }

    private static TableBookAppointment book(Intent tableIntent, String time) {
        Intent booking = pickTime(tableIntent, time);
        assertEquals(TableBookAppointment.class.getName(), booking.getComponent().getClassName());
        TableBookAppointment booked = Robolectric.buildActivity(TableBookAppointment.class, booking).setup().get();
        waitFor("the booking's answer", () -> booked.reservationStatus != 0);
        return booked;
    }

    private static UserReservations reservations() {
        UserReservations list = Robolectric.buildActivity(UserReservations.class, new Intent().putExtra("UserId", USER)
                .putExtra("FirstName", "Alex").putExtra("LastName", "Rivera")).setup().get();
        waitFor("the reservations", () -> list.reservationList.getAdapter() != null);
        return list;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
