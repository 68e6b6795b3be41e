package zenriMex.MilaLor.UI2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.StandInTestSupport.*;
import static zenriMex.MilaLor.UI2.Accounts.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenriMex.MilaLor.LocalZest.R;

/**
 * Job 2: the menu-ordering login (MenuLogin), with the order extras the order submission screen
 * hands it for a signed-out user (OrderType, TotalSum, ORDER, NOTE, the cart lists, LocationId,
 * AppId, KEY_COMPANYID, CompanyName).
 */
@RunWith(RobolectricTestRunner.class)
public class MenuLoginTest {

    @Before
    public void setUp() {
        freshBackend();
    }

    private static MenuLogin open(String orderType) {
        Intent intent = intent(MenuLogin.class)
                .putExtra("OrderType", orderType).putExtra("TotalSum", "18.50").putExtra("ORDER", "ORDER")
                .putExtra("NOTE", "").putExtra("LocationId", "8a1f2c3d-0001-4e5f-9a0b-000000000001")
                .putExtra("AppId", "201").putExtra("KEY_COMPANYID", "7c9e6679-0001-4a1b-8c2d-000000000001")
                .putExtra("CompanyName", "Casa Lorenzo")
                .putStringArrayListExtra("Name", new ArrayList<>(Arrays.asList("Tacos")))
                .putStringArrayListExtra("Price", new ArrayList<>(Arrays.asList("9.25")))
                .putStringArrayListExtra("Quantity", new ArrayList<>(Arrays.asList("2")))
                .putStringArrayListExtra("Id", new ArrayList<>(Arrays.asList("item-1")));
        return Robolectric.buildActivity(MenuLogin.class, intent).setup().get();
    }

    private static void login(MenuLogin menuLogin, String email, String password) {
        View screen = menuLogin.getWindow().getDecorView();
        type(screen, R.id.username, email);
        type(screen, R.id.password, password);
        type(screen, R.id.user_mobile_number, "");
        click(screen, R.id.login);
    }

    @Test
    public void emailAndPasswordSignInAndCarryTheOrderOn() {
        MenuLogin menuLogin = open("PickUp");
        login(menuLogin, ALEX_EMAIL, "alex1234");

        Intent next = nextStarted(menuLogin);
        assertEquals(OrderView.class.getName(), next.getComponent().getClassName());
        assertEquals(ALEX_ID, next.getStringExtra("UserId"));
        assertEquals(ALEX_PHONE, next.getStringExtra("PhoneNo"));
        assertEquals("18.50", next.getStringExtra("TotalSum"));
        assertEquals(Arrays.asList("Tacos"), next.getStringArrayListExtra("Name"));
        assertEquals("Usertrue", menuLogin.getSharedPreferences("Signindetails", 0).getString("signinval", ""));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        MenuLogin menuLogin = open("PickUp");
        login(menuLogin, ALEX_EMAIL, "alex9999");

        assertEquals("Invalid Username / Password", toast());
        assertNull(shadowOf(menuLogin).getNextStartedActivity());
    }

    @Test
    public void anAccountNotYetActivatedIsActivatedWithItsCode() {
        MenuLogin menuLogin = open("PickUp");
        login(menuLogin, JAMIE_EMAIL, "jamie1234");
        Dialog activation = dialogWith(R.id.ActivationCode);

        type(activation.getWindow().getDecorView(), R.id.ActivationCode, "K7P2QX");
        click(activation.getWindow().getDecorView(), R.id.Activate);

        Intent next = nextStarted(menuLogin);
        assertEquals(OrderView.class.getName(), next.getComponent().getClassName());
        assertEquals("true", rows("Users", "UserEmail", JAMIE_EMAIL).get(0).optString("Status"));
    }

    @Test
    public void phoneLoginWithTheTextedCodeCarriesTheOrderOn() throws Exception {
        MenuLogin menuLogin = open("PickUp");
        View screen = menuLogin.getWindow().getDecorView();
        type(screen, R.id.user_mobile_number, ALEX_PHONE);
        click(screen, R.id.login);
        Dialog codeDialog = dialogWith(R.id.Verification_Code);

        type(codeDialog.getWindow().getDecorView(), R.id.Verification_Code, lastCode(ALEX_PHONE));
        click(codeDialog.getWindow().getDecorView(), R.id.Submit1);

        Intent next = nextStarted(menuLogin);
        assertEquals(OrderView.class.getName(), next.getComponent().getClassName());
        assertEquals(ALEX_ID, next.getStringExtra("UserId"));
    }

    @Test
    public void aGuestGoesOnWithoutAnAccount() {
        MenuLogin menuLogin = open("PickUp");
        click(menuLogin.getWindow().getDecorView(), R.id.Guestlogin);

        Intent next = shadowOf(menuLogin).getNextStartedActivity();
        assertEquals(OrderView.class.getName(), next.getComponent().getClassName());
        assertEquals("Guestlogin", next.getStringExtra("Guestlogin"));
        assertEquals("18.50", next.getStringExtra("TotalSum"));
    }

    @Test
    public void theLoginFormChecksThePhone() {
        MenuLogin menuLogin = open("PickUp");
        View screen = menuLogin.getWindow().getDecorView();
        type(screen, R.id.user_mobile_number, "55555");
        click(screen, R.id.login);
        assertEquals("Please Enter Valid Mobile Phone Number", error(screen, R.id.user_mobile_number));
    }
}
