/*
 * Handles a network response holding a Count field. When Count parses to a number above zero, it
 * hides the progress HUD and shows the splash screen. Otherwise, including when Count is absent,
 * null or empty, it passes the HUD to milaLor.loadUserDetails. Any exception, such as a
 * non-numeric Count, only prints the trace and dismisses the HUD.
 */
package app.milalor.ui;

import android.text.TextUtils;

import zenriMex.MilaLor.LocalZest.MilaLor;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;

import org.json.JSONObject;

public class CountCheckHandler implements Response.Listener {
	public final MilaLor milaLor;
	public final KProgressHUD progressHud;

	@Override
	public void onResponse(final Object response) {
		final JSONObject json = (JSONObject) response;

		try {
			if (json != null) {
				if (json.has("Count")) {
					if (!json.isNull("Count")) {
						if (!TextUtils.isEmpty(json.getString("Count"))) {
							if (Integer.parseInt(json.getString("Count")) > 0) {
								progressHud.dismiss();
								milaLor.showSplashScreen();
								return;
							}
						}
					}
				}
			}

			milaLor.loadUserDetails(progressHud);
		} catch (final Exception ex) {
			ex.printStackTrace();
			progressHud.dismiss();
		}
	}

	public CountCheckHandler(MilaLor milaLor, KProgressHUD progressHud) {
		this.milaLor = milaLor;
		this.progressHud = progressHud;
	}
}
