package app.milalor.ui;

import android.content.DialogInterface;
import android.content.Intent;

import zenriMex.MilaLor.activity.Milalor_Home;

/**
 * Ok handler for the feedback thank-you dialog. It closes the dialog and opens Milalor_Home,
 * reaching the feedback activity through its owning success listener.
 */
public class ReturnHomeListener implements DialogInterface.OnClickListener {
    public final FeedbackSuccessListener owner;

    public ReturnHomeListener(FeedbackSuccessListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // No flags are set and the feedback activity is not finished here, so it stays below home
        // on the back stack.
        Intent returnHome = new Intent(owner.feedbackActivity, Milalor_Home.class);
        owner.feedbackActivity.startActivity(returnHome);
    }
}
