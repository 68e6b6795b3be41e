/*
 * Click handler that cancels the given dialog, then re-enables login_button on the host's
 * userLogin screen so that button accepts clicks again.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

public class CancelOrderListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final UserLoginOtpHandler host;

    public CancelOrderListener(UserLoginOtpHandler host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        host.userLogin.login_button.setEnabled(true);
    }
}
