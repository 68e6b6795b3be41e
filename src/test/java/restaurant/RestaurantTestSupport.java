package restaurant;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.AppState;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import support.StandInTestSupport;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.BusinessAppMain;

/**
 * Shared set-up of the restaurant page's tests, on top of the stand-ins: where the user was last
 * found, and helpers to open a restaurant's page the way the nearby list opens it and tap its tiles.
 */
public abstract class RestaurantTestSupport extends StandInTestSupport {

    /** Alex Rivera, a user of the seed data; Casa Lorenzo is one of his favourites. */
    static final String ALEX = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a01";
    static final String CASA_LORENZO = "8a1f2c3d-0001-4e5f-9a0b-000000000001";
    static final String GREEN_BOWL = "8a1f2c3d-0002-4e5f-9a0b-000000000002";
    static final String NIGHT_NOODLES = "8a1f2c3d-0003-4e5f-9a0b-000000000003";

    @Before
    public void setUpRestaurant() {
        // Where the home screen last found the user (the Directions tile reads it).
        app.getSharedPreferences("LastLocation", Context.MODE_PRIVATE).edit()
                .putString("LastLatitude", "39.7983").putString("LastLongitude", "-89.6494").commit();
    }

    /**
     * The intent the nearby list's row sends (app/nearby/OrderClickListener) for a location of
     * the seed data, with the user's identity (null for a guest); the currency and the
     * restaurant's details (RestaurantName&amp;Icon) are set as that listener sets them.
     */
    protected static Intent pageIntent(String locationId, String userId, String firstName) throws Exception {
        JSONObject location = Backend.store().first("Locations", "LocationId", locationId);
        AppState.countryName = "United States";
        AppState.currencySymbol = "$";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessAppMain.class);
        intent.putExtra("KEY_COMPANYID", location.getString("CompanyId"));
        intent.putExtra("AppId", location.getString("AppId"));
        intent.putExtra("Restaurant", location.getString("AppName"));
        intent.putExtra("imgtxt", location.getString("AppIconURL"));
        intent.putExtra("EMPLOYEEUSERID", (String) null);
        intent.putExtra("CompanyName", location.getString("CompanyName"));
        intent.putExtra("FirstName", firstName);
        intent.putExtra("LastName", userId == null ? null : "Rivera");
        intent.putExtra("UserEmail", userId == null ? null : "alex.rivera@milalor.example");
        intent.putExtra("UserId", userId);
        intent.putExtra("Line1", location.getString("Line1"));
        intent.putExtra("citysatarzip", location.getString("City") + ", " + location.getString("State") + " " + location.getString("Zip"));
        intent.putExtra("Miles", "0.3");
        intent.putExtra("locationid", locationId);
        intent.putExtra("LocationId", locationId);
        intent.putExtra("openclose", "Open Now");
        intent.putExtra("ContactNumber1", location.getString("ContactNumber1"));
        intent.putExtra("Latitude", location.getString("Latitude"));
        intent.putExtra("Longitude", location.getString("Longitude"));
        intent.putExtra("appdescription", location.getString("AppDescriptiopn"));
        intent.putExtra("appcuisintypes", location.getString("AppCuisineTypes"));
        intent.putExtra("userReview", location.getString("UserReview"));
        intent.putExtra("FromNotification", "No");
        intent.putExtra("discountcoupon", location.getString("CouponCode"));
        intent.putExtra("discount", "");
        SharedPreferences.Editor details = RuntimeEnvironment.getApplication().getSharedPreferences("RestaurantName&Icon", 0).edit();
        for (String key : new String[] {"Restaurant", "imgtxt", "Line1", "citysatarzip", "Miles", "locationid", "openclose",
                "appdescription", "appcuisintypes", "userReview"}) {
            details.putString(key, intent.getStringExtra(key));
        }
        details.commit();
        return intent;
    }

    /** Starts the page and waits until its tiles and menu have arrived from the stand-in. */
    protected static BusinessAppMain openPage(Intent intent) {
        BusinessAppMain page = start(intent, BusinessAppMain.class);
        waitFor("the restaurant's menu", () -> page.progressHudInstance != null && !page.progressHudInstance.isShowing());
        return page;
    }

    /** The names of the page's tiles, in order. */
    static List<String> tiles(BusinessAppMain page) {
        List<String> names = new ArrayList<>();
        ViewGroup row = (ViewGroup) BusinessAppMain.categoryScroller.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            names.add(((TextView) row.getChildAt(i).findViewById(R.id.imageName)).getText().toString());
        }
        return names;
    }

    /** Taps the tile of that name and returns the screen it starts (null when it starts none). */
    protected static Intent tapTile(BusinessAppMain page, String name) {
        ViewGroup row = (ViewGroup) BusinessAppMain.categoryScroller.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            View tile = row.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.imageName)).getText().toString().equals(name)) {
                tile.findViewById(R.id.pageimage).performClick();
                settle(300);
                return shadowOf(page).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + name + " in " + tiles(page));
    }
}
