/*
 * Walks the provider-appointment screens against the test backend: ProvidersList and
 * CompanyServices lead to ProviderDetails, whose date picker and time grid lead to UserLogin.
 * providerDetailsIntent and provider chain the list tap into a ready ProviderDetails, and pickDate
 * drives its date picker, so each test starts at the screen it checks. The tests take the intents
 * each screen starts and compare their extras with the seeded company and provider. freshBackend
 * resets the store before each test.
 */
package zenriMex.MilaLor.UI2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.StandInTestSupport.click;
import static support.StandInTestSupport.freshBackend;
import static support.StandInTestSupport.networkFailsFor;
import static support.StandInTestSupport.type;
import static support.StandInTestSupport.waitFor;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.clickRow;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.day;
import static zenriMex.MilaLor.UI2.ReservationTestSupport.texts;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zenriMex.MilaLor.LocalZest.R;

/** Provider appointments: the company's providers, a provider's free times and booking through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ProviderAppointmentTest {

    /**
     * Ids of the seeded company and provider, which the started screens must carry as Id and
     * EmployeeId.
     */
    private static final String COMPANY = "c0a1b2c3-0001-4d5e-8f90-000000000001";
    private static final String ANA = "e5a10000-0001-4b2c-8d3e-000000000001";

    @Before
    public void setUp() {
        freshBackend();
    }

    /** The providers page lists the company's providers; a tap opens the provider with working days and specialities. */
    @Test
    public void providersListOpensAProvider() {
        Intent details = providerDetailsIntent();
        assertEquals(ProviderDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(ANA, details.getStringExtra("EmployeeId"));
        assertEquals(COMPANY, details.getStringExtra("Id"));
        // Working days and specialities reach ProviderDetails as single comma-separated strings.
        assertEquals("Mon, Tue, Wed, Thu, Fri, Sat, Sun", details.getStringExtra("WORKDAYS"));
        assertEquals("Diet Planning, Sports Nutrition", details.getStringExtra("SPECALITIES"));
    }

    /** A company without providers: the list says so. */
    @Test
    public void companyWithoutProvidersSaysSo() {
        // Unlike the company that providerDetailsIntent opens, this company has no providers in
        // the store.
        Intent intent = new Intent().putExtra("CompanyName", "Casa Lorenzo").putExtra("AppName", "Casa Lorenzo")
                .putExtra("Logo", "").putExtra("AppId", "201");
        ProvidersList list = Robolectric.buildActivity(ProvidersList.class, intent).setup().get();
        // The loading dialog closes once the backend's answer has been handled, so its closing
        // marks when the empty-list text can be read.
        waitFor("the providers", () -> !list.loadingDialog.isShowing());
        assertEquals("This Company didn't have any providers", ((TextView) list.findViewById(R.id.noProviders)).getText().toString());
    }

    /** The services page: a service, then one of its providers, opens that provider with the service's working days. */
    @Test
    public void servicesPageOpensAProviderOfTheService() {
        Intent intent = new Intent().putExtra("PageName", "Services").putExtra("CompanyName", "Lorenzo Wellness")
                .putExtra("AppName", "Lorenzo Wellness").putExtra("Logo", "");
        CompanyServices services = Robolectric.buildActivity(CompanyServices.class, intent).setup().get();
        assertEquals("Nutrition Consultation, Physiotherapy Session", texts(services.getListView(), R.id.lblListHeader));

        clickRow(services.getListView(), R.id.lblListHeader, "Nutrition Consultation");
        // A tap on a service opens a dialog listing that service's providers instead of a new
        // screen.
        assertTrue(services.providerDialog.isShowing());
        // While the employee search fails, a tap on a provider must end its wait dialog without
        // opening the provider page.
        networkFailsFor("GetAllEmployeesByEmpNameandLastName", () -> {
            clickRow(services.providerListView, R.id.textView1, "Ana Lorenzo");
            // The search's own dialog closing marks its end, whether the search succeeded or not.
            waitFor("the search's end", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
        assertNull(shadowOf(services).getNextStartedActivity());
        // The same tap, with the network answering again, now reaches ProviderDetails.
        clickRow(services.providerListView, R.id.textView1, "Ana Lorenzo");
        // A one-element array lets the lambda keep the intent it takes off the queue.
        // getNextStartedActivity removes it, so a second read would give null.
        Intent[] next = new Intent[1];
        waitFor("the provider's page", () -> (next[0] = shadowOf(services).getNextStartedActivity()) != null);
        assertEquals(ProviderDetails.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Dr. Ana Lorenzo", next[0].getStringExtra("Name"));
        assertEquals(ANA, next[0].getStringExtra("EmployeeId"));
        assertEquals(COMPANY, next[0].getStringExtra("Id"));
        assertEquals("Mon, Tue, Wed, Thu, Fri, Sat, Sun", next[0].getStringExtra("WORKDAYS"));
        assertEquals("Diet Planning, Sports Nutrition", next[0].getStringExtra("SPECALITIES"));
    }

    /** Nobody signed in: a free time on a picked date is booked through the login screen with the appointment's extras. */
    @Test
    public void bookAnAppointmentThroughTheLoginScreen() throws Exception {
        ProviderDetails details = provider();
        pickDate(details, 1);
        // The free slots run every half hour from 9:00 to 11:00 AM on the picked day.
        assertEquals("9:00 AM, 9:30 AM, 10:00 AM, 10:30 AM, 11:00 AM", texts(details.gridView, R.id.time));

        // Picking a slot first asks for confirmation in an AlertDialog.
        clickRow(details.gridView, R.id.time, "9:30 AM");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to book the appointment at 9:30 AM", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Nobody is signed in, so confirming opens UserLogin with the appointment's details as
        // extras.
        Intent login = shadowOf(details).getNextStartedActivity();
        assertEquals(UserLogin.class.getName(), login.getComponent().getClassName());
        assertEquals(ANA, login.getStringExtra("EmployeeId"));
        assertEquals("9:30 AM", login.getStringExtra("TimeStart"));
        // The end time is the next half-hour slot: 9:30 AM gives 10:00 AM.
        assertEquals("10:00 AM", login.getStringExtra("KEY_ENDTIME"));
        // BOOKEDDATE is tomorrow in yyyy-MM-dd form, the day pickDate chose with plusDays 1.
        assertEquals(day(1, "yyyy-MM-dd"), login.getStringExtra("BOOKEDDATE"));
        // The visit reason is the spinner's first entry, the one that provider checks is selected.
        assertEquals("First Consultation", login.getStringExtra("VisitReason"));

        // The login is built from the very intent ProviderDetails started, so the booking extras
        // come along with it.
        UserLogin screen = Robolectric.buildActivity(UserLogin.class, login).setup().get();
        type(screen.getWindow().getDecorView(), R.id.user_mobile_number, Accounts.ALEX_PHONE);
        click(screen.getWindow().getDecorView(), R.id.login);
        android.app.Dialog codeDialog = Accounts.dialogWith(R.id.Verification_Code);
        type(codeDialog.getWindow().getDecorView(), R.id.Verification_Code, Accounts.lastCode(Accounts.ALEX_PHONE));
        click(codeDialog.getWindow().getDecorView(), R.id.Submit1);
        // A correct code sends the login on to another screen. Only that some screen starts is
        // checked.
        assertNotNull(Accounts.nextStarted(screen));
    }

    /** A past date still shows the provider's times, but picking one is refused. */
    @Test
    public void pastDateCannotBeBooked() {
        ProviderDetails details = provider();
        // plusDays -1 picks yesterday.
        pickDate(details, -1);
        clickRow(details.gridView, R.id.time, "9:00 AM");
        assertEquals("You cannot Make Appointment At past date", ((TextView) details.findViewById(R.id.warning)).getText().toString());
        // The latest alert is still the date picker, so no booking confirmation was shown.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof DatePickerDialog);
    }

    /** ProvidersList as a company's page opens it, then a tap on Ana; returns the screen it opens. */
    private static Intent providerDetailsIntent() {
        Intent intent = new Intent().putExtra("CompanyName", "Lorenzo Wellness").putExtra("AppName", "Lorenzo Wellness")
                .putExtra("Logo", "").putExtra("AppId", "301");
        ProvidersList list = Robolectric.buildActivity(ProvidersList.class, intent).setup().get();
        // The adapter is set once the providers arrive, so its presence marks the end of the load.
        waitFor("the providers", () -> list.listView.getAdapter() != null);
        assertEquals("Dr. Ana Lorenzo, Mr. Ben Okafor", texts(list.listView, R.id.Name));
        clickRow(list.listView, R.id.Name, "Dr. Ana Lorenzo");
        Intent[] next = new Intent[1];
        waitFor("the provider's page", () -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
        return next[0];
    }

    private static ProviderDetails provider() {
        ProviderDetails details = Robolectric.buildActivity(ProviderDetails.class, providerDetailsIntent()).setup().get();
        // The spinner field stays null until the visit reasons load, so this waits for them.
        waitFor("the visit reasons", () -> details.visitReasonSpinner != null);
        assertEquals("First Consultation", details.visitReasonSpinner.getSelectedItem().toString());
        return details;
    }

    /** Change Date, then the picker's OK on today plus the given days. */
    private static void pickDate(ProviderDetails details, int plusDays) {
        details.findViewById(R.id.bookDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so the fields pass straight
        // through. add rolls the month and year over, so adding 1 on the last day of a month gives
        // the first day of the next.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, plusDays);
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen shows the picked day as yyyy-MM-dd, which is checked against day for the same
        // offset.
        assertEquals(day(plusDays, "yyyy-MM-dd"), ((TextView) details.findViewById(R.id.cDate)).getText().toString());
    }
}
