package app.ui;

import android.app.AlertDialog;
import android.view.View;

public class CancelButtonListener2 implements View.OnClickListener {
    public final VerifyContext owner;
    public final AlertDialog dialog;

    public CancelButtonListener2(VerifyContext owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
        this.owner.activity.actionButton.setEnabled(true);
    }
}
