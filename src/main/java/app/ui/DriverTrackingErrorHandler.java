package app.ui;

import zenriMex.MilaLor.UI2.DriverTracking;
import i1.o_2;
import i1.r_2;
import i1.s_2;

public class DriverTrackingErrorHandler implements o_2.a_2 {

	/**
	 * Receiving error
	 */	
	@Override
	public void a(r_2 error) {
		s_2.b(DriverTracking.logTag, "Error:in  " + error.getMessage());
	}

	/**
	 * The tracking argument is not kept; only the error message is logged.
	 */
	public DriverTrackingErrorHandler(DriverTracking tracking) {}
}
