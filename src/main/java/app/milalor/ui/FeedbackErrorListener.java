/*
 * Handles a failed feedback request. It prints the Volley error, dismisses the progress HUD and
 * sets the activity's canSubmit back to true, so the user can send again.
 */
package app.milalor.ui;

import zenriMex.MilaLor.LocalZest.FeedBackClass;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FeedbackErrorListener implements Response.ErrorListener {
    public final FeedBackClass feedbackActivity;
    public final KProgressHUD progressHud;

    public FeedbackErrorListener(FeedBackClass feedbackActivity, KProgressHUD progressHud) {
        this.feedbackActivity = feedbackActivity;
        this.progressHud = progressHud;
    }

    @Override
    public void onErrorResponse(VolleyError networkError) {
        networkError.printStackTrace();
        progressHud.dismiss();
        // Without this reset the feedback screen would stay locked after a network error.
        feedbackActivity.canSubmit = true;
    }

}
