/*
 * When clicked, resends the sign-up activation by text message, passing the email field's current
 * text and "TextMessage" to the owning task's resendActivation.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;

public class TextMessageClickListener implements View.OnClickListener {
    public final UserSignUp.SignUpTask owner;

    public TextMessageClickListener(UserSignUp.SignUpTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.resendActivation(owner.userSignUp.emailField.getText().toString(),
                "TextMessage");
    }
}
