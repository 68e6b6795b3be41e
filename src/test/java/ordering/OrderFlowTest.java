/*
 * Walks the order flow end to end against the backend store. It goes from the restaurant page
 * (BusinessAppMain) with its expandable menu, through the item screen with its choice dialogs, to
 * the SubmitOrder cart, the OrderView checkout, and then either OrderSuccess or the payment page.
 * Robolectric records started activities but never launches them, so the static helpers chain the
 * screens: each waits for the next started intent and starts it with start. fillCart, checkout,
 * orderForTomorrow and placeCashOrder must run in that order. The cart itself stays in static
 * state (ListStore) shared by the page, the item screens and the cart, and tests end by checking
 * stored Orders rows, toasts and totals.
 */
package ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.AppState;
import app.ui.ListStore;

import backend.Backend;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.FoodOrderingCategeryItemDetails;
import zenriMex.MilaLor.UI2.OrderSuccess;
import zenriMex.MilaLor.UI2.OrderView;
import zenriMex.MilaLor.UI2.SubmitOrder;
import zenriMex.MilaLor.activity.Milalor_Home;

/** The order flow: item choices, cart, checkout, placing the order, and the order history. */
public class OrderFlowTest extends OrderingTestSupport {

    /** Casa Lorenzo's page, opened as the nearby list opens it for Alex, with its menu loaded. */
    static ActivityController<BusinessAppMain> openPage() throws Exception {
        ActivityController<BusinessAppMain> page = follow(pageIntent(), BusinessAppMain.class);
        // menuListView is a static field, so the wait reads it from the class, not from the page
        // instance.
        waitFor("the menu", () -> BusinessAppMain.menuListView.getExpandableListAdapter() != null);
        return page;
    }

    /** Opens the page's Tacos, taps the item and waits for the item screen's options. */
    static FoodOrderingCategeryItemDetails openItem(BusinessAppMain page, String name) {
        tapItem(page, name);
        return itemScreen(page);
    }

