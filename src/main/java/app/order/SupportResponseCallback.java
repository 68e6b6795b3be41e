/*
 * Handles a successful support submission: it hides the progress HUD, sets parent.canSubmit back
 * to true and shows a thank-you dialog whose Ok button opens the home activity through
 * HomeNavigationListener.
 */
package app.order;

import android.app.AlertDialog;

import org.json.JSONObject;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.android.volley.Response;

public class SupportResponseCallback implements Response.Listener {
    public final SupportFragment parent;
    public final KProgressHUD progressHud;

    public SupportResponseCallback(SupportFragment parent, KProgressHUD progressHud) {
        this.parent=parent; this.progressHud=progressHud;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject=(JSONObject)response;
        progressHud.dismiss();
        parent.canSubmit = true;
        AlertDialog.Builder adb = new AlertDialog.Builder(parent.getActivity());
        adb.setMessage("Thanks for your support. We will do our best to resolve your issue as soon as possible!");
        // Passing this lets the button listener reach parent to build its intent.
        adb.setPositiveButton("Ok", new HomeNavigationListener(this));
        AlertDialog ad = adb.create();
        ad.show();
    }
}
