/*
 * Closes the sign-up dialog and saves the email and first name typed into the UserSignUp form
 * under the Rolename preference keys emailid and firstName. It then finishes the sign-up activity.
 */
package zenriMex.MilaLor.UI2;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class SignUpDismissClickListener implements View.OnClickListener {
    public final UserSignUp.SignUpTask signUpHolder;
    public final Dialog dialog;

    public SignUpDismissClickListener(UserSignUp.SignUpTask signUpTask, Dialog dialog) {
        this.signUpHolder=signUpTask; this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SharedPreferences rolePrefs=signUpHolder.userSignUp.getSharedPreferences("Rolename", Context.MODE_PRIVATE);
        SharedPreferences.Editor roleEditor=rolePrefs.edit();
        roleEditor.putString("emailid", signUpHolder.userSignUp.emailField.getText().toString());
        roleEditor.putString("firstName", signUpHolder.userSignUp.firstNameField.getText().toString());
        // commit writes synchronously, so both values are stored before finish closes the
        // activity.
        roleEditor.commit();
        signUpHolder.userSignUp.finish();
    }
}
