package zenriMex.MilaLor.UI2;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import base.BaseActivity;
import xml.XmlParser;
import y3.ApiClient;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Login screen whose network tasks run off the UI thread behind a modal progress display.
 */
public class MenuLogin extends BaseActivity implements
		ApiClient.ActivityCallback {
	public boolean enabled = true;
	public boolean buttonEnabled = true;
	public EditText emailInput;
	public AlertDialog forgotDialog;
	public String authorizationError;
	public class LoadPersonTask extends AsyncTask<Void, Void, Void> {
		public KProgressHUD mHud;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHud = new KProgressHUD(MenuLogin.this);
			mHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			mHud.setAnimationSpeed(2);
			mHud.setDimAmount(0.5F);
			mHud.show();
			// The button flag is cleared as soon as the progress display is shown.
			buttonEnabled = false;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}
	/**
	 * Posts a forgot-password request for the e-mail typed in emailInput and shows the server's
	 * AuthorizationError value as a toast.
	 */
	public class ForgotPasswordTask extends AsyncTask<Void, Void, Void> {
		public KProgressHUD mHud;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHud = new KProgressHUD(MenuLogin.this);
			mHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			mHud.setAnimationSpeed(2);
			mHud.setDimAmount(0.5F);
			mHud.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Any failure is only printed, so onPostExecute still runs and closes the progress
			// display and dialog.
			try {
				XmlParser parser = new XmlParser(null);
			    // the e-mail is escaped so it cannot alter the XML request
			    String lLogin = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>RequestForForgetPassword</GetAction><UserEmail>"+TextUtils.htmlEncode(emailInput.getText().toString())+"</UserEmail></GetUserRequest>";
			    
			    HttpClient client2 = new DefaultHttpClient();
			    String URL = "https://api.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY";
			    HttpPost request = new HttpPost(URL);
			    // the URL carries the API key, so only the method and path are logged
			    Log.i("WCFS",request.getMethod() + " " + request.getURI().getPath());
			    StringEntity tmp = null;
	            tmp = new StringEntity(lLogin,"UTF-8");
	            tmp.setContentType("text/xml");
	            String authorizationString = "application/xml;charset=UTF-8";
	            // The charset here matches the UTF-8 used to encode the body.
	            request.setHeader("Content-Type", authorizationString);
	            request.setEntity(tmp);
	            
			    HttpResponse response = client2.execute(request);
	            Log.i("WCFS",response.getStatusLine().toString());
	            /* Checking response */
	            String EntityResponse = EntityUtils.toString(response.getEntity());
	            Document aResponse = parser.parseDocument(EntityResponse);
	            Element root = aResponse.getDocumentElement();
	            System.out.println("AuthorizationError "+parser.getElementValue(root,"AuthorizationError").toString());
	            // If the request or parsing throws, this assignment is skipped and the toast shows
	            // whatever authorizationError held before.
	            authorizationError = parser.getElementValue(root,"AuthorizationError").toString();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mHud.dismiss();
			forgotDialog.cancel();
			Toast toast= Toast.makeText(getBaseContext(),authorizationError, Toast.LENGTH_LONG);
	        toast.show();
		}

	}
	public class LoginTask2 extends AsyncTask<Void, Void, Void> {

		public int attemptCount = 0;

		public KProgressHUD mHud;

		public String newUserId;
		public String firstName;
		public String lastName;
		public String email;

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

	}
}
