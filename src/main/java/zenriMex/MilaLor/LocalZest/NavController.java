package zenriMex.MilaLor.LocalZest;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Holds the activity currently in the foreground. The instance registers itself with the
 * application when first created, so only activities resumed after that are seen.
 */
public class NavController implements Application.ActivityLifecycleCallbacks {

    public static NavController instance;

    public Activity currentActivity;

    public static synchronized NavController getInstance() {
        if (instance == null) {
            instance = new NavController();
            AppController.getInstance().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * The resumed activity, or null while none is.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
