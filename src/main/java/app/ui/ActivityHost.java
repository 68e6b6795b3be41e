package app.ui;

import android.app.Activity;

/**
 * Holds the activity that BackClickListener finishes.
 */
public class ActivityHost {
    public final Activity activity;

    public ActivityHost(Activity activity) {
        this.activity = activity;
    }
}
