/*
 * Acts on a tap in the share popup. It first dismisses the popup stored on the activity, then
 * opens the phone or email contact list based on the tapped row's text, passing a share message, a
 * table tag and the task's userId.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.ContactsListActivity;
import zenriMex.MilaLor.UI2.ContactsListActivityEmail;

public class ShareOptionClickListener implements AdapterView.OnItemClickListener {/*
																 * Click
																 * Listener of
																 * Share Options
																 */
	public final ActionPopupClickListener owner;

	public ShareOptionClickListener(ActionPopupClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		 owner.owner.activity.popup.dismiss();
		
		// v must be the TextView built by ShareOptionAdapter; the label comparison below ignores
		// case.
		String label = ((TextView) v).getText().toString();

		Intent in = null;

		if (label.equalsIgnoreCase("Mobile Number")) {
			in = new Intent(owner.owner.activity, ContactsListActivity.class);
		} else if (label.equalsIgnoreCase("Email")) {
			in = new Intent(owner.owner.activity, ContactsListActivityEmail.class);
		} else {
			// An unknown label returns after the popup has already been dismissed, so nothing
			// opens.
			return;
		}
		
		in.putExtra("ShareMsg", "Hey ! Check out www.foodorder.example ! You can order food from nearby Restaurants");
		in.putExtra("TABLE", "ShareContact");
		in.putExtra("USERID", owner.owner.userId);
		owner.owner.activity.startActivity(in);
	}

	
}
