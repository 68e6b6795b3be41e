/*
 * Exercises the saved-address list and its editor as Robolectric activities, against a backend
 * that is reset before each test. openList starts UserAddresses with the extras My Account sends.
 * row lays the ListView out so that its child views exist, and openEditor builds UserAddressEdit
 * from the intent the list started. The editor can therefore only be opened after the list has
 * started it. Each test types and clicks through the screens, then checks the started intents,
 * dialogs and toasts, and the UserAddresses rows that the backend holds.
 */
package zenriMex.MilaLor.UI2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.StandInTestSupport.*;
import static zenriMex.MilaLor.UI2.Accounts.*;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import device.ShadowGeocoderStandIn;
import device.ShadowLocationServices;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.R;

/**
 * Job 8: the saved addresses (UserAddresses, as My Account opens it: UserId, FirstName, LastName,
 * UserEmail, RoleName and AddressId null) and the address editor (UserAddressEdit) it opens. The
 * editor geocodes the zip it saves and can take the device's position: the device's geocoder
 * and fused location are the stand-ins (device.*).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGeocoderStandIn.class, ShadowLocationServices.class})
public class UserAddressesTest {

    // AddressId that the delete test expects the single Home row to carry; after confirming, no
    // row may keep it.
    private static final String HOME_ID = "ad0c7e4a-0001-4c1e-9a43-2f6d8b1c0a01";

    @Before
    public void setUp() {
        // Resetting before every test keeps row counts independent: the add test expects exactly 2
        // addresses, which holds only if it starts from the single seeded one.
        freshBackend();
    }

    private static UserAddresses openList() {
        // RoleName and AddressId are sent as explicit nulls, as My Account does; the String cast
        // picks the String overload of putExtra, which a bare null could not.
        UserAddresses list = Robolectric.buildActivity(UserAddresses.class, intent(UserAddresses.class)
                .putExtra("UserId", ALEX_ID).putExtra("FirstName", "Alex").putExtra("LastName", "Rivera")
                .putExtra("UserEmail", ALEX_EMAIL).putExtra("RoleName", (String) null)
                .putExtra("AddressId", (String) null)).setup().get();
        // Waiting for a non-null adapter means the later getCount and getChildAt calls never run
        // against a list that has nothing bound yet.
        waitFor("the addresses", () -> list.listView.getAdapter() != null);
        return list;
    }

    private static View row(UserAddresses list, int position) {
        ListView listView = list.listView;
        // A ListView creates its child views only during measure and layout, so row forces a 480
        // by 800 pass first. getChildAt indexes visible children, so with no scrolling position 0
        // is the first address.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
        return listView.getChildAt(position);
    }

    private static UserAddressEdit openEditor(Intent intent) {
        // Checking the target class first gives a clear mismatch if the list started some other
        // screen, instead of handing a wrong intent to buildActivity.
        assertEquals(UserAddressEdit.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserAddressEdit.class, intent).setup().get();
    }

    @Test
    public void theListShowsTheSavedAddresses() {
        UserAddresses list = openList();
        assertEquals(1, list.listView.getAdapter().getCount());
        View home = row(list, 0);
        assertEquals("Home", ((TextView) home.findViewById(R.id.addressName)).getText().toString());
        assertEquals("22 Oak Street, Apt 4, Springfield, IL 62704",
                ((TextView) home.findViewById(R.id.userAddress)).getText().toString());
    }

    @Test
    public void aNewAddressIsAddedAndTheListShowsItAfterwards() throws Exception {
        UserAddresses list = openList();
        click(list.getWindow().getDecorView(), R.id.AddAddress);
        UserAddressEdit editor = openEditor(shadowOf(list).getNextStartedActivity());
        View screen = editor.getWindow().getDecorView();
        // Work is chosen because Home already exists; saving as Home would raise the same-type
        // confirmation tested below instead of adding a row.
        screen.findViewById(R.id.WorkRadiobtn).performClick();
        type(screen, R.id.addressLine1, "401 Capitol Avenue");
        type(screen, R.id.city, "Springfield");
        type(screen, R.id.state, "IL");
        type(screen, R.id.addressZip, "62701");
        type(screen, R.id.country, "United States");
        click(screen, R.id.SaveAddress);

        // The editor goes back by starting UserAddresses, and that intent is reused to build a new
        // list, which must now count 2 addresses.
        Intent back = nextStarted(editor);
        assertEquals(UserAddresses.class.getName(), back.getComponent().getClassName());
        List<JSONObject> work = rows("UserAddresses", "UserId", ALEX_ID, "AddressType", "Work");
        assertEquals("401 Capitol Avenue", work.get(0).getString("Line1"));
        UserAddresses again = Robolectric.buildActivity(UserAddresses.class, back).setup().get();
        waitFor("the addresses", () -> again.listView.getAdapter() != null);
        assertEquals(2, again.listView.getAdapter().getCount());
    }

    @Test
    public void savingATypeThatExistsUpdatesThatAddressOnceConfirmed() throws Exception {
        UserAddresses list = openList();
        list.listView.performItemClick(row(list, 0), 0, 0);
        UserAddressEdit editor = openEditor(shadowOf(list).getNextStartedActivity());
        View screen = editor.getWindow().getDecorView();
        assertEquals("22 Oak Street", ((TextView) screen.findViewById(R.id.addressLine1)).getText().toString());
        type(screen, R.id.addressLine1, "24 Oak Street");
        click(screen, R.id.SaveAddress);

        // The edited address keeps its existing type, so saving asks before overwriting; the
        // positive button goes ahead with the update.
        AlertDialog sameType = alertAfter(null);
        assertEquals("The address type already existed. Would you like to update this address to existed address type?",
                message(sameType));
        press(sameType, AlertDialog.BUTTON_POSITIVE);

        assertEquals(UserAddresses.class.getName(), nextStarted(editor).getComponent().getClassName());
        List<JSONObject> addresses = rows("UserAddresses", "UserId", ALEX_ID);
        // Still one row: the confirmed save replaced the Home address rather than adding a second
        // one.
        assertEquals(1, addresses.size());
        assertEquals("24 Oak Street", addresses.get(0).getString("Line1"));
    }

    @Test
    public void theCurrentLocationFillsInTheAddress() {
        UserAddresses list = openList();
        click(list.getWindow().getDecorView(), R.id.AddAddress);
        UserAddressEdit editor = openEditor(shadowOf(list).getNextStartedActivity());
        // The position lookup has everything it needs before the currentAddress click:
        // fine-location permission, an enabled LocationManager and a simulated GPS fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) editor.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.7983);
        here.setLongitude(-89.6494);
        shadowOf(locationManager).simulateLocation(here);

        View screen = editor.getWindow().getDecorView();
        click(screen, R.id.currentAddress);

        // The test waits on the zip before it reads city and state, which are expected to be
        // filled by then.
        waitFor("the zip code", () -> "62701".equals(((TextView) screen.findViewById(R.id.addressZip)).getText().toString()));
        assertEquals("Springfield", ((TextView) screen.findViewById(R.id.city)).getText().toString());
        assertEquals("Illinois", ((TextView) screen.findViewById(R.id.state)).getText().toString());
    }

    @Test
    public void theEditorWantsLine1() {
        UserAddresses list = openList();
        click(list.getWindow().getDecorView(), R.id.AddAddress);
        View screen = openEditor(shadowOf(list).getNextStartedActivity()).getWindow().getDecorView();
        type(screen, R.id.city, "Springfield");
        type(screen, R.id.state, "IL");
        type(screen, R.id.addressZip, "62701");
        type(screen, R.id.country, "United States");
        click(screen, R.id.SaveAddress);

        assertEquals("Please enter Line1", error(screen, R.id.addressLine1));
        // Still the one seeded row: the failed check stopped the save.
        assertEquals(1, rows("UserAddresses", "UserId", ALEX_ID).size());
    }

    @Test
    public void anAddressIsDeletedOnceConfirmed() {
        UserAddresses list = openList();
        // The delete button sits inside each row, so the row must be laid out before it can be
        // clicked.
        row(list, 0).findViewById(R.id.DeleteAddress).performClick();
        AlertDialog confirm = alertAfter(null);
        assertEquals("Are you sure you want to delete this address?", message(confirm));
        press(confirm, AlertDialog.BUTTON_POSITIVE);

        assertEquals("Successfully Deleted", ShadowToast.getTextOfLatestToast());
        // The adapter is updated in place to 0 rows without restarting the screen, and no activity
        // is started after the delete.
        assertEquals(0, list.listView.getAdapter().getCount());
        assertTrue(rows("UserAddresses", "AddressId", HOME_ID).isEmpty());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
