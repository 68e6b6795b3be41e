package app.ui;

import zenriMex.MilaLor.UI2.UserLogin;

import com.kaopiz.kprogresshud.e_2;

import i1.o_2;
import i1.r_2;

public class UserLoginErrorHandler implements o_2.a_2 {
    public final e_2 progressHud;

    public UserLoginErrorHandler(UserLogin login, e_2 progressHud) {
        this.progressHud = progressHud;
    }

    @Override
    public void a(r_2 error) {
        // Prints the error first, then calls a() on the hud given at construction.
        error.printStackTrace();
        progressHud.a();
    }
}
