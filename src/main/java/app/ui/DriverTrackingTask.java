/*
 * Self-rescheduling runnable for driver tracking. Each run increments the tracking screen's call
 * counter, prints it, requests the track details, and then posts itself on the screen's handler to
 * run again 5000 ms later.
 */
package app.ui;

import zenriMex.MilaLor.UI2.DriverLocationHandler;
import zenriMex.MilaLor.UI2.DriverTracking;


import validation.ViewUtils;

public class DriverTrackingTask implements Runnable {
    public final DriverLocationHandler tracker;

    public DriverTrackingTask(DriverLocationHandler tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.tracking.serviceCallCount++;
        ViewUtils.appendAndPrint(new StringBuilder("handler calling"), tracker.tracking.serviceCallCount, System.out);
        DriverTracking.requestTrackDetails(tracker.tracking);
        // Reposting itself makes the loop continue until this runnable is removed from the
        // handler.
        tracker.tracking.handler.postDelayed(this, 5000);
    }
}
