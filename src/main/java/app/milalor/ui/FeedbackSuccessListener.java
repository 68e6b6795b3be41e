/*
 * Handles a successful feedback request. It dismisses the progress HUD, re-enables submission
 * through canSubmit, and shows a thank-you dialog. The dialog's Ok button, via ReturnHomeListener,
 * opens the home screen.
 */
package app.milalor.ui;

import android.app.AlertDialog;

import zenriMex.MilaLor.LocalZest.FeedBackClass;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.android.volley.Response;

import org.json.JSONObject;

public class FeedbackSuccessListener implements Response.Listener {
    public final FeedBackClass feedbackActivity;
    public final KProgressHUD progressHud;

    public FeedbackSuccessListener(FeedBackClass feedbackActivity, KProgressHUD progressHud) {
        this.feedbackActivity = feedbackActivity;
        this.progressHud = progressHud;
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires the request to deliver a JSONObject. Any other type throws
        // ClassCastException here, before the HUD is dismissed or canSubmit is reset.
        JSONObject json = (JSONObject) response;
        progressHud.dismiss();
        feedbackActivity.canSubmit = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(feedbackActivity);
        builder.setMessage("Thanks for taking the time to help us improve!");
        builder.setPositiveButton("Ok", new ReturnHomeListener(FeedbackSuccessListener.this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
