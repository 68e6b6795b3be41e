package app.milalor.ui;

import com.kaopiz.kprogresshud.e_2;

import zenriMex.MilaLor.LocalZest.CouponsDetails;

/**
 * On a failed request only the progress view is handled. No error is shown and the details screen
 * is left as it is.
 */
public class CouponsErrorListener implements i1.o_2.a_2 {
    public final e_2 progressHud;

    public CouponsErrorListener(CouponsDetails details, e_2 progressHud) {
        super();
        this.progressHud = progressHud;
    }

    @Override
    public void a(i1.r_2 error) {
        if (progressHud != null) {
            if (progressHud.b()) {
                progressHud.a();
            }
        }
    }
}
