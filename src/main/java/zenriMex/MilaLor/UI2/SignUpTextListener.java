/*
 * Resends an account activation by text message when clicked, for the email currently typed into
 * the sign-up form.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;

public class SignUpTextListener implements View.OnClickListener
{
	private final UserSignUp.SignUpTask signUp;

	public SignUpTextListener(UserSignUp.SignUpTask signUp)
	{
		this.signUp=signUp;
	}
	public void onClick(View v)
	{
		signUp.resendActivation(signUp.activity.emailField.getText().toString(),"TextMessage");
	}
	}
