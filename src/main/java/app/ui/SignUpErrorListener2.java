package app.ui;

import com.kaopiz.kprogresshud.e_2;

import zenriMex.MilaLor.UI2.SignUp;

public class SignUpErrorListener2 implements i1.o_2.a_2 {
    public final e_2 progressDialog;

    public SignUpErrorListener2(SignUp signupContext, e_2 progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Prints the error, then calls a() on the given dialog. A null dialog throws here.
     */
    @Override
    public void a(i1.r_2 NetworkError) {
        NetworkError.printStackTrace();
        progressDialog.a();
    }
}
