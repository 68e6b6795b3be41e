package app.order;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network error callback. It prints the error and then dismisses the hud given at construction.
 */
public class HudErrorListener implements Response.ErrorListener {
        public final KProgressHUD hud;

        public HudErrorListener(LoginFragment loginFragment, KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        public void onErrorResponse(VolleyError networkError) {
            networkError.printStackTrace();
            hud.dismiss();
        }
    }
