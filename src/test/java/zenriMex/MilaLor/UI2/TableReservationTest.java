/*
 * Runs table booking end to end against the backend store, using page and waiting helpers
 * inherited from RestaurantTestSupport. A booking can take two routes. reserve walks the
 * restaurant page's ReserveTable screen through date, party size and time, while pickTime taps a
 * time on a single table's details screen. Both confirm a dialog and return the intent for
 * TableBookAppointment, which book starts and waits on. The tests then read TableReservations rows
 * and open UserReservations or the home screen's Reservations tab to check listing, sharing and
 * cancelling. Some tests edit a ReservationSettings row before a screen opens, to change the
 * notice, the working days or the cancel rule.
 */
package zenriMex.MilaLor.UI2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.DINNER;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.LOCATION;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.PATIO_TABLE;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.STRICT_LOCATION;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.USER;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.WINDOW_TABLE;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.clickRow;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.shownRow;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.day;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.tableIntent;

import android.Manifest;
import android.app.AlertDialog;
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
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import restaurant.RestaurantTestSupport;

import zenriMex.MilaLor.LocalZest.R;

/**
 * Table reservations: the restaurant page's ReserveTable tile (dates, party sizes, the restaurant's times,
 * booking, the success screen), a table's free times, the list and cancelling.
 */
public class TableReservationTest extends RestaurantTestSupport {

