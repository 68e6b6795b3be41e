/*
 * Covers community posts: writing a post from the post form, and reading and adding comments under
 * an existing talk. Each helper starts its screen with the extras its caller in the app would
 * pass. Tests then type into the fields, tap the post or done control, and check the toast, the
 * next screen, the comment list, and the Talks and TalkComments rows in the backend store.
 */
package reviews;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.TalkDetailsComment;
import zenriMex.MilaLor.UI2.TalkPostActivity;

/** Community posts: writing a post and commenting on one. */
public class TalkTest extends ReviewsTestSupport {

    /** Dana's talk of the seed data, which Alex has answered once. */
    private static final String DANAS_TALK = "3f6c2a1e-0001-4b7a-9c1d-000000000001";

    /** The post form as sign-in opens it for a user who chose to talk (UserLogin, Main "Talk"). */
    private TalkPostActivity openPostForm() {
        Intent intent = new Intent(app, TalkPostActivity.class);
        intent.putExtra("UserId", ALEX);
        intent.putExtra("FirstName", "Alex");
        intent.putExtra("LastName", "Rivera");
        intent.putExtra("UserEmail", "alex.rivera@milalor.example");
        intent.putExtra("LocationId", CASA_LORENZO);
        intent.putExtra("CompanyName", "Casa Lorenzo");
        intent.putExtra("KEY_COMPANYID", CASA_LORENZO_COMPANY);
        intent.putExtra("AppId", "201");
        return start(intent, TalkPostActivity.class);
    }

    /** The comments of Dana's talk, opened by Alex. */
    private TalkDetailsComment openTalk() {
        Intent intent = new Intent(app, TalkDetailsComment.class);
        intent.putExtra("talkid", DANAS_TALK);
        intent.putExtra("UserId", ALEX);
        intent.putExtra("Username", "Dana Okafor");
        intent.putExtra("Firstname", "Alex");
        intent.putExtra("UserComment", "Has anyone tried the new mole?");
        intent.putExtra("imgtext", "");
        return start(intent, TalkDetailsComment.class);
    }

    /**
     * Joins a row's commenter name and comment text with one space, so the name field's own text
     * decides what comes before the comment.
     */
    private static String comment(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.commentername)).getText() + " "
                + ((TextView) row(list, position).findViewById(R.id.commentercomment)).getText();
    }

    @Test
    public void aPostIsStoredAndLeadsBackToTheRestaurant() throws Exception {
        TalkPostActivity form = openPostForm();
        form.commentText.setText("Is the patio open tonight?");
        // A non-empty post is stored with the form's company id and sends the user back to the
        // restaurant's page.
        form.postButton.performClick();

        assertEquals("Posted Successfully", ShadowToast.getTextOfLatestToast());
        Intent restaurant = next(form);
        assertEquals(BusinessAppMain.class.getName(), restaurant.getComponent().getClassName());
        assertEquals(CASA_LORENZO, restaurant.getStringExtra("LocationId"));
        List<JSONObject> posts = Backend.store().find("Talks", "UserId", ALEX);
        assertEquals(1, posts.size());
        assertEquals("Is the patio open tonight?", posts.get(0).getString("Comments"));
        assertEquals(CASA_LORENZO_COMPANY, posts.get(0).getString("CompanyId"));
    }

    @Test
    public void aCommentIsAddedUnderTheTalk() {
        TalkDetailsComment talk = openTalk();
        assertEquals("Dana Okafor", ((TextView) talk.findViewById(R.id.UserName)).getText().toString());
        // Dana's talk opens with the single comment by Alex from the seed data.
        assertEquals(1, talk.commentList.getAdapter().getCount());
        assertEquals("Alex : Yes, rich and smoky.", comment(talk.commentList, 0));

        // The comment box is found as the first EditText in the window rather than by id.
        EditText box = views(talk.getWindow().getDecorView(), EditText.class).get(0);
        box.setText("Trying it tonight");
        // Done appends the comment at the end of the list, clears the box and stores a second
        // TalkComments row.
        talk.findViewById(R.id.done).performClick();

        assertEquals(2, talk.commentList.getAdapter().getCount());
        assertEquals("Alex : Trying it tonight", comment(talk.commentList, 1));
        assertEquals("", box.getText().toString());
        assertEquals(2, Backend.store().find("TalkComments", "TalkId", DANAS_TALK).size());
    }

    @Test
    public void anEmptyCommentIsNeitherPostedNorAdded() {
        TalkPostActivity form = openPostForm();
        // An empty post shows a toast and starts no screen.
        form.postButton.performClick();
        assertEquals("Please Enter The Comment in Box", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(form));

        TalkDetailsComment talk = openTalk();
        // An empty comment adds nothing, so the one seed talk and the one seed comment are the
        // only rows left.
        talk.findViewById(R.id.done).performClick();
        assertEquals(1, talk.commentList.getAdapter().getCount());
        assertEquals(1, Backend.store().rows("Talks").size());
        assertEquals(1, Backend.store().rows("TalkComments").size());
    }
}
