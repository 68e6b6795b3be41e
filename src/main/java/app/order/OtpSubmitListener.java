/*
 * Click handler for the submit button in the verification-code dialog. It accepts the typed code
 * only when it is four characters long and matches the stored otpCode, ignoring case. It then
 * closes the dialog and sends a GET request for the user's profile by phone number, with the
 * results going to UserProfileResponseHandler or ProgressErrorListener2.
 */
package app.order;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.ui.FormatUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import zenriMex.MilaLor.LocalZest.AppController;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import validation.ViewUtils;

import java.net.URLEncoder;

public class OtpSubmitListener implements View.OnClickListener {
	public final EditText codeInput;
	public final AlertDialog dialog;
	public final OtpResponseListener responseHandler;
	public OtpSubmitListener(OtpResponseListener responseHandler, EditText codeInput, AlertDialog dialog) {
		this.responseHandler = responseHandler;
		this.codeInput = codeInput;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// The button is disabled first so a second tap cannot start another request; it is turned
		// back on only when the code is rejected.
		responseHandler.fragment.submitCodeButton.setEnabled(false);
		// Example: with a stored code of 4821, typing 4821 passes and typing 4820 fails the match;
		// an empty stored code rejects every input.
		if (codeInput.getText().toString().equalsIgnoreCase("") || ViewUtils.textLength(codeInput) != 4 || responseHandler.fragment.otpCode.equalsIgnoreCase("") || !responseHandler.fragment.otpCode.equalsIgnoreCase(codeInput.getText().toString())) {
			responseHandler.fragment.submitCodeButton.setEnabled(true);
			codeInput.setError("Please Enter Valid Verification Code");
		} else {
			responseHandler.fragment.loginButton.setEnabled(true);
			dialog.dismiss();
			final LoginFragment fragment = responseHandler.fragment;
			String phone = responseHandler.phone;
			// This new HUD is handed to both response listeners; ProgressErrorListener2 dismisses
			// it on a network error.
			final KProgressHUD progressHud = new KProgressHUD(fragment.getActivity());
			progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setAnimationSpeed(2);
			FormatUtils.configureProgressHud(progressHud, false, 0.5f);
			try {
				StringBuilder url = new StringBuilder();
				url.append("https://service.example/Services/Userservice.svc/json/GetUserDetails/?APIKEY=YOUR_API_KEY&UserId=00000000-0000-0000-0000-000000000000&Email&Phonenumber=");
				// The phone number is URL-encoded as UTF-8 so characters such as + survive in the
				// query string.
				url.append(URLEncoder.encode(String.valueOf(phone), "UTF-8"));
				Request request = new JsonObjectRequest(Request.Method.GET, url.toString(), null,
						new UserProfileResponseHandler(fragment, progressHud),
						new ProgressErrorListener2(fragment, progressHud));
				// Arguments are the initial timeout in milliseconds, the maximum retry count and
				// the backoff multiplier: here 0, 1 and 1.
				request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
				AppController.getInstance().addToRequestQueue(request);
			} catch (Exception e) {
				e.printStackTrace();
				progressHud.dismiss();
			}
		}
	}
}
