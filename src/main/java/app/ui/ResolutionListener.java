package app.ui;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.Status;

import y3.j_2;
import y3.k_2;
import z4.f_2;

/**
 * Acts only on results whose status code is 6 and ignores all others. The owner argument is not
 * kept.
 */
public class ResolutionListener implements k_2 {
    public final Activity activity;

    public ResolutionListener(DeliveryZoneAdapter owner, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a(j_2 result) {
        final Status status = ((f_2) result).l;
        // Status code 6: the user can resolve the problem, so start the resolution with request code 199.
        if (status.m == 6) {
            try {
                // 199 must match the request code the activity checks when the result comes back.
                status.u(activity, 199);
            } catch (IntentSender.SendIntentException e) {
                // Ignore the error.
            }
        }

    }
}
