package app.ui;

import zenriMex.MilaLor.UI2.LoyaltyActivity;

import i1.o_2;
import i1.r_2;

/**
 * The error callback's only effect is printing the stack trace.
 */
public class LoyaltyErrorHandler implements o_2.a_2 {

    public LoyaltyErrorHandler(LoyaltyActivity loyaltyActivity) {

    }

    @Override
    public void a(final r_2 error) {
        error.printStackTrace();
    }
}
