/*
 * Exercises the feedback form, the about page and the pages it opens, the policy pages and the
 * social page under Robolectric. feedbackForm() fills and submits the form, and error() reads the
 * message a field shows. The validation tests use these to check field errors and that no Emails
 * row was stored, while the success test polls the store for the mailed row and the thanks dialog.
 * opened() clicks an about-page button, takes the started intent off the application's queue and
 * also starts that screen through classOf(), so each target page must be creatable from its intent
 * alone.
 */
package preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.InputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import zenriMex.MilaLor.LocalZest.AboutMilaLor;
import zenriMex.MilaLor.LocalZest.FAQ;
import zenriMex.MilaLor.LocalZest.FeedBackClass;
import zenriMex.MilaLor.LocalZest.MilaLorPolicies;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.LocalZest.SocialNetworknew;
import zenriMex.MilaLor.LocalZest.SupportClass;
import zenriMex.MilaLor.LocalZest.TryMilalor;
import zenriMex.MilaLor.activity.Milalor_Home;

/** J15-J19: feedback, the about page and the pages it opens, and the social page. */
public class AboutPagesTest extends PreferencesTestSupport {

    private View feedbackForm(String name, String email, String phone, String text) {
        // The form is opened without extras.
        FeedBackClass form = start(new Intent(app, FeedBackClass.class), FeedBackClass.class);
        View screen = form.getWindow().getDecorView();
        type(screen, R.id.Name, name);
        type(screen, R.id.Email, email);
        type(screen, R.id.phoneno, phone);
        type(screen, R.id.Feedbacktext, text);
        // Submitting runs the form's checks, and the returned decor view lets callers read each
        // field's error.
        click(screen, R.id.Submit);
        return screen;
    }

