package app.ui;

import android.widget.Toast;

import zenriMex.MilaLor.UI2.BusinessAppMain;

public class ToastErrorListener implements i1.o_2.a_2 {
    public final BusinessAppMain activity;

    public ToastErrorListener(BusinessAppMain activity) {
        this.activity = activity;
    }

    @Override
    public void a(i1.r_2 e) {
        Toast.makeText(activity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        activity.progressHudInstance.dismiss();
    }
}
