package app.ui;

import zenriMex.MilaLor.UI2.MenuLogin;

import com.kaopiz.kprogresshud.KProgressHUD;

import i1.o_2;
import i1.r_2;

public class LoginErrorCallback implements o_2.a_2 {
    public final KProgressHUD progressHud;

    /**
     * menuLogin is accepted but not stored.
     */
    public LoginErrorCallback(MenuLogin menuLogin, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }

    /**
     * Error handler. It logs and dismisses the HUD but shows the user no message.
     */
    @Override
    public void a(r_2 response) {
        response.printStackTrace();
        progressHud.dismiss();
    }
}
