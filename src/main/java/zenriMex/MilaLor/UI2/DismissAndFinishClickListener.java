/*
 * Closes the given dialog first, then finishes the activity held by the sign-up task, so both go
 * away on one button click.
 */
package zenriMex.MilaLor.UI2;

import android.app.Dialog;
import android.view.View;

public class DismissAndFinishClickListener implements View.OnClickListener{
    public DismissAndFinishClickListener(UserSignUp.SignUpTask signUpHolder, Dialog dialog)
    {
        this.host = signUpHolder;
        this.dialog = dialog;
    }
    public void onClick(View view) {
        dialog.dismiss();
        this.host.activity.finish();
    }
    public final UserSignUp.SignUpTask host;
    public final Dialog dialog;
}
