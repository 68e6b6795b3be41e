/*
 * Presents a searchable, checkable list of ContactEntry items after asking for the READ_CONTACTS
 * permission, and lets the user key in one mobile number that is posted to a points web service as
 * an XML request. Intent extras supply the share type, share texts, user id and country, and the
 * country picks the dial prefix applied to a typed number. Each change to the search text rebuilds
 * filteredContacts from allContacts, sorts it and installs a new ContactAdapter. Check state lives
 * on each ContactEntry's selected flag, and selectedCount limits new checks once it reaches 20.
 * The back arrow and the back key both send the user to Milalor_Home according to the stored
 * sign-in type.
 */
package zenriMex.MilaLor.UI2;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.os.StrictMode;

import com.karumi.dexter.Dexter;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.ContactEntry;
import app.ui.IdleWaiter;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Screen state is kept in fields shared by the anonymous listeners, the inner ContactAdapter and
 * the lifecycle methods; the adapter reads and writes selectedCount and each row's ContactEntry
 * directly.
 */
public class ContactsListActivity extends AppCompatActivity {
	 public static final int SMS_PERMISSION_CODE = 0;
	 public int index;
	 public ContactAdapter contactAdapter = null;
	 public ListView contactsList;
	 public ImageView searchIcon;
	 public String responseMessage;
	 public String tableType;
	 public String restaurantName;
	 public String dealsShare;
	 public String bookTime,userId;
	 public String shareMessage;
	 public HashMap<String, String> contactMap;
	 public TextView headerText;
	 public EditText searchBar;
	 public ImageView addNewButton;
	 public Button selectButton;
	 /**
	  * Starts in DEFAULT_MODE with the header and add button shown; the search icon flips it
	  * between the two modes and swaps which views are visible.
	  */
	 public int searchMode = DEFAULT_MODE;
	 private static final int DEFAULT_MODE = 0;
	 private static final int FILTERED_MODE = 1;
	 public Dialog newNumberDialog;
	 /**
	  * Built with this activity as its second argument; onRestart calls interrupt on it when the
	  * app's process is in the foreground.
	  */
	 public IdleWaiter countdownTimer = new IdleWaiter(60000, this);
	 /**
	  * The full list scanned by the search filter; the filter only reads it and writes its matches
	  * to filteredContacts.
	  */
	 public ArrayList<ContactEntry> allContacts = new ArrayList<ContactEntry>();
	 public ArrayList<HashMap<String, String>> contactRows = new ArrayList<HashMap<String, String>>();
	 /**
	  * Reused on every text change: it is cleared, refilled with matches and sorted before a new
	  * adapter is built over it.
	  */
	 public ArrayList<ContactEntry> filteredContacts = new ArrayList<ContactEntry>();
	 /**
	  * countryCode is always set in onCreate, to either "+91" or "+1", so the OK handler can
	  * compare it without a null check.
	  */
	 public String countryCode, requestXml = null, country = null;
	 public int sharedValueAdded;
	 /**
	  * Raised and lowered by the row checkbox listener in ContactAdapter, which refuses a new
	  * check once the count has reached 20.
	  */
	 public int selectedCount = 0;
	@Override
    public void onCreate(Bundle savedInstanceState)    {

		super.onCreate(savedInstanceState);

		// Set before setContentView so the layout's views are inflated with this theme.
		setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.contacts_main);

		// The OK handler of the new-number dialog later reads tableType, restaurantName, bookTime,
		// shareMessage and dealsShare from these extras.
		Intent intent = getIntent();
		String uname = intent.getStringExtra("FirstName");
		restaurantName= intent.getStringExtra("RestaurantName");
		String bookDate = intent.getStringExtra("BookDate");
		 bookTime= intent.getStringExtra("BookTime");
		tableType=intent.getStringExtra("TABLE");
		shareMessage=intent.getStringExtra("ShareMsg");
		dealsShare=intent.getStringExtra("DealsShare");

