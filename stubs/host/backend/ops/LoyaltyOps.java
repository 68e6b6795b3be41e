package backend.ops;

import backend.Area;
import backend.Routes;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of loyalty, points, rewards, coupons, promotions and deals.
 */
public final class LoyaltyOps implements Area {

    @Override
    public void register(Routes routes) {
    }
}
