/*
 * Click handler on the profile screen that first dismisses the given dialog and then finishes the
 * profile activity.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import zenriMex.MilaLor.UI2.UserProfile;

public class DismissAndFinishListener implements View.OnClickListener {
    public final UserProfile profile;
    public final Dialog dialog;

    public DismissAndFinishListener(UserProfile outer, Dialog dialog) {
        this.profile = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        profile.finish();
    }
}
