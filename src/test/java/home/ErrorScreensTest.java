/*
 * Builds each screen with Robolectric, clicks a button or presses back, and reads the next started
 * activity from the shadow to see where the screen went. The error page must show ERROR_MESSAGE
 * and pass UserId and FirstName on. The crash screen's chat button opens TalkActivity with URL set
 * to Chat, and its back button opens home. The notification screen starts nothing until back, then
 * opens home with no extras.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zenriMex.MilaLor.LocalZest.ErrorHandleClass;
import zenriMex.MilaLor.LocalZest.ExceptionClass;
import zenriMex.MilaLor.LocalZest.GCMNDisplay;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.TalkActivity;
import zenriMex.MilaLor.activity.Milalor_Home;

/** The error page, the crash screen and the empty notification screen all lead back home. */
public class ErrorScreensTest extends HomeTestSupport {

    @Test
    public void errorPageShowsTheMessageAndGoesHomeWithTheUser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorHandleClass.class);
        intent.putExtra("ERROR_MESSAGE", "Internet connection not available. Check the signal and try again");
        intent.putExtra("UserId", ALEX);
        intent.putExtra("FirstName", "Alex");
        // setup() drives the activity through create, start and resume, so its views exist for
        // findViewById.
        ErrorHandleClass page = Robolectric.buildActivity(ErrorHandleClass.class, intent).setup().get();
        assertEquals("Internet connection not available. Check the signal and try again",
                ((TextView) page.findViewById(R.id.textView1)).getText().toString());

        page.findViewById(R.id.button1).performClick();
        // getNextStartedActivity hands out started intents one at a time, in order, and returns
        // null when none is left.
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(Milalor_Home.class.getName(), home.getComponent().getClassName());
        assertEquals(ALEX, home.getStringExtra("UserId"));
        assertEquals("Alex", home.getStringExtra("FirstName"));
    }

    @Test
    public void crashScreenOffersChatAndHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExceptionClass.class);
        intent.putExtra("STACK_TRACE", "java.lang.IllegalStateException: boom");
        intent.putExtra("EXCEPTION_NAME", "class java.lang.IllegalStateException");
        ExceptionClass crash = Robolectric.buildActivity(ExceptionClass.class, intent).setup().get();

        crash.findViewById(R.id.chatbtn).performClick();
        Intent chat = shadowOf(crash).getNextStartedActivity();
        assertEquals(TalkActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Chat", chat.getStringExtra("URL"));

        // The chat intent was taken above, so the next call sees only what back started.
        crash.findViewById(R.id.tbackbtn).performClick();
        assertEquals(Milalor_Home.class.getName(), shadowOf(crash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationScreenGoesHomeOnBack() {
        GCMNDisplay screen = Robolectric.buildActivity(GCMNDisplay.class).setup().get();
        // Checked before back, so the home intent below can only come from onBackPressed.
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(Milalor_Home.class.getName(), home.getComponent().getClassName());
        // Home is opened with no extras; both an absent bundle and an empty one pass.
        assertTrue(home.getExtras() == null || home.getExtras().isEmpty());
    }
}
