package app.ui;

import android.widget.Toast;

import com.kaopiz.kprogresshud.e_2;

import i1.o_2;
import i1.r_2;

public class ErrorToastCallback2 implements o_2.a_2 {
    public final e_2 progressDialog;
    public final ConnectScreen context;

    public ErrorToastCallback2(ConnectScreen context, e_2 progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    @Override
    public void a(r_2 error) {
        Toast.makeText(context.activity, error.getMessage(), Toast.LENGTH_SHORT).show();

        // Guarded so that a null progressDialog is tolerated. a() is only called when b() returns
        // true.
        if (this.progressDialog != null && this.progressDialog.b()) {
            progressDialog.a();
        }
    }
}
