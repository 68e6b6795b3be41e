package zenriMex.MilaLor.UI2;

/**
 * Holds the order view for the listeners of its dialogs (the expired session, the next order
 * date).
 */
public class OrderViewConfirmHolder {
    public final OrderView orderView;

    public OrderViewConfirmHolder(OrderView orderView) {
        this.orderView = orderView;
    }
}
