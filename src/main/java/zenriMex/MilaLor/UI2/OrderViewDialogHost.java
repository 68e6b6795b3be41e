package zenriMex.MilaLor.UI2;

/**
 * Holds the order view's dialog holder for OrderConfirmListener (back to the cart).
 */
public class OrderViewDialogHost {
    public final OrderViewConfirmHolder parent;

    public OrderViewDialogHost(OrderViewConfirmHolder parent) {
        this.parent = parent;
    }
}
