/*
 * Drives the points and rewards screens under Robolectric against the backend store, which setUp
 * resets before every test. Each test builds an activity from an Intent carrying Alex's UserId and
 * waits with waitFor until the screen's adapter is set, because the screens load their rows in the
 * background. It then reads the screen's public fields and texts, or the next activity it started,
 * which Robolectric records but does not launch. Between two launches, the points test edits the
 * store to see how a blank PointsAwarded is handled. The share test installs device contacts
 * before opening the screen that reads them.
 */
package loyalty;

import static loyalty.LoyaltyTestSupport.ALEX;
import static loyalty.LoyaltyTestSupport.contacts;
import static loyalty.LoyaltyTestSupport.freshBackend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.StandInTestSupport.row;
import static support.StandInTestSupport.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import zenriMex.MilaLor.LocalZest.MilaLorRewardShare;
import zenriMex.MilaLor.LocalZest.MilaLorRewards;
import zenriMex.MilaLor.LocalZest.MilaLorRewardsContacts;
import zenriMex.MilaLor.LocalZest.MunchiesInfo;
import zenriMex.MilaLor.LocalZest.MunchiesUserInfo;
import zenriMex.MilaLor.LocalZest.R;

/** Munchies points (summary, history, ways to earn) and the rewards screens. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndRewardsTest {

    /**
     * Runs before each test, so rows inserted by one test never change the counts another test
     * asserts.
     */
    @Before
    public void setUp() {
        // Also grants the contacts permission and binds a new NavController to this test's
        // application, which the share screens below rely on.
        freshBackend();
    }

    @Test
    public void pointsSummaryAndHistoryAreComputedFromTheUsersPoints() throws Exception {
        // This row comes first in the list (asserted below), and it brings the history to four
        // entries.
        Backend.store().insert("UserPoints", new JSONObject().put("UserId", ALEX).put("ActionType", "Review a Restaurant")
                .put("PointsAwarded", "50").put("PointsUsed", "0").put("CreatedDate", "2025-04-01T09:00:00"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MunchiesUserInfo.class).putExtra("UserId", ALEX);
        MunchiesUserInfo screen = Robolectric.buildActivity(MunchiesUserInfo.class, intent).setup().get();
        // pointEntries and the totals are filled by the same load that sets the adapter, so they
        // are read only after this wait.
        waitFor("the points", () -> screen.listView.getAdapter() != null);

        // Available and used come from the same rows: 104 available plus 20 used gives the 124 in
        // totalMunchies.
        assertEquals("104 Munchies Available /20 Munchies Used", screen.totalText.getText().toString());
        assertEquals(4, screen.pointEntries.size());
        assertEquals("Review a Restaurant", screen.pointEntries.get(0).get("ActionType"));
        assertEquals(124, screen.totalMunchies);

        // The info button only starts MunchiesInfo and passes the same UserId on to it.
        screen.findViewById(R.id.info).performClick();
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(MunchiesInfo.class.getName(), info.getComponent().getClassName());
        assertEquals(ALEX, info.getStringExtra("UserId"));

        // A history row without points awarded still lists every row.
        Backend.store().update("UserPoints", new JSONObject().put("PointsAwarded", ""), "ActionType", "Every Food Order");
        // A second activity is built from the same intent, so it reloads the edited rows instead
        // of reusing the first screen's list.
        MunchiesUserInfo again = Robolectric.buildActivity(MunchiesUserInfo.class, intent).setup().get();
        waitFor("the points", () -> again.listView.getAdapter() != null);
        assertEquals(4, again.pointEntries.size());
    }

    @Test
    public void waysToEarnFollowTheCountry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MunchiesInfo.class).putExtra("UserId", ALEX);
        MunchiesInfo screen = Robolectric.buildActivity(MunchiesInfo.class, intent).setup().get();
        waitFor("the actions", () -> screen.listView.getAdapter() != null);
        // The default country yields five actions, while India (below) yields two.
        assertEquals(5, screen.pointEntries.size());
        // A row (after the list's header) opens the action's popup.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is used because position 0 is the list's header. Idling the looper first lets
        // the list lay out its children, so getChildAt(1) is a real row.
        screen.listView.performItemClick(screen.listView.getChildAt(1), 1, 1);
        // Robolectric does not track the popup as a dialog. Its view is the last root in
        // WindowManagerGlobal's private mViews list.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        TextView popup = (TextView) ((ViewGroup) windows.get(windows.size() - 1).findViewById(R.id.popup_layout)).getChildAt(0);
        // The popup shows the action's name, its points and its description on three lines.
        assertEquals("Create an Account\n50\nRegister for a MilaLor account.", popup.getText().toString());

        // Copying the intent keeps UserId and only adds Country.
        MunchiesInfo india = Robolectric.buildActivity(MunchiesInfo.class, new Intent(intent).putExtra("Country", "India")).setup().get();
        waitFor("the actions", () -> india.listView.getAdapter() != null);
        assertEquals(2, india.pointEntries.size());
    }

    @Test
    public void rewardShareShowsOrdersOfFriendsInvited() throws Exception {
        // Both contacts have phone numbers and no e-mail, which is the shape FakeContacts needs to
        // answer the phones query.
        contacts(new String[] {"Dana Cole", "5555550177", ""}, new String[] {"Eli Park", "5555550178", ""});
        // Alex invited Dana (seed), who has ordered, and Eli, who has not yet.
        Backend.store().insert("UserShares", new JSONObject().put("UserId", ALEX).put("SharedValue", "5555550178").put("OrderStatus", "false"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MilaLorRewardShare.class).putExtra("UserId", ALEX);
        MilaLorRewardShare screen = Robolectric.buildActivity(MilaLorRewardShare.class, intent).setup().get();
        // The adapter is set only after the contacts and Alex's shares have both been read.
        waitFor("the contacts", () -> screen.adapter != null);

        assertEquals("$1.00", ((TextView) screen.findViewById(R.id.OrderPrice)).getText().toString());
        // displayList keeps the contacts' order: Dana, who has ordered, comes before Eli, whose
        // share has OrderStatus "false".
        assertEquals(true, screen.displayList.get(0).ordered);
        assertEquals(false, screen.displayList.get(1).ordered);
        // Eli has not ordered yet, but his row still reads "Shared" because his number is already
        // in UserShares.
        assertEquals("Shared", ((TextView) row(screen.listView, 1).findViewById(R.id.code)).getText().toString());
    }

    @Test
    public void rewardsShareButtonOpensTheContactsWithTheUser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MilaLorRewards.class).putExtra("UserId", ALEX)
                .putExtra("FirstName", "Alex");
        MilaLorRewards screen = Robolectric.buildActivity(MilaLorRewards.class, intent).setup().get();
        View share = screen.findViewById(R.id.sharemunchem);
        // The share button passes the user on without loading anything, so no wait is needed
        // before reading the started intent.
        share.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MilaLorRewardsContacts.class.getName(), next.getComponent().getClassName());
        assertEquals(ALEX, next.getStringExtra("UserId"));
    }
}
