package zenriMex.MilaLor.UI2;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import validation.ViewUtils;

public class PhoneNumberClickListener implements View.OnClickListener {

    public final OrderView.OrderNotifyTask owner;
    public final EditText input;

    public PhoneNumberClickListener(OrderView.OrderNotifyTask owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(final View v) {
        // A textLength result of 0 blocks sending and shows the message both on the field and in a
        // toast. Any other result sends the input as a TextMessage.
        int validPhoneFlag = ViewUtils.textLength(owner.owner.phoneField);
        if (validPhoneFlag == 0) {
            owner.owner.phoneField.setError(Html
                    .fromHtml("<font color='red'>Phone Number is not existed. Please update it in My Account -> My Profile.</font>"));
            Toast.makeText(
                    owner.owner,
                    "Phone Number is not existed. Please update it in My Account -> My Profile.",
                    Toast.LENGTH_LONG).show();
        } else {
            owner.owner.sendMessage(input.getText()
                    .toString(), "TextMessage");
        }

    }

}
