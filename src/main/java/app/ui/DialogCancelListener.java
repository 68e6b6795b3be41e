/*
 * On cancel, dismisses the dialog held by the deliveryZoneAdapter of the AddressLoadTask given at
 * construction, not the dialog passed to the callback.
 */
package app.ui;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DeliveryZoneAdapter.AddressLoadTask owner;

    public DialogCancelListener(DeliveryZoneAdapter.AddressLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.deliveryZoneAdapter.dialog.dismiss();
    }
}
