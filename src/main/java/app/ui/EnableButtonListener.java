/*
 * Dialog button handler that only re-enables the host's login button; the dialog's own button
 * handling closes the dialog.
 */
package app.ui;

import android.content.DialogInterface;

public class EnableButtonListener implements DialogInterface.OnClickListener {
    public final MenuLoginOtpHandler host;

    public EnableButtonListener(MenuLoginOtpHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.login.loginButton.setEnabled(true);
    }
}
