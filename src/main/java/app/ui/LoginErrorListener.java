package app.ui;

import com.kaopiz.kprogresshud.e_2;

import zenriMex.MilaLor.UI2.MenuLogin;

public class LoginErrorListener implements i1.o_2.a_2 {
    public final e_2 progressDialog;

    public LoginErrorListener(MenuLogin loginContext, e_2 progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Prints the error, then calls a() on the dialog passed in, which must be non-null.
     */
    @Override
    public void a(i1.r_2 NetworkError) {
        NetworkError.printStackTrace();
        progressDialog.a();
    }
}
