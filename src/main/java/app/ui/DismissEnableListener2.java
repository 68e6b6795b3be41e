/*
 * Dialog button handler that closes the dialog and then re-enables the login button, which it
 * reaches through its owning response handler.
 */
package app.ui;

import android.content.DialogInterface;

public class DismissEnableListener2 implements DialogInterface.OnClickListener
{
	public final LoginResponseHandler3 owner;
	
	public DismissEnableListener2(LoginResponseHandler3 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.login.loginButton.setEnabled(true);
	}
}
