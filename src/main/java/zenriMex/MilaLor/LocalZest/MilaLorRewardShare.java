/*
 * Shows the phone contacts of the user named by the launching intent as a checkable list, each
 * marked with its reward share and order status, next to a reward amount. onCreate copies eleven
 * user and company extras into static fields, wires the search toggle and back navigation, then
 * starts ShareDataTask. Off the UI thread, that task posts two XML requests to the reward service
 * (one for a shared-orders count, one for the user's share records) and reads the device contacts.
 * Its onPostExecute then merges the share records into the contact entries, sorts them and binds
 * them to ShareListAdapter. Ticking or unticking a row restyles the cash-in button.
 */
package zenriMex.MilaLor.LocalZest;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import zenriMex.MilaLor.activity.Milalor_Home;

import app.milalor.ui.NameValuePair;

import app.milalor.ui.ShareEntry;

import app.ui.IdleWaiter;
import app.ui.NavigationHelper;

import base.BaseActivity;

import xml.XmlParser;

import validation.ViewUtils;

import text.TextBuilder;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MilaLorRewardShare extends BaseActivity {

	public int shareCount = 0;
	/**
	 * Filled in doInBackground with one entry per device contact that has a phone number, and read
	 * only in onPostExecute after the task ends.
	 */
	public ArrayList<ShareEntry> contacts = new ArrayList<ShareEntry>();
	/**
	 * Rebuilt from contacts in onPostExecute and handed to the adapter by reference, so this is
	 * the list the rows show.
	 */
	public ArrayList<ShareEntry> displayList = new ArrayList<ShareEntry>();
	public ArrayList<ShareEntry> shareList = new ArrayList<ShareEntry>();
	/**
	 * Holds one pair per share record element from the second service call; onPostExecute matches
	 * contacts against these pairs by phone number.
	 */
	public ArrayList<NameValuePair> sharesByUser = new ArrayList<NameValuePair>();
	public ListView listView;
	/**
	 * These are static, so the values from the most recent onCreate are shared by every instance
	 * and are what the back handlers forward.
	 */
	public static String companyId = null;
	public static String appId = null;
	public static String employeeUserId = null;
	public static String employeeAddrId = null;
	public static String employeeName = null;
	public static String employeeMailId = null;
	public static String companyName = null;
	public static String userId = null;
	public static String userEmail = null;
	public static String firstName = null;
	public static String lastName = null;
	/**
	 * Holds the text of the last OrdersCount element read; it stays null if the first request
	 * fails before any element is reached.
	 */
	public String orderCount;
	/**
	 * The IdleWaiter receives this activity and the value 1 * 60 * 1000, which evaluates to 60000.
	 */
	public IdleWaiter timer = new IdleWaiter(1 * 60 * 1000, this);
	public KProgressHUD progressHud;
	public TextView priceView;
	public ShareListAdapter adapter = null;
	public ImageView searchIcon;
	public TextView headerView;
	/**
	 * 0 while the header is visible, 1 while the search bar is visible; the search icon flips
	 * between the two.
	 */
	public int searchMode=0;
	public EditText searchBar;
	public Button cashInButton;
	
	/**
	 * super is not called here. Instead Milalor_Home is started with the same extras this screen
	 * received.
	 */
	@Override
	public void onBackPressed() {
		NavigationHelper.onBackPressed();
		// The same eleven keys that onCreate reads, so Milalor_Home gets back exactly what this
		// screen received.
		Intent in=new Intent(getApplicationContext(),Milalor_Home.class);
		in.putExtra("KEY_COMPANYID", companyId);
		in.putExtra("AppId", appId);
		in.putExtra("EMPLOYEEUSERID", employeeUserId);
		in.putExtra("EMPLOYEEADDRID", employeeAddrId);
		in.putExtra("EMPLOYEENAME", employeeName);
		in.putExtra("EMPLOYEEMAILID", employeeMailId);
		in.putExtra("CompanyName", companyName);
		in.putExtra("FirstName", firstName);
		in.putExtra("LastName", lastName);
		in.putExtra("UserEmail", userEmail);
		in.putExtra("UserId", userId);
		startActivity(in);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.rewards_share_list);
		Intent intent = getIntent();
		// An absent extra leaves its field null; String.valueOf(userId) in the requests turns a
		// null id into the text "null".
		companyId = intent.getStringExtra("KEY_COMPANYID");
		appId = intent.getStringExtra("AppId");
		employeeUserId = intent.getStringExtra("EMPLOYEEUSERID");
		employeeAddrId = intent.getStringExtra("EMPLOYEEADDRID");
		employeeName = intent.getStringExtra("EMPLOYEENAME");
		employeeMailId = intent.getStringExtra("EMPLOYEEMAILID");
		companyName = intent.getStringExtra("CompanyName");
		firstName = intent.getStringExtra("FirstName");
		lastName = intent.getStringExtra("LastName");
		userEmail = intent.getStringExtra("UserEmail");
		userId = intent.getStringExtra("UserId");
		listView = (ListView) findViewById(R.id.listView1);
		
		 searchIcon = (ImageView) findViewById(R.id.Search);
		 headerView=(TextView) findViewById(R.id.Header);
		 searchBar = (EditText) findViewById(R.id.Searchbar);
		 searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {    
		        @Override
		        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		            boolean handled = false;
		            // Only the search action hides the keyboard and reports the event as handled;
		            // any other action returns false so the default handling still runs.
		            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		            	InputMethodManager imm = (InputMethodManager) getSystemService(
		                INPUT_METHOD_SERVICE);
		                imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
		                handled = true;
		            }
		            return handled;
		        }
		    });
		 priceView=(TextView) findViewById(R.id.OrderPrice);
		 cashInButton=(Button) findViewById(R.id.cashinrewards);
			cashInButton.setText("Cash In Rewards!");
			GradientDrawable l_GradDrawableDefault = new GradientDrawable();
			StateListDrawable s_StateListDrawable = ViewUtils.createStateDrawable("#595959", l_GradDrawableDefault);
			// The empty state array added last matches every state, so l_GradDrawableDefault
			// applies whenever no state set up by createStateDrawable matches.
			s_StateListDrawable.addState(new int[] {}, l_GradDrawableDefault);
			cashInButton.setBackgroundDrawable(s_StateListDrawable);
         
         ImageView backButton=(ImageView)findViewById(R.id.tbackbtn);
         // Builds the same intent as onBackPressed but skips the NavigationHelper call.
         backButton.setOnClickListener(new View.OnClickListener() {
     		public void onClick(View v) {
     			Intent in=new Intent(getApplicationContext(),Milalor_Home.class);
     			in.putExtra("KEY_COMPANYID", companyId);
     			in.putExtra("AppId", appId);
     			in.putExtra("EMPLOYEEUSERID", employeeUserId);
     			in.putExtra("EMPLOYEEADDRID", employeeAddrId);
     			in.putExtra("EMPLOYEENAME", employeeName);
     			in.putExtra("EMPLOYEEMAILID", employeeMailId);
     			in.putExtra("CompanyName", companyName);
     			in.putExtra("FirstName", firstName);
     			in.putExtra("LastName", lastName);
     			in.putExtra("UserEmail", userEmail);
     			in.putExtra("UserId", userId);
     			startActivity(in);
     			
     		}
     	});
         
         
         
         
			searchBar.setHintTextColor(Color.BLACK);
			searchBar.setTextColor(Color.BLACK);

			// The list stays empty and the search watcher is not attached until this task reaches
			// onPostExecute.
			ShareDataTask shareDataTask = new ShareDataTask();
			shareDataTask.execute();

		

		searchIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (searchMode == 0) {
					searchBar.setVisibility(View.VISIBLE);
					headerView.setVisibility(View.GONE);
					 searchMode=1;
				}
				else if(searchMode==1){
					searchBar.setVisibility(View.GONE);
					headerView.setVisibility(View.VISIBLE);
					searchMode = 0;
				}
				
			}
		});
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		// timer.interrupt runs only when isAppInForeground finds a process of this app at
		// foreground importance.
		if (isAppInForeground())
			timer.interrupt();
	}

	@Override
	public void onStop() {
		super.onStop();

		isAppInForeground();
	}

	/**
	 * Scans running processes for one whose uid equals this app's uid and whose importance is
	 * IMPORTANCE_FOREGROUND; if none matches, including when the list is empty, it returns false.
	 */
	public final boolean isAppInForeground() {
		ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
			if (processInfo.uid == this.getApplicationInfo().uid) {
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}
	
	public class ShareDataTask extends AsyncTask<Void, Void, Void> {
		public final MilaLorRewardShare activity = MilaLorRewardShare.this;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// configure and show the progress indicator
			progressHud = new KProgressHUD(MilaLorRewardShare.this);
			progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setAnimationSpeed(2);
			progressHud.setDimAmount(0.5f);
			progressHud.show();
		}

		@Override
		public Void doInBackground(Void... params) {

			cashInButton.setOnClickListener(new SmsShareClickListener(MilaLorRewardShare.this));
			try {
				// userId is HTML-escaped before it goes into the UserId element, so characters
				// such as < or & in the id cannot break the XML body.
				String soapRequest = "<GetRewardRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetSharedOrdersCountByUserId</GetAction><UserId>"+TextUtils.htmlEncode(String.valueOf(userId))+"</UserId></GetRewardRequest>";
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost request = new HttpPost("https://www.reward-host.example/Services/RewardService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				Log.i("WCFS", request.getMethod() + " " + request.getURI().getPath());
				StringEntity se = new StringEntity(soapRequest, "UTF-8");
				se.setContentType("text/xml");
				request.setHeader("Content-Type", "application/xml;charset=UTF-8");
				request.setEntity(se);
				HttpResponse postResponse = httpClient.execute(request);
				Log.i("WCFS", postResponse.getStatusLine().toString());
				String respXml = EntityUtils.toString(postResponse.getEntity());
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db;
				Document doc = null;
				// If parsing fails, the exception is printed and doc stays null; the dereference
				// below then throws into the outer catch, so orderCount keeps its previous value.
				try {
					db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(respXml));
					doc = db.parse(is);
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Every element child of every SharedOrdersCountListByUserId element overwrites
				// orderCount, so the last one visited wins. Example: children holding 3 and then 5
				// leave "5", and a last child with no OrdersCount leaves "".
				NodeList entries = doc.getDocumentElement().getElementsByTagName("SharedOrdersCountListByUserId");
				String strNodeValue = "";
				for (int i = 0; i < entries.getLength(); i++) {
					Node nValue = entries.item(i);
					NodeList entryChilds = nValue.getChildNodes();
					if (entryChilds.getLength() != 0) {
						for (int j = 0; j < entryChilds.getLength(); j++) {
							// Only Element children are read. Text children, such as whitespace
							// between elements, are skipped.
							if (!(entryChilds.item(j) instanceof Element)) continue;
							Element element = (Element) entryChilds.item(j);
							strNodeValue = "";
							NodeList      caption     = element.getElementsByTagName("OrdersCount");
							Element       line1Caption  = (Element) caption.item(0);
							NodeList child1 = line1Caption != null ? line1Caption.getChildNodes() : null;
							if (child1 != null && child1.getLength() > 0) {
							 StringBuilder childValue = new StringBuilder();
							  // Only direct text-node children are joined, so a value split across
							  // two text nodes as "1" and "2" reads as "12", while nested elements
							  // inside OrdersCount are ignored.
							  for (Node kid = line1Caption.getFirstChild(); kid != null; kid =kid.getNextSibling()) {
							  if (kid.getNodeType() == Node.TEXT_NODE)
							   childValue.append(kid.getNodeValue());
							  }
							  strNodeValue = childValue.toString();
							 }
							orderCount = strNodeValue.toString();
							
						}
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// This block has its own try, so a failure in the first request does not stop it, and
			// a failure here does not stop the contacts from loading.
			try {
				XmlParser parser = new XmlParser(22);
				String soapRequest = "<GetRewardRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetUserSharesByUserId</GetAction><UserId>"+TextUtils.htmlEncode(String.valueOf(userId))+"</UserId></GetRewardRequest>";
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost request = new HttpPost("https://www.reward-host.example/Services/RewardService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				Log.i("WCFS", request.getMethod() + " " + request.getURI().getPath());
				StringEntity se = new StringEntity(soapRequest, "UTF-8");
				se.setContentType("text/xml");
				request.setHeader("Content-Type", "application/xml;charset=UTF-8");
				request.setEntity(se);
				HttpResponse postResponse = httpClient.execute(request);
				Log.i("WCFS", postResponse.getStatusLine().toString());
				String respXml = EntityUtils.toString(postResponse.getEntity());
				
				Document doc = parser.parse(respXml);
				
				NodeList entries = doc.getDocumentElement().getElementsByTagName("UserSharesListByUserId");
				for (int i = 0; i < entries.getLength(); i++) {
					Node nValue = entries.item(i);
					NodeList entryChilds = nValue.getChildNodes();
					if (entryChilds.getLength() != 0) {
						for (int j = 0; j < entryChilds.getLength(); j++) {
							if (!(entryChilds.item(j) instanceof Element)) continue;
							Element element = (Element) entryChilds.item(j);
							
							// Each element child becomes one pair built from its SharedValue and
							// OrderStatus fields as parser.getValue reads them.
							NameValuePair shares = new NameValuePair(parser.getValue(element, "SharedValue"), parser.getValue(element, "OrderStatus"));
							sharesByUser.add(shares);
						}
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// The cursor covers every contact row; rows whose HAS_PHONE_NUMBER parses to 0 are
			// skipped entirely.
			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if (cur.moveToFirst()) {
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					String id = cur.getString(cur.getColumnIndex(BaseColumns._ID));
					String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
						Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id },
								null);
						// The break after the first row means only one number per contact is kept,
						// even when the contact has several.
						while (pCur.moveToNext()) {
							String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							// Every entry starts with shared set to "false" and both flags false;
							// onPostExecute decides the final values.
							ShareEntry shareEntry = new ShareEntry(phoneNo, name, "false", false, false);
							contacts.add(shareEntry);
							break;
						}

						pCur.close();
					}
				} while (cur.moveToNext());
			}
			cur.close();

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressHud.dismiss();
			ViewUtils.setFormattedText(TextBuilder.of("$"), orderCount, ".00", priceView);

			// Cleared before rebuilding so repeated calls do not pile up entries.
			displayList.clear();
			for (int i = 0; i < contacts.size(); i++) {
				ShareEntry temp = new ShareEntry(contacts.get(i).phoneNumber, contacts.get(i).displayName, contacts.get(i).shared, false, false);
				// The first pair whose name contains the contact's number decides the entry.
				// Example: number "5551234" matches a pair named "x5551234"; value "TRUE" rebuilds
				// the entry with the fourth argument true and shared copied, any other value sets
				// shared to "true". If no pair matches, the plain copy is kept.
				for (int j = 0; j < sharesByUser.size(); j++) {
					if (sharesByUser.get(j).name.contains(contacts.get(i).phoneNumber.toString()) ) {
						if(sharesByUser.get(j).value.toString().equalsIgnoreCase("true"))
					temp = new ShareEntry(contacts.get(i).phoneNumber,contacts.get(i).displayName, contacts.get(i).shared, true, false);
						else
							temp = new ShareEntry(contacts.get(i).phoneNumber, contacts.get(i).displayName, "true", false, false);
						break;
					}
				}
				displayList.add(temp);
			}

			// Sorted before the adapter is built, so row positions follow the comparator's order.
			Collections.sort(displayList, new ShareNameComparator(this));
			adapter = new ShareListAdapter(MilaLorRewardShare.this, displayList);
			listView.setAdapter(adapter);
			// Attached only now, so search text typed while loading triggers the watcher only on
			// later edits.
			searchBar.addTextChangedListener(new ShareSearchWatcher(this));
		}

	}
	
	public class ShareListAdapter extends BaseAdapter {
		public ArrayList<ShareEntry> items;
		public LayoutInflater inflater;

		// Constructor

		public ShareListAdapter(Activity activity, ArrayList<ShareEntry> data) {

			items = data;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// This will return the number of items

		public int getCount() {

			return items.size();

		}

		/**
		 * Returns the position rather than the entry, so callers that need the entry must index
		 * items themselves.
		 */
		public Object getItem(int position) {

			return position;

		}

		public long getItemId(int position) {

			return position;

		}

		// Each rows will be inflated..

		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are inflated only when no recycled view is offered; otherwise the holder stored
			// as the view's tag is reused.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.share_state_info, null);

				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.img);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
				holder.codeText = (TextView) convertView.findViewById(R.id.code);

				convertView.setTag(holder);

				// Attached once per inflated row; it finds its entry through the checkbox tag that
				// is reset on every bind, so a recycled row updates the entry it currently shows.
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						ShareEntry temp = (ShareEntry) cb.getTag();
						temp.checked = cb.isChecked();
						StateListDrawable s_StateListDrawable;
						
						// The button follows only the latest click, not how many entries remain
						// checked: unticking any row restores "Cash In Rewards!" even if other
						// rows stay ticked.
						if(cb.isChecked()){
							
							cashInButton.setText("SMS to Share");
							GradientDrawable l_GradDrawableDefault = new GradientDrawable();
							 s_StateListDrawable = ViewUtils.createStateDrawable("#980707", l_GradDrawableDefault);
							s_StateListDrawable.addState(new int[] {}, l_GradDrawableDefault);
						}
						else
						{
							cashInButton.setText("Cash In Rewards!");
							GradientDrawable l_GradDrawableDefault = new GradientDrawable();
						    s_StateListDrawable = ViewUtils.createStateDrawable("#595959", l_GradDrawableDefault);
							s_StateListDrawable.addState(new int[] {}, l_GradDrawableDefault);
						}
						cashInButton.setBackgroundDrawable(s_StateListDrawable);
						}
				});

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			ShareEntry item = items.get(position);
			holder.checkBox.setText(item.displayName);
			// Restores the stored state on each bind; setChecked does not fire the
			// OnClickListener, so binding leaves the button alone.
			holder.checkBox.setChecked(item.checked);
			// Any casing of "true" shows "Shared"; every other value clears the label, which
			// matters for recycled rows.
			if(item.shared.equalsIgnoreCase("true")){
				holder.codeText.setText("Shared");
			}
			else{
				holder.codeText.setText("");
			}
			// Picks the ordered or not-ordered image from the entry's ordered flag, so every row
			// gets one of the two.
			if (item.ordered)
				holder.image.setImageResource(R.drawable.ordered);
			else
				holder.image.setImageResource(R.drawable.notordered);
			holder.checkBox.setTag(item);
			return convertView;

		}

		/**
		 * Caches the three child views of a row so recycled rows skip the findViewById lookups.
		 */
		public class ViewHolder {

			public ImageView image;

			public CheckBox checkBox;

			public TextView codeText;

		}
	}
}
