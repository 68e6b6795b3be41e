/*
 * Drives the Home tab's NearbyRestaurantsFragment on screens opened by openHome, reading its list,
 * empty view and search field directly, along with the LastLocation preferences it writes. A
 * search starts from a place: an address that is typed and geocoded, a simulated GPS fix, or a
 * place stored beforehand with storeLocation. A new place or an applied filter starts a fresh home
 * screen, and the test follows its intent and waits on that new screen's fragment. The store's
 * rows decide the outcome: delivery, publishing, distance, table bookings and holidays change
 * which restaurants are listed or what a tap does.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.order.FilterSheetFragment;
import app.order.NearbyRestaurantsFragment;

import backend.Backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.activity.Milalor_Home;

/** The Home tab: restaurants near a typed address, the filter sheet, the empty answer and a row's tap. */
public class NearbyRestaurantsTest extends HomeTestSupport {

    /**
     * Idles the main looper so the home screen's fragment transaction has run, then takes the
     * fragment in its frame.
     */
    private static NearbyRestaurantsFragment nearby(Milalor_Home home) {
        shadowOf(Looper.getMainLooper()).idle();
        return (NearbyRestaurantsFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** The home screen on the Home tab once its search has answered. */
    private static Milalor_Home homeWithResults() {
        Milalor_Home home = openHome(null, null).get();
        NearbyRestaurantsFragment fragment = nearby(home);
        // The search ends either with an adapter set on the list or with the empty view shown, and
        // the wait accepts either.
        waitFor("the nearby search", () -> fragment.restaurantList.getAdapter() != null
                || fragment.emptyView.getVisibility() == android.view.View.VISIBLE);
        return home;
    }

    @Test
    public void typedAddressListsTheRestaurantsThatDeliverThere() {
        Milalor_Home start = openHome(null, null).get();
        NearbyRestaurantsFragment noLocation = nearby(start);
        EditText address = noLocation.getView().findViewById(R.id.detectnearbyeditandupdateedittxt);
        address.setText("Springfield, IL");
        noLocation.getView().findViewById(R.id.detectnearbyeditandupdatebtn).performClick();
        // The geocoded address starts a new home screen instead of updating this one, so a started
        // intent marks the end of the lookup.
        waitFor("the geocoded address", () -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals("39.7983", app.getSharedPreferences("LastLocation", 0).getString("LastLatitude", ""));

        Milalor_Home home = follow(shadowOf(start).getNextStartedActivity(), Milalor_Home.class).get();
        NearbyRestaurantsFragment fragment = nearby(home);
        // Only the new screen's fragment runs the search for the saved place.
        waitFor("the nearby search", () -> fragment.restaurantList.getAdapter() != null);
        String list = texts(fragment.restaurantList);
        assertTrue(list, list.contains("Casa Lorenzo"));
        assertTrue(list, list.contains("miles away"));
        // Green Bowl doesn't deliver and Night Noodles isn't published, so neither is listed with
        // the default order type.
        assertFalse("no delivery", list.contains("Green Bowl"));
        assertFalse("not published", list.contains("Night Noodles"));
    }

    @Test
    public void useMyLocationFindsTheDevicesPlace() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.7990);
        fix.setLongitude(-89.6440);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        // The fix goes to the manager's listeners, so it reaches the fragment only after the
        // fragment has asked for updates.
        shadowOf(locationManager).simulateLocation(fix);
        Milalor_Home home = openHome(null, null).get();
        NearbyRestaurantsFragment fragment = nearby(home);
        // The first tap starts the location updates; the fix they bring is used on the next tap.
        fragment.getView().findViewById(R.id.detectgetLocation).performClick();
        // Lets the location request take effect between the two taps.
        settle(200);
        fragment.getView().findViewById(R.id.detectgetLocation).performClick();
        EditText address = fragment.getView().findViewById(R.id.detectnearbyeditandupdateedittxt);
        waitFor("the device's address", () -> address.getText().length() > 0);
        assertEquals("Capitol Avenue, Springfield, IL 62701 ", address.getText().toString());
        // The fix's 39.7990 is saved as "39.799", the shortest text for the double.
        assertEquals("39.799", app.getSharedPreferences("LastLocation", 0).getString("LastLatitude", ""));
    }

    @Test
    public void useMyLocationWithLocationOffSaysSo() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(false);
        Milalor_Home home = openHome(null, null).get();
        nearby(home).getView().findViewById(R.id.detectgetLocation).performClick();
        settle(200);
        // With location off, the tap ends in the settings toast and no latitude is saved.
        assertEquals("Location settings are inadequate, and cannot be fixed here. Fix in Settings.", ShadowToast.getTextOfLatestToast());
        assertEquals("", app.getSharedPreferences("LastLocation", 0).getString("LastLatitude", ""));
    }

    @Test
    public void filterSheetSearchesAgainForPickUp() {
        // A stored place lets the home screen search at once, without an address being entered.
        storeLocation("39.7983", "-89.6494");
        Milalor_Home home = homeWithResults();
        // With the default order type only the delivering restaurant is listed; Pick-up below also
        // lists Green Bowl.
        assertEquals(1, nearby(home).restaurantList.getAdapter().getItemCount());

        NearbyRestaurantsFragment fragment = filter(home, "Pick-up");
        String list = texts(fragment.restaurantList);
        assertTrue(list, list.contains("Casa Lorenzo") && list.contains("Green Bowl"));
    }

