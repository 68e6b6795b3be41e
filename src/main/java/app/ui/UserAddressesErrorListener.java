/*
 * Volley error callback for the address screen that only dismisses the progress HUD; the activity
 * is not kept.
 */
package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.UserAddresses;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class UserAddressesErrorListener implements Response.ErrorListener {
    public final KProgressHUD progressHud;

    public UserAddressesErrorListener(UserAddresses userAddresses, KProgressHUD progressHud) {

        this.progressHud = progressHud;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        progressHud.dismiss();
    }
}
