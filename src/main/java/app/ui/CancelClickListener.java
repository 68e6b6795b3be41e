/*
 * Dialog button handler that cancels the dialog it belongs to; the provider passed to the
 * constructor is not kept.
 */
package app.ui;

import android.content.DialogInterface;

import zenriMex.MilaLor.UI2.ProviderDetails;

public class CancelClickListener implements DialogInterface.OnClickListener
{
    public CancelClickListener(ProviderDetails provider)
    {

    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
