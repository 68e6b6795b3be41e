/*
 * Plays the video whose address arrives as the "URL" intent extra, with a media controller
 * attached. When the activity stops while none of the app's processes is in the foreground, it
 * starts an IdleWaiter built with 60000 ms. onRestart interrupts that waiter if the app is back in
 * the foreground. Both checks use isAppInForeground, which scans the running processes that share
 * this app's uid.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import zenriMex.MilaLor.LocalZest.R;

import base.BaseActivity;
import validation.ViewUtils;
import app.ui.IdleWaiter;

import java.util.List;

public class URLVideoActivity extends BaseActivity {

	/*
	 * display the video.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.url_activity_video);
		Intent intent = getIntent();
		String url = intent.getStringExtra("URL");
		/*
		 * to play the video
		 */
		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVideoPath(url);
		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		videoView.requestFocus();
		System.out.println("  " + videoView.requestFocus());
		videoView.start();
		
	}

	/**
	 * Replaced by a new instance in onStop when starting the current one throws.
	 */
	public IdleWaiter backgroundTimer = new IdleWaiter(60000L, this);

	@Override
	public void onRestart() {
		super.onRestart();
		System.out.println("onStop");
		boolean foregroun = isAppInForeground();
		ViewUtils.printLabeled("foregroun", foregroun, System.out);
		// The waiter is interrupted only when the app has returned to the foreground; otherwise it
		// keeps running.
		if (foregroun) {
			backgroundTimer.interrupt();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("onStop");
		boolean foregroun = isAppInForeground();

		ViewUtils.printLabeled("foregroun", foregroun, System.out);
		// The waiter starts only when the app has left the foreground, not when another of its own
		// screens covers this one.
		if (!foregroun) {
			try {
				backgroundTimer.start();
			} catch (Exception e) {
				// the previous timer cannot be started again, so use a fresh one
				backgroundTimer = new IdleWaiter(60000L, this);
				backgroundTimer.start();

			}
		}

	}

	// True when one of this app's processes runs in the foreground.
	public final boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A process counts only if it has this app's uid and foreground importance; the first
		// match returns true.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.uid == getApplicationInfo().uid) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}
}
