package zenriMex.MilaLor.LocalZest;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import jobs.WorkIntentService;
import receiver.BaseWakefulReceiver;

public class GCMBroadcastReceiver extends BaseWakefulReceiver  {
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("Inside GCMBroadcastReceiver");
		// Explicitly specify that GCMIntentService will handle the intent.
		Intent work =  intent.setComponent(new ComponentName(context.getPackageName(), 
				GCMIntentService.class.getName()));
		// Reading a static field makes sure GCMIntentService is initialized.
		int jobId = GCMIntentService.JOB_ID;
		ComponentName component = new ComponentName(context, GCMIntentService.class);
		if (work == null) {
			throw new IllegalArgumentException("work must not be null");
		}
		// Hand the intent to the work queue of GCMIntentService.
		synchronized (WorkIntentService.LOCK) {
			WorkIntentService.WorkQueuer queuer = WorkIntentService.getWorkQueuer(context, component, true, 50);
			queuer.ensureJobId(50);
			queuer.enqueue(work);
		}
	}
}
