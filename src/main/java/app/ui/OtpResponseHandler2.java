/*
 * Volley success handler for an OTP request made from SignUp. It stores OTPCode on signUp, or when
 * there is no code, the first server error text in otpError. Without a code it shows that text in
 * a dialog that cannot be cancelled and whose OK goes to EnableButtonListener3. With a code it
 * shows the read_otp layout and wires resend, submit and close to SignUpClickListener2,
 * VerifyCodeClickListener2 and CancelDialogClickListener, keeping the submit button and the resend
 * text on signUp.
 */
package app.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.SignUp;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtpResponseHandler2 implements Response.Listener
{
    public final SignUp signUp;
    public final KProgressHUD progressHud;
    public final String phoneNumber;

    public OtpResponseHandler2(SignUp signUp,KProgressHUD progressHud,String phoneNumber)
    {
        this.signUp = signUp;
        this.progressHud = progressHud;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResponse(Object response)
    {
        // Any response that is not a JSONObject throws ClassCastException before the try block is
        // reached.
        JSONObject jsonMainNode = (JSONObject) response;

        try
        {
            // A null or empty OTPCode is stored as "", so the later checks only need to test for
            // emptiness.
            if (jsonMainNode.isNull("OTPCode")|| android.text.TextUtils.isEmpty(jsonMainNode.getString("OTPCode")))
            {
                signUp.otpCode = "";
            }
            else
            {
                signUp.otpCode = jsonMainNode.getString("OTPCode");
            }
            if (signUp.otpCode == null || signUp.otpCode.isEmpty() || signUp.otpCode.equalsIgnoreCase(""))
            {

                // Without a code, the response must carry ErrorMessages.ResponseErrors with at
                // least one entry, and only the first one's text is used. If these are absent the
                // catch runs: otpError stays "" and only the error dialog's OK re-enables
                // continueButton.
                signUp.otpError = "";
                JSONObject ErrorMessages = jsonMainNode.getJSONObject("ErrorMessages");
                JSONArray ResponseErrors = ErrorMessages.getJSONArray("ResponseErrors");
                JSONObject errorMessage = ResponseErrors.getJSONObject(0);
                if (errorMessage.isNull("ErrorMessage") || android.text.TextUtils.isEmpty(errorMessage.getString("ErrorMessage"))) {
                    signUp.otpError = "";
                } else {
                    signUp.otpError = errorMessage.getString("ErrorMessage");
                }
            }
            // Reached only when parsing succeeds. The catch below dismisses the indicator but
            // leaves continueButton as it was.
            progressHud.dismiss();
            signUp.continueButton.setEnabled(true);
        }
        catch(Exception ex)
        {
            // Every exception is caught, so one of the dialogs below is still shown afterwards.
            ex.printStackTrace();
            progressHud.dismiss();
        }
        // Without an OTP code show the server's error, otherwise ask for the code
        if (signUp.otpCode.isEmpty() || signUp.otpCode.equalsIgnoreCase("") || signUp.otpCode == null) {
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(signUp);
            // otpError can be "", which gives a dialog with no message text.
            alertDialogBuilder.setMessage(signUp.otpError);
            alertDialogBuilder.setPositiveButton("OK", new EnableButtonListener3(this));
            alertDialogBuilder.setCancelable(false);
            android.app.AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(signUp);
            alertDialogBuilder.setCancelable(false);
            // Inflating with a null parent means the inflater does not apply the layout root's
            // parameters.
            View dialogLayout = LayoutInflater.from(signUp).inflate(R.layout.read_otp, null);
            final EditText editOTP = (EditText) dialogLayout.findViewById(R.id.Verification_Code);
            // skipButton and titleText are stored on signUp, so the listeners and other SignUp
            // code can reach them after this method returns.
            signUp.skipButton = (Button) dialogLayout.findViewById(R.id.Submit1);
            signUp.titleText = (TextView) dialogLayout.findViewById(R.id.Resend_Code);
            ImageView closeAlert = (ImageView) dialogLayout.findViewById(R.id.closealert);
            LinearLayout l1 = (LinearLayout) dialogLayout.findViewById(R.id.linear);
            LinearLayout l8 = (LinearLayout) dialogLayout.findViewById(R.id.Verification_Layout);
            TextView text3 = (TextView) dialogLayout.findViewById(R.id.textView1);
            TextView text4 = (TextView) dialogLayout.findViewById(R.id.text2);
            alertDialogBuilder.setView(dialogLayout);
            // The Resend_Code text view acts as a button through SignUpClickListener2.
            signUp.titleText.setOnClickListener(new SignUpClickListener2(this));
            final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            // The submit listener gets the code field and the shown dialog, so it can read the
            // entered code and act on the dialog; the close listener below gets only the dialog.
            signUp.skipButton.setOnClickListener(new VerifyCodeClickListener2(this,editOTP,alertDialog));
            closeAlert.setOnClickListener(new CancelDialogClickListener(this,alertDialog));

        }
    }
}
