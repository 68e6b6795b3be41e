package app.ui;

import com.kaopiz.kprogresshud.e_2;

import zenriMex.MilaLor.UI2.CouponsActivity;
import i1.o_2;
import i1.r_2;

public class ErrorDismissCallback implements o_2.a_2 {
    public final e_2 hud;

    public ErrorDismissCallback(CouponsActivity activity, e_2 hud) {
        this.hud = hud;
    }

    /**
     * The error itself is not inspected. Only the HUD is handled, with the same null and b() guard
     * as the success path.
     */
    @Override
    public void a(r_2 networkError) {
        if (hud != null && hud.b()) {
            hud.a();
        }
    }
}
