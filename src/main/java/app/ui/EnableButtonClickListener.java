/*
 * Turns the UserLogin's login_button back on when clicked; UserLoginOtpHandler attaches it to the
 * OK button of both its error dialogs.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Listener for the positive button in the "cancelable=false" dialog.
 */
public class EnableButtonClickListener implements DialogInterface.OnClickListener {
    public final UserLoginOtpHandler owner;

    public EnableButtonClickListener(UserLoginOtpHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.userLogin.login_button.setEnabled(true);
    }
}
