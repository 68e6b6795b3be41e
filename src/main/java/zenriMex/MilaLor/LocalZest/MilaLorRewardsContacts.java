package zenriMex.MilaLor.LocalZest;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.ContactEntry;

import base.BaseActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Rewards share screen, opened from MilaLorRewards with the user and company extras: the device's
 * contacts with a phone number, a search box and a check box per contact. The share button posts
 * the checked numbers to the points service, which sends the invitations. Twin of
 * MilaLorRewardShare (same layout), which also shows the shares already made.
 */
public class MilaLorRewardsContacts extends BaseActivity {

	public ArrayList<ContactEntry> contactList = new ArrayList<ContactEntry>();
	public ArrayList<ContactEntry> filteredList = new ArrayList<ContactEntry>();
	public ListView listView;
	public ContactListAdapter adapter = null;
	public EditText searchBar;
	public TextView headerView;
	public ImageView searchIcon;
	public Button shareButton;
	public KProgressHUD progressHud;
	/**
	 * 0 shows the header and 1 shows the search bar. The search icon toggles between them.
	 */
	public int searchMode = 0;
	/**
	 * Overwritten from the intent extras in every onCreate and passed back to Milalor_Home.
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
	 * super is not called; Milalor_Home is started with the extras this screen received, as
	 * MilaLorRewards does.
	 */
	@Override
	public void onBackPressed() {
		Intent in = new Intent(getApplicationContext(), Milalor_Home.class);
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
		headerView = (TextView) findViewById(R.id.Header);
		searchBar = (EditText) findViewById(R.id.Searchbar);
		shareButton = (Button) findViewById(R.id.cashinrewards);
		shareButton.setText("SMS to Share");
		((TextView) findViewById(R.id.OrderPrice)).setVisibility(View.GONE);

		findViewById(R.id.tbackbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		searchIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (searchMode == 0) {
					searchBar.setVisibility(View.VISIBLE);
					headerView.setVisibility(View.GONE);
					searchMode = 1;
				} else {
					searchBar.setVisibility(View.GONE);
					headerView.setVisibility(View.VISIBLE);
					searchMode = 0;
				}
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The adapter holds the rows shown, so after a search only the shown rows count.
				ArrayList<ContactEntry> selected = new ArrayList<ContactEntry>();
				if (adapter != null) {
					for (ContactEntry entry : adapter.items) {
						if (entry.selected)
							selected.add(entry);
					}
				}
				if (selected.isEmpty()) {
					Toast.makeText(getApplicationContext(), "Please Select Contacts You Want to Share", Toast.LENGTH_LONG).show();
					return;
				}
				new ShareTask(selected).execute();
			}
		});

		// The contacts are read only once the permission is granted.
		Dexter.withActivity(this)
				.withPermission(Manifest.permission.READ_CONTACTS)
				.withListener(new PermissionListener() {
					@Override
					public void onPermissionGranted(PermissionGrantedResponse response) {
						new ContactListHolder().execute();
					}

					@Override
					public void onPermissionDenied(PermissionDeniedResponse response) {
						Toast.makeText(getApplicationContext(), "Contacts permission is needed to share", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
						token.continuePermissionRequest();
					}
				})
				.check();
	}

	/**
	 * Reads the contacts that have a phone number (the first number of each) in the background,
	 * then shows them sorted by name and attaches the search and click handlers.
	 */
	public class ContactListHolder extends AsyncTask<Void, Void, Void> {
		public final MilaLorRewardsContacts activity = MilaLorRewardsContacts.this;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressHud = new KProgressHUD(MilaLorRewardsContacts.this);
			progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setAnimationSpeed(2);
			progressHud.setDimAmount(0.5f);
			progressHud.show();
		}

		@Override
		public Void doInBackground(Void... params) {
			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if (cur != null && cur.moveToFirst()) {
				do {
					String id = cur.getString(cur.getColumnIndex(BaseColumns._ID));
					String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
						Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
						if (pCur.moveToNext()) {
							String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							contactList.add(new ContactEntry(phoneNo, name, false));
						}
						pCur.close();
					}
				} while (cur.moveToNext());
			}
			if (cur != null)
				cur.close();
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressHud.dismiss();
			Collections.sort(contactList, new java.util.Comparator<ContactEntry>() {
				public int compare(ContactEntry first, ContactEntry second) {
					return first.displayName.toLowerCase().compareTo(second.displayName.toLowerCase());
				}
			});
			adapter = new ContactListAdapter(MilaLorRewardsContacts.this, contactList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ContactItemClickListener(this));
			searchBar.addTextChangedListener(new ContactSearchWatcher(this));
		}
	}

	/**
	 * The contact rows: the name on the check box and the number beside it. The rows are copied,
	 * so a later change of the list passed in does not change what this adapter shows; the
	 * entries are shared, so their selected flags carry over between adapters.
	 */
	public class ContactListAdapter extends ArrayAdapter<ContactEntry> {
		public ArrayList<ContactEntry> items;

		public ContactListAdapter(Context context, ArrayList<ContactEntry> items) {
			super(context, R.layout.state_info, items);
			this.items = new ArrayList<ContactEntry>(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public ContactEntry getItem(int position) {
			return items.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.state_info, null);
				((CheckBox) convertView.findViewById(R.id.checkBox1)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						((ContactEntry) cb.getTag()).selected = cb.isChecked();
					}
				});
			}
			ContactEntry entry = items.get(position);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			((TextView) convertView.findViewById(R.id.code)).setText(" (" + entry.phoneNumber + ")");
			checkBox.setText(entry.displayName);
			checkBox.setChecked(entry.selected);
			checkBox.setTag(entry);
			return convertView;
		}
	}

	/**
	 * Posts the selected contacts to the points service (SmsShareClickListener.postShares, no SMS
	 * text) and toasts "Name Message" for each result row.
	 */
	public class ShareTask extends AsyncTask<Void, Void, String> {
		public final ArrayList<ContactEntry> selected;

		public ShareTask(ArrayList<ContactEntry> selected) {
			this.selected = selected;
		}

		@Override
		public String doInBackground(Void... params) {
			ArrayList<String> names = new ArrayList<String>();
			ArrayList<String> numbers = new ArrayList<String>();
			for (ContactEntry entry : selected) {
				names.add(entry.displayName);
				numbers.add(entry.phoneNumber);
			}
			try {
				String alert = SmsShareClickListener.postShares(userId, names, numbers, null);
				if (alert != null)
					return alert;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return "SMS faild, please try again later!";
		}

		@Override
		public void onPostExecute(String result) {
			Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
		}
	}
}
