package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SignUp;

import i1.o_2;
import i1.r_2;

public class SignUpErrorHandler implements o_2.a_2 {
    public final KProgressHUD progressHud;

    public SignUpErrorHandler(SignUp signUp, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }

    @Override
    public void a(r_2 error) {
        error.printStackTrace();
        progressHud.a();
    }
}
