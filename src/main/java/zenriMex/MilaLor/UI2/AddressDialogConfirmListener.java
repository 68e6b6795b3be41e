package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;

// On confirm the address click listener
public class AddressDialogConfirmListener implements DialogInterface.OnClickListener {
        
        
        public final UserAddressEdit.AddressCheck.AddressDialogHandler owner;
        public AddressDialogConfirmListener(UserAddressEdit.AddressCheck.AddressDialogHandler addressDialogHandler) {
            owner = addressDialogHandler;
        }
        
        @Override
        public void onClick(final DialogInterface dialog, final int id) {
            dialog.cancel();
            // serverAddressType is copied into addressId first, so UpdateAddressTask runs with the
            // server's address type.
            owner.group.owner.addressId = owner.group.owner.serverAddressType;
            owner.group.owner.new UpdateAddressTask(
                    owner.group.owner.addressId).execute();
        }
        
        }
