/*
 * Click handler from the OTP dialog that disables the sign-up title view. It then calls
 * requestRandomCodeFallback with the sign-up screen, its country name and the handler's phone
 * number.
 */
package app.ui;

import android.view.View;

import zenriMex.MilaLor.UI2.SignUp;

public class SignUpClickListener2 implements View.OnClickListener {
    public final OtpResponseHandler2 parent;

    public SignUpClickListener2(OtpResponseHandler2 owner) {
        this.parent = owner;
    }

    @Override
    public void onClick(View v) {
        parent.signUp.titleText.setEnabled(false);
        SignUp.requestRandomCodeFallback(parent.signUp, parent.signUp.countryName, parent.phoneNumber);
    }
}
