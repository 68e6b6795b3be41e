/*
 * Polling step: each run counts the call, requests track details and reposts itself on the
 * tracking handler.
 */
package zenriMex.MilaLor.UI2;

public class DriverPollTask implements Runnable {
    public final DriverPollHost tracker;

    public DriverPollTask(final DriverPollHost host){
        this.tracker = host;
    }


    @Override
    public void run() {
        tracker.tracking.serviceCallCount = tracker.tracking.serviceCallCount + 1;
        System.out.println("handler calling" + tracker.tracking.serviceCallCount);

        DriverTracking.requestTrackDetails(tracker.tracking);

        // Reposting every 5000 ms keeps polling until the handler's callbacks are removed.
        tracker.tracking.handler.postDelayed(this, 5000);
    }
}
