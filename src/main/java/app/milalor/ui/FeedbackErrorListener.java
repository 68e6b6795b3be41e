package app.milalor.ui;

import zenriMex.MilaLor.LocalZest.FeedBackClass;
import com.kaopiz.kprogresshud.KProgressHUD;
import network.ApiRequest;
import network.NetworkError;

/**
 * On failure it logs the error and re-enables submitting so the user can retry. No message is
 * shown.
 */
public class FeedbackErrorListener implements ApiRequest.ErrorListener {
    public final FeedBackClass feedbackActivity;
    public final KProgressHUD progressHud;

    public FeedbackErrorListener(FeedBackClass feedbackActivity, KProgressHUD progressHud) {
        this.feedbackActivity = feedbackActivity;
        this.progressHud = progressHud;
    }

    @Override
    public void onError(NetworkError networkError) {
        networkError.printStackTrace();
        progressHud.a();
        feedbackActivity.canSubmit = true;
    }

}
