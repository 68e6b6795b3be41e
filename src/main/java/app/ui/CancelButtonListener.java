/*
 * Click handler that cancels the given dialog, then re-enables the login button of the host's
 * login screen through host.login.loginButton.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

public class CancelButtonListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final MenuLoginOtpHandler host;

    public CancelButtonListener(MenuLoginOtpHandler host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        host.login.loginButton.setEnabled(true);
    }
}
