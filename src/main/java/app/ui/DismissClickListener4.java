/*
 * Dialog button listener whose click handler takes no action; the constructor argument is not
 * kept.
 */
package app.ui;

import android.content.DialogInterface;

public class DismissClickListener4 implements DialogInterface.OnClickListener {
    public DismissClickListener4(OtpLoginListener otpLoginListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
