package zenriMex.MilaLor.UI2;

/**
 * Holds the tracking screen that DriverPollTask polls for driver positions.
 */
public class DriverPollHost {
    public final DriverTracking tracking;

    public DriverPollHost(DriverTracking tracking) {
        this.tracking = tracking;
    }
}
