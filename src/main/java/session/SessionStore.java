package session;

import java.util.HashSet;

/**
 * Session-wide values read by app.ui.HelperUtils.resolveIndex.
 */
public final class SessionStore {

    public static HashSet<SessionEntry> entries = new HashSet<>();

    /**
     * The id that index 1 maps to; 0 until something sets it.
     */
    public static int indexOffset;
}