    /** The ReserveTable tile's screen: working dates, party sizes, the chosen date's times, and what it asks for first. */
    @Test
    public void reservationPageOffersTheWorkingDatesPartySizesAndTimes() throws Exception {
        // Only opens the ReserveTable screen. reserve repeats these steps and goes on to book.
        TableListActivity page = start(tapTile(openPage(pageIntent(LOCATION, USER, "Alex")), "ReserveTable"), TableListActivity.class);

        // The date button starts on today, in the same long format the date list uses.
        assertEquals(day(0, "EEEE MMMM d, yyyy"), page.dateButton.getText().toString());
        // Asking for times before a party size is picked only shows a toast.
        page.timeButton.performClick();
        assertEquals("Please select no.of Guests to get Times", ShadowToast.getTextOfLatestToast());

        page.dateButton.performClick();
        // Seven dates, one for each day ahead, because this location takes reservations every day.
        assertEquals(7, page.listview1.getAdapter().getCount());
        clickRow(page.listview1, R.id.tablesize, day(1, "EEEE MMMM d, yyyy"));
        // bookDate holds the chosen date as yyyy-MM-dd, the form stored rows use, while the list
        // shows the long form.
        assertEquals(day(1, "yyyy-MM-dd"), page.bookDate);

        page.guestsButton.performClick();
        // Fifty party sizes are offered.
        assertEquals(50, page.listView2.getAdapter().getCount());
        clickRow(page.listView2, R.id.tablesize, "4 People");
        assertEquals("4 People", page.guestsButton.getText().toString());

        // Reserve with no time shows a toast and opens no confirmation dialog.
        page.reserveButton.performClick();
        assertEquals("Please select Time to Reserve Table", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        page.timeButton.performClick();
        // These are the restaurant's own times for the date, not a single table's. texts builds
        // every row from the adapter, so rows that were never laid out still count.
        assertEquals("11:00 AM, 12:30 PM, 5:30 PM, 7:00 PM, 8:30 PM", ReservationTestSupport.texts(page.listView3, R.id.tablesize));
    }

    /** A signed-in user books a table for 4 from the restaurant's page, finds it in the reservations list and cancels it. */
    @Test
    public void bookATableForFourThenSeeItInTheListAndCancelIt() throws Exception {
        // book waits until reservationStatus is non-zero. This test checks the success value 1;
        // aTakenTimeIsNotOfferedAgain sees 2 when a booking fails.
        TableBookAppointment booked = book(reserve(openPage(pageIntent(LOCATION, USER, "Alex")), "4 People", "7:00 PM"));
        assertEquals(1, booked.reservationStatus);
        assertEquals("Dear Alex", text(booked, R.id.dearname));
        assertEquals("Your Reservation was successfully booked", text(booked, R.id.dearmsg));
        assertEquals("4 People", text(booked, R.id.partysize));
        // Exactly one stored row, dated tomorrow because reserve always picks the second date.
        // TimePeriodId ties 7:00 PM to the dinner period.
        List<JSONObject> stored = Backend.store().rows("TableReservations");
        assertEquals(1, stored.size());
        assertEquals(day(1, "yyyy-MM-dd"), stored.get(0).getString("Date"));
        assertEquals("7:00 PM", stored.get(0).getString("StartTime"));
        assertEquals("4 People", stored.get(0).getString("PartySize"));
        assertEquals(DINNER, stored.get(0).getString("TimePeriodId"));
        assertEquals(USER, stored.get(0).getString("UserId"));

        UserReservations list = reservations();
        assertEquals(1, list.reservationList.getAdapter().getCount());
        // Tapping the row selects it, so the context menu's cancel below acts on this reservation.
        View row = clickRow(list.reservationList, R.id.uappCName, "Casa Lorenzo");
        assertEquals(day(1, "yyyy-MM-dd"), ((TextView) row.findViewById(R.id.uappDate)).getText().toString());
        // This location lets users cancel, so cancelAccess holds "true".
        assertEquals("true", list.cancelAccess);

        // The first cancel runs while DeleteAppointmentRequest fails. The toast and the remaining
        // row show that a failed request deletes nothing, and the second cancel shows that the
        // selection survives the failure.
        networkFailsFor("DeleteAppointmentRequest", () -> list.onContextItemSelected(new RoboMenuItem(R.id.cancel)));
        assertEquals("Unable to Cancel the Reservation", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.store().rows("TableReservations").size());
        list.onContextItemSelected(new RoboMenuItem(R.id.cancel));
        assertEquals("Your Reservation was Cancelled Succesfully", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.store().rows("TableReservations").isEmpty());
        // A successful cancel leads to BusinessAppMain.
        assertEquals(BusinessAppMain.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Turning the phone on the success screen keeps the booking shown and books nothing again. */
    @Test
    public void turningThePhoneOnTheSuccessScreenBooksOnce() throws Exception {
        // follow returns the controller rather than the activity, so the test can recreate the
        // screen.
        ActivityController<TableBookAppointment> booked = follow(reserve(openPage(pageIntent(LOCATION, USER, "Alex")), "4 People", "7:00 PM"), TableBookAppointment.class);
        waitFor("the booking's answer", () -> booked.get().reservationStatus != 0 && !booked.get().progressDialog.isShowing());
        // recreate runs the lifecycle again, as turning the phone does. After settling, the
        // message is still shown and the store still holds one row, so the new instance neither
        // lost the result nor posted the booking again.
        booked.recreate();
        settle(500);
        assertEquals("Your Reservation was successfully booked", text(booked.get(), R.id.dearmsg));
        assertEquals(1, Backend.store().rows("TableReservations").size());
    }

    /** The success screen's way back leads to the restaurant's page, where a second booking works too. */
    @Test
    public void aSecondBookingFromTheWayBack() throws Exception {
        TableBookAppointment first = book(reserve(openPage(pageIntent(LOCATION, USER, "Alex")), "4 People", "7:00 PM"));
        // The intent started by the back button becomes the page intent, so the second booking
        // runs with whatever extras the success screen passed back.
        first.backButton.performClick();
        TableBookAppointment second = book(reserve(openPage(shadowOf(first).getNextStartedActivity()), "2 People", "12:30 PM"));
        assertEquals(1, second.reservationStatus);
        // Two rows for the same user and date, told apart by their time and party size.
        assertEquals(2, rows("TableReservations", "Date", day(1, "yyyy-MM-dd"), "UserId", USER).size());
        assertEquals("2 People", rows("TableReservations", "StartTime", "12:30 PM").get(0).getString("PartySize"));
        second.findViewById(R.id.callRestaurant).performClick();
        // The success screen dials the number as bare digits.
        assertEquals("tel:5555550140", shadowOf(second).getNextStartedActivity().getDataString());
    }

    /** The success screen's Directions opens maps to the restaurant, and Call dials its number. */
    @Test
    public void successScreenShowsTheWayToTheRestaurantAndCallsIt() throws Exception {
        TableBookAppointment booked = book(reserve(openPage(pageIntent(LOCATION, USER, "Alex")), "4 People", "7:00 PM"));
        booked.findViewById(R.id.directions).performClick();
        Intent maps = shadowOf(booked).getNextStartedActivity();
        // The maps intent names its package explicitly, and its data ends with the daddr parameter
        // carrying the restaurant's address.
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
        assertTrue(maps.getDataString(), maps.getDataString().endsWith("&daddr=12 Main Street Springfield, IL 62701"));

        booked.findViewById(R.id.callRestaurant).performClick();
        Intent call = shadowOf(booked).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:5555550140", call.getDataString());
    }

    /** A booked time is not offered again on that date (other dates keep it), a second booking of it fails, a cancel frees it. */
    @Test
    public void aTakenTimeIsNotOfferedAgain() {
        // The table page takes the party size as a bare "4", unlike the "4 People" labels on the
        // ReserveTable screen.
        Intent tableIntent = tableIntent(USER, LOCATION, WINDOW_TABLE, "Window Table", "4");
        Intent booking = pickTime(tableIntent, "7:30 PM");
        // The booking screen is only set up, not run through book. Waiting for the stored row is
        // enough here, because only that side effect matters.
        Robolectric.buildActivity(TableBookAppointment.class, booking).setup();
        waitFor("the reservation", () -> Backend.store().rows("TableReservations").size() == 1);

        TableDetailsActivity again = loaded(tableIntent);
        // secondTimeList is tomorrow, where 7:30 PM is now taken. thirdTimeList is the day after
        // and still offers it.
        assertEquals("12:00 PM, 1:30 PM, 6:00 PM, 9:00 PM", ReservationTestSupport.texts(again.secondTimeList, R.id.time));
        assertEquals("12:00 PM, 1:30 PM, 6:00 PM, 7:30 PM, 9:00 PM", ReservationTestSupport.texts(again.thirdTimeList, R.id.time));

        // Posting the same booking intent a second time tries the slot that is already taken.
        TableBookAppointment twice = Robolectric.buildActivity(TableBookAppointment.class, booking).setup().get();
        waitFor("the answer to the second booking", () -> twice.reservationStatus != 0 && !twice.progressDialog.isShowing());
        // Status 2 is the failure value. The toast says so, and the store still holds only one
        // row.
        assertEquals(2, twice.reservationStatus);
        assertEquals("Reservation was not successfull..", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.store().rows("TableReservations").size());

        UserReservations list = reservations();
        clickRow(list.reservationList, R.id.uappCName, "Casa Lorenzo");
        list.onContextItemSelected(new RoboMenuItem(R.id.cancel));
        // After the cancel, tomorrow's list offers 7:30 PM again, in time order.
        assertEquals("12:00 PM, 1:30 PM, 6:00 PM, 7:30 PM, 9:00 PM", ReservationTestSupport.texts(loaded(tableIntent).secondTimeList, R.id.time));
    }

    /** The Reservations tab of the home screen shows the booking; its details offer sharing it. */
    @Test
    public void reservationsTabShowsTheBookingAndItsDetails() throws Exception {
        book(reserve(openPage(pageIntent(LOCATION, USER, "Alex")), "4 People", "7:00 PM"));
        // The home screen is built only after both preference files mark the user as signed in.
        // KEY_DUMMY carries "Reservations", the tab this test then waits for.
        RuntimeEnvironment.getApplication().getSharedPreferences("Signindetails", 0).edit().putString("signinval", "Usertrue").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("SigninUserdetails", 0).edit().putString("UserId", USER)
                .putString("FirstName", "Alex").putString("LastName", "Rivera").putString("UserEmail", "alex.rivera@milalor.example").commit();
        zenriMex.MilaLor.activity.Milalor_Home home = Robolectric.buildActivity(zenriMex.MilaLor.activity.Milalor_Home.class,
                new Intent().putExtra("UserId", USER).putExtra("KEY_DUMMY", "Reservations")).setup().get();
        // The list view and its adapter appear only after loading, so the wait checks for both,
        // not for the view alone.
        waitFor("the reservations tab", () -> home.findViewById(R.id.reservationlist) != null
                && ((android.widget.ListView) home.findViewById(R.id.reservationlist)).getAdapter() != null);
        android.widget.ListView tab = home.findViewById(R.id.reservationlist);
        // Measuring and laying out the list attaches its rows, so getChildAt(0) returns the booked
        // row.
        tab.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        tab.layout(0, 0, 1080, 2000);
        View row = tab.getChildAt(0);
        assertEquals("Casa Lorenzo", ((TextView) row.findViewById(R.id.RestaurantName)).getText().toString());
        assertEquals("Table for 4 People", ((TextView) row.findViewById(R.id.TableFOr)).getText().toString());
        // The tab shows the phone number with dots, and the call from the details screen uses the
        // same dotted form.
        assertEquals("555.555.0140", ((TextView) row.findViewById(R.id.phoneNo)).getText().toString());

        row.findViewById(R.id.imageView1).performClick();
        // The row's menu lives in the adapter's popup, and its content is a ListView in which item
        // 0 opens sharing.
        android.widget.ListView rowMenu = (android.widget.ListView) ((app.ui.ReservationsAdapter) tab.getAdapter()).popup.getContentView();
        rowMenu.performItemClick(rowMenu.getAdapter().getView(0, null, rowMenu), 0, 0);
        Intent shareRow = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactsListActivity.class.getName(), shareRow.getComponent().getClassName());
        // The shared date keeps the yyyy-MM-dd form of the stored row.
        assertEquals(day(1, "yyyy-MM-dd"), shareRow.getStringExtra("BookDate"));

        row.findViewById(R.id.ReservationDetails).performClick();
        Intent detailsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(UserReservationDetails.class.getName(), detailsIntent.getComponent().getClassName());
        UserReservationDetails details = Robolectric.buildActivity(UserReservationDetails.class, detailsIntent).setup().get();
        assertEquals("Time: 7:00 PM", text(details, R.id.Time));
        assertEquals(day(1, "yyyy-MM-dd"), text(details, R.id.Date));
        details.findViewById(R.id.ShareWithOthers).performClick();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(ContactsListActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Casa Lorenzo", share.getStringExtra("RestaurantName"));
        assertEquals("7:00 PM", share.getStringExtra("BookTime"));
        assertEquals("Table", share.getStringExtra("TABLE"));
        android.widget.ListView detailsMenu = (android.widget.ListView) details.sharePopup.getContentView();
        // Item 2 of the details menu dials the restaurant.
        detailsMenu.performItemClick(detailsMenu.getAdapter().getView(2, null, detailsMenu), 2, 2);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:555.555.0140", call.getDataString());
    }

    /** Nobody signed in: Reserve leads to the login screen, where "Continue as Guest" books the table for the guest. */
    @Test
    public void aGuestBooksThroughContinueAsGuest() throws Exception {
        // pageIntent with no user and no name opens the page signed out, so Reserve starts
        // UserLogin instead of the booking screen.
        UserLogin loginScreen = start(reserve(openPage(pageIntent(LOCATION, null, null)), "2 People", "12:30 PM"), UserLogin.class);
        assertEquals("Continue as Guest", text(loginScreen, R.id.Guestlogin));
        loginScreen.findViewById(R.id.Guestlogin).performClick();
        android.app.Dialog guestDialog = ShadowDialog.getLatestDialog();
        ((EditText) guestDialog.findViewById(R.id.GuestName)).setText("Sam Lee");
        ((EditText) guestDialog.findViewById(R.id.guestEmail)).setText("sam.lee@milalor.example");
        ((EditText) guestDialog.findViewById(R.id.guestPhone)).setText("5555550177");
        guestDialog.findViewById(R.id.Save).performClick();
        TableBookAppointment booked = book(shadowOf(loginScreen).getNextStartedActivity());
        assertEquals("Dear Sam Lee", text(booked, R.id.dearname));
        // The guest's row is found by the name typed into the dialog, because it carries no
        // signed-in user's id.
        JSONObject stored = Backend.store().first("TableReservations", "Guestname", "Sam Lee");
        assertEquals("00000000-0000-0000-0000-000000000000", stored.optString("UserId"));
        assertEquals(day(1, "yyyy-MM-dd"), stored.optString("Date"));
        assertEquals("12:30 PM", stored.optString("StartTime"));
        assertEquals("2 People", stored.optString("PartySize"));

        // the guest shares the booking, then changes their mind: back leaves the contacts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        booked.findViewById(R.id.Sharetocontact).performClick();
        ContactsListActivity contacts = Robolectric.buildActivity(ContactsListActivity.class,
                shadowOf(booked).getNextStartedActivity()).setup().get();
        contacts.onBackPressed();
        // Back finishes the contacts screen and does not leave it open.
        assertTrue(contacts.isFinishing());
    }

    /**
     * The first date's times keep the restaurant's notice: 24 hours at Green Bowl, so tonight cannot
     * be booked; once 11:45 PM has gone by, it is a past time.
     */
    @Test
    public void firstDateKeepsTheRestaurantsNotice() {
        // The strict location asks for 24 hours' notice, which the screen reads into
        // reservationLeadHours as a string.
        TableDetailsActivity details = loaded(tableIntent(USER, STRICT_LOCATION, PATIO_TABLE, "Patio Table", "2"));
        assertEquals("24", details.reservationLeadHours);
        // 11:45 PM today is always less than 24 hours away, so it is refused either way, and only
        // the message differs. After 11:45:59 it counts as past; at 11:45:30 it does not yet.
        boolean gone = LocalTime.now().isAfter(LocalTime.of(23, 45, 59));
        clickRow(details.firstTimeList, R.id.time, "11:45 PM");
        if (gone) {
            assertEquals("You cannot Reserve Table At past Time", details.messageText.getText().toString());
        } else {
            assertEquals("You have to select time of  Reservation for a Table after 24 hour.", ShadowToast.getTextOfLatestToast());
        }
        // The times dialog is still the latest alert, so a refused slot opens no confirmation.
        assertSame(details.timesDialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The later dates keep the notice too: with 72 hours, neither tomorrow nor the day after can be booked. */
    @Test
    public void laterDatesKeepTheRestaurantsNotice() throws Exception {
        // 72 hours puts both tomorrow and the day after inside the notice. For example, 7:00 PM
        // the day after tomorrow is at most 67 hours away, reached when the test runs at midnight.
        Backend.store().update("ReservationSettings", new JSONObject().put("ReservationFutureTime", "72"), "LocationId", STRICT_LOCATION);
        TableDetailsActivity details = loaded(tableIntent(USER, STRICT_LOCATION, PATIO_TABLE, "Patio Table", "2"));
        clickRow(details.secondTimeList, R.id.time, "7:00 PM");
        clickRow(details.thirdTimeList, R.id.time, "7:00 PM");
        // Two toasts, one for each tap, and both give the same message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("You have to select time of  Reservation for a Table after 72 hour.", ShadowToast.getTextOfLatestToast());
        assertSame(details.timesDialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Green Bowl does not let users cancel: the list says so, after a tap or a long press, and the reservation stays (its notice lifted, so tomorrow can be booked at any hour). */
    @Test
    public void restaurantThatForbidsCancellingKeepsTheReservation() throws Exception {
        // An empty notice lifts the 24 hours so that tomorrow's 7:00 PM can be booked. Cancelling
        // stays forbidden by the location's settings.
        Backend.store().update("ReservationSettings", new JSONObject().put("ReservationFutureTime", ""), "LocationId", STRICT_LOCATION);
        Robolectric.buildActivity(TableBookAppointment.class,
                pickTime(tableIntent(USER, STRICT_LOCATION, PATIO_TABLE, "Patio Table", "2"), "7:00 PM")).setup();
        waitFor("the reservation", () -> Backend.store().rows("TableReservations").size() == 1);

        UserReservations list = reservations();
        clickRow(list.reservationList, R.id.uappCName, "Green Bowl");
        list.onContextItemSelected(new RoboMenuItem(R.id.cancel));
        // The refusal appears in the noAppointments text rather than as a toast, and the row
        // stays.
        assertEquals("Green Bowl doesn't allows users to Cancel Appointments",
                ((TextView) list.findViewById(R.id.noAppointments)).getText().toString());
        assertEquals(1, Backend.store().rows("TableReservations").size());

        // A long press opens the same menu, for its own row, with no tap first.
        UserReservations again = reservations();
        // A fresh list, so no earlier tap has selected a row and the long press alone must pick
        // it.
        shownRow(again.reservationList, R.id.uappCName, "Green Bowl").performLongClick();
        again.onContextItemSelected(new RoboMenuItem(R.id.cancel));
        assertEquals("Green Bowl doesn't allows users to Cancel Appointments",
                ((TextView) again.findViewById(R.id.noAppointments)).getText().toString());
    }

    /** A restaurant that takes no reservations on any of the next seven days says so and closes the page. */
    @Test
    public void noWorkingDayThisWeekSaysSo() throws Exception {
        // Empty WeekDays leaves none of the next seven days working.
        Backend.store().update("ReservationSettings", new JSONObject().put("WeekDays", ""), "LocationId", LOCATION);
        TableListActivity page = start(tapTile(openPage(pageIntent(LOCATION, USER, "Alex")), "ReserveTable"), TableListActivity.class);
        assertEquals("No reservation dates available", ShadowToast.getTextOfLatestToast());
        // After the toast, the screen finishes itself.
        assertTrue(page.isFinishing());
    }

    /** An empty list says so. */
    @Test
    public void noReservationsYet() {
        // This user has no stored rows. The empty text becomes visible only once loading ends, so
        // the test waits for it to show.
        UserReservations list = Robolectric.buildActivity(UserReservations.class, new Intent().putExtra("UserId", USER)).setup().get();
        TextView empty = list.findViewById(R.id.noAppointments);
        waitFor("the empty text", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("You didn't Have Any Reservations", empty.getText().toString());
    }

    /**
     * Waits for the third date's list or its no-times text. Callers go on to read both the second
     * and the third lists, so the wait must cover the third.
     */
    private static TableDetailsActivity loaded(Intent intent) {
        TableDetailsActivity details = Robolectric.buildActivity(TableDetailsActivity.class, intent).setup().get();
        waitFor("the third day's times",
                () -> details.thirdTimeList.getAdapter() != null || details.thirdNoTimesText.getVisibility() == View.VISIBLE);
        return details;
    }

    /** Taps the time on the second date (tomorrow) and says yes; returns the screen it opens. */
    private static Intent pickTime(Intent tableIntent, String time) {
        TableDetailsActivity details = loaded(tableIntent);
        // The second date must be tomorrow, in this screen's own format.
        assertEquals(day(1, "EEEE (dd-MM-yyyy)"), details.secondDateText.getText().toString());
        clickRow(details.secondTimeList, R.id.time, time);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the table from the TABLE_NAME extra.
        assertEquals("Do you want to Reserve " + tableIntent.getStringExtra("TABLE_NAME") + " at " + time,
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the yes button posted before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertFalse(dialog.isShowing());
        return next;
    }

    /**
     * On the restaurant's page, the ReserveTable tile: tomorrow, the party size and the time, then
     * Reserve and yes; returns the screen it opens.
     */
    private static Intent reserve(BusinessAppMain page, String partySize, String time) {
        // Always books tomorrow, the date list's second row, which is why callers compare stored
        // dates with day(1, ...).
        TableListActivity tables = start(tapTile(page, "ReserveTable"), TableListActivity.class);
        tables.dateButton.performClick();
        clickRow(tables.listview1, R.id.tablesize, day(1, "EEEE MMMM d, yyyy"));
        tables.guestsButton.performClick();
        clickRow(tables.listView2, R.id.tablesize, partySize);
        tables.timeButton.performClick();
        clickRow(tables.listView3, R.id.tablesize, time);
        tables.reserveButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Reserve Table at " + time, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the intent instead of opening it, so callers choose the booking screen or the
        // login screen.
        return shadowOf(tables).getNextStartedActivity();
    }

    /** Starts the booking screen and waits for the stand-in's answer to the reservation it posts. */
    private static TableBookAppointment book(Intent booking) {
        TableBookAppointment booked = start(booking, TableBookAppointment.class);
        // the answer arrives in the background; the screen shows it once its progress closes
        waitFor("the booking's answer", () -> booked.reservationStatus != 0 && !booked.progressDialog.isShowing());
        return booked;
    }

    private static UserReservations reservations() {
        UserReservations list = Robolectric.buildActivity(UserReservations.class, new Intent().putExtra("UserId", USER)
                .putExtra("FirstName", "Alex").putExtra("LastName", "Rivera")).setup().get();
        // Waits for the adapter, which is set once the user's reservations have loaded.
        waitFor("the reservations", () -> list.reservationList.getAdapter() != null);
        return list;
    }

    private static String text(android.app.Activity activity, int id) {
        // Casts the view to TextView, so the id must name a TextView or this throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
