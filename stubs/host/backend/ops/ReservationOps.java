package backend.ops;

import backend.Area;
import backend.Routes;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of table reservations and provider appointments.
 */
public final class ReservationOps implements Area {

    @Override
    public void register(Routes routes) {
    }
}
