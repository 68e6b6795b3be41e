/*
 * Dialog button handler that re-enables the sign-up screen's continue button through its owner,
 * without calling dismiss on the dialog.
 */
package app.ui;

import android.content.DialogInterface;

public class EnableButtonListener3 implements DialogInterface.OnClickListener
{
	public final OtpResponseHandler2 owner;
	
	public EnableButtonListener3(OtpResponseHandler2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.signUp.continueButton.setEnabled(true);
	}
}
