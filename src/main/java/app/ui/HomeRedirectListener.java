/*
 * Closes the thank-you dialog and opens the home activity, starting it from the contact activity
 * held by the owning callback.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import zenriMex.MilaLor.activity.Milalor_Home;

public class HomeRedirectListener implements DialogInterface.OnClickListener {
    public final ContactUsSuccessCallback owner;

    public HomeRedirectListener(ContactUsSuccessCallback parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before navigating, so it is not left open over the activity when
        // the user comes back to it.
        dialog.dismiss();
        Intent intent = new Intent(owner.activity, Milalor_Home.class);
        owner.activity.startActivity(intent);
    }
}
