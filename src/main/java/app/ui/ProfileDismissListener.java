/*
 * When the profile's popup window is dismissed, sets phonePickerEnabled back to true, the same
 * flag CountryCodeClickListener sets on a selection.
 */
package app.ui;

import android.widget.PopupWindow;

import zenriMex.MilaLor.UI2.UserProfile;

public class ProfileDismissListener implements PopupWindow.OnDismissListener {

    public final UserProfile profile;

    public ProfileDismissListener(UserProfile profile) {
        this.profile = profile;
    }
    @Override
    public void onDismiss() {
        profile.phonePickerEnabled = true;
    }
}
