/*
 * Dialog button handler whose click changes nothing. The loader passed to the constructor is not
 * stored.
 */
package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;

public class EmptyDialogListener implements DialogInterface.OnClickListener {

        public EmptyDialogListener(FoodOrderingCategeryItemDetails.ChoicesLoader choicesLoader) {
        }

        @Override
        public void onClick(final DialogInterface dialog, final int id) {
        }
    }
