package zenriMex.MilaLor.UI2;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.os.StrictMode;

import app.milalor.ui.AutoCompleteAdapter;
import app.ui.AppState;
import xml.XmlParser;

import zenriMex.MilaLor.LocalZest.CustomAutoCompleteTextView;
import zenriMex.MilaLor.LocalZest.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AddressDialog implements View.OnClickListener {
	/**
	 * Host activity; every listener built below reads and writes the dialog's shared state through
	 * this reference.
	 */
	public final OrderView orderView;
	
	public AddressDialog(OrderView orderView){
		this.orderView = orderView;
	}
	
	@Override
	public void onClick(View v) {
////////////////////////////////////////////////Address dailog starts.../////////////////////////
		AlertDialog.Builder adb = new AlertDialog.Builder(orderView);
		LayoutInflater inflater = orderView.getLayoutInflater();
		// Inflated with no parent because the builder's setView attaches it to the dialog.
		View npv = inflater.inflate(R.layout.deliveryzone_address, null);
		adb.setView(npv);
		// These attributes belong to the OrderView activity window, since the dialog's own window
		// only exists after adb.create().
		LayoutParams param = orderView.getWindow().getAttributes();
		param.height = LayoutParams.MATCH_PARENT;
		orderView.getWindow().setAttributes(param);
		TextView text =(TextView) npv.findViewById(R.id.textView1);
		
		// The new dialog's views replace the ones stored on OrderView, so the listeners and
		// OrderView methods work on the dialog currently open.
		orderView.line1Field = (CustomAutoCompleteTextView)npv.findViewById(R.id.DZoneLine1);
		orderView.line2Field = (EditText)npv.findViewById(R.id.DZoneLine2);
		orderView.cityField = (EditText)npv.findViewById(R.id.DZoneCity);
		orderView.stateField = (EditText)npv.findViewById(R.id.DZoneState);
		orderView.zipField = (EditText)npv.findViewById(R.id.DZoneZip);
		EditText doorno =(EditText)npv.findViewById(R.id.DZoneDoorNo);
		EditText landmark =(EditText)npv.findViewById(R.id.DZoneLandMark);
		if(orderView.currencySymbol.equalsIgnoreCase("$")){
			doorno.setVisibility(View.GONE);
			landmark.setVisibility(View.GONE);
			orderView.line2Field.setVisibility(View.VISIBLE);
		}
		else{
			doorno.setVisibility(View.VISIBLE);
			landmark.setVisibility(View.VISIBLE);
			orderView.line2Field.setVisibility(View.GONE);
			orderView.line1Field.setHint("Area Name");
		}
		TextView tv = (TextView)npv.findViewById(R.id.shiftPickUp);
		tv.setVisibility(View.GONE);
		AutoCompleteAdapter fda = new AutoCompleteAdapter(orderView,
				R.layout.autocomplete_list_item);
		orderView.line1Field.setAdapter(fda);
		orderView.line1Field.setOnItemClickListener(new AddressItemClickListener(this));
		text.setText("Change Address");
		
        Typeface nirmalaFont = Typeface.createFromAsset(orderView.getAssets(),"fonts/nirmala_ui.ttf");  //change fonts for dialog textviews..
		orderView.line1Field.setTypeface(nirmalaFont);
		orderView.line2Field.setTypeface(nirmalaFont);
		orderView.cityField.setTypeface(nirmalaFont);
		orderView.stateField.setTypeface(nirmalaFont);
		orderView.zipField.setTypeface(nirmalaFont);
		tv.setTypeface(nirmalaFont);
		text.setTypeface(nirmalaFont);		
		final Button dzone = (Button) npv.findViewById(R.id.DZoneCheckBtn);
		final ImageView s = (ImageView) npv.findViewById(R.id.DZonesearchaddress);
		Spinner MySavedAddress =(Spinner)npv.findViewById(R.id.MySavedAddress);
		final ImageView closekeyboard = (ImageView) npv.findViewById(R.id.closealert);
		// Prefilled from the address values held on OrderView, so reopening the dialog shows the
		// last address.
		orderView.line1Field.setText(orderView.line1);
		orderView.line2Field.setText(orderView.line2);
		orderView.cityField.setText(orderView.city);
		orderView.stateField.setText(orderView.state);
		orderView.zipField.setText(orderView.zip);
		doorno.setText(orderView.doorNo);
		landmark.setText(orderView.landmark);
		if(orderView.userId !=null){  //if user is login then only saved address will be shown..
			MySavedAddress.setVisibility(View.VISIBLE);
			// Both lists are rebuilt on each open; savedAddressOptions starts with a header entry
			// that SpinnerSelectionListener treats as no saved choice.
			orderView.savedAddresses.clear();
			orderView.savedAddressOptions.clear();
			orderView.savedAddressOptions.add("-My Saved Address-");
			HttpClient client = null;
			HttpPost put = null;
			StringEntity entity = null;
			String userAddr_ws = null;
			XmlParser parse  = new XmlParser(null);
			 if(orderView.userId !=null){
			 userAddr_ws = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetUserAllAddressesByUserId</GetAction><UserId>"+
						  orderView.userId+"</UserId></GetUserRequest>";
			 client = new DefaultHttpClient();
			 put = new HttpPost(
					"https://api.service.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
			 }
			Log.i("WCFS", put.getMethod() + " " + put.getURI().getPath());
			try {
				entity = new StringEntity(userAddr_ws, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			entity.setContentType("text/xml");
			put.setHeader("Content-Type", "application/xml;charset=UTF-8");
			put.setEntity(entity);
			org.apache.http.HttpResponse response;
			try {
				// Permits network access on the calling thread, so the blocking execute below is
				// allowed; the dialog is shown only after the reply has been read.
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
				response = client.execute(put);
				Log.i("WCFS", response.getStatusLine().toString());
				String tstr = EntityUtils.toString(response.getEntity());
				Document docs = parse.parse(tstr);
				Element el = docs.getDocumentElement();
				// Saved addresses are read only when a UserProfileList element has no child nodes;
				// the loop stops after the first such element, and with none the spinner gets no
				// adapter.
				NodeList l = el.getElementsByTagName("UserProfileList");
				NodeList pl;
				int len = l.getLength();
				for (int i = 0; i < len; i++) {
					pl = l.item(i).getChildNodes();
					if (pl.getLength() == 0) {
						NodeList nl = el
								.getElementsByTagName("UserAllAddressesListByUserId");
						final int nlLen = nl.getLength();
						for (int j = 0; j < nlLen; j++) {
							pl = nl.item(j).getChildNodes();
							// The "-New Address-" marker is removed before new entries are
							// appended and added back after them, so it always ends the list.
							orderView.savedAddresses.remove("-New Address-");
							int addressCount = pl.getLength();
							for (int k = 0; k < addressCount; k++) {
								el = (Element) pl.item(k);
								String line2=null;
								// An empty or literal "null" Line2 becomes "", keeping its slot;
								// for example Home, 12 Main St, no Line2, Springfield, IL, 62701,
								// id 987 gives "Home: 12 Main St, , Springfield, IL, 62701, 987".
								if((!parse.getValue(el, "Line2").toString().equalsIgnoreCase("")) && (!parse.getValue(el, "Line2").toString().equalsIgnoreCase("null"))){
									line2 = parse.getValue(el, "Line2").toString();
								}
								else{
									line2 = "";
								}
								// The format is "Type: Line1, Line2, City, State, Zip, AddressId".
								// SpinnerSelectionListener splits on ":" and ", " to get these
								// back by position, so ", " in Line1 and Line2 becomes " ". A ":",
								// or a City or State containing ", ", still shifts the fields.
								orderView.savedAddress = parse.getValue(el, "AddressType").toString()
										+": "+parse.getValue(el, "Line1").toString().replaceAll(", ", " ")+", "+line2.replaceAll(", ", " ")+", "+
										parse.getValue(el, "City").toString()+", "+parse.getValue(el, "State").toString()+", "+parse.getValue(el, "Zip")+", "+
										parse.getValue(el, "AddressId");
								orderView.savedAddresses.add(orderView.savedAddress);
							}
							orderView.savedAddresses.add("-New Address-");
							String[] addressArray = new String[orderView.savedAddresses.size()];
							orderView.savedAddresses.toArray(addressArray);
							// Everything after the header is replaced, giving for two addresses
							// [header, A, B, "-New Address-"].
							orderView.savedAddressOptions.subList(1, orderView.savedAddressOptions.size()).clear();
							orderView.savedAddressOptions.addAll(1, orderView.savedAddresses);	
							// A new adapter is set for each list node, so the last node's list is
							// what the spinner shows.
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								orderView, android.R.layout.simple_spinner_item, orderView.savedAddressOptions);
							adapter.setDropDownViewResource(
									android.R.layout.simple_spinner_dropdown_item);
							MySavedAddress.setAdapter(adapter);
						}
						break;
					}
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else{
			// When logged out, the spinner is hidden. AppState.savedAddressId, which holds a
			// selected saved AddressId, is cleared.
			MySavedAddress.setVisibility(View.GONE);
			AppState.savedAddressId = null;
		}
		
		System.out.println("RestAddressid Sam"+orderView.restAddressId);
		// Door number and landmark are local views here, so they are passed to the listeners
		// directly.
		MySavedAddress.setOnItemSelectedListener(new SpinnerSelectionListener(this, doorno, landmark));
		s.setOnClickListener(new SearchClickListener(this));
		dzone.setOnClickListener(new AddressSubmitListener(this, dzone, doorno, landmark, MySavedAddress));
		closekeyboard.setOnClickListener(new CloseKeyboardClickListener(this, closekeyboard));
		// Stored on OrderView so the close and cancel listeners can dismiss this dialog.
		orderView.addressAlert=adb.create();
		orderView.addressAlert.setCancelable(true);
		orderView.addressAlert.show();
        orderView.addressAlert.setOnCancelListener(new DialogCancelListener(this));
///////////////////////////////////////Address Dailog Ends...../////////////////
	}
}
