package app.ui;

import zenriMex.MilaLor.UI2.DriverTracking;

public class AddressErrorListener implements i1.o_2.a_2 {
    public AddressErrorListener(DriverTracking driverTracking) {
    }

    @Override
    public void a(i1.r_2 e) {
        i1.s_2.b(DriverTracking.logTag, new StringBuilder(
                "Error:in  ").append(e.getMessage()).toString());
        System.out.println(new StringBuilder("ERROR in ADDRESS ").append(e.getMessage()).toString());
    }
}
