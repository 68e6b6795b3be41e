package zenriMex.MilaLor.UI2;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import validation.ViewUtils;

public class PhoneNumberClickListener implements View.OnClickListener {

    public final OrderView.OrderNotifyTask task;
    public final EditText input;

    public PhoneNumberClickListener(OrderView.OrderNotifyTask task, EditText input) {
        this.task = task;
        this.input = input;
    }

    @Override
    public void onClick(final View v) {
        // A textLength result of 0 blocks sending and shows the message both on the field and in a
        // toast. Any other result sends the input as a TextMessage.
        int validPhoneFlag = ViewUtils.textLength(task.owner.phoneField);
        if (validPhoneFlag == 0) {
            task.owner.phoneField.setError(Html
                    .fromHtml("<font color='red'>Phone Number is not existed. Please update it in My Account -> My Profile.</font>"));
            Toast.makeText(
                    task.owner,
                    "Phone Number is not existed. Please update it in My Account -> My Profile.",
                    Toast.LENGTH_LONG).show();
        } else {
            task.owner.sendMessage(input.getText()
                    .toString(), "TextMessage");
        }

    }

}
