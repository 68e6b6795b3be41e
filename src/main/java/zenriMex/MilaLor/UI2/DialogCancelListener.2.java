package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    public DialogCancelListener(BusinessAppMain.DialogTask dialogTask) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel, unlike dismiss, also triggers the dialog's cancel listener.
        dialog.cancel();
    }
}