    private static String error(View screen, int id) {
        // A field with no error gives null, so a valid field is checked with assertNull.
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void feedbackIsMailedAndThanksLeadHome() throws Exception {
        feedbackForm("Dana Okafor", "dana.okafor@milalor.example", "5555550177", "The reminders are handy.");

        // The mail is written after the click returns, so the Emails table is polled for a row
        // with the feedback subject.
        waitFor("the mail", () -> !rows("Emails", "Subject", "FeedBack!").isEmpty());
        JSONObject mail = rows("Emails", "Subject", "FeedBack!").get(0);
        // The mail goes to the support address from the app's string resources, and its body
        // carries both the feedback text and the sender's email.
        assertEquals(app.getString(R.string.support_email), mail.getString("ToEmail"));
        assertTrue(mail.getString("Body").contains("The reminders are handy."));
        assertTrue(mail.getString("Body").contains("dana.okafor@milalor.example"));

        // The thanks dialog appears after sending, so it is polled for as well.
        waitFor("the thanks", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thanks for taking the time to help us improve!", shadowOf(thanks).getMessage().toString());
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the button's handler, and the home screen that handler
        // starts is then taken from the application's queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Milalor_Home.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNameUnderFiveCharactersIsRefused() {
        View screen = feedbackForm("Dana", "dana.okafor@milalor.example", "5555550177", "Hello");

        // A four-letter name gets this error, spelled as the screen shows it, and no mail row is
        // written.
        assertEquals("Pelase Enter Your Name at least 5 characters.", error(screen, R.id.Name));
        assertTrue(rows("Emails").isEmpty());
    }

    @Test
    public void theEmailMustBeValidAndThePhoneTenDigits() {
        View screen = feedbackForm("Dana Okafor", "dana.okafor@", "5555550177", "Hello");
        assertEquals("Enter Valid Emailid", error(screen, R.id.Email));
        // With only the email wrong, the phone field carries no error.
        assertNull(error(screen, R.id.phoneno));

        screen = feedbackForm("Dana Okafor", "dana.okafor@milalor.example", "555555017", "Hello");
        // Nine digits are refused, because the phone must have ten.
        assertEquals("Enter valid Phone Number", error(screen, R.id.phoneno));
        assertTrue(rows("Emails").isEmpty());
    }

    @Test
    public void theAboutPageOpensEachPageAndBackGoesHome() {
        AboutMilaLor about = start(new Intent(app, AboutMilaLor.class).putExtra("UserId", DANA).putExtra("FirstName", "Dana")
                .putExtra("LastName", "Okafor").putExtra("UserEmail", "dana.okafor@milalor.example"), AboutMilaLor.class);
        View screen = about.getWindow().getDecorView();
        // Only the prefix of the version label is fixed, so the number itself is not checked.
        assertTrue(text(screen, R.id.VersionName).startsWith("Version: "));

        // Each button goes through opened(), which also starts the target. The privacy and terms
        // buttons open the same policy screen, told apart only by the MilaLorPolicies extra.
        assertEquals(FAQ.class.getName(), opened(screen, R.id.FAQ).getComponent().getClassName());
        Intent privacy = opened(screen, R.id.PrivacyPolicy);
        assertEquals(MilaLorPolicies.class.getName(), privacy.getComponent().getClassName());
        assertEquals("PrivacyPolicy", privacy.getStringExtra("MilaLorPolicies"));
        assertEquals("TermsandConditions", opened(screen, R.id.TermsandConditions).getStringExtra("MilaLorPolicies"));
        assertEquals(TryMilalor.class.getName(), opened(screen, R.id.GetOnMilaLor).getComponent().getClassName());
        assertEquals(FeedBackClass.class.getName(), opened(screen, R.id.FeedBack).getComponent().getClassName());
        assertEquals(SupportClass.class.getName(), opened(screen, R.id.Support).getComponent().getClassName());

        // Back starts the home screen and passes on the user id the about page was given.
        about.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Milalor_Home.class.getName(), home.getComponent().getClassName());
        assertEquals(DANA, home.getStringExtra("UserId"));
    }

    private Intent opened(View screen, int button) {
        click(screen, button);
        // Each call takes one intent off the application's queue, so the buttons are checked in
        // turn without seeing earlier starts.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        // Starting the target fails the test if that screen cannot be created from the intent the
        // button built.
        start(next, classOf(next));
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends android.app.Activity> classOf(Intent intent) {
        try {
            // Loads the class named in the intent's component, and an unknown name becomes an
            // assertion failure.
            return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theFaqPageAndTheFontsComeFromTheAppsAssets() throws Exception {
        FAQ faq = start(new Intent(app, FAQ.class), FAQ.class);
        // The FAQ web view loads a page from the app's assets, and the asset is also read directly
        // to check its content.
        assertEquals("file:///android_asset/FAQ.html", shadowOf((WebView) faq.findViewById(R.id.FAQs)).getLastLoadedUrl());
        try (InputStream page = app.getAssets().open("FAQ.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("Frequently Asked Questions"));
        }
        // Each font must open from the fonts folder of the assets under this exact name, including
        // its spaces and case.
        for (String font : new String[] {"nirmala_ui.ttf", "arial.ttf", "Trebuchet MS.ttf", "courier new.ttf",
                "georgia regular.ttf", "times new roman regular.ttf", "verdana regular.ttf"}) {
            assertNotNull(font, Typeface.createFromAsset(app.getAssets(), "fonts/" + font));
        }
    }

    @Test
    public void thePoliciesComeFromTheBackend() throws Exception {
        // The extra chooses the policy, whose text reaches the web view as data rather than a URL,
        // so the last loadDataWithBaseURL data is checked.
        MilaLorPolicies privacy = start(new Intent(app, MilaLorPolicies.class).putExtra("MilaLorPolicies", "PrivacyPolicy"), MilaLorPolicies.class);
        assertEquals("Privacy Policy", text(privacy.getWindow().getDecorView(), R.id.Header));
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.mwebview)).getLastLoadDataWithBaseURL().data.contains("<h2>Privacy Policy</h2>"));

        MilaLorPolicies terms = start(new Intent(app, MilaLorPolicies.class).putExtra("MilaLorPolicies", "TermsandConditions"), MilaLorPolicies.class);
        assertEquals("Terms & Conditions", text(terms.getWindow().getDecorView(), R.id.Header));
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.mwebview)).getLastLoadDataWithBaseURL().data.contains("Prices, hours and delivery areas"));
    }

    @Test
    public void theSocialPageShowsTheChosenNetwork() {
        SocialNetworknew page = start(new Intent(app, SocialNetworknew.class).putExtra("FOLLOWERS", "Facebook"), SocialNetworknew.class);
        // The social page's web view is found as the first child of the activity's content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The FOLLOWERS extra picks which network's address the web view loads.
        assertEquals("https://www.facebook.com/ExamplePage", shadowOf(web).getLastLoadedUrl());
    }
}
