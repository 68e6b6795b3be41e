/*
 * Robolectric tests open the loyalty screens from intents built like the restaurant page's. They
 * cover a visit programme at CASA, an order-amount programme at GREEN_BOWL and a restaurant
 * without one at NOODLES, and drive the request button through its cases. The visit flow runs from
 * request to bar code, to approval written straight into UserLoyalties, to redeem and reopen, and
 * each step depends on the rows the previous step left in the store. Several checks build a new
 * instance from the previous intent and read the counts it shows. Each test begins with
 * freshBackend, and the expected counts and amounts assume its seeded rows.
 */
package loyalty;

import static loyalty.LoyaltyTestSupport.ALEX;
import static loyalty.LoyaltyTestSupport.CASA;
import static loyalty.LoyaltyTestSupport.GREEN_BOWL;
import static loyalty.LoyaltyTestSupport.NOODLES;
import static loyalty.LoyaltyTestSupport.freshBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.StandInTestSupport.click;
import static support.StandInTestSupport.row;
import static support.StandInTestSupport.start;
import static support.StandInTestSupport.text;
import static support.StandInTestSupport.texts;
import static support.StandInTestSupport.toast;
import static support.StandInTestSupport.type;
import static support.StandInTestSupport.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.LoyaltyActivity;
import zenriMex.MilaLor.UI2.LoyaltyOrderType;
import zenriMex.MilaLor.UI2.LoyaltySubmit;
import zenriMex.MilaLor.UI2.LoyaltyVisitSubmit;
import zenriMex.MilaLor.UI2.LoyaltyVisitType;