    /** Opens the page's Tacos and taps the item. */
    static void tapItem(BusinessAppMain page, String name) {
        ExpandableListView menu = BusinessAppMain.menuListView;
        ExpandableListAdapter categories = menu.getExpandableListAdapter();
        int tacos = 0;
        // Scans the group views by their text to find the Tacos category's index.
        while (!texts(categories.getGroupView(tacos, false, null, menu)).contains("Tacos")) {
            tacos++;
        }
        // Clicking the group expands it. The group's single child is a nested ExpandableListView
        // that lists the items.
        menu.performItemClick(categories.getGroupView(tacos, false, null, menu), tacos, tacos);
        // The loop changes tacos, so a final copy is needed for the lambda to capture.
        int group = tacos;
        waitFor("the tacos", () -> ((ExpandableListView) categories.getChildView(group, 0, true, null, menu))
                .getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListView items = (ExpandableListView) categories.getChildView(group, 0, true, null, menu);
        for (int i = 0; i < items.getExpandableListAdapter().getGroupCount(); i++) {
            View row = items.getExpandableListAdapter().getGroupView(i, false, null, items);
            if (texts(row).contains(name)) {
                // Clicks every row whose text contains name; there is no early return here.
                items.performItemClick(row, i, i);
            }
        }
    }

    /** The item screen the page opens, with its options loaded. */
    static FoodOrderingCategeryItemDetails itemScreen(BusinessAppMain page) {
        // peek waits without taking the intent, and the next line takes it.
        waitFor("the item screen", () -> shadowOf(page).peekNextStartedActivity() != null);
        FoodOrderingCategeryItemDetails item = start(shadowOf(page).getNextStartedActivity(), FoodOrderingCategeryItemDetails.class);
        waitFor("the item's options", () -> item.optionsList.getAdapter() != null);
        return item;
    }

    /** Taps an option of the item and waits for its choice dialog. */
    static AlertDialog openChoices(FoodOrderingCategeryItemDetails item, String option) {
        // Clearing the field first means the wait below sees the new option's dialog, not one left
        // from an earlier option.
        item.alertDialog = null;
        tapRow(item.optionsList, option);
        waitFor("the choices of " + option, () -> item.alertDialog != null && item.alertDialog.isShowing());
        return item.alertDialog;
    }

    /** Ticks a choice in the open choice list. */
    static void tick(FoodOrderingCategeryItemDetails item, String choice) {
        ExpandableListView list = item.expandableListView;
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            if (texts(row).contains(choice)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // A misspelled choice fails here at once, instead of in a later wait.
        throw new AssertionError("no choice " + choice);
    }

    /**
     * Depth-first, pre-order search that tests the root itself first. It returns the first view of
     * the given type, or null if the tree has none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Two tacos with flour tortillas (a required choice) and a fish taco with its required salsa. */
    static BusinessAppMain fillCart() throws Exception {
        ActivityController<BusinessAppMain> controller = openPage();
        BusinessAppMain page = controller.get();
        FoodOrderingCategeryItemDetails tacos = openItem(page, "Street Tacos");
        openChoices(tacos, "Tortilla");
        tick(tacos, "Flour");
        // The dialog's OK button stores the choice, and the next line checks that the dialog
        // closed.
        tacos.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(tacos.alertDialog.isShowing());
        tacos.findViewById(R.id.QuantityPlus).performClick();
        // One Street Taco costs $8.50 plus $0.50 for Flour, which makes $9.00. Pressing plus
        // raises the quantity to 2, so the item costs $18.00.
        assertEquals("$18.00", tacos.itemCostView.getText().toString());
        tacos.findViewById(R.id.AddToOrder).performClick();
        // Adding to the order finishes the item screen. The cart lives in shared state, not in
        // this activity.
        assertTrue(tacos.isFinishing());

        FoodOrderingCategeryItemDetails fish = openItem(page, "Fish, Lime Taco");
        AlertDialog salsa = openChoices(fish, "Salsa");
        Spinner spinner = find(salsa.getWindow().getDecorView(), Spinner.class);
        // Index 1 is chosen in the salsa spinner, the choice this option requires.
        spinner.setSelection(1);
        // Lets the spinner's selection callback, which Android delivers later, run before OK is
        // pressed.
        settle(100);
        salsa.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        fish.findViewById(R.id.AddToOrder).performClick();
        assertTrue(fish.isFinishing());
        // Back on the page (the item screens are gone), its cart counts three tacos.
        controller.pause().resume();
        // pause and resume make the page refresh its cart badge. The count is 3 because the
        // two-taco line counts by quantity, plus the fish taco.
        assertEquals("3", ((TextView) page.findViewById(R.id.cartsize)).getText().toString());
        return page;
    }

    /** Checks out the cart of a signed-in Alex from the page's cart and opens the order view it goes on to. */
    static OrderView checkout(BusinessAppMain page) {
        // Two cart lines: $18.00 for the tacos plus $9.75 for the fish taco gives $27.75.
        return checkout(page, 2, "Subtotal: $27.75");
    }

    static OrderView checkout(BusinessAppMain page, int lines, String subtotal) {
        page.findViewById(R.id.cartimage).performClick();
        waitFor("the cart", () -> shadowOf(page).peekNextStartedActivity() != null);
        SubmitOrder cart = start(shadowOf(page).getNextStartedActivity(), SubmitOrder.class);
        // Checkout is pressed only after the cart has loaded the signed-in user's phone number.
        waitFor("Alex's phone", () -> cart.phoneNo != null);
        assertEquals(lines, cart.cartList.getAdapter().getCount());
        assertEquals(subtotal, cart.subTotalView.getText().toString());
        cart.checkoutButton.performClick();
        waitFor("the order view", () -> shadowOf(cart).peekNextStartedActivity() != null);
        OrderView order = start(shadowOf(cart).getNextStartedActivity(), OrderView.class);
        // Ends the wait either when order times arrive or when the screen shows a dialog, so
        // callers can go on whatever the hour.
        waitFor("the order times", () -> order.availableSlots.size() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null);
        return order;
    }

    /** Orders for tomorrow, whatever the time now, through the date dialog. */
    static void orderForTomorrow(OrderView order) {
        order.selectedDateView.performClick();
        ShadowAlertDialog dates = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Item 1 of the date dialog is tomorrow. Its year-month-day text is kept to compare with
        // the date the screen shows.
        String tomorrow = dates.getItems()[1].toString();
        dates.clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog's button answers through the main looper
        waitFor("tomorrow's order times", () -> order.selectedDateView.getText().toString()
                .equals(tomorrow.substring(5, 7) + "-" + tomorrow.substring(8) + "-" + tomorrow.substring(0, 4)));
        // The screen shows the date as month-day-year, rebuilt here from the item's year, month
        // and day parts. It must then offer at least one time.
        assertTrue(order.availableSlots.size() > 0);
    }

    /** Places the order, paid in cash, and returns the confirmation screen it goes on to. */
    static Intent placeCashOrder(OrderView order) {
        order.findViewById(R.id.PlaceOrder).performClick();
        // Waits for the dialog whose negative button reads Cancel, which is the payment choice,
        // not the date dialog left from before.
        waitFor("the payment choice", () -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE) != null
                && "Cancel".equals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString()));
        // The positive button chooses cash, as the stored PaymentMode in the first test shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the order confirmation", () -> shadowOf(order).peekNextStartedActivity() != null);
        Intent success = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderSuccess.class.getName(), success.getComponent().getClassName());
        return success;
    }

    @Test
    public void twoItemsWithRequiredChoicesArePickedUpAndShowInTheOrderHistory() throws Exception {
        BusinessAppMain page = fillCart();
        assertEquals(2, ListStore.itemDescriptions.size());
        // The comma in "Fish, Lime Taco" is stored as "*&" in the cart's item description.
        assertEquals("Fish*& Lime Taco", ListStore.itemDescriptions.get(1));

        OrderView order = checkout(page);
        orderForTomorrow(order);
        // The total of $29.97 is above the $27.75 subtotal, and the stored TotalPrice matches it.
        assertEquals("$29.97", order.totalText.getText().toString());
        Intent success = placeCashOrder(order);

        List<JSONObject> placed = Backend.store().find("Orders", "GenerateId", success.getStringExtra("GenerateId"));
        assertEquals(1, placed.size());
        JSONObject stored = placed.get(0);
        assertEquals(ALEX, stored.getString("UserId"));
        assertEquals("PickUp", stored.getString("EntityType"));
        assertEquals("Cash", stored.getString("PaymentMode"));
        assertEquals(2, stored.getJSONArray("Items").length());
        assertEquals(29.97, stored.getDouble("TotalPrice"), 0.001);
        // The required choice travels with the order: the first item's first option holds Flour as
        // its first choice.
        assertEquals("Flour", stored.getJSONArray("Items").getJSONObject(0).getJSONArray("Options").getJSONObject(0)
                .getJSONArray("Choices").getJSONObject(0).getString("ChoiceName"));
        // Placing the order also writes exactly one admin notification with the same GenerateId.
        assertEquals(1, Backend.store().count("AdminNotifications", "GenerateId", success.getStringExtra("GenerateId")));

        // The order history needs a signed-in user.
        signIn();
        Milalor_Home home = start(new Intent(app, Milalor_Home.class).putExtra("KEY_DUMMY", "Orders").putExtra("UserId", ALEX)
                .putExtra("BackString", ""), Milalor_Home.class);
        // KEY_DUMMY "Orders" makes the home screen show the orders fragment in R.id.frame.
        Fragment orders = home.getSupportFragmentManager().findFragmentById(R.id.frame);
        ListView list = orders.getView().findViewById(R.id.orderslist);
        waitFor("the order history", () -> list.getAdapter() != null);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Order Id: " + success.getStringExtra("GenerateId")));
    }

    @Test
    public void aChoiceWithACommaInItsNameShowsInTheCartAtItsPrice() throws Exception {
        // Renaming the choice to include a comma checks that the cart line keeps both the comma
        // and the price.
        Backend.store().update("OptionChoices", new JSONObject().put("ChoiceName", "Flour, warm"), "ChoiceName", "Flour");
        BusinessAppMain page = openPage().get();
        FoodOrderingCategeryItemDetails tacos = openItem(page, "Street Tacos");
        openChoices(tacos, "Tortilla");
        tick(tacos, "Flour, warm");
        tacos.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tacos.findViewById(R.id.AddToOrder).performClick();
        page.findViewById(R.id.cartimage).performClick();
        waitFor("the cart", () -> shadowOf(page).peekNextStartedActivity() != null);
        SubmitOrder cart = start(shadowOf(page).getNextStartedActivity(), SubmitOrder.class);
        // the taco with its tortilla: $8.50 + $0.50
        String line = texts(row(cart.cartList, 0));
        // The line reads name, quantity, price ($8.50 + $0.50 = $9.00) and choice, one per line.
        assertTrue(line, line.startsWith("Street Tacos\n1\n$9.00\nFlour, warm"));
    }

    @Test
    public void aDeliveryOrderStoresTheFeeOfItsZone() throws Exception {
        // What the nearby list's Delivery button stores (app/order/DeliveryClickListener).
        AppState.selectedOrderType = "Delivery";
        // The order type is set in AppState before the page opens, so tapping an item first asks
        // for a delivery address.
        BusinessAppMain page = openPage().get();
        tapItem(page, "Street Tacos");
        waitFor("the delivery address", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        View address = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        type(address, R.id.DZoneLine1, "1820 Cedar Lane");
        type(address, R.id.DZoneCity, "Springfield");
        type(address, R.id.DZoneState, "IL");
        type(address, R.id.DZoneZip, "62701");
        // The zone check accepts this Springfield address, and only then does the item screen
        // open.
        click(address, R.id.DZoneCheckBtn);
        FoodOrderingCategeryItemDetails tacos = itemScreen(page);
        openChoices(tacos, "Tortilla");
        tick(tacos, "Flour");
        tacos.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tacos.findViewById(R.id.QuantityPlus).performClick();
        tacos.findViewById(R.id.AddToOrder).performClick();

        // One line: two tacos at $9.00 each.
        OrderView order = checkout(page, 1, "Subtotal: $18.00");
        orderForTomorrow(order);
        // the zone's fee (the launcher, which stores the partner's markup, did not run)
        assertEquals("$3.00", order.deliveryFeeView.getText().toString());
        // the cart shows a delivery's phone among the contact details; it is typed here
        order.phoneEdit.setText("5555550188");
        // For a delivery, placing the order needs the phone typed into the order view.
        JSONObject stored = Backend.store().first("Orders", "GenerateId", placeCashOrder(order).getStringExtra("GenerateId"));
        assertEquals("Delivery", stored.getString("EntityType"));
        assertEquals(3.0, stored.getDouble("DeliveryFee"), 0.001);
        // The stored order keeps the address typed in the zone dialog.
        assertEquals("1820 Cedar Lane", stored.getJSONObject("Address").getString("Line1"));
    }

    @Test
    public void anItemWithoutItsRequiredChoiceStaysOutOfTheCart() throws Exception {
        FoodOrderingCategeryItemDetails tacos = openItem(openPage().get(), "Street Tacos");
        tacos.findViewById(R.id.AddToOrder).performClick();
        // The tortilla is required, so adding without it is refused and the item screen stays
        // open.
        assertEquals("Please select required options", ShadowToast.getTextOfLatestToast());
        assertFalse(tacos.isFinishing());
        assertEquals(0, ListStore.itemDescriptions.size());

        // The optional extras alone do not satisfy the required tortilla either.
        openChoices(tacos, "Extras");
        tick(tacos, "Guacamole");
        tacos.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Guacamole adds $1.25 to the $8.50 taco, which gives $9.75. The total changes, but the
        // required choice is still missing.
        assertEquals("$9.75", tacos.itemCostView.getText().toString());
        tacos.findViewById(R.id.AddToOrder).performClick();
        assertEquals("Please select required options", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ListStore.itemDescriptions.size());
    }

    @Test
    public void thePhoneNumberMustHaveTenDigits() throws Exception {
        OrderView order = checkout(fillCart());
        orderForTomorrow(order);
        // Six digits, while placing the order needs ten.
        order.phoneEdit.setText("555012");
        order.findViewById(R.id.PlaceOrder).performClick();
        assertEquals("Enter Valid 10 Digit Phone Number", ShadowToast.getTextOfLatestToast());
        // Gives any background placing time to finish before the store is counted.
        settle(200);
        // The two orders already stored for Alex are still the only ones, so the refused order
        // wrote nothing.
        assertEquals(2, Backend.store().count("Orders", "UserId", ALEX));
    }

    /** The order view for a delivery (as SubmitOrder's checkout opens it) with the address dialog open. */
    static OrderView openAddressDialog() throws Exception {
        // Fills the shared cart, whose contents cartIntent passes into the order view.
        fillCart();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderView.class);
        // The extras are those SubmitOrder's checkout would pass, with a delivery address already
        // set.
        intent.putExtras(cartIntent(ALEX));
        intent.putExtra("OrderType", "Delivery").putExtra("TotalSum", "27.75").putExtra("PhoneNo", "5555550188")
                .putExtra("Line1", "300 Oak Street").putExtra("City", "Springfield").putExtra("State", "IL").putExtra("Zip", "62702");
        OrderView order = start(intent, OrderView.class);
        order.changeAddressButton.performClick();
        // The change-address button builds the dialog and keeps it in addressAlert, which the
        // address tests then use.
        assertNotNull(order.addressAlert);
        return order;
    }

    @Test
    public void aDeliveryAddressOutsideTheZonesIsRefused() throws Exception {
        OrderView order = openAddressDialog();
        order.line1Field.setText("1 Lake Shore Drive");
        order.cityField.setText("Chicago");
        order.stateField.setText("IL");
        order.zipField.setText("60601");
        order.addressAlert.findViewById(R.id.DZoneCheckBtn).performClick();
        assertEquals("We are unable to deliver beyond 5 miles distance from the restaurant. Call us if you believe your location is closer.",
                ShadowToast.getTextOfLatestToast());
        // A refused address keeps the dialog open and leaves addressLine1 at the address from the
        // intent.
        assertTrue(order.addressAlert.isShowing());
        assertEquals("300 Oak Street", order.addressLine1);
    }

    @Test
    public void aDeliveryAddressInsideAZoneIsTaken() throws Exception {
        OrderView order = openAddressDialog();
        order.line1Field.setText("12 Elm Street");
        order.cityField.setText("Springfield");
        order.stateField.setText("IL");
        order.zipField.setText("62701");
        order.addressAlert.findViewById(R.id.DZoneCheckBtn).performClick();
        assertEquals("Good news. The selected restaurant delivers to 12 Elm Street Location.", ShadowToast.getTextOfLatestToast());
        assertFalse(order.addressAlert.isShowing());
        assertEquals("12 Elm Street", order.addressLine1);
        // The full address is written as "line1, city, state zip".
        assertEquals("12 Elm Street, Springfield, IL 62701", order.fullAddressText.getText().toString());
        // Once the address is accepted, the grand total and the total text show the same amount.
        assertEquals(order.grandTotalView.getText().toString(), order.totalText.getText().toString());
    }

    @Test
    public void anOnlinePaymentIsDeclinedUnlessApproved() throws Exception {
        OrderView order = checkout(fillCart());
        orderForTomorrow(order);
        order.findViewById(R.id.PayOnline).performClick();
        waitFor("the payment page", () -> shadowOf(order).peekNextStartedActivity() != null);
        Intent payment = shadowOf(order).getNextStartedActivity();
        // Paying online stores the order first, as Pending, under a NewOrderId that the payment
        // page carries.
        String newOrderId = payment.getStringExtra("NewOrderId");
        assertEquals("Pending", Backend.store().first("Orders", "NewOrderId", newOrderId).getString("PaymentStatus"));

        PaymentPage page = PaymentPage.open(payment);
        // Payments are not approved by default, so the page's next address reports Status=Cancel.
        assertTrue(page.next.contains("Status=Cancel"));
        // The first follow runs while deleting the order fails on the network. The failure toast
        // still shows, but the order row stays.
        networkFailsFor("DeleteOrderByNewOrderId", page::follow);
        assertEquals("Payment was Failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.store().count("Orders", "NewOrderId", newOrderId));
        // Clears the toast so the next assertion reads the second follow's toast.
        ShadowToast.reset();
        page.follow();
        assertEquals("Payment was Failed. Please try again.", ShadowToast.getTextOfLatestToast());
        // Following again while the network works deletes the pending order.
        assertEquals(0, Backend.store().count("Orders", "NewOrderId", newOrderId));
    }

    @Test
    public void anApprovedOnlinePaymentConfirmsTheOrder() throws Exception {
        OrderView order = checkout(fillCart());
        orderForTomorrow(order);
        order.findViewById(R.id.PayOnline).performClick();
        waitFor("the payment page", () -> shadowOf(order).peekNextStartedActivity() != null);
        Intent payment = shadowOf(order).getNextStartedActivity();
        // Approval is switched on before the page opens, so its next address reports
        // Status=Credit.
        Backend.approvePayments(true);

        PaymentPage page = PaymentPage.open(payment);
        assertTrue(page.next.contains("Status=Credit"));
        Intent success = page.follow();
        assertEquals(OrderSuccess.class.getName(), success.getComponent().getClassName());
        // The approved payment turns the stored order from Pending to Paid.
        assertEquals("Paid", Backend.store().first("Orders", "NewOrderId", payment.getStringExtra("NewOrderId")).getString("PaymentStatus"));
    }
}
