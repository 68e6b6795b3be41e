package backend.ops;

import backend.Area;
import backend.Routes;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of menus, carts, orders, delivery zones and payments. The card-payment operation answers
 * declined unless a test has called Backend.approvePayments(true): read store.approvePayments.
 */
public final class OrderOps implements Area {

    @Override
    public void register(Routes routes) {
    }
}
