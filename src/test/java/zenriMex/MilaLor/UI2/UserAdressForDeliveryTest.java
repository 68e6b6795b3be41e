package zenriMex.MilaLor.UI2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.StandInTestSupport.*;
import static zenriMex.MilaLor.UI2.Accounts.*;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import device.ShadowGeocoderStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zenriMex.MilaLor.LocalZest.R;

/**
 * Job 9: delivery details of an order (UserAdressForDelivery; nothing in the code starts it: it
 * is opened with the order extras it reads). It measures the distance from the typed address to
 * Casa Lorenzo (Springfield, delivers within 5 miles) with the stand-in gazetteer geocoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderStandIn.class)
public class UserAdressForDeliveryTest {

    @Before
    public void setUp() {
        freshBackend();
    }

    /**
     * Extras as an order would pass them: user, company, app and location ids, order type, and the
     * total as the string "18.50".
     */
    private static UserAdressForDelivery open() {
        UserAdressForDelivery delivery = Robolectric.buildActivity(UserAdressForDelivery.class,
                intent(UserAdressForDelivery.class).putExtra("UserId", ALEX_ID).putExtra("FirstName", "Alex")
                        .putExtra("LastName", "Rivera").putExtra("UserEmail", ALEX_EMAIL)
                        .putExtra("KEY_COMPANYID", "7c9e6679-0001-4a1b-8c2d-000000000001").putExtra("AppId", "201")
                        .putExtra("LocationId", "8a1f2c3d-0001-4e5f-9a0b-000000000001")
                        .putExtra("OrderType", "Delivery").putExtra("TotalSum", "18.50")).setup().get();
        View screen = delivery.getWindow().getDecorView();
        // Waiting for the profile's phone keeps the later typing and assertions from racing with
        // the profile filling the form.
        waitFor("the phone number", () -> ((TextView) screen.findViewById(R.id.userPhoneNo)).getText().length() > 0);
        return delivery;
    }

    @Test
    public void anAddressInTownGoesOnToTheOrderAndOneFarAwayIsRefused() {
        UserAdressForDelivery delivery = open();
        View screen = delivery.getWindow().getDecorView();
        assertEquals("Rivera", ((TextView) screen.findViewById(R.id.userLastName)).getText().toString());
        assertEquals(ALEX_PHONE, ((TextView) screen.findViewById(R.id.userPhoneNo)).getText().toString());

        // A Chicago address is far outside the delivery radius, so save only shows the refusal
        // toast and starts nothing.
        type(screen, R.id.userLine1, "1 Lake Shore Drive");
        type(screen, R.id.userCity, "Chicago");
        click(screen, R.id.userProfileSave);
        assertEquals("We can't deliver food to this location", toast().trim());
        assertNull(shadowOf(delivery).getNextStartedActivity());

        // The same screen is reused after the refusal; a Springfield address is in range and goes
        // on to OrderView.
        type(screen, R.id.userLine1, "22 Oak Street");
        type(screen, R.id.userCity, "Springfield");
        click(screen, R.id.userProfileSave);
        Intent next = nextStarted(delivery);
        assertEquals(OrderView.class.getName(), next.getComponent().getClassName());
        // TotalSum is passed through unchanged as the string it arrived as.
        assertEquals("18.50", next.getStringExtra("TotalSum"));
        assertEquals(ALEX_EMAIL, next.getStringExtra("UserEmail"));
    }

    @Test
    public void pickingAStateSuggestsItsCities() {
        View screen = open().getWindow().getDecorView();
        Spinner state = screen.findViewById(R.id.userState);
        AutoCompleteTextView city = screen.findViewById(R.id.userCity);
        // The assertions expect spinner position 4 to offer only Milwaukee, and position 1 to
        // offer three cities starting with Springfield.
        state.setSelection(4);
        waitFor("WI's cities", () -> city.getAdapter() != null && city.getAdapter().getCount() == 1);
        assertEquals("Milwaukee", city.getAdapter().getItem(0));
        state.setSelection(1);
        // The adapter already exists from the first selection, so only its count is waited on.
        waitFor("IL's cities", () -> city.getAdapter().getCount() == 3);
        assertEquals("Springfield", city.getAdapter().getItem(0));
    }

    @Test
    public void theDetailsFormWantsAPhone() {
        UserAdressForDelivery delivery = open();
        View screen = delivery.getWindow().getDecorView();
        type(screen, R.id.userCity, "Springfield");
        // The profile filled the phone, so it is cleared here; the city is typed so that the
        // expected error lands on the phone field.
        type(screen, R.id.userPhoneNo, "");
        click(screen, R.id.userProfileSave);

        assertEquals("Enter PhoneNo", error(screen, R.id.userPhoneNo));
        assertNull(shadowOf(delivery).getNextStartedActivity());
    }
}
