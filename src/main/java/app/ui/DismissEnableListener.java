/*
 * Dialog button handler that dismisses its dialog and turns the sign-up screen's skip button back
 * on, through the host callback's signUp field.
 */
package app.ui;

import android.content.DialogInterface;

public class DismissEnableListener implements DialogInterface.OnClickListener {
    public final SignUpResponseCallback host;

    public DismissEnableListener(SignUpResponseCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.signUp.skipButton.setEnabled(true);
    }
}
