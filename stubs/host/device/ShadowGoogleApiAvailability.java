package device;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for Google Play services on the device, which Robolectric's device lacks (the real
 * GoogleApiAvailability answers SERVICE_INVALID there, and the launcher then finishes the app). A
 * Robolectric shadow, used by the tests and the start command (@Config(shadows = ...)): Play
 * services are present and up to date unless a test sets {@link #status} to another
 * ConnectionResult code. Everything else (isUserResolvableError, getErrorDialog, ...) is the real
 * library's.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    /** What isGooglePlayServicesAvailable answers; reset to SUCCESS before each test. */
    public static int status = ConnectionResult.SUCCESS;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return status;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return status;
    }

    @Resetter
    public static void reset() {
        status = ConnectionResult.SUCCESS;
    }
}
