package app.order;

import com.kaopiz.kprogresshud.e_2;
import i1.o_2;
import i1.r_2;

/**
 * On a failed request this calls progressHud.a(), the same as the success callback.
 */
public class FavoritesErrorCallback implements o_2.a_2 {
    public final e_2 progressHud;

    public FavoritesErrorCallback(FavoritesFragment fragment, e_2 progressHud) {
        this.progressHud=progressHud;
    }

    @Override
    public void a(r_2 error) {
        error.printStackTrace();
        progressHud.a();
    }
}
