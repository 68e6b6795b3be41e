/*
 * Dialog OK handler that closes the dialog and re-enables the login button on the screen held by
 * the given UserLoginResponseListener.
 */
package app.ui;

import android.content.DialogInterface;

public class EnableButtonListener2 implements DialogInterface.OnClickListener {
    public final UserLoginResponseListener parent;

    public EnableButtonListener2(UserLoginResponseListener userLoginResponseListener) {
        parent = userLoginResponseListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.loginScreen.login_button.setEnabled(true);
    }

}
