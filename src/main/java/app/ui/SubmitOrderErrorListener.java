package app.ui;

import com.kaopiz.kprogresshud.e_2;

import zenriMex.MilaLor.UI2.SubmitOrder;

public class SubmitOrderErrorListener implements i1.o_2.a_2 {
    public final e_2 progressDialog;

    public SubmitOrderErrorListener(SubmitOrder submitOrderContext, e_2 progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Prints the error, then calls a() on the dialog from the constructor, which must be non-null.
     */
    @Override
    public void a(i1.r_2 NetworkError) {
        NetworkError.printStackTrace();
        progressDialog.a();
    }
}
