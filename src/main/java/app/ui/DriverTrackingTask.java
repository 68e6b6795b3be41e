package app.ui;

import zenriMex.MilaLor.UI2.DriverLocationHandler;
import zenriMex.MilaLor.UI2.DriverTracking;

import java.io.PrintStream;

import validation.ViewUtils;

public class DriverTrackingTask implements Runnable {
    public final DriverLocationHandler tracker;

    public DriverTrackingTask(DriverLocationHandler tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.tracking.serviceCallCount++;
        PrintStream printStream = System.out;
        ViewUtils.appendAndPrint(new StringBuilder("handler calling"), tracker.tracking.serviceCallCount, printStream);
        DriverTracking.requestTrackDetails(tracker.tracking);
        tracker.tracking.handler.postDelayed(this, 5000);
    }
}
