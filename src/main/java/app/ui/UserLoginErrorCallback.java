package app.ui;

import com.kaopiz.kprogresshud.e_2;
import i1.o_2;
import i1.r_2;

import zenriMex.MilaLor.UI2.UserLogin;

public class UserLoginErrorCallback implements o_2.a_2 {

    public final e_2 progressDialog;

    public UserLoginErrorCallback(UserLogin activity, e_2 progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void a(r_2 volleyError) {
        // Only the stack trace is printed, and progressDialog.a() is then called on every error.
        volleyError.printStackTrace();
        progressDialog.a();
    }
}
