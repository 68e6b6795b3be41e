package app.ui;

import android.app.AlertDialog;
import android.view.View;

public class CancelDialogClickListener implements View.OnClickListener {
    public final AlertOwner parent;
    public final AlertDialog dialog;

    public CancelDialogClickListener(AlertOwner owner, AlertDialog dialog) {
        this.parent = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        parent.signUp.continueButton.setEnabled(true);
    }
}
