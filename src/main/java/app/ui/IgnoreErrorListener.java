package app.ui;

public class IgnoreErrorListener implements i1.o_2.a_2 {
    public IgnoreErrorListener(Checkout.CheckoutState checkoutState) {
    }

    /**
     * Nothing is logged or shown, unlike the other error listeners here.
     */
    @Override
    public void a(i1.r_2 NetworkError) {
        // Errors are ignored.
    }
}
