/*
 * Robolectric tests drive the home screen's Favorites, Orders, Reservations, My Account and
 * Support tabs through their views, and check what is drawn and what lands in the Backend store.
 * Each test signs a user in or not, opens the home activity on a named tab, and takes the fragment
 * in the frame container through shown. It then clicks views, confirms dialogs, and inspects
 * started intents, toasts and store rows. The main looper is idled between a click and its checks
 * so that work posted to the main thread runs before results are read. The helpers rows and
 * tapFirstFavorite share setup between tests.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.order.FavoritesFragment;
import app.order.SupportFragment;
import app.ui.AppState;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.ErrorHandleClass;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.TrackMeClass;
import zenriMex.MilaLor.UI2.UserVIPTrial;
import zenriMex.MilaLor.activity.Milalor_Home;

/** The Favorites, Reservations, My Account and Support tabs. */
public class TabsTest extends HomeTestSupport {

    /**
     * Idles the main looper first so that fragment transactions posted to it have committed before
     * the frame is looked up. Returns whichever fragment sits in the frame container, so callers
     * cast it or check it with instanceof.
     */
    private static Fragment shown(Milalor_Home home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** The list's rows, as the adapter draws them. */
    private static String rows(ListView list) {
        // Each row view is built fresh with no convertView, and the texts of all rows are joined
        // so that tests can search the whole list with contains. An empty adapter gives an empty
        // string, and a null adapter throws, which is why callers wait for the adapter first.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    @Test
    public void favoritesListsTheUsersRestaurantsAndRemovesOne() {
        signIn(ALEX, "Alex", "Rivera", "alex.rivera@milalor.example");
        storeLocation("39.7983", "-89.6494");
        Fragment favorites = shown(openHome("Favorites", ALEX).get());
        ListView list = favorites.getView().findViewById(R.id.listview2);
        // rows() and getView dereference the adapter, so the list must have one before anything is
        // read.
        waitFor("the favourites", () -> list.getAdapter() != null);
        assertTrue(rows(list).contains("Casa Lorenzo"));

        // The Unfavorite control is clicked on a freshly drawn first row. The click asks for
        // confirmation in an AlertDialog instead of deleting at once.
        list.getAdapter().getView(0, null, list).findViewById(R.id.Unfavorite).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to remove this restaurant from your favorites?", shadowOf(confirm).getMessage().toString());
        // Confirming performs the removal. Idling afterwards lets work posted to the main thread
        // finish before the toast, the store and the adapter are checked.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" Deleted from your Favorites List", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.store().count("WatchList", "UserId", ALEX));
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Opens Alex's favourites and taps the first, which asks for delivery or pickup. */
    private Milalor_Home tapFirstFavorite() {
        // Leaves the delivery-or-pickup dialog open for the caller, which fetches it with
        // ShadowDialog.getLatestDialog. The item click uses position 0 and id 0 on a freshly drawn
        // first row.
        signIn(ALEX, "Alex", "Rivera", "alex.rivera@milalor.example");
        Milalor_Home home = openHome("Favorites", ALEX).get();
        ListView list = shown(home).getView().findViewById(R.id.listview2);
        waitFor("the favourites", () -> list.getAdapter() != null);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return home;
    }

    @Test
    public void aFavoriteOpensItsRestaurantForPickup() {
        Milalor_Home home = tapFirstFavorite();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickupBtn).performClick();
        // The started page is only visible as a queued intent, so the test waits until one can be
        // peeked before taking it with getNextStartedActivity.
        waitFor("the restaurant's page", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BusinessAppMain.class.getName(), page.getComponent().getClassName());
        // The LocationId extra must be the first favourite's location. The pickup choice is
        // recorded in the static AppState.selectedOrderType.
        assertEquals("8a1f2c3d-0001-4e5f-9a0b-000000000001", page.getStringExtra("LocationId"));
        assertEquals("PickUp", AppState.selectedOrderType);
    }

    @Test
    public void aFavoriteOpenedOfflineWithNothingSavedSaysSoAndLeavesTheListUsable() {
        Milalor_Home home = tapFirstFavorite();
        // Going offline after the dialog opens but before pickup is chosen makes the restaurant
        // fetch fail with nothing saved locally.
        offline();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickupBtn).performClick();
        // The latest dialog right after the click is kept, so the test can check that it is no
        // longer showing once the error screen starts.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the error screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(ErrorHandleClass.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(progress.isShowing());
    }

    @Test
    public void turningThePhoneKeepsTheOpenTab() {
        signIn(ALEX, "Alex", "Rivera", "alex.rivera@milalor.example");
        ActivityController<Milalor_Home> home = openHome("Favorites", ALEX);
        ListView list = shown(home.get()).getView().findViewById(R.id.listview2);
        waitFor("the favourites", () -> list.getAdapter() != null);
        // recreate() tears the activity down and rebuilds it as a configuration change does. The
        // rebuilt activity must still show a FavoritesFragment.
        home.recreate();
        assertTrue(shown(home.get()) instanceof FavoritesFragment);
    }

    @Test
    public void aUserWithoutFavoritesIsToldSo() {
        // This user id has no favourites in the seeded store, so the fragment shows its
        // empty-state text instead of rows.
        signIn("user-without-favorites", "Sam", "Lee", "sam@milalor.example");
        Fragment favorites = shown(openHome("Favorites", "user-without-favorites").get());
        TextView empty = favorites.getView().findViewById(R.id.noAppointments);
        // The empty-state view has the id noAppointments. The test waits for it to become visible
        // rather than for an adapter.
        waitFor("the empty answer", () -> empty.getVisibility() == android.view.View.VISIBLE);
        assertEquals("You don't have any favorites yet.", empty.getText().toString());
    }

    @Test
    public void reservationsListsTheUsersBookings() throws Exception {
        // Seeds one booking that holds only a LocationId. The row is expected to show the
        // restaurant name for that id, so the check covers the lookup and not just the insert.
        Backend.store().insert("TableReservations", new JSONObject().put("Id", "r-1").put("UserId", ALEX)
                .put("LocationId", "8a1f2c3d-0001-4e5f-9a0b-000000000001").put("Date", "2030-05-01").put("PartySize", "4")
                .put("Status", "Booked").put("StartTime", "19:30"));
        signIn(ALEX, "Alex", "Rivera", "alex.rivera@milalor.example");
        Fragment reservations = shown(openHome("Reservations", ALEX).get());
        ListView list = reservations.getView().findViewById(R.id.reservationlist);
        // Requires at least one row as well as an adapter, so that rows() reads the loaded
        // bookings.
        waitFor("the reservations", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String rows = rows(list);
        // Passing rows as the message shows the drawn text if the name is missing.
        assertTrue(rows, rows.contains("Casa Lorenzo"));
    }

    @Test
    public void ordersListsTheUsersOrdersAndTracksAnOpenDelivery() {
        signIn(ALEX, "Alex", "Rivera", "alex.rivera@milalor.example");
        Milalor_Home home = openHome("Orders", ALEX).get();
        Fragment orders = shown(home);
        ListView list = orders.getView().findViewById(R.id.orderslist);
        waitFor("the orders", () -> loaded(orders.getView()));
        String rows = rows(list);
        // Both seeded orders must appear. The rows carry an "Order Id: " label, while the OrderId
        // view read in the loop holds only the number.
        assertTrue(rows, rows.contains("Casa Lorenzo") && rows.contains("Order Id: 5001") && rows.contains("Order Id: 5002"));

        // A delivery on its way can be tracked; a finished order can be ordered again.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            String orderId = ((TextView) row.findViewById(R.id.OrderId)).getText().toString();
            android.widget.Button again = row.findViewById(R.id.ReOrder);
            // One button serves both cases: its caption is "Track Me" for order 5002 and
            // "Re-Order" for every other row, so a wrong status mapping shows up as a wrong
            // caption.
            assertEquals(orderId.equals("5002") ? "Track Me" : "Re-Order", again.getText().toString());
            if (orderId.equals("5002")) {
                // Only the trackable order is clicked. Its id must travel under the key "Orderid",
                // with that exact casing.
                again.performClick();
                Intent track = shadowOf(home).getNextStartedActivity();
                assertEquals(TrackMeClass.class.getName(), track.getComponent().getClassName());
                assertEquals("5002", track.getStringExtra("Orderid"));
            }
        }
    }

    @Test
    public void aUserWithoutOrdersIsToldSo() {
        signIn("user-without-orders", "Sam", "Lee", "sam@milalor.example");
        Fragment orders = shown(openHome("Orders", "user-without-orders").get());
        TextView empty = orders.getView().findViewById(R.id.noAppointments);
        waitFor("the empty answer", () -> empty.getVisibility() == android.view.View.VISIBLE);
        assertEquals("You haven't placed any orders yet.", empty.getText().toString());
    }

    @Test
    public void accountShowsTheUserAndLogsOut() throws Exception {
        signIn(ALEX, "Alex", "Rivera", "alex.rivera@milalor.example");
        // Seeds a registration token in preferences and a matching NotificationDevices row for the
        // user, so that logout has a device record to detach.
        app.getSharedPreferences("MilaLor_firebase", 0).edit().putString("regId", "token-9").commit();
        Backend.store().insert("NotificationDevices", new JSONObject().put("AppId", "101").put("DeviceReqId", "token-9").put("UserId", ALEX));
        // Puts the name the account tab shows, and the values that logout must clear, into the
        // Rolename preferences.
        app.getSharedPreferences("Rolename", 0).edit().putString("firstName", "Alex").putString("emailid", "alex.rivera@milalor.example").commit();
        Milalor_Home home = openHome("My Account", ALEX).get();
        Fragment account = shown(home);
        assertEquals("Alex", ((TextView) account.getView().findViewById(R.id.UserName)).getText().toString());

        account.getView().findViewById(R.id.signout).performClick();
        // Logout asks for confirmation. The positive button performs it, and idling runs whatever
        // its handler posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-in flag must read back as the string "false", and firstName as empty.
        assertEquals("false", app.getSharedPreferences("Signindetails", 0).getString("signinval", ""));
        assertEquals("", app.getSharedPreferences("Rolename", 0).getString("firstName", ""));
        // The device no longer gets the user's notifications.
        assertEquals("00000000-0000-0000-0000-000000000000", Backend.store().first("NotificationDevices", "DeviceReqId", "token-9").getString("UserId"));
        // Logout ends by starting the home activity again.
        assertEquals(Milalor_Home.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAccountsVipButtonStartsTheTrial() {
        signIn(ALEX, "Alex", "Rivera", "alex.rivera@milalor.example");
        Milalor_Home home = openHome("My Account", ALEX).get();
        // The VIP button's intent is built into a real UserVIPTrial activity so that its button
        // caption can be read.
        shown(home).getView().findViewById(R.id.vipbutton).performClick();
        UserVIPTrial vip = start(shadowOf(home).getNextStartedActivity(), UserVIPTrial.class);
        assertEquals("Start my VIP Trial Now", ((TextView) vip.findViewById(R.id.start)).getText().toString());
    }

    @Test
    public void supportFormIsSentByEmailAndNeedsAName() throws Exception {
        // The Support tab is opened with no user id, so the form is exercised without signing in.
        Milalor_Home home = openHome("Support", null).get();
        SupportFragment support = (SupportFragment) shown(home);
        EditText name = support.getView().findViewById(R.id.Name);
        ((EditText) support.getView().findViewById(R.id.Email)).setText("pat@milalor.example");
        ((EditText) support.getView().findViewById(R.id.PhoneNumber)).setText("5555550199");
        ((EditText) support.getView().findViewById(R.id.Feedbacktext)).setText("The map does not open.");

        // The first submit has an empty Name. After settle(300) no Emails row may exist, and the
        // fragment's canSubmit flag must still be true after the rejection.
        support.getView().findViewById(R.id.Submit).performClick();
        settle(300);
        assertEquals(0, Backend.store().count("Emails"));
        assertTrue(support.canSubmit);

        name.setText("Pat Jones");
        support.getView().findViewById(R.id.Submit).performClick();
        // A filled form is sent as a row in the Emails table. The thank-you AlertDialog appearing
        // marks the send as done.
        waitFor("the thank-you", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        JSONObject email = Backend.store().rows("Emails").get(0);
        assertEquals("Support", email.getString("Subject"));
        assertEquals("support@milalor.example", email.getString("ToEmail"));
        assertTrue(email.getString("Body").contains("Pat Jones"));
        assertTrue(email.getString("Body").contains("The map does not open."));
        // The body is HTML that must end with its closing tags. If it doesn't, the assertion
        // message shows the whole body.
        assertTrue(email.getString("Body"), email.getString("Body").endsWith("</body></html>"));

        // The thank-you's positive button leads back to the home activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(home).getNextStartedActivity();
        assertEquals(Milalor_Home.class.getName(), back.getComponent().getClassName());
    }
}
