/*
 * Click handler that asks the profile screen to resend verification for the text in its email
 * field, passing the mode string SendEmail.
 */
package app.ui;

import android.view.View;

import zenriMex.MilaLor.UI2.UserProfile;

public class SendEmailClickListener implements View.OnClickListener {
    public final UserProfile profile;

    public SendEmailClickListener(UserProfile outer) {
        this.profile = outer;
    }

    @Override
    public void onClick(View v) {
        profile.resendVerification(profile.emailInput.getText().toString(), "SendEmail");
    }
}
