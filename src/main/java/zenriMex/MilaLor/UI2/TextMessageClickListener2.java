/*
 * On click, sends the message box text as a TextMessage through the task owner's sendMessage, but
 * only when the owner's phone field holds text.
 */
package zenriMex.MilaLor.UI2;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import validation.ViewUtils;

public class TextMessageClickListener2 implements View.OnClickListener {
    public final OrderView.OrderSubmitTask holder;
    public final EditText messageInput;

    public TextMessageClickListener2( OrderView.OrderSubmitTask holder, EditText messageInput) {
        this.holder = holder;
        this.messageInput = messageInput;
    }

    @Override
    public void onClick(View v) {
        // An empty phone field instead gets a red error on the field and a long toast, and nothing
        // is sent.
        if (ViewUtils.textLength(holder.owner.phoneField) == 0) {
            holder.owner.phoneField.setError(Html.fromHtml("<font color='red'>Phone Number is not existed. Please update it in My Account -> My Profile.</font>"));
            Toast.makeText(holder.owner, "Phone Number is not existed. Please update it in My Account -> My Profile.", Toast.LENGTH_LONG).show();
        } else {
            holder.owner.sendMessage(messageInput.getText().toString(), "TextMessage");
        }
    }
}
