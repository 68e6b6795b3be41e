/*
 * On click, passes the message box's current text, even when empty, to the task owner's
 * sendMessage with SendEmail as the type.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.EditText;

public class SendEmailClickListener3 implements View.OnClickListener {
    public final OrderView.OrderSubmitTask holder;
    public final EditText messageInput;

    public SendEmailClickListener3(OrderView.OrderSubmitTask holder, EditText messageInput) {
        this.holder = holder;
        this.messageInput = messageInput;
    }

    @Override
    public void onClick(View v) {
        holder.owner.sendMessage(messageInput.getText().toString(), "SendEmail");
    }
}
