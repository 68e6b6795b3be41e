package zenriMex.MilaLor.LocalZest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.milalor.ui.ShareEntry;
import validation.ViewUtils;
import xml.XmlParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Share button of the reward-share list, the ShareEntry twin of UI2's SmsShareClickListener. It
 * collects the checked contacts, offers three invitation texts, posts the selected numbers to the
 * points service and toasts the per-contact results.
 */
public class SmsShareClickListener implements View.OnClickListener {
	public final MilaLorRewardShare activity;

	public SmsShareClickListener(MilaLorRewardShare activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The adapter holds the rows shown, so after a search only the filtered rows count.
		final ArrayList<ShareEntry> selected = new ArrayList<ShareEntry>();
		StringBuilder names = new StringBuilder();
		for (ShareEntry entry : activity.adapter.items) {
			if (entry.checked) {
				if (names.length() > 0)
					names.append(", ");
				names.append(entry.displayName);
				selected.add(entry);
			}
		}
		if (selected.isEmpty()) {
			Toast.makeText(activity.getApplicationContext(), "Please Select Contacts You Want to Share", Toast.LENGTH_LONG).show();
			return;
		}
		SharedPreferences role = activity.getSharedPreferences("Rolename", Context.MODE_PRIVATE);
		String firstName = role.getString("firstName", "");
		String phoneNo = role.getString("PhoneNo", "");
		if (phoneNo.equals("")) {
			new AlertDialog.Builder(activity).setMessage("Please update your Phone Number in your Profile to share")
					.setPositiveButton("OK", null).create().show();
			return;
		}
		// The sender's number is shown without its last three digits, e.g. "5551234###".
		String masked = phoneNo.replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
		masked = masked.substring(0, masked.length() - 3) + "###";

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.send_sms_screen);
		final RadioButton radio1 = (RadioButton) dialog.findViewById(R.id.radiobtn1);
		final RadioButton radio2 = (RadioButton) dialog.findViewById(R.id.radiobtn2);
		final RadioButton radio3 = (RadioButton) dialog.findViewById(R.id.radiobtn3);
		final String[] texts = {
				"is giving you 50 free Munchies to use toward free food. Create an account with lunchapp.example to redeem. Pass it on to get more.",
				": Help me get a free lunch from MilaLor – Download the app at lunchapp.example and share with your friends!",
				": I’m eating free lunch daily with lunchapp.example by sharing with friends. Can you top that? Here is 50 Munchies to catch up."};
		radio1.setText(firstName + " (" + masked + ") " + texts[0]);
		radio2.setText(firstName + " (" + masked + ") " + texts[1]);
		radio3.setText(firstName + " (" + masked + ") " + texts[2]);
		((TextView) dialog.findViewById(R.id.To)).setText("To:" + names);
		dialog.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		((Button) dialog.findViewById(R.id.findSelected)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int id = ((RadioGroup) dialog.findViewById(R.id.radiogroup)).getCheckedRadioButtonId();
				String smsText = id == radio1.getId() ? texts[0] : id == radio2.getId() ? texts[1] : id == radio3.getId() ? texts[2] : null;
				sendShares(selected, smsText, dialog);
			}
		});
		dialog.show();
	}

	/**
	 * Posts the selected contacts with the chosen text and toasts the per-contact results. The
	 * dialog stays open when the service does not answer 200 OK.
	 */
	public void sendShares(ArrayList<ShareEntry> selected, String smsText, Dialog dialog) {
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> numbers = new ArrayList<String>();
		for (ShareEntry entry : selected) {
			names.add(entry.displayName);
			numbers.add(entry.phoneNumber);
		}
		try {
			String alert = postShares(MilaLorRewardShare.userId, names, numbers, smsText);
			if (alert == null)
				return;
			Toast.makeText(activity.getApplicationContext(), alert, Toast.LENGTH_LONG).show();
			dialog.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Posts one shared phone number per contact (names and numbers in the same order) to the points
	 * service, which sends the invitation SMS; a null smsText sends no SMSText. Returns "Name
	 * Message" and a line break for each result row whose SharedValue holds that contact's number,
	 * or null when the service does not answer 200 OK. A failed request throws.
	 */
	public static String postShares(String userId, List<String> names, List<String> numbers, String smsText) throws Exception {
		String user = TextUtils.htmlEncode(String.valueOf(userId));
		StringBuilder xml = new StringBuilder("<PostUserPointsRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>");
		xml.append("<PostAction>InsertUserPointsForSharedvalues</PostAction>");
		xml.append("<UserPointDetails><UserId>").append(user).append("</UserId></UserPointDetails>");
		xml.append("<UserSharedValues>");
		for (String number : numbers) {
			xml.append("<UserSharedValues><SharedType>PhoneNumber</SharedType>");
			xml.append("<SharedValue>").append(TextUtils.htmlEncode(stripNumber(number))).append("</SharedValue>");
			xml.append("<UserId>").append(user).append("</UserId>");
			if (smsText != null)
				xml.append("<SMSText>").append(TextUtils.htmlEncode(smsText)).append("</SMSText>");
			xml.append("</UserSharedValues>");
		}
		xml.append("</UserSharedValues></PostUserPointsRequest>");
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost("https://www.service.example/Services/UserPointsService.svc/json/PostXml?APIKEY=YOUR_POINTS_API_KEY");
		// the query holds the API key, so only the path is logged
		Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
		StringEntity entity = new StringEntity(xml.toString(), "UTF-8");
		entity.setContentType("text/xml");
		httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
		httpPost.setEntity(entity);
		HttpResponse response = httpClient.execute(httpPost);
		Log.i("WCFS", response.getStatusLine().toString());
		if (!ViewUtils.hasStatus(response, "HTTP/1.1 200 OK"))
			return null;
		XmlParser parser = new XmlParser(null);
		NodeList lists = parser.parse(EntityUtils.toString(response.getEntity())).getDocumentElement()
				.getElementsByTagName("UserpointSharedValueSuccessList");
		StringBuilder alert = new StringBuilder();
		for (int k = 0; k < lists.getLength(); k++) {
			NodeList rows = lists.item(k).getChildNodes();
			for (int l = 0; l < rows.getLength(); l++) {
				Element row = (Element) rows.item(l);
				for (int i = 0; i < numbers.size(); i++) {
					if (parser.getValue(row, "SharedValue").contains(stripNumber(numbers.get(i))))
						alert.append(names.get(i)).append(" ").append(parser.getValue(row, "Message")).append("\n");
				}
			}
		}
		return alert.toString();
	}

	/**
	 * Drops ( ) - and spaces, so "(555) 123-4567" becomes "5551234567".
	 */
	public static String stripNumber(String phoneNumber) {
		return phoneNumber.replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
	}
}
