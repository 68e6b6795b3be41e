package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
// This class is a dummy listener that does nothing in response to dialog button clicks

    // The holder is taken as a parameter but not used
    public NoOpDialogListener(FoodOrderingCategeryItemDetails.ItemDetailsHolder holder) {
    }

    /**
     * The button index is ignored, so every button gets the same empty response.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing (no-op)
    }
}
