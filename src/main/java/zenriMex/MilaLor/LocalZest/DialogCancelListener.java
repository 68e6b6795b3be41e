/*
 * Closes a dialog by cancelling it when its button is pressed; the owning task passed in is not
 * kept.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {
	public DialogCancelListener(ReviewRestaurants.NearbyRestaurantsTask owner) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
