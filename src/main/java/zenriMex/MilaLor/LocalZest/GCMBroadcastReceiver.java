package zenriMex.MilaLor.LocalZest;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import android.content.BroadcastReceiver;
import androidx.core.app.JobIntentService;

public class GCMBroadcastReceiver extends BroadcastReceiver  {
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("Inside GCMBroadcastReceiver");
		// Explicitly specify that GCMIntentService will handle the intent.
		Intent work =  intent.setComponent(new ComponentName(context.getPackageName(), 
				GCMIntentService.class.getName()));
		// Reading a static field makes sure GCMIntentService is initialized.
		int jobId = GCMIntentService.JOB_ID;
		ComponentName component = new ComponentName(context, GCMIntentService.class);
		// Hand the intent to the work queue of GCMIntentService.
		JobIntentService.enqueueWork(context, component, jobId, work);
	}
}
