/*
 * OK-button handler for the contact-us thank-you dialog. It closes the dialog and starts the home
 * activity, using the ContactUs activity held by the callback as Context.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import zenriMex.MilaLor.activity.Milalor_Home;

public class DialogHomeClickListener implements DialogInterface.OnClickListener {
    public final ContactUsResponseCallback contactCallback;

    public DialogHomeClickListener(ContactUsResponseCallback contactCallback) {
        this.contactCallback = contactCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent i = new Intent(contactCallback.contactUs, Milalor_Home.class);
        contactCallback.contactUs.startActivity(i);
    }

}
