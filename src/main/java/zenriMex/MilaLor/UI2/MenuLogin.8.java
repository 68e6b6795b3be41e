package zenriMex.MilaLor.UI2;
import androidx.appcompat.app.AppCompatActivity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.ui.AppState;
import com.kaopiz.kprogresshud.KProgressHUD;
import xml.XmlParser;

public class MenuLogin extends AppCompatActivity implements y3.e_2.c_2 {

	public EditText emailField, passwordField;

	public String userId;
	public String Firstname;
	public String roleName;
	public String lastName;
	public String email;
	public String Userstatus;
	public String phoneno;
	public String Userimage;
	public String phonestatus;
	public String addressId2;
	public String AuthorizationError;
	public String SuccessMsg;
	public boolean enableButton = true;
	public boolean enableLogin = true;

	public String result;
	public String link;
	public String deviceToken;
	public int accountMode;

	/**
	 * Posts the entered email and password as a GetUserRequest and copies the returned user fields
	 * onto the enclosing activity; respons tells whether any UserList element had children.
	 */
	public class LoginTask extends AsyncTask<Void, Integer, Void> {
		public KProgressHUD progressHUD;
		public int respons = 0;

		/**
		 * Checks whether the user may still use the given promotion code; on an
		 * authorization error the message is shown and the session state is cleared.
		 */
		public final void checkPromotionCode(String PromoCode, String userId) {
			try {
				XmlParser par = new XmlParser(null);
				DefaultHttpClient httpClient = new DefaultHttpClient();

				StringBuilder sb = new StringBuilder();
				sb.append("<GetPromotionCodeRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>");
				sb.append("<GetAction>PromocodeMaxLimitByUserid</GetAction><PromoCode>");
				// htmlEncode escapes characters such as < and & so the code cannot break the
				// request XML; String.valueOf turns a null argument into the text "null".
				sb.append(TextUtils.htmlEncode(String.valueOf(PromoCode))).append("</PromoCode>");
				sb.append("<UserId>").append(TextUtils.htmlEncode(String.valueOf(userId))).append("</UserId></GetPromotionCodeRequest>");
				String asXML = sb.toString();

				HttpPost httpPost = new HttpPost("https://api.example/Services/PromotionCodeService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
				StringEntity se = null;

				se = new StringEntity(asXML, HTTP.UTF_8);
				se.setContentType("text/xml");
				httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
				httpPost.setEntity(se);

				HttpResponse httpResponse = httpClient.execute(httpPost);
				Log.i("WCFS", httpResponse.getStatusLine().toString());
				HttpEntity respEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(respEntity);

				Document doc = par.parse(response);
				Element ele = doc.getDocumentElement();
				NodeList nl1 = ele.getElementsByTagName("Already10Questions");
				System.out.println(nl1.getLength());
				for (int i = 0; i < nl1.getLength(); i++) {
					Node ChildeRole = nl1.item(i);
					NodeList Child = ChildeRole.getChildNodes();
					System.out.println("Already10Questions " + Child.getLength());
					// Values are read only when a matching element has children; otherwise
					// AuthorizationError and SuccessMsg keep whatever they held before this call.
					if (Child.getLength() != 0) {

						// Both values are looked up from the document root, not from the matched
						// node.
						AuthorizationError = par.getElementValue(ele, "AuthorizationError").toString();
						SuccessMsg = par.getElementValue(ele, "SuccessMsg").toString();
						System.out.println("AuthorizationError " + AuthorizationError);
						System.out.println("SuccessMsg " + SuccessMsg);

					}
					System.out.println("AuthorizationError " + AuthorizationError);
					System.out.println("SuccessMsg " + SuccessMsg);
				}

				// Exactly one of the two must be empty to change accountMode: an empty error with
				// a message gives 0, an error with an empty message gives 1. Both empty or both
				// set leaves accountMode as it was.
				if (AuthorizationError.equalsIgnoreCase("") == true && SuccessMsg.equalsIgnoreCase("") == false) {
					accountMode = 0;
				} else if (AuthorizationError.equalsIgnoreCase("") == false && SuccessMsg.equalsIgnoreCase("") == true) {
					accountMode = 1;

					Toast.makeText(MenuLogin.this, AuthorizationError, Toast.LENGTH_LONG).show();
					// Static session fields are reset so that nothing from the current session
					// carries over into later screens.
					AppState.getInstance();
					AppState.itemId = null;
					AppState.itemName = null;
					AppState.slideMenuState = null;
					AppState.restaurantId = null;
					AppState.deliveryDate = null;
					AppState.guestLogin = null;
					AppState.companyName = null;
					AppState.pageIndex = 0;
					AppState.userRole = null;

				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

		@Override
		public Void doInBackground(Void... params) {

			XmlParser par = new XmlParser(null);

			DefaultHttpClient httpClient = new DefaultHttpClient();
			StringBuilder sb = new StringBuilder();
			sb.append("<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>");
			// Both user inputs are escaped for the same reason as in checkPromotionCode.
			sb.append("<GetAction>UserDetailsbyEmailandPassword</GetAction><Password>").append(TextUtils.htmlEncode(passwordField.getText().toString())).append("</Password>");
			sb.append("<UserEmail>").append(TextUtils.htmlEncode(emailField.getText().toString())).append("</UserEmail></GetUserRequest>");
			String asXML = sb.toString();

			HttpPost httpPost = new HttpPost("https://api.example/Services/Userservice.svc/json/GetXml?APIKEY=YOUR_API_KEY");
			Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());

			StringEntity se = null;
			try {
				se = new StringEntity(asXML, HTTP.UTF_8);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			se.setContentType("text/xml");
			httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
			httpPost.setEntity(se);

			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				Log.i("WCFS", httpResponse.getStatusLine().toString());
				HttpEntity respEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(respEntity);
				Document doc = par.parse(response);

				Element ele = doc.getDocumentElement();

				NodeList nl = ele.getElementsByTagName("UserList");
				
				System.out.println(nl.getLength());
				System.out.println("Userid " + nl.getLength());
				// respons is overwritten for each UserList, so the last one decides the result.
				for (int i = 0; i < nl.getLength(); i++) {
					Node user = nl.item(i);
					
					NodeList ChildeUser =user.getChildNodes();
					System.out.println(ChildeUser.getLength());
					if(ChildeUser.getLength() == 0)
					{
						
						respons = 0;
					}
					else
					{
						respons = 1;
						
					// Every child overwrites the same fields and preferences, so the values from
					// the last child are the ones that remain.
					for (int j = 0; j < ChildeUser.getLength(); j++) {
						Element ele1 = (Element) ChildeUser.item(j);
						
						userId = par.getElementValue(ele1, "UserId").toString();
						Firstname = par.getElementValue(ele1, "FirstName").toString();
						lastName = par.getElementValue(ele1, "LastName").toString();
						email = par.getElementValue(ele1, "UserEmail").toString();
						addressId2 = par.getElementValue(ele1, "AddressId").toString();
						roleName = par.getElementValue(ele1, "RoleName").toString();
						Userstatus = par.getElementValue(ele1, "Status").toString();
						phoneno = par.getElementValue(ele1, "PhoneNo").toString();
						Userimage = par.getElementValue(ele1, "UserImageUrl").toString();
						phonestatus = par.getElementValue(ele1, "PhoneStatus").toString();

						// commit writes synchronously. The keys here are the ones stored in the
						// "Rolename" preferences file.
						SharedPreferences rolen = getSharedPreferences("Rolename", MODE_PRIVATE);
						SharedPreferences.Editor editor = rolen.edit();
						editor.putString("rolename", roleName);
						editor.putString("emailid", email);
						editor.putString("firstName", Firstname);
						editor.putString("UserImage", Userimage);
						editor.putString("PhoneNo", phoneno);
						editor.putString("Phonestatus", phonestatus);
						editor.commit();

					
					}

				}

			}

			}
			catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Nothing is returned; callers read respons and the outer fields instead.
			return null;
		}

	}

	
}
