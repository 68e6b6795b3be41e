package zenriMex.MilaLor.UI2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Runs when removeLocationUpdates has finished on UserAddressEdit. Updates are no longer
 * requested after that, so onPause and onResume stop acting on them.
 */
public class StopUpdatesListener implements OnCompleteListener<Void> {
	public final UserAddressEdit activity;

	public StopUpdatesListener(UserAddressEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Task<Void> task) {
		activity.locationRequested = false;
	}
}
