/*
 * Tests the contact forms and the app request form against the backend. contactIntent gives each
 * screen the same company extras, the contact page shows that company's phone and email, and a
 * sent form is looked up in the backend's Emails or AppRequests table. send fills in a valid
 * message and waits for the thank-you dialog. The refusal tests check the field error instead, and
 * that nothing was stored.
 */
package restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.ContactUs;
import zenriMex.MilaLor.UI2.ContactUs1;
import zenriMex.MilaLor.UI2.GetMyOwnMobileApp;

/** The forms of the information pages: contact us (mailed by the backend) and "get my own app". */
public class FormsTest extends RestaurantTestSupport {

    private static Intent contactIntent(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The company id picks the location whose phone and email the page shows; AppId is what
        // the app request stores as CompanyId.
        intent.putExtra("KEY_COMPANYID", "7c9e6679-0001-4a1b-8c2d-000000000001");
        intent.putExtra("CompanyName", "Casa Lorenzo");
        intent.putExtra("AppId", "201");
        return intent;
    }

    @Test
    public void contactPageShowsTheRestaurantAndMailsTheMessage() {
        ContactUs contact = start(contactIntent(ContactUs.class), ContactUs.class);
        // The location's number is shown after "Call Now" in the form it is stored in.
        assertEquals("Call Now (555) 555-0140", contact.phoneText.getText().toString());
        assertEquals("hello@casalorenzo.example", contact.emailText.getText().toString());

        send(contact, "Birthday table");
        assertEquals("Thanks you!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The mail goes to the support address rather than to the restaurant. Its HTML body holds
        // the form's fields, name as "Name:" followed by the value, and ends with the closing
        // tags.
        JSONObject mail = Backend.store().first("Emails", "Subject", "Birthday table");
        assertEquals("support@milalor.example", mail.optString("ToEmail"));
        assertTrue(mail.optString("Body"), mail.optString("Body").contains("Name:Ann Lee"));
        assertTrue(mail.optString("Body"), mail.optString("Body").contains("Can we bring a cake?"));
        assertTrue(mail.optString("Body"), mail.optString("Body").endsWith("</body></html>"));
    }

    @Test
    public void aPhoneWrittenInGroupsIsShownAsGivenAndTheFormStillSends() throws Exception {
        // Rewrites the location's number as digit groups separated by spaces before the page
        // opens. It is shown unchanged, and exactly one mail is still sent.
        Backend.store().update("Locations", new JSONObject().put("ContactNumber1", "555 555 0140"), "CompanyId", "7c9e6679-0001-4a1b-8c2d-000000000001");
        ContactUs contact = start(contactIntent(ContactUs.class), ContactUs.class);
        assertEquals("Call Now 555 555 0140", contact.phoneText.getText().toString());
        send(contact, "Parking");
        assertEquals(1, Backend.store().count("Emails", "Subject", "Parking"));
    }

    /** Fills Ann's message under the subject, sends it and waits for the thanks. */
    private static void send(ContactUs contact, String subject) {
        contact.nameInput.setText("Ann Lee");
        // The email has spaces around it, and the send still goes through.
        contact.emailInput.setText(" ann.lee@mail.example ");
        contact.phoneInput.setText("5555550111");
        contact.subjectInput.setText(subject);
        contact.commentsInput.setText("Can we bring a cake?");
        contact.submitButton.performClick();
        // The thanks dialog appears only after the send completes, so it is polled for.
        waitFor("the thanks", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void contactFormRefusesAPhoneNumberThatIsNotTenDigits() {
        ContactUs1 contact = start(contactIntent(ContactUs1.class), ContactUs1.class);
        contact.nameInput.setText("Ann Lee");
        contact.emailInput.setText("ann.lee@mail.example");
        // Nine digits. The form sets an error on the phone field and sends nothing; settle(300)
        // gives any stray send time to show up before its absence is checked.
        contact.phoneInput.setText("555555011");
        contact.subjectInput.setText("Birthday table");
        contact.commentInput.setText("Can we bring a cake?");
        contact.submitButton.performClick();
        settle(300);

        assertEquals("Enter valid Phone Number", contact.phoneInput.getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, Backend.store().count("Emails"));

        // With ten digits the same form sends and the thanks appears.
        contact.phoneInput.setText("5555550111");
        contact.submitButton.performClick();
        waitFor("the thanks", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String body = Backend.store().first("Emails", "Subject", "Birthday table").optString("Body");
        assertTrue(body, body.contains("Can we bring a cake?"));
        assertTrue(body, body.endsWith("</body></html>"));
    }

    @Test
    public void anAppRequestIsStoredAndThanked() {
        GetMyOwnMobileApp form = start(contactIntent(GetMyOwnMobileApp.class), GetMyOwnMobileApp.class);
        ((TextView) form.findViewById(R.id.name)).setText("Ben Ortiz");
        ((TextView) form.findViewById(R.id.phoneno)).setText("5555550133");
        // The request is stored with AppId "201" as CompanyId and thanked with a toast.
        form.findViewById(R.id.get_app).performClick();

        assertEquals("Thank You", ShadowToast.getTextOfLatestToast());
        JSONObject request = Backend.store().first("AppRequests", "Name", "Ben Ortiz");
        assertEquals("5555550133", request.optString("ReqMobileNum"));
        assertEquals("201", request.optString("CompanyId"));
    }

    @Test
    public void anAppRequestNeedsAPhoneNumberFirst() {
        GetMyOwnMobileApp form = start(contactIntent(GetMyOwnMobileApp.class), GetMyOwnMobileApp.class);
        ((TextView) form.findViewById(R.id.name)).setText("Ben Ortiz");
        // With the phone left empty, the phone field shows an error and no AppRequests row is
        // written.
        form.findViewById(R.id.get_app).performClick();

        assertEquals("Enter Phone Number", ((TextView) form.findViewById(R.id.phoneno)).getError().toString());
        assertEquals(0, Backend.store().count("AppRequests"));
    }
}