        contactsList = (ListView) findViewById(R.id.listView1);
        searchIcon = (ImageView) findViewById(R.id.Search);
        headerText = (TextView) findViewById(R.id.Header);
        searchBar = (EditText) findViewById(R.id.Searchbar);
        addNewButton = (ImageView) findViewById(R.id.addnew);
        userId= intent.getStringExtra("USERID");
        country = intent.getStringExtra("Country");
        System.out.println("DealsShare "+dealsShare+", "+country);
        // The country match ignores case, so "india" or "INDIA" gives "+91"; any other name, an
        // empty extra or a missing one gives "+1".
        if(!TextUtils.isEmpty(country)) {
            if (country.equalsIgnoreCase("India")) {
                countryCode = "+91";
            }
            else{
                countryCode= "+1";
            }
        }
        else{
            countryCode= "+1";
        }

		// Only the keyboard's search action is consumed, by hiding the keyboard; every other
		// action returns false so the default handling still runs.
		searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			  @Override
			  public boolean onEditorAction(TextView v, int id, KeyEvent event) {
			    boolean handled = false;
			    if (id == EditorInfo.IME_ACTION_SEARCH) {
			    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
			      handled = true;
			    }
			    return handled;
			  }
			});	
		
        selectButton = (Button) findViewById(R.id.findSelected);
        ImageView AppLogo = (ImageView) findViewById(R.id.tbackbtn);


      AppLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

				// The back arrow follows the same rules as onBackPressed. Any signinval other than
				// "Emptrue" or "Usertrue", as for a guest, closes this screen.
				SharedPreferences prefs = getSharedPreferences("Signindetails", MODE_PRIVATE);
				String signInVal= prefs.getString("signinval", "");
				if (signInVal.equalsIgnoreCase("Emptrue")) {


					SharedPreferences prefs1 = getSharedPreferences("SigninEmpdetail", MODE_PRIVATE);

					// Every value is read from SigninEmpdetail with "" as the default, so a
					// missing key is passed on as an empty string rather than left out of the
					// intent.
					Intent intent = new Intent(getApplicationContext(), Milalor_Home.class);
					intent.putExtra("EMPLOYEEUSERID", prefs1.getString("EMPLOYEEUSERID", ""));
					intent.putExtra("EMPLOYEENAME", prefs1.getString("EMPLOYEENAME", ""));
					intent.putExtra("EMPLOYEEMAILID", prefs1.getString("EMPLOYEEMAILID", ""));

					intent.putExtra("AddressId", prefs1.getString("AddressId", ""));
					intent.putExtra("Logo", prefs1.getString("Logo", ""));
					intent.putExtra("CompanyName", prefs1.getString("CompanyName", ""));
					intent.putExtra("KEY_COMPANYID", prefs1.getString("KEY_COMPANYID", ""));
					intent.putExtra("RoleName", prefs1.getString("RoleName", ""));
					intent.putExtra("UserEmail", prefs1.getString("UserEmail", ""));
					intent.putExtra("AppId", prefs1.getString("AppId", ""));
					intent.putExtra("bgColor", prefs1.getString("bgColor", ""));
					intent.putExtra("ForeColour", prefs1.getString("ForeColour", ""));
					intent.putExtra("HeaderTextColor", prefs1.getString("HeaderTextColor", ""));
					intent.putExtra("AppName", prefs1.getString("AppName", ""));
					intent.putExtra("CompanyName", prefs1.getString("CompanyName", ""));
					intent.putExtra("ButtonTextColor", prefs1.getString("ButtonTextColor", ""));
					intent.putExtra("TabColor", prefs1.getString("TabColor", ""));
					intent.putExtra("FontSize", prefs1.getString("FontSize", ""));
					intent.putExtra("FontStyle", prefs1.getString("FontStyle", ""));
					intent.putExtra("FontWeight", prefs1.getString("FontWeight", ""));
					intent.putExtra("ButtonFontSize", prefs1.getString("ButtonFontSize", ""));
					intent.putExtra("ButtonFontStyle", prefs1.getString("ButtonFontStyle", ""));
					intent.putExtra("ButtonFontWeight", prefs1.getString("ButtonFontWeight", ""));
					intent.putExtra("HeaderFontSize", prefs1.getString("HeaderFontSize", ""));
					intent.putExtra("HeaderFontStyle", prefs1.getString("HeaderFontStyle", ""));
					intent.putExtra("HeaderFontWeight", prefs1.getString("HeaderFontWeight", ""));

					intent.putExtra("BackString", "");
					intent.putExtra("KEY_DUMMY", "Munchies");
					startActivity(intent);
				}
				else if (signInVal.equalsIgnoreCase("Usertrue")) {


					SharedPreferences prefs1 = getSharedPreferences("SigninUserdetails", MODE_PRIVATE);

					// Same styling keys as the employee branch, but identity comes from
					// SigninUserdetails under UserId, FirstName and LastName instead of the
					// EMPLOYEE keys.
					Intent intent = new Intent(getApplicationContext(), Milalor_Home.class);
					intent.putExtra("UserId", prefs1.getString("UserId", ""));
					intent.putExtra("FirstName", prefs1.getString("FirstName", ""));
					intent.putExtra("LastName", prefs1.getString("LastName", ""));
					intent.putExtra("UserEmail", prefs1.getString("UserEmail", ""));
					intent.putExtra("RoleName", prefs1.getString("RoleName", ""));
					intent.putExtra("AddressId", prefs1.getString("AddressId", ""));
					intent.putExtra("Logo", prefs1.getString("Logo", ""));
					intent.putExtra("CompanyName", prefs1.getString("CompanyName", ""));
					intent.putExtra("KEY_COMPANYID", prefs1.getString("KEY_COMPANYID", ""));
					intent.putExtra("AppId", prefs1.getString("AppId", ""));
					intent.putExtra("bgColor", prefs1.getString("bgColor", ""));
					intent.putExtra("ForeColour", prefs1.getString("ForeColour", ""));
					intent.putExtra("HeaderTextColor", prefs1.getString("HeaderTextColor", ""));
					intent.putExtra("AppName", prefs1.getString("AppName", ""));
					intent.putExtra("CompanyName", prefs1.getString("CompanyName", ""));
					intent.putExtra("ButtonTextColor", prefs1.getString("ButtonTextColor", ""));
					intent.putExtra("TabColor", prefs1.getString("TabColor", ""));
					intent.putExtra("FontSize", prefs1.getString("FontSize", ""));
					intent.putExtra("FontStyle", prefs1.getString("FontStyle", ""));
					intent.putExtra("FontWeight", prefs1.getString("FontWeight", ""));
					intent.putExtra("ButtonFontSize", prefs1.getString("ButtonFontSize", ""));
					intent.putExtra("ButtonFontStyle", prefs1.getString("ButtonFontStyle", ""));
					intent.putExtra("ButtonFontWeight", prefs1.getString("ButtonFontWeight", ""));
					intent.putExtra("HeaderFontSize", prefs1.getString("HeaderFontSize", ""));
					intent.putExtra("HeaderFontStyle", prefs1.getString("HeaderFontStyle", ""));
					intent.putExtra("HeaderFontWeight", prefs1.getString("HeaderFontWeight", ""));



					intent.putExtra("BackString", "");
					intent.putExtra("KEY_DUMMY", "Munchies");
					startActivity(intent);
				} else {
					// Here the screen is closed with finish, while onBackPressed falls back to
					// super.onBackPressed for the same case.
					finish();
				}




			}
        });

        GradientDrawable o = new GradientDrawable();
        o.setColor(Color.parseColor("#8B0000"));

        GradientDrawable u = new GradientDrawable();
        u.setColor(Color.parseColor("#8B0000"));
        u.setCornerRadius(8);
        u.setStroke(3, Color.WHITE);

        StateListDrawable res = new StateListDrawable();
        res.addState(new int[]{}, o);

        searchBar.setHintTextColor(Color.BLACK);
		searchBar.setTextColor(Color.BLACK);



		// The outcome of the READ_CONTACTS check is handled by ContactsPermissionListener, which
		// is given this activity.
		Dexter.withActivity(this)
								.withPermission(Manifest.permission.READ_CONTACTS)
								.withListener(new ContactsPermissionListener(this))
								.check();


		// Clicks on the select button are handled by SmsShareClickListener, built with this
		// activity.
		selectButton.setOnClickListener(new SmsShareClickListener(ContactsListActivity.this));

		searchBar.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable arg0) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
				    int count, int after) {
				
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
					int count) {
					// Clears any left, top, right or bottom drawable on the search field as soon
					// as its text changes.
					searchBar.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					// The length is taken after trim, so surrounding spaces do not count toward
					// the name-length precheck.
					int Text_Length = searchBar.getText().toString().trim().length();
					      
					// Matches are rebuilt from scratch on each change rather than narrowed from
					// the previous result.
					filteredContacts.clear();
					for (int i = 0; i < allContacts.size(); i++)
					{  
						// Names shorter than the trimmed typed text are skipped before the
						// substring test.
						if (Text_Length <= allContacts.get(i).displayName.length())
						{ 
							// Both sides are lowercased, so matching ignores case; for typed " Ab
							// " the query is "ab", which keeps "Abby" and "Gabe". An empty query
							// is contained in every name, so clearing the field lists all
							// contacts.
							if(allContacts.get(i).displayName.toString().toLowerCase().contains(searchBar.getText().toString().toLowerCase().trim()))
						   {  
							 filteredContacts.add(allContacts.get(i));
						   }
						}
					} 
					
					// Sorts by lowercased display name, so "bob" comes before "Carl" even though
					// plain string order would put "Carl" first.
					Collections.sort(filteredContacts, new Comparator() {
			            public int compare(Object o1, Object o2) {
			                String x1 = ((ContactEntry) o1).displayName.toLowerCase();
			                String x2 = ((ContactEntry) o2).displayName.toLowerCase();
			                return x1.compareTo(x2);
			            }
			        });
					
					// A fresh adapter is installed on every keystroke; it takes its own copy of
					// filteredContacts, which is cleared again on the next change.
					contactAdapter = new ContactAdapter(ContactsListActivity.this, R.layout.state_info, filteredContacts);
					contactsList.setAdapter(contactAdapter);
					
				}
	        
			});

		contactsList.setOnItemClickListener(new OnItemClickListener() {
  	          public void onItemClick(AdapterView<?> a, View v, int i, long id) {

			  ContactEntry o = (ContactEntry) a.getItemAtPosition(i);
  	        }
  		});

	    searchIcon.setOnClickListener(new OnClickListener()
	    {
	    	public void onClick(View v)
	    	{   
	    		// First tap shows the search bar and hides the header and add button; the next tap
	    		// reverses both and returns to DEFAULT_MODE.
	    		if (searchMode == DEFAULT_MODE)
	    		{  
	    			searchBar.setVisibility(View.VISIBLE);
	    			headerText.setVisibility(View.GONE);
	    			addNewButton.setVisibility(View.GONE);
	    			searchMode = FILTERED_MODE;
	    		}
	    		else if (searchMode == FILTERED_MODE)
	    		{   
	    			searchBar.setVisibility(View.GONE);
	    			headerText.setVisibility(View.VISIBLE);
	    			addNewButton.setVisibility(View.VISIBLE);
	    			searchMode = DEFAULT_MODE;
	    		}
	    	}
	    });

		addNewButton.setOnClickListener(new OnClickListener()
		{   
	    	public void onClick(View v)
	    	{  
	    		// A new dialog is built on each tap and stored in newNumberDialog, so its Cancel
	    		// and OK handlers close the latest instance.
	    		newNumberDialog = new Dialog(ContactsListActivity.this);
	    		newNumberDialog.setContentView(R.layout.new_number);
	    		newNumberDialog.setTitle("Enter Mobile Number : ");
	    		newNumberDialog.setCancelable(true);
	    		final EditText mobileField = (EditText) newNumberDialog.findViewById(R.id.Mobilenumber);
	    		final Button OkButton = (Button) newNumberDialog.findViewById(R.id.ok);
	    		final Button CancelButton = (Button) newNumberDialog.findViewById(R.id.cancel);
	    		CancelButton.setOnClickListener(new OnClickListener()
	    	    {   
	    	    	public void onClick(View v)
	    	    	{    
	    	    		newNumberDialog.cancel();
	    	    	}
	    		});

	    		OkButton.setOnClickListener(new OnClickListener()
	    	    {   
	    	    	public void onClick(View v)
	    	    	{    
	    	    		String code = mobileField.getText().toString();
	    	    		String msg = "";
	    	    		// Only an empty field is rejected, and the dialog then stays open with the
	    	    		// error; a field holding only spaces passes this check.
	    	    		if (code.equals(""))
	    	    		{
	    	    			mobileField.setError("Please Enter Mobile Number");
	    	    		}
	    	    		else
	    	    		{     
							// Picks text by share type, ignoring case: "TABLE" joins bookTime and
							// restaurantName with no separator (say "7:30" and "Cafe" give
							// "7:30Cafe"), "Deals" and any unknown type use restaurantName,
							// "OrderSuccess" and "ShareContact" use shareMessage, and "DealsShare"
							// uses dealsShare.
							if(tableType.equalsIgnoreCase("TABLE")) {
								msg =  bookTime+restaurantName;

							}else if(tableType.equalsIgnoreCase("Deals")){
								msg =  restaurantName;

							}else if(tableType.equalsIgnoreCase("OrderSuccess") ||tableType.equalsIgnoreCase("ShareContact")  ){
								msg =  shareMessage;

							}
							else if(tableType.equalsIgnoreCase("DealsShare") ){
								msg =  dealsShare;

							}else{
								msg =  restaurantName;
							}
    	    			try	{
	    					String code1 =mobileField.getText().toString();
	    					String finalCode;
	    					// For "+91" the prefix is built as "+" followed by the int 91, so
	    					// typed "12345" becomes "+9112345"; for "+1" the typed text is sent as
	    					// entered, with no prefix.
	    					if(countryCode.equalsIgnoreCase("+91")){
								finalCode = "+"+91+code1;
							}else{
								finalCode=code1;
							}
							// the number is escaped so that user input cannot alter the request XML
							String encodedUserId = TextUtils.htmlEncode(String.valueOf(userId));
							// String.valueOf turns a null userId into the text "null" instead of
							// throwing, and that value is encoded once and placed in both UserId
							// elements.
							String reqXml="<PostUserPointsRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><PostAction>InsertUserPointsForSharedvalues</PostAction><UserPointDetails><UserId>" + encodedUserId + "</UserId></UserPointDetails><UserSharedValues><UserSharedValues><SharedType>PhoneNumber</SharedType><SharedValue>"+TextUtils.htmlEncode(finalCode)+"</SharedValue><UserId>" + encodedUserId + "</UserId></UserSharedValues></UserSharedValues></PostUserPointsRequest>";
							try {
								String FINAL_URL = "https://services.example/Services/UserPointsService.svc/json/PostXml?APIKEY=YOUR_API_KEY";
								// Network access is allowed on the calling thread, which for this
								// click handler is the main thread, so the request below runs
								// synchronously before the dialog closes.
								StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
								DefaultHttpClient httpClient = new DefaultHttpClient();
								HttpPost httpPost = new HttpPost(FINAL_URL);
								System.out.println("InsertUserPointsForSharedvalues " +reqXml);
								Log.i("WCFS", httpPost.toString());
								HttpResponse response = null;
								StringEntity se =null;
								try{
									// The body is encoded as UTF-8, matching the charset named in
									// the Content-Type header set below.
									se = new StringEntity(reqXml, "UTF-8");
								}catch (Exception e){
									e.printStackTrace();
								}
								se.setContentType("text/xml");
								httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
								httpPost.setEntity(se);
								try {
									response = httpClient.execute(httpPost);
									Log.i("WCFS", response.getStatusLine().toString());
									// writing response to log

									String Content = EntityUtils.toString(response.getEntity());

									Document doc = null;
									// Parse errors are printed and leave doc null; execution then
									// continues to getDocumentElement.
									DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
									try {
										DocumentBuilder db = dbf.newDocumentBuilder();
										InputSource is = new InputSource();
										is.setCharacterStream(new StringReader(Content));

										doc = db.parse(is);

									} catch (ParserConfigurationException e) {
										e.printStackTrace();
									} catch (SAXException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}

									Element Desele = doc.getDocumentElement();

									// Takes the first Message element found anywhere under the
									// root, whatever its depth.
									Node nmsg = Desele.getElementsByTagName("Message").item(0);
									String MSG = "";
									if (nmsg != null && nmsg.hasChildNodes()) {
										// get the child node that has the text value
										Node textNode = nmsg.getFirstChild();
										StringBuffer text = new StringBuffer();
										// append all of the text nodes together
										while (textNode != null) {
											if (textNode.getNodeType() == Node.TEXT_NODE) // text node
												text.append(textNode.getNodeValue());
											textNode = textNode.getNextSibling();
										}
										// Only text nodes are joined, so a response containing
										// <Message>Successfully Shared</Message> yields
										// "Successfully Shared"; with no Message element the
										// result stays "".
										MSG = text.toString();
									}
									responseMessage = MSG.toString();


								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}

								// The whole status line is compared as a string, so a 200 reply
								// with another protocol version or reason phrase shows no toast.
								if (response.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
									System.out.println("Inserted ");
									// Both branches show the server's message in a long toast, so
									// the user sees whatever text the service returned.
									if (responseMessage.equalsIgnoreCase("Successfully Shared")) {
										Toast.makeText(getApplicationContext(), responseMessage, Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(getApplicationContext(), responseMessage, Toast.LENGTH_LONG).show();
									}


								}

							}catch (Exception e) {
									e.printStackTrace();

								}




							} catch (Exception e) {
	    					
	    					// Exceptions raised in the request block are caught by the inner
	    					// handler above, so this failure toast appears only for errors before
	    					// it, while building the number or the request text.
	    					Toast.makeText(getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG).show();

	    					e.printStackTrace();
	    				}
	    	    			// Reached after every request attempt, successful or not, so the
	    	    			// dialog closes; only the empty-field case leaves it open.
	    	    			newNumberDialog.cancel(); 
	    	    		}
	    	    	}
	    		});
	          		newNumberDialog.show();
			}
        });
	}

	/**
	 * Binds ContactEntry items to rows that show the phone number in a label and the display name
	 * on a checkbox, and records checks on the entries themselves.
	 */
	public class ContactAdapter extends ArrayAdapter<ContactEntry> {

		public ArrayList<ContactEntry> items;

		public ContactAdapter(Context context, int textViewResourceId,
				ArrayList<ContactEntry> items) {
			super(context, textViewResourceId, items);
			// The rows come from a copy taken here, so later clearing or refilling of the passed
			// list does not change what getView reads.
			this.items = new ArrayList<ContactEntry>();
			this.items.addAll(items);
		}


			/**
			 * Caches the row's label and checkbox so a recycled row skips the findViewById
			 * lookups.
			 */
			public class ViewHolder {
				public TextView label;
				public CheckBox checkBox;
			}




			@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			Log.v("ConvertView", String.valueOf(position));

			// A new row is inflated only when no recycled view is offered; otherwise the cached
			// holder is reused from the view's tag.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Uses the activity's inflater service, called through the enclosing class, with
				// no parent view.
				convertView = vi.inflate(R.layout.state_info, null);

				holder = new ViewHolder();
				holder.label = (TextView)convertView.findViewById(R.id.code);
				holder.checkBox =(CheckBox)convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);

				// Attached once per inflated row; it reads the entry from the checkbox tag at
				// click time, so a recycled row acts on whichever contact it currently shows.
				holder.checkBox.setOnClickListener(new View.OnClickListener() {  
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						ContactEntry checking = (ContactEntry) cb.getTag();

						// While the count is 19 or less a check is accepted, so the 20th check
						// lifts it to 20; at 20 a new check is undone with a toast, while an
						// uncheck still lowers the count.
						if (selectedCount <= 19) {
							System.out.println(cb.isChecked());
							if (cb.isChecked() == true) {
								selectedCount++;
								checking.selected = cb.isChecked();
							} else {
								checking.selected = cb.isChecked();
								selectedCount--;
							}

						} else {

							System.out.println(cb.isChecked());
							if (cb.isChecked() == true) {
								selectedCount = selectedCount;

								cb.setChecked(false);
								Toast.makeText(getApplicationContext(), "More than 20", Toast.LENGTH_LONG).show();
							} else {
								checking.selected = cb.isChecked();
								selectedCount--;
							}
						}

						System.out.println(selectedCount);
					}
				});
			}
			else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Position indexes the adapter's own copy of the list.
			ContactEntry contact = items.get(position);
			// The label shows the number in parentheses after a space, for example " (12345)".
			holder.label.setText(" (" + contact.phoneNumber + ")");
			 holder.checkBox.setText(contact.displayName );
			// Restores the saved check state because recycled rows would otherwise keep the
			// previous row's state; setChecked does not fire the click listener, so binding leaves
			// selectedCount unchanged.
			holder.checkBox.setChecked(contact.selected);
			// The tag is reset on every bind and is what the click listener uses to find the entry
			// to update.
			holder.checkBox.setTag(contact);

			return convertView;

		}

	}

	// this method is called when another activity
	// w/c is overlaying this activity, is exit and focus is restored to this activity
	@Override
	public void onRestart() {
		super.onRestart();
		System.out.println("onStop");
		// The app counts as foreground when any running process with this app's uid reports
		// IMPORTANCE_FOREGROUND; the loop stops at the first match.
		ActivityManager manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

		boolean isInForeground = false;
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.uid == getApplicationInfo().uid && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isInForeground = true;
				break;
			}
		}

		System.out.println("foregroun"+isInForeground);
		if (isInForeground) {
			// Called only when that foreground process was found; otherwise the timer is left
			// untouched.
			countdownTimer.interrupt();
		}

	}

	@Override
	public void onBackPressed()  {

		SharedPreferences prefs = getSharedPreferences("Signindetails", MODE_PRIVATE);
		// An absent key reads as "", which matches neither sign-in type and so takes the default
		// back behaviour.
		String signInVal= prefs.getString("signinval", "");
		// Employee and user sign-ins read different preference files and pass different identity
		// keys to Milalor_Home. Only the styling keys are shared between them.
		if (signInVal.equalsIgnoreCase("Emptrue")) {


			// Only this branch reads the EMPLOYEE identity keys, from SigninEmpdetail; the styling
			// keys are the same as in the user branch.
			SharedPreferences prefs1 = getSharedPreferences("SigninEmpdetail", MODE_PRIVATE);

			Intent intent = new Intent(getApplicationContext(), Milalor_Home.class);
			intent.putExtra("EMPLOYEEUSERID", prefs1.getString("EMPLOYEEUSERID", ""));
			intent.putExtra("EMPLOYEENAME", prefs1.getString("EMPLOYEENAME", ""));
			intent.putExtra("EMPLOYEEMAILID", prefs1.getString("EMPLOYEEMAILID", ""));

			intent.putExtra("AddressId", prefs1.getString("AddressId", ""));
			intent.putExtra("Logo", prefs1.getString("Logo", ""));
			intent.putExtra("CompanyName", prefs1.getString("CompanyName", ""));
			intent.putExtra("KEY_COMPANYID", prefs1.getString("KEY_COMPANYID", ""));
			intent.putExtra("RoleName", prefs1.getString("RoleName", ""));
			intent.putExtra("UserEmail", prefs1.getString("UserEmail", ""));
			intent.putExtra("AppId", prefs1.getString("AppId", ""));
			intent.putExtra("bgColor", prefs1.getString("bgColor", ""));
			intent.putExtra("ForeColour", prefs1.getString("ForeColour", ""));
			intent.putExtra("HeaderTextColor", prefs1.getString("HeaderTextColor", ""));
			intent.putExtra("AppName", prefs1.getString("AppName", ""));
			intent.putExtra("CompanyName", prefs1.getString("CompanyName", ""));
			intent.putExtra("ButtonTextColor", prefs1.getString("ButtonTextColor", ""));
			intent.putExtra("TabColor", prefs1.getString("TabColor", ""));
			intent.putExtra("FontSize", prefs1.getString("FontSize", ""));
			intent.putExtra("FontStyle", prefs1.getString("FontStyle", ""));
			intent.putExtra("FontWeight", prefs1.getString("FontWeight", ""));
			intent.putExtra("ButtonFontSize", prefs1.getString("ButtonFontSize", ""));
			intent.putExtra("ButtonFontStyle", prefs1.getString("ButtonFontStyle", ""));
			intent.putExtra("ButtonFontWeight", prefs1.getString("ButtonFontWeight", ""));
			intent.putExtra("HeaderFontSize", prefs1.getString("HeaderFontSize", ""));
			intent.putExtra("HeaderFontStyle", prefs1.getString("HeaderFontStyle", ""));
			intent.putExtra("HeaderFontWeight", prefs1.getString("HeaderFontWeight", ""));

			intent.putExtra("BackString", "");
			intent.putExtra("KEY_DUMMY", "Munchies");
			startActivity(intent);
		}
		else if (signInVal.equalsIgnoreCase("Usertrue")) {



			// Identity keys here come from SigninUserdetails; as in the employee branch, every
			// missing key is passed as "".
			SharedPreferences prefs1 = getSharedPreferences("SigninUserdetails", MODE_PRIVATE);

			Intent intent = new Intent(getApplicationContext(), Milalor_Home.class);
			intent.putExtra("UserId", prefs1.getString("UserId", ""));
			intent.putExtra("FirstName", prefs1.getString("FirstName", ""));
			intent.putExtra("LastName", prefs1.getString("LastName", ""));
			intent.putExtra("UserEmail", prefs1.getString("UserEmail", ""));
			intent.putExtra("RoleName", prefs1.getString("RoleName", ""));
			intent.putExtra("AddressId", prefs1.getString("AddressId", ""));
			intent.putExtra("Logo", prefs1.getString("Logo", ""));
			intent.putExtra("CompanyName", prefs1.getString("CompanyName", ""));
			intent.putExtra("KEY_COMPANYID", prefs1.getString("KEY_COMPANYID", ""));
			intent.putExtra("AppId", prefs1.getString("AppId", ""));
			intent.putExtra("bgColor", prefs1.getString("bgColor", ""));
			intent.putExtra("ForeColour", prefs1.getString("ForeColour", ""));
			intent.putExtra("HeaderTextColor", prefs1.getString("HeaderTextColor", ""));
			intent.putExtra("AppName", prefs1.getString("AppName", ""));
			intent.putExtra("CompanyName", prefs1.getString("CompanyName", ""));
			intent.putExtra("ButtonTextColor", prefs1.getString("ButtonTextColor", ""));
			intent.putExtra("TabColor", prefs1.getString("TabColor", ""));
			intent.putExtra("FontSize", prefs1.getString("FontSize", ""));
			intent.putExtra("FontStyle", prefs1.getString("FontStyle", ""));
			intent.putExtra("FontWeight", prefs1.getString("FontWeight", ""));
			intent.putExtra("ButtonFontSize", prefs1.getString("ButtonFontSize", ""));
			intent.putExtra("ButtonFontStyle", prefs1.getString("ButtonFontStyle", ""));
			intent.putExtra("ButtonFontWeight", prefs1.getString("ButtonFontWeight", ""));
			intent.putExtra("HeaderFontSize", prefs1.getString("HeaderFontSize", ""));
			intent.putExtra("HeaderFontStyle", prefs1.getString("HeaderFontStyle", ""));
			intent.putExtra("HeaderFontWeight", prefs1.getString("HeaderFontWeight", ""));



			intent.putExtra("BackString", "");
			intent.putExtra("KEY_DUMMY", "Munchies");
			startActivity(intent);

		} else {
			// With no recognised sign-in type the default back handling runs instead of opening
			// Milalor_Home.
			super.onBackPressed();
		}
	}


	@Override
	public void onStop() {
		// Only logs after the platform's own onStop; the countdown timer is not touched here.
		super.onStop();
		System.out.println("onStop");

	}

}
