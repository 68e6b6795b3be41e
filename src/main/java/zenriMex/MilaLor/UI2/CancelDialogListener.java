/*
 * Closes an address dialog when its button is pressed. The handler given to the constructor is not
 * kept, so the listener holds no state.
 */
package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;

// Cancel the address pop up dialog
public class CancelDialogListener implements DialogInterface.OnClickListener {
                                        public CancelDialogListener(UserAddressEdit.AddressCheck.AddressDialogHandler addressDialogHandler) {
                                        }
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            // Cancelling also notifies any OnCancelListener before
                                            // the dialog is dismissed.
                                            dialog.cancel();
                                        }
                                    }
