package backend.ops;

import backend.Area;
import backend.Routes;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of restaurant pages (the page of one restaurant, its info, events, deals shown there).
 */
public final class RestaurantOps implements Area {

    @Override
    public void register(Routes routes) {
    }
}