    /** The filter sheet's order type applied: the home screen it opens, once its search has answered. */
    private static NearbyRestaurantsFragment filter(Milalor_Home home, String orderType) {
        home.findViewById(R.id.restaurant_filter_icon).performClick();
        // The filter icon opens a sheet fragment, and idling lets it attach.
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is found among the screen's fragments by its type.
        FilterSheetFragment sheet = (FilterSheetFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FilterSheetFragment).findFirst().get();
        RadioGroup orderTypes = sheet.getView().findViewById(R.id.filter_order_types);
        // Clicks the radio button whose label equals orderType; with no match nothing is clicked,
        // and the sheet's current choice is applied.
        for (int i = 0; i < orderTypes.getChildCount(); i++) {
            if (((RadioButton) orderTypes.getChildAt(i)).getText().toString().equals(orderType)) {
                orderTypes.getChildAt(i).performClick();
            }
        }
        sheet.getView().findViewById(R.id.filter_apply).performClick();
        // Applying starts a new home screen, which the helper follows and waits on.
        Milalor_Home filtered = follow(shadowOf(home).getNextStartedActivity(), Milalor_Home.class).get();
        NearbyRestaurantsFragment fragment = nearby(filtered);
        waitFor("the filtered search", () -> fragment.restaurantList.getAdapter() != null);
        return fragment;
    }

    /** Nothing takes table bookings within 30 miles: the wider search still looks for tables. */
    @Test
    public void reserveTableWidensTheSearchForTables() throws Exception {
        // Moves Casa Lorenzo to latitude 40.3780, about 0.58 degrees or roughly 40 miles north of
        // the stored 39.7983, which is beyond 30 miles.
        Backend.store().update("Locations", new JSONObject().put("Latitude", "40.3780"), "AppName", "Casa Lorenzo");
        storeLocation("39.7983", "-89.6494");
        String list = texts(filter(homeWithResults(), "Reserve Table").restaurantList);
        assertTrue(list, list.contains("Casa Lorenzo"));
    }

    /** A search with the address field empty leaves the search button working for a typed address. */
    @Test
    public void searchingWithNoAddressLeavesTheSearchWorking() {
        storeLocation("39.7983", "-89.6494");
        NearbyRestaurantsFragment fragment = nearby(homeWithResults());
        // The empty field is searched first; the typed address after it must still be looked up,
        // which the empty answer for Chicago shows.
        fragment.searchField.setText("");
        fragment.getView().findViewById(R.id.detectnearbyeditandupdatebtn).performClick();
        fragment.searchField.setText("Chicago, IL");
        fragment.getView().findViewById(R.id.detectnearbyeditandupdatebtn).performClick();
        waitFor("the typed address's search", () -> fragment.emptyView.getVisibility() == android.view.View.VISIBLE
                && "No Restaurants found".equals(fragment.emptyView.getText().toString()));
    }

    @Test
    public void nothingNearbyAfterTheWiderSearchesSaysSo() {
        // Chicago is far from the stored restaurants, so the searches, the wider ones included,
        // come back empty.
        storeLocation("41.8781", "-87.6298");
        Milalor_Home home = homeWithResults();
        NearbyRestaurantsFragment fragment = nearby(home);
        assertEquals("No Restaurants found", fragment.emptyView.getText().toString());
        // searchDistance is static and is left at 50, the widest radius tried.
        assertEquals("50", NearbyRestaurantsFragment.searchDistance);
        // The default "x" tells a missing key from one cleared to empty; the empty value shows
        // that the saved latitude was cleared.
        assertEquals("", app.getSharedPreferences("LastLocation", 0).getString("LastLatitude", "x"));
    }

    @Test
    public void tappingARestaurantOpensItsPage() {
        storeLocation("39.7983", "-89.6494");
        Milalor_Home home = homeWithResults();
        RecyclerView list = nearby(home).restaurantList;
        // A list that was never laid out has no view holders; measuring it and laying it out at
        // 1000 by 2000 px binds the first rows, so position 0 can be found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayout1).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BusinessAppMain.class.getName(), page.getComponent().getClassName());
        assertEquals("8a1f2c3d-0001-4e5f-9a0b-000000000001", page.getStringExtra("LocationId"));
        assertEquals("Casa Lorenzo", page.getStringExtra("Restaurant"));
    }

    @Test
    public void aRestaurantClosedForAHolidayAsksFirst() throws Exception {
        // Today's date in the Date column's format, so the holiday row matches the day of the tap.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Backend.store().insert("Holidays", new JSONObject().put("LocationId", "8a1f2c3d-0001-4e5f-9a0b-000000000001")
                .put("Date", today).put("Title", "Founders Day"));
        storeLocation("39.7983", "-89.6494");
        Milalor_Home home = homeWithResults();
        RecyclerView list = nearby(home).restaurantList;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayout1).performClick();
        waitFor("the holiday question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The restaurant is closed today for Founders Day. Do you want to place future order?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The question stops the tap before the restaurant page opens.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
