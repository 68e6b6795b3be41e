package backend;

/**
 * Stand-in for the app's web backend, which can't be had (see {@link Backend}): one area of
 * operations (one class in backend.ops), which adds its operations to the routes at start.
 */
public interface Area {

    void register(Routes routes);
}
