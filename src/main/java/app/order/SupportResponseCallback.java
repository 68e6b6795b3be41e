package app.order;

import android.app.AlertDialog;

import org.json.JSONObject;

import com.kaopiz.kprogresshud.e_2;
import i1.o_2;

public class SupportResponseCallback implements o_2.b_2 {
    public final SupportFragment parent;
    public final e_2 progressHud;

    public SupportResponseCallback(SupportFragment parent, e_2 progressHud) {
        this.parent=parent; this.progressHud=progressHud;
    }

    @Override
    public void a(Object response) {
        JSONObject jsonObject=(JSONObject)response;
        // The response body is never read. Any success response gives the same dialog.
        progressHud.a();
        // canSubmit is set back to true only here, on success.
        parent.canSubmit = true;
        AlertDialog.Builder adb = new AlertDialog.Builder(parent.k());
        adb.setMessage("Thanks for your support. We will do our best to resolve your issue as soon as possible!");
        adb.setPositiveButton("Ok", new HomeNavigationListener(this));
        AlertDialog ad = adb.create();
        ad.show();
    }
}
