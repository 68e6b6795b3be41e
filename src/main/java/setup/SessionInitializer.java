package setup;

/**
 * Called before SessionStore.indexOffset is read. SessionStore's fields are set up when its class
 * loads, so there is nothing more to do here.
 */
public final class SessionInitializer {

    public static void ensureInitialized() {
    }
}
