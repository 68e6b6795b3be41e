/*
 * Volley error callback that logs the failure, dismisses the progress HUD it was given, and sets
 * the fragment's canSubmit back to true so another submission can start.
 */
package app.order;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DismissOnErrorListener implements Response.ErrorListener {
    public final SupportFragment fragment;
    public final KProgressHUD progressDialog;

    public DismissOnErrorListener(SupportFragment fragment, KProgressHUD progressHud) {
        this.fragment = fragment;
        this.progressDialog = progressHud;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        progressDialog.dismiss();
        // Reset after the HUD is gone, so a new submit is accepted only once the failed one has
        // been cleaned up.
        this.fragment.canSubmit = true;
    }
}
