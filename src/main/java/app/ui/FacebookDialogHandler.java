/*
 * Passes a sign-in dialog's outcome on to the session's own listener. On completion it stores the
 * access token and expiry on the shared FacebookSession, then uses isSessionValid() to choose
 * between passing the values on and reporting an exception. Error, exception and cancel events are
 * forwarded unchanged.
 */
package app.ui;

import android.os.Bundle;
import android.webkit.CookieSyncManager;

public class FacebookDialogHandler implements FacebookSession.DialogListener {

    public final FacebookSession session;
    public FacebookDialogHandler(FacebookSession session) {
        this.session = session;
    }

    @Override
    public void onComplete(Bundle values) {
        // Ensure any cookies set by the dialog are saved
        CookieSyncManager.getInstance().sync();
        session.accessToken = values.getString("access_token");
        final long now = System.currentTimeMillis();

        final String expiresIn = values.getString("expires_in");
        // Without expires_in, expiresAt keeps its earlier value.
        if (expiresIn != null) {
            final long expires;
            if (expiresIn.equals("0")) {
                // 0 means the token never expires.
                expires = 0;
            } else {
                // expires_in is in seconds. "3600" at a current time of 1,000,000 ms gives
                // 1,000,000 + 3,600,000 = 4,600,000. A non-numeric value makes parseLong throw
                // NumberFormatException.
                expires = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
            }
            session.expiresAt = expires;
        }
        // A missing access_token fails this check even when the expiry is fine.
        if (session.isSessionValid()) {
            final String token = session.accessToken;
            session.listener.onComplete(values);
        } else {
            final String error = "Failed to receive access token.";
            session.listener.onException(new AppRuntimeException(error));
        }
    }

    @Override
    public void onException(AppRuntimeException e) {

        session.listener.onException(e);
    }

    @Override
    public void onDialogError(AppException2 e) {

        session.listener.onDialogError(e);
    }

    @Override
    public void onCancel() {

        session.listener.onCancel();
    }

}
