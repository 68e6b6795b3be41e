package app.ui;

import com.kaopiz.kprogresshud.e_2;
import i1.o_2;
import i1.r_2;

import zenriMex.MilaLor.UI2.SubmitOrder;

public class SubmitOrderErrorCallback implements o_2.a_2 {

    public final e_2 progressDialog;

    public SubmitOrderErrorCallback(SubmitOrder submitOrder, e_2 progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void a(r_2 error) {

        // Only the stack trace is printed, and progressDialog.a() is then called on every error.
        error.printStackTrace();
        progressDialog.a();
    }
}
