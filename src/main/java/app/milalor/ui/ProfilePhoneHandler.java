/*
 * Shows or hides a phone label and value from a user-profile response. Only the first
 * UserProfileList entry is read. If it has a non-null, non-empty PhoneNo, both views become
 * visible and the value is formatted by MilaLor.formatPhoneNumber; otherwise both are set GONE.
 * The progress HUD is dismissed on every path, including after an exception.
 */
package app.milalor.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.MilaLor;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfilePhoneHandler implements Response.Listener {
	public final MilaLor milaLor;
	public final TextView labelView;
	public final TextView phoneView;
	public final KProgressHUD progressHud;

	@Override
	public void onResponse(final Object response) {
		final JSONObject json = (JSONObject) response;

		try {
			// A missing list, an empty list, no PhoneNo, or a null or empty value all lead to the
			// same hidden state, so on non-throwing paths label and number are shown or hidden
			// together.
			if (json.has("UserProfileList")) {
				final JSONArray array = json.getJSONArray("UserProfileList");

				if (array.length() != 0) {
					final JSONObject obj = array.getJSONObject(0);

					if (obj.has("PhoneNo")) {
						if (!obj.isNull("PhoneNo")) {
							if (!TextUtils.isEmpty(obj.getString("PhoneNo"))) {
								labelView.setVisibility(View.VISIBLE);
								phoneView.setVisibility(View.VISIBLE);
								phoneView.setText(MilaLor.formatPhoneNumber(milaLor, obj.getString("PhoneNo")));
							} else {
								labelView.setVisibility(View.GONE);
								phoneView.setVisibility(View.GONE);
							}
						} else {
							labelView.setVisibility(View.GONE);
							phoneView.setVisibility(View.GONE);
						}
					} else {
						labelView.setVisibility(View.GONE);
						phoneView.setVisibility(View.GONE);
					}
				} else {
					labelView.setVisibility(View.GONE);
					phoneView.setVisibility(View.GONE);
				}
			} else {
				labelView.setVisibility(View.GONE);
				phoneView.setVisibility(View.GONE);
			}

			// Dismissal comes only after the view updates.
			progressHud.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
			progressHud.dismiss();
		}
	}

	public ProfilePhoneHandler(MilaLor milaLor, TextView labelView, TextView phoneView, KProgressHUD progressHud) {
		this.milaLor = milaLor;
		this.labelView = labelView;
		this.phoneView = phoneView;
		this.progressHud = progressHud;
	}
}
