/*
 * Dialog button handler that only cancels the dialog it was clicked in; the task passed to the
 * constructor is not kept.
 */
package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;

public class DialogCancelClickListener implements DialogInterface.OnClickListener {
    public DialogCancelClickListener(ReviewPostActivity.ReviewPostTask task) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
