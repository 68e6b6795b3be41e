/*
 * Dialog button handler that sets the owner's allowOrder flag to true and then dismisses the
 * dialog, so the flag is already set once the dialog closes.
 */
package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;

public class DismissFlagListener implements DialogInterface.OnClickListener {
        
        
        public final FoodOrderingCategeryItemDetails.ChoicesLoader owner;
        public DismissFlagListener(FoodOrderingCategeryItemDetails.ChoicesLoader choicesLoader) {
            owner = choicesLoader;
        }
        
        @Override
        public void onClick(final DialogInterface dialog, final int id) {
            owner.owner.allowOrder = true;
            dialog.dismiss();
        }
    }
