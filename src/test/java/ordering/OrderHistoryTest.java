/*
 * Drives the order-history screens under Robolectric against the in-process backend store. Each
 * test seeds or edits rows of the Orders table through Backend.store() and opens a screen with
 * start(). It then finds an order's row by its number, taps it, follows the intent the screen
 * starts with next(), and checks the texts, toasts or store rows that result. history() opens the
 * home screen's Orders tab after signIn(), while myOrders() opens UserFoodOrders, whose rows
 * pick() taps to choose an entry from the row's dialog menu. dated() moves an order's date and
 * time relative to the present clock, so the one-day cancellation rule can be exercised.
 */
package ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.ListStore;

import backend.Backend;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.DriverTracking;
import zenriMex.MilaLor.UI2.DriversProfile;
import zenriMex.MilaLor.UI2.FoodOrderingEdit;
import zenriMex.MilaLor.UI2.SubmitOrder;
import zenriMex.MilaLor.UI2.TrackMeClass;
import zenriMex.MilaLor.UI2.UserFoodOrderDetails;
import zenriMex.MilaLor.UI2.UserFoodOrders;
import zenriMex.MilaLor.activity.Milalor_Home;

/** Alex's order history (two orders of the seed data): details, re-order, tracking and editing. */
public class OrderHistoryTest extends OrderingTestSupport {

    /** The Orders tab of the home screen and its list, loaded. */
    ListView history() {
        // Writes the sign-in preferences first, so they are in place when the home screen is
        // created.
        signIn();
        // The extras ask the home screen for its Orders tab for the signed-in user, with
        // BackString passed empty.
        Milalor_Home home = start(new Intent(app, Milalor_Home.class).putExtra("KEY_DUMMY", "Orders").putExtra("UserId", ALEX)
                .putExtra("BackString", ""), Milalor_Home.class);
        // The tab is the fragment held in R.id.frame, and its view must already exist because
        // getView() is dereferenced at once.
        Fragment orders = home.getSupportFragmentManager().findFragmentById(R.id.frame);
        ListView list = orders.getView().findViewById(R.id.orderslist);
        // The adapter is set only once the history has loaded, which can be after start returns,
        // so the list is polled rather than read straight away.
        waitFor("the order history", () -> list.getAdapter() != null);
        return list;
    }

