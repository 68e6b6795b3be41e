/*
 * Tests the VIP subscription screen, whose mode is set by the ServiceType extra. open() starts
 * UserVIPTrial, card() clicks start and fills the activity's cardDialog, and select() picks
 * spinner entries by their shown text. Card payments are declined unless
 * Backend.approvePayments(true) is called first. An approved payment is checked through the
 * VIPSubscriptions and Payments rows and the Milalor_Home intent. The cancel mode only shows an
 * alert and hides the start button.
 */
package zenriMex.MilaLor.UI2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.StandInTestSupport.*;
import static zenriMex.MilaLor.UI2.Accounts.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import backend.Backend;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

/**
 * Job 10: the VIP subscription (UserVIPTrial, as My Account opens it: UserId and ServiceType, the
 * VIP button's text). A purchase: the stand-in's card payment declines unless the test approves.
 */
@RunWith(RobolectricTestRunner.class)
public class UserVIPTrialTest {

    @Before
    public void setUp() {
        freshBackend();
    }

    private static UserVIPTrial open(String serviceType) {
        return Robolectric.buildActivity(UserVIPTrial.class, intent(UserVIPTrial.class)
                .putExtra("UserId", ALEX_ID).putExtra("ServiceType", serviceType)).setup().get();
    }

    /** Opens the card dialog and fills it; expiry month and year as the spinners show them. */
    private static View card(UserVIPTrial vip, String number, String month, String year) {
        click(vip.getWindow().getDecorView(), R.id.start);
        // cardDialog is read from the activity's field, which the start click must have filled
        // first.
        View dialog = vip.cardDialog.getWindow().getDecorView();
        type(dialog, R.id.cardholderfirstname, "Alex Rivera");
        type(dialog, R.id.cardnumber, number);
        type(dialog, R.id.billingZipCode, "62704");
        type(dialog, R.id.cvv, "123");
        select((Spinner) dialog.findViewById(R.id.expiremonth), month);
        select((Spinner) dialog.findViewById(R.id.expireyear), year);
        return dialog;
    }

    /**
     * Matches items by equals on the adapter's values, so value must be the shown text, e.g. "12"
     * or "2030". An absent value throws instead of silently keeping the previous selection.
     */
    private static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + value);
    }

    @Test
    public void anApprovedPaymentStoresTheSubscriptionForAYear() throws Exception {
        // Set before opening and submitting; without it the payment would be declined.
        Backend.approvePayments(true);
        UserVIPTrial vip = open("VIP Subscription");
        // The button text shows the screen opened in purchase mode for "VIP Subscription".
        assertEquals("Start Payment for Subscription", ((Button) vip.findViewById(R.id.start)).getText().toString());

        click(card(vip, "4111111111111111", "12", "2030"), R.id.SubmitCard);

        Intent next = nextStarted(vip);
        assertEquals(Milalor_Home.class.getName(), next.getComponent().getClassName());
        assertEquals("Thankyou for your Subscription", ShadowToast.getTextOfLatestToast());
        JSONObject vipRow = rows("VIPSubscriptions", "UserId", ALEX_ID).get(0);
        // The stored amount is the string "99.0".
        assertEquals("99.0", vipRow.getString("PaidAmount"));
        // The expected expiry is today plus one year in yyyy-MM-dd, taken from the test's clock.
        Calendar inAYear = Calendar.getInstance();
        inAYear.add(Calendar.YEAR, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(inAYear.getTime()), vipRow.getString("ExpiryDate"));
        // Exactly one approved Payments row must carry the subscription's TransactionId.
        assertEquals(1, rows("Payments", "TransactionId", vipRow.getString("TransactionId"), "Status", "Approved").size());
    }

    @Test
    public void aDeclinedPaymentSubscribesNobody() {
        UserVIPTrial vip = open("VIP Subscription");
        View dialog = card(vip, "4111111111111111", "12", "2030");
        click(dialog, R.id.SubmitCard);

        assertEquals("Your card was declined", toast());
        // On decline the card dialog stays open, one Declined payment is recorded, and no
        // subscription or next activity follows.
        assertTrue(vip.cardDialog.isShowing());
        assertEquals(1, rows("Payments", "Status", "Declined").size());
        assertTrue(rows("VIPSubscriptions").isEmpty());
        assertNull(shadowOf(vip).getNextStartedActivity());
    }

    @Test
    public void theCardFormChecksItsFieldsAndTheExpiry() {
        UserVIPTrial vip = open("VIP Subscription");
        View dialog = card(vip, "", "12", "2030");
        click(dialog, R.id.SubmitCard);
        // An empty card number is refused with an error on that field.
        assertEquals("Please Enter Card Number", error(dialog, R.id.cardnumber));

        type(dialog, R.id.cardnumber, "4111111111111111");
        // With month "12" kept, this year must make the expiry invalid and raise a toast.
        select((Spinner) dialog.findViewById(R.id.expireyear), "2025");
        click(dialog, R.id.SubmitCard);
        assertEquals("Enter valid expiry date", toast());
        // Both refusals happen before any payment is sent, so the Payments table stays empty.
        assertTrue(rows("Payments").isEmpty());
    }

    @Test
    public void cancellingIsOnlyByPhone() {
        UserVIPTrial vip = open("VIP Cancel");
        // For "VIP Cancel" the alert is already showing once open() returns.
        AlertDialog alert = alertAfter(null);
        assertEquals("Please call our customer service for cancellation. No online cancellation available", message(alert));
        // The start button is hidden in cancel mode, so no online cancellation path exists.
        assertFalse(vip.findViewById(R.id.start).isShown());
    }
}
