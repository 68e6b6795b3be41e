/*
 * Dialog click handler that re-enables the continue button on the activity held by the given
 * OtpResponseHandler, whichever dialog button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public class DialogOkListener implements DialogInterface.OnClickListener {
	public final OtpResponseHandler parent;
	public DialogOkListener (final OtpResponseHandler context){
		parent = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.continueButton.setEnabled(true);
	}
}