    /** The row of an order (by its number), as the list draws it. */
    static View row(ListView list, String generateId) {
        // Each row is built fresh from the adapter with no recycled view, so the search does not
        // depend on which rows are on screen. The first row whose texts contain the "Order Id: "
        // label with that number is returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains("Order Id: " + generateId)) {
                return row;
            }
        }
        // Reached only when no row carries the number, for example when the history does not list
        // that order.
        throw new AssertionError("no order " + generateId);
    }

    /**
     * Waits until the activity has started another screen, then takes that intent off its queue,
     * so a second call sees only a later start.
     */
    static Intent next(Activity activity) {
        waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void anOrdersDetailsShowItsItems() throws Exception {
        // Gives the order a known time, which the details screen shows in its "PickUp by:" line.
        Backend.store().update("Orders", new JSONObject().put("Time", "12:15 PM"), "GenerateId", "5001");
        ListView list = history();
        row(list, "5001").performClick();
        // The row's click only records the details intent, so the test starts that screen itself.
        UserFoodOrderDetails details = start(next((Activity) list.getContext()), UserFoodOrderDetails.class);
        assertTrue(texts(details.getWindow().getDecorView()).contains("Casa Lorenzo"));
        assertTrue(texts(details.getWindow().getDecorView()).contains("PickUp by: 12:15 PM"));
        // The details screen fills the shared ListStore descriptions, so the first entry names the
        // order's first item.
        assertEquals("Cheese Enchiladas", ListStore.itemDescriptions.get(0));
    }

    @Test
    public void reOrderPutsThePastOrderBackInTheCart() {
        ListView list = history();
        View completed = row(list, "5001");
        // For a completed order the row's ReOrder view reads Re-Order, whereas for an order on its
        // way the same view reads Track Me (see the next test).
        assertEquals("Re-Order", ((TextView) completed.findViewById(R.id.ReOrder)).getText().toString());
        completed.findViewById(R.id.ReOrder).performClick();
        Intent cart = next((Activity) list.getContext());
        // The REORDER extra tells the cart screen that it is rebuilding a past order rather than a
        // new one.
        assertEquals("ReOrder", cart.getStringExtra("REORDER"));
        SubmitOrder submit = start(cart, SubmitOrder.class);
        // The past order comes back as one cart line, and its items give a subtotal of $11.00.
        assertEquals(1, submit.cartList.getAdapter().getCount());
        assertEquals("Subtotal: $11.00", submit.subTotalView.getText().toString());
    }

    @Test
    public void anOrderOnItsWayIsTrackedToItsDriver() {
        ListView list = history();
        View onItsWay = row(list, "5002");
        assertEquals("Track Me", ((TextView) onItsWay.findViewById(R.id.ReOrder)).getText().toString());
        onItsWay.findViewById(R.id.ReOrder).performClick();
        Intent tracking = next((Activity) list.getContext());
        // The tracking screen is given the order number, not the driver.
        assertEquals("5002", tracking.getStringExtra("Orderid"));

        TrackMeClass track = start(tracking, TrackMeClass.class);
        // The driver's name arrives after the screen starts, so the decor view's texts are polled
        // for it.
        waitFor("the driver", () -> texts(track.getWindow().getDecorView()).contains("Omar Diaz"));
        track.findViewById(R.id.trackDriverLocation).performClick();
        Intent map = next(track);
        // The map screen is given the driver's id rather than the order number, and shows the
        // driver's name in its header.
        assertEquals("d41e0000-0001-4d00-8000-000000000001", map.getStringExtra("DriverId"));
        DriverTracking driver = start(map, DriverTracking.class);
        assertEquals("Omar Diaz", ((TextView) driver.findViewById(R.id.Header)).getText().toString());
    }

    @Test
    public void theDriversProfileShowsTheirRating() throws Exception {
        // Gives one seed review a known rating of 4.00, so its row's rating background can be
        // checked below.
        Backend.store().update("DriverReviews", new JSONObject().put("Rating", "4.00"), "UserName", "Sam Lee");
        Intent intent = new Intent(app, DriversProfile.class).putExtra("DriverID", "d41e0000-0001-4d00-8000-000000000001")
                .putExtra("DriverName", "Omar Diaz").putExtra("DriverSince", "2025");
        DriversProfile profile = start(intent, DriversProfile.class);
        waitFor("the reviews", () -> texts(profile.getWindow().getDecorView()).contains("Fast and friendly"));
        // Rows are built one by one from the adapter, and the method returns as soon as the review
        // with the expected text is checked.
        for (int i = 0; i < profile.reviewsList.getAdapter().getCount(); i++) {
            View row = profile.reviewsList.getAdapter().getView(i, null, profile.reviewsList);
            if (texts(row).contains("Food arrived warm")) {
                // The rating bar's background must have been created from the drawable the screen
                // picks for that rating.
                assertEquals(R.drawable.reviews080, shadowOf(row.findViewById(R.id.ratingbar_default).getBackground()).getCreatedFromResId());
                return;
            }
        }
        throw new AssertionError("no review of Sam Lee");
    }

    /** The edit screen as the user's orders screen opens it for an order in process. */
    static Intent editIntent(String generateId) {
        // Carries the extras FoodOrderingEdit reads: order number, quantity, total, time, delivery
        // date and type, address and phone. Callers vary OrderId and may override others, such as
        // EntityType.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FoodOrderingEdit.class).putExtra("UserId", ALEX)
                .putExtra("FirstName", "Alex").putExtra("UserEmail", "alex.rivera@milalor.example").putExtra("AppId", "201")
                .putExtra("OrderId", generateId).putExtra("Quantity", "2").putExtra("TotalPrice", "23.36").putExtra("Time", "06:45 PM")
                .putExtra("DeliveryDate", "2026-12-10").putExtra("EntityType", "Delivery").putExtra("Line1", "300 Oak Street")
                .putExtra("Line2", "").putExtra("State", "IL").putExtra("City", "Springfield").putExtra("Zip", "62702")
                .putExtra("PhoneNumber", "5555550188");
    }

    @Test
    public void anOrderInProcessIsEditedAndACompletedOneIsNot() throws Exception {
        // Order 5002 is the one in process, so its edit is expected to succeed.
        FoodOrderingEdit edit = start(editIntent("5002"), FoodOrderingEdit.class);
        ((TextView) edit.findViewById(R.id.MobileNumber1)).setText("5555550100");
        edit.findViewById(R.id.save).performClick();
        // Lets the save finish before the toast and the stored phone number are read.
        settle(300);
        assertEquals("Order Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("5555550100", Backend.store().first("Orders", "GenerateId", "5002").getString("PhoneNumber"));

        // Order 5001 is completed; opened as a pickup, its save is answered with "Order not
        // Updated".
        FoodOrderingEdit completed = start(editIntent("5001").putExtra("EntityType", "PickUp"), FoodOrderingEdit.class);
        completed.findViewById(R.id.save).performClick();
        settle(300);
        assertEquals("Order not Updated", ShadowToast.getTextOfLatestToast());
    }

    /** My Orders (UserFoodOrders, which nothing in the app starts) for Alex at Casa Lorenzo, its list loaded. */
    UserFoodOrders myOrders() {
        // Opened directly with the user, first name, location and Main extras, and its adapter
        // appears only after the orders load, hence the wait.
        UserFoodOrders orders = start(new Intent(app, UserFoodOrders.class).putExtra("UserId", ALEX).putExtra("FirstName", "Alex")
                .putExtra("locationid", CASA_LORENZO).putExtra("Main", "Main"), UserFoodOrders.class);
        waitFor("the orders", () -> orders.getListView().getAdapter() != null);
        return orders;
    }

    /** Taps the order's row and picks an item of its menu: 0 Edit Order, 1 Delete Order, 2 Reorder. */
    static void pick(UserFoodOrders orders, String generateId, int menuItem) {
        ListView list = orders.getListView();
        // populateItems lays the list out so that its child views exist. The loop then clicks each
        // child whose OrderId text equals the number, passing the position as the id too.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View order = list.getChildAt(i);
            if (((TextView) order.findViewById(R.id.OrderId)).getText().toString().equals(generateId)) {
                list.performItemClick(order, i, i);
            }
        }
        // The row click opens a dialog of choices, and the item at menuItem is clicked on the most
        // recently shown dialog.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(menuItem);
    }

    /** Sets the order's delivery date and time in the store (as "yyyy-MM-dd" and "hh:mm a") to the given hours ago. */
    static void dated(String generateId, int hoursAgo) throws Exception {
        // Multiplying the int hoursAgo by a long constant keeps the product in long arithmetic;
        // for example, 48 gives 172,800,000 ms, which is two days back.
        dated(generateId, new Date(System.currentTimeMillis() - hoursAgo * 3600000L));
    }

    static void dated(String generateId, Date when) throws Exception {
        // Both formats use Locale.US, so the AM/PM marker is written in English whatever the
        // default locale is. The date and time go into one update of the order's row.
        Backend.store().update("Orders", new JSONObject().put("DeliveryDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(when))
                .put("Time", new SimpleDateFormat("hh:mm a", Locale.US).format(when)), "GenerateId", generateId);
    }

    @Test
    public void myOrdersDeletesAnOrderInProcessOlderThanADay() throws Exception {
        // Casa Lorenzo's seed allows cancellation a day after the order's date.
        dated("5002", 0);
        // The completed order is also dated two days back, so its refusal below comes from its
        // status rather than its age.
        dated("5001", 48);
        UserFoodOrders orders = myOrders();
        assertEquals(2, orders.getListView().getAdapter().getCount());
        pick(orders, "5002", 1);
        // An in-process order dated now is refused with the one-day toast.
        assertEquals("You Can't allow for Cancellation less than one day", ShadowToast.getTextOfLatestToast());
        pick(orders, "5001", 1);
        assertEquals("You Can't delete the Order, it is Completed", ShadowToast.getTextOfLatestToast());
        // Neither refusal removed a row, so the user still has both orders.
        assertEquals(2, Backend.store().count("Orders", "UserId", ALEX));

        // Moved two days back, the in-process order can now be deleted. A new screen is opened so
        // that its list reads the new date.
        dated("5002", 48);
        UserFoodOrders later = myOrders();
        pick(later, "5002", 1);
        assertEquals(0, Backend.store().count("Orders", "GenerateId", "5002"));
        // The list reloads after the delete, so it is polled until only the completed order's row
        // remains.
        waitFor("the list without the order", () -> later.getListView().getAdapter() != null
                && later.getListView().getAdapter().getCount() == 1);
        assertEquals("5001", text(later.getListView().getAdapter().getView(0, null, later.getListView()), R.id.OrderId));
    }

    @Test
    public void myOrdersDeletesAnOrderMoreThanADayAheadAtAPmTime() throws Exception {
        // A day and an hour ahead, or at 01:00 PM that day if that time is in the morning.
        Calendar when = Calendar.getInstance();
        // Trace: at 10:00 AM, adding 25 hours gives 11:00 AM the next day, which is AM and so
        // moves to 01:00 PM that day. At 03:00 PM it gives 04:00 PM the next day and stays.
        when.add(Calendar.HOUR_OF_DAY, 25);
        if (when.get(Calendar.AM_PM) == Calendar.AM) {
            when.set(Calendar.HOUR_OF_DAY, 13);
        }
        dated("5002", when.getTime());
        // Only the store row is checked here, so the deletion succeeds with no toast asserted.
        pick(myOrders(), "5002", 1);
        assertEquals(0, Backend.store().count("Orders", "GenerateId", "5002"));
    }

    @Test
    public void myOrdersReordersAnOrderWithItsItems() {
        UserFoodOrders orders = myOrders();
        // Item 2 is Reorder, and the cart intent it starts is followed like the history's Re-Order
        // button.
        pick(orders, "5002", 2);
        Intent cart = next(orders);
        assertEquals("ReOrder", cart.getStringExtra("REORDER"));
        SubmitOrder submit = start(cart, SubmitOrder.class);
        assertEquals(1, submit.cartList.getAdapter().getCount());
        assertTrue(texts(submit.cartList.getAdapter().getView(0, null, submit.cartList)).contains("Street Tacos"));
        // The reordered cart holds the in-process order's single Street Tacos line, with a
        // subtotal of $17.00.
        assertEquals("Subtotal: $17.00", submit.subTotalView.getText().toString());
    }
}
