package backend.ops;

import backend.Area;
import backend.Routes;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of reviews, community posts (talk) and surveys.
 */
public final class ReviewOps implements Area {

    @Override
    public void register(Routes routes) {
    }
}
