package app.order;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On a failed request this calls progressHud.dismiss(), the same as the success callback.
 */
public class FavoritesErrorCallback implements Response.ErrorListener {
    public final KProgressHUD progressHud;

    public FavoritesErrorCallback(FavoritesFragment fragment, KProgressHUD progressHud) {
        this.progressHud=progressHud;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        progressHud.dismiss();
    }
}
