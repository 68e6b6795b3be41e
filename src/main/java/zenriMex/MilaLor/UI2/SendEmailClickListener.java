/*
 * Sends the typed text through the owner's sendMessage with the type "SendEmail". Unlike the phone
 * path, no field is checked first.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.EditText;

public class SendEmailClickListener implements View.OnClickListener {

    public final OrderView.OrderNotifyTask owner;
    public final EditText input;

    public SendEmailClickListener(OrderView.OrderNotifyTask owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(final View v) {
        owner.owner.sendMessage(input.getText()
                .toString(), "SendEmail");

    }

}
