/*
 * Click handler that asks the sign-up task to resend the activation message, kind "SendEmail", to
 * the address now in the owner's email field.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;

public class SignUpEmailClickListener implements View.OnClickListener
{
    public final UserSignUp.SignUpTask activity;

    public SignUpEmailClickListener(UserSignUp.SignUpTask activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.resendActivation(activity.owner.emailField.getText().toString(), "SendEmail");
    }
}
