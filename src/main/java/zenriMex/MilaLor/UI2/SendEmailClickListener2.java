/*
 * Calls the sign-up task's resendActivation on each click with the sign-up screen's current email
 * field text and the tag "SendEmail".
 */
package zenriMex.MilaLor.UI2;

import android.view.View;

public class SendEmailClickListener2 implements View.OnClickListener {
    public final UserSignUp.SignUpTask signUp;

    public SendEmailClickListener2(UserSignUp.SignUpTask signUp) {
        this.signUp = signUp;
    }

    @Override
    public void onClick(View view) {
        this.signUp.resendActivation(this.signUp.outer.emailField.getText().toString(), "SendEmail");
    }
}
