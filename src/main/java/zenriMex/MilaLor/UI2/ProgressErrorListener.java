package zenriMex.MilaLor.UI2;

import com.kaopiz.kprogresshud.KProgressHUD;

import network.NetworkError;
import network.RequestCallbacks;

/**
 * On any network error, logs it and calls a() on the progress HUD given at construction.
 */
public class ProgressErrorListener implements RequestCallbacks.ErrorListener {

    public final KProgressHUD progressHud;

    public ProgressErrorListener(BusinessAppMain.PageActionTask pageActionTask, KProgressHUD Progress_hud2) {
        this.progressHud = Progress_hud2;
    }

    @Override
    public void onError(NetworkError networkError) {
        networkError.printStackTrace();
        progressHud.a();
    }
}
