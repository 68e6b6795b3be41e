package app.ui;

/**
 * Called first in the screens' own onBackPressed overrides, before they pick where to go. The
 * on-screen back buttons of the same screens do not call it.
 */
public final class NavigationHelper {

    /**
     * Each screen does its own routing after this call and nothing is read back, so there is
     * nothing to do here.
     */
    public static void onBackPressed() {
    }
}
