package app.ui;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.Status;

public class ResolutionCallback implements y3.k_2 {
    public final Activity activity;

    public ResolutionCallback(ConnectScreen connectScreen, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a(y3.j_2 result) {
        Status status = ((z4.f_2) result).l;
        if (status.m == 6) {
            try {
                status.u(this.activity, 199);
            } catch (IntentSender.SendIntentException e) {
            }
        }
    }
}
