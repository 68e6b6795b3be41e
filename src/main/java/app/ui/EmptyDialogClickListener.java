/*
 * A dialog click listener that does nothing when clicked; the SignUpResponseHandler passed to it
 * is not stored.
 */
package app.ui;

import android.content.DialogInterface;

public class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    public EmptyDialogClickListener(SignUpResponseHandler signUpResponseHandler) {

    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

    }
}
