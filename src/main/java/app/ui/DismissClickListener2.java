/*
 * Positive-button handler for the login-failure alert; its click does nothing more, so the dialog
 * simply closes.
 */
package app.ui;

import android.content.DialogInterface;

public class DismissClickListener2 implements DialogInterface.OnClickListener {
    public DismissClickListener2(LoginResponseHandler2 handler) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
