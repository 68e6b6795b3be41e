/*
 * On click, disables the holder activity's titleText, then calls SignUp.requestRandomCodeFallback
 * with that activity, its countryName and the holder's otpTarget.
 */
package app.ui;

import android.view.View;

import zenriMex.MilaLor.UI2.SignUp;

public class SignUpClickListener implements View.OnClickListener {

    public final OtpResponseHandler holder;

    public SignUpClickListener(OtpResponseHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.titleText.setEnabled(false);
        SignUp.requestRandomCodeFallback(holder.activity, holder.activity.countryName, holder.otpTarget);
    }
}
