/*
 * Button handler for the support thank-you dialog that opens the home activity.
 */
package app.order;

import android.content.DialogInterface;
import android.content.Intent;

import zenriMex.MilaLor.activity.Milalor_Home;

/**
 * Dismisses the dialog, then passes a Milalor_Home intent to host.parent.startActivity.
 */
public class HomeNavigationListener implements DialogInterface.OnClickListener {
    public final SupportResponseCallback host;

    public HomeNavigationListener(SupportResponseCallback host) {
        this.host=host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The intent's context comes from the fragment held by the callback, so host.parent must
        // still be attached to an activity when Ok is pressed.
        Intent intent = new Intent(host.parent.getActivity(), Milalor_Home.class);
        host.parent.startActivity(intent);
    }
}