/** The restaurant page's Loyalty screen: visit programme (bar code, approval, redeem) and order programme. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyActivityTest {

    @Before
    public void setUp() {
        freshBackend();
    }

    /** As the restaurant page opens it (RestaurantPageAdapter): AppId, LocationId, the company and the session. */
    private static Intent loyalty(String appId, String locationId, String companyName) {
        // The user is always ALEX and UserLogin is the string "No". Only the app, location and
        // company differ between programmes.
        return new Intent(RuntimeEnvironment.getApplication(), LoyaltyActivity.class).putExtra("CompanyName", companyName)
                .putExtra("UserId", ALEX).putExtra("FirstName", "Alex").putExtra("LastName", "Rivera")
                .putExtra("PageName", "Loyalty").putExtra("AppId", appId).putExtra("PageType", "Loyalty")
                .putExtra("LocationId", locationId).putExtra("UserLogin", "No");
    }

    private static LoyaltyActivity open(Intent intent) {
        LoyaltyActivity activity = Robolectric.buildActivity(LoyaltyActivity.class, intent).setup().get();
        return activity;
    }

    private static String visitText(LoyaltyActivity activity) {
        // Holds the caller until the label has text. Some tests call it and ignore the result,
        // only so that the request button is clicked after the label is filled.
        waitFor("the visit count", () -> activity.loyaltyText.getText().length() > 0);
        return activity.loyaltyText.getText().toString();
    }

    @Test
    public void visitRequestApprovalThenRedeemChangesTheAvailableCount() throws Exception {
        LoyaltyActivity activity = open(loyalty("201", CASA, "Casa Lorenzo"));
        // The reward needs 3 visits and 1 more is wanted, so Alex starts with 2 approved visits.
        // This matches the UserVisitCount of 2 in the visit screen test.
        assertEquals("1 More Visits to Redeem: Free Dessert(3 Visits)", visitText(activity));
        // The purchases total belongs to the order programme and stays hidden here.
        assertFalse(activity.findViewById(R.id.totalpurchases).isShown());

        activity.findViewById(R.id.loyaltyrequestbtn).performClick();
        waitFor("the bar code", () -> activity.secondLayout.getVisibility() == View.VISIBLE);
        // The bar code made for this request is read from the activity and used as the key to
        // approve that exact UserLoyalties row.
        String barCode = activity.barCode;
        assertEquals("Visit # " + barCode, activity.visitText.getText().toString());
        assertNotNull(activity.barcodeImage.getDrawable());

        // The restaurant's staff scan the code and approve the visit; the screen's poll sees it.
        Backend.store().update("UserLoyalties", new JSONObject().put("ApprovedStatus", "True"), "BarCode", barCode);
        // Advancing the main looper clock by five seconds gives the screen's check a chance to run
        // after the approval is written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the approval", () -> activity.thirdLayout.getVisibility() == View.VISIBLE);

        LoyaltyActivity again = open(activity.getIntent());
        // After approval the count reaches 3, equal to the reward's visit total, so the same
        // button now redeems instead of requesting.
        waitFor("the visit count", () -> again.userVisitCount != null && again.userVisitCount.equals("3"));
        ShadowToast.reset();
        again.findViewById(R.id.loyaltyrequestbtn).performClick();
        assertEquals("Your Reward is ready to Redeem", toast());
        // Redeeming restarts LoyaltyActivity, and the new instance is built from that intent.
        Intent reopened = shadowOf(again).getNextStartedActivity();
        assertEquals(LoyaltyActivity.class.getName(), reopened.getComponent().getClassName());

        LoyaltyActivity after = open(reopened);
        // The 3 visits are used up by the 3-visit reward, so 0 remain and 3 more are needed. The
        // redeemed gift appears in the rewards list.
        assertEquals("3 More Visits to Redeem: Free Dessert(3 Visits)", visitText(after));
        waitFor("the rewards list", () -> after.rewardsListView.getAdapter() != null);
        TextView gift = row(after.rewardsListView, 0).findViewById(R.id.RedeemGift);
        assertEquals("Free Dessert", gift.getText().toString());
    }

    @Test
    public void secondVisitRequestWhileOneWaitsIsRefused() {
        LoyaltyActivity activity = open(loyalty("201", CASA, "Casa Lorenzo"));
        visitText(activity);
        activity.findViewById(R.id.loyaltyrequestbtn).performClick();
        waitFor("the bar code", () -> activity.secondLayout.getVisibility() == View.VISIBLE);
        ShadowToast.reset();

        // A second instance finds the first request still unapproved and refuses another. The bar
        // code layout stays GONE and only one pending row exists.
        LoyaltyActivity again = open(activity.getIntent());
        visitText(again);
        again.findViewById(R.id.loyaltyrequestbtn).performClick();
        assertEquals("Your previous visit is still waiting for approval", toast());
        assertEquals(View.GONE, again.secondLayout.getVisibility());
        assertEquals(1, Backend.store().count("UserLoyalties", "UserId", ALEX, "ApprovedStatus", "False"));
    }

    @Test
    public void restaurantWithoutProgrammeShowsTheNotice() {
        LoyaltyActivity activity = open(loyalty("203", NOODLES, "Night Noodles"));
        TextView notice = activity.findViewById(R.id.noloyaltytxt);
        // The page passes no AppName extra; the notice names whatever AppName holds.
        assertTrue(notice.getText().toString().endsWith(" doesn't have any Loyalities."));
        // Without a programme the request button is absent from the layout, so findViewById
        // returns null.
        assertEquals(null, activity.findViewById(R.id.loyaltyrequestbtn));
    }

    /** LoyaltyVisitType and LoyaltyOrderType have no starter in the app: opened with the page's extras, as LoyaltyActivity is. */
    private static <T extends android.app.Activity> T openScreen(Class<T> screen, String appId, String locationId, String companyName) {
        // setClass only changes the target of the page intent, so these screens get exactly the
        // extras LoyaltyActivity gets.
        return Robolectric.buildActivity(screen, loyalty(appId, locationId, companyName).setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
    }

    @Test
    public void visitScreenShowsTheOfferAndSendsTheVisitRequest() {
        LoyaltyVisitType visit = openScreen(LoyaltyVisitType.class, "201", CASA, "Casa Lorenzo");
        // The expected string pins the labels and values in screen order: 3 visits earn Free
        // Dessert.
        assertTrue(texts(visit.getWindow().getDecorView()).contains("Visits\n3\nReward\nFree Dessert\n"));
        click(visit.getWindow().getDecorView(), R.id.loyaltyrequestbtn);
        LoyaltyVisitSubmit submitted = start(shadowOf(visit).getNextStartedActivity(), LoyaltyVisitSubmit.class);
        // UserVisitCount carries 2, the approved visits before this request. The request itself is
        // stored as one pending row for CASA.
        assertEquals("2", submitted.getIntent().getStringExtra("UserVisitCount"));
        assertEquals("Alex's Progress\n3\nFree Dessert\nBack\n", texts(submitted.getWindow().getDecorView()));
        assertEquals(1, Backend.store().count("UserLoyalties", "UserId", ALEX, "LocationId", CASA, "ApprovedStatus", "False"));
    }

    @Test
    public void orderScreenPostsTodaysBill() {
        LoyaltyOrderType order = openScreen(LoyaltyOrderType.class, "202", GREEN_BOWL, "Green Bowl");
        View screen = order.getWindow().getDecorView();
        // On the seeded store the order programme shows $0.00 bought against a $50.00 target,
        // followed by the bill field's label.
        assertTrue(texts(screen).endsWith("Alex's Progress\nTotal Purchases\n$0.00\nAmount for a Reward\n$50.00\nToday's Bill\n"));
        click(screen, R.id.loyaltyrequestbtn);
        // An empty bill is refused by toast, and no UserLoyalties row is written for the location.
        assertEquals("Enter Todays Bill", toast());
        assertEquals(0, Backend.store().count("UserLoyalties", "LocationId", GREEN_BOWL));

        // The typed amount is stored as the string "18.25" and shown as $18.25 on the submit
        // screen.
        type(screen, R.id.totalbill, "18.25");
        click(screen, R.id.loyaltyrequestbtn);
        LoyaltySubmit submitted = start(shadowOf(order).getNextStartedActivity(), LoyaltySubmit.class);
        assertEquals("$18.25", text(submitted.getWindow().getDecorView(), R.id.amountpending));
        assertEquals(1, Backend.store().count("UserLoyalties", "LocationId", GREEN_BOWL, "UserPurchasedAmount", "18.25"));
    }

    @Test
    public void inStoreOrdersAddUpToAReward() throws Exception {
        LoyaltyActivity activity = open(loyalty("202", GREEN_BOWL, "Green Bowl"));
        waitFor("the amount", () -> activity.orderText.getText().length() > 0);
        // LoyaltyActivity starts at the full $50 for this programme. The bill field used by
        // LoyaltyOrderType is hidden on this screen.
        assertEquals("Request $50 more to Redeem: $5 off your next bowl($50)", activity.orderText.getText().toString());
        assertFalse(activity.findViewById(R.id.totalbill).isShown());

        // In-store is the default choice. An order id without an amount is reported as a field
        // error on the amount box, not as a toast.
        assertTrue(((RadioButton) activity.findViewById(R.id.instoreorder_rb)).isChecked());
        ((EditText) activity.findViewById(R.id.instore_orderId)).setText("A-17");
        activity.findViewById(R.id.loyaltyrequestbtn).performClick();
        assertEquals("Please Enter OrderAmount", ((EditText) activity.findViewById(R.id.instore_orderamount)).getError().toString());

        ((EditText) activity.findViewById(R.id.instore_orderamount)).setText("32.50");
        // Requests are keyed by order id, so a second request for A-17 is refused with a toast.
        activity.findViewById(R.id.loyaltyrequestbtn).performClick();
        assertEquals("Loyalty Request Sent", toast());
        ShadowToast.reset();
        activity.findViewById(R.id.loyaltyrequestbtn).performClick();
        assertEquals("Loyalty was already requested for this Order", toast());

        // Approving the A-17 row counts its 32.50: 50 − 32.50 = 17.50, which is shown as $17.5
        // with the trailing zero dropped.
        Backend.store().update("UserLoyalties", new JSONObject().put("ApprovedStatus", "True"), "OrderId", "A-17");
        LoyaltyActivity after = open(activity.getIntent());
        waitFor("the amount", () -> after.orderText.getText().length() > 0);
        assertEquals("Request $17.5 more to Redeem: $5 off your next bowl($50)", after.orderText.getText().toString());
        // With no reward reached yet, the history list ends up hidden and the no-rewards text is
        // visible.
        waitFor("the history", () -> after.historyListView.getVisibility() == View.GONE);
        assertTrue(after.noRewardsText.getVisibility() == View.VISIBLE);
    }
}
