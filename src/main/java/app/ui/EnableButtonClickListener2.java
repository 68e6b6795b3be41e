/*
 * Dialog button handler that re-enables the sign-up submit button, reached through the
 * SignUpResponseCallback2 it holds.
 */
package app.ui;

import android.content.DialogInterface;

public class EnableButtonClickListener2 implements DialogInterface.OnClickListener
{
    public final SignUpResponseCallback2 holder;

    public EnableButtonClickListener2(SignUpResponseCallback2 holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        holder.signUpDetails.submitButton.setEnabled(true);
    }
}
