package zenriMex.MilaLor.UI2;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.ContactItem;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * E-mail twin of ContactsListActivity: lists the device contacts' e-mail addresses with check
 * boxes, filters them by name, and ShareEmailClickListener posts the checked addresses to the
 * user points service, which sends the e-mails. Opened from the Munchies share popup with the
 * extras ShareMsg, TABLE and USERID.
 */
public class ContactsListActivityEmail extends AppCompatActivity {
	public ContactsAdapter adapter = null;
	public ListView listView;
	public EditText searchBar;
	public TextView headerText;
	public ImageView searchIcon;
	public Button selectButton;
	public int searchMode = 0;
	/**
	 * The screen's source (the TABLE extra: TABLE, Deals, OrderSuccess, ShareContact,
	 * DealsShare), which picks the message text.
	 */
	public String source;
	public String restaurantName, bookTime, shareMessage, dealsShare, userId;
	/**
	 * The request body, rebuilt on every send, and the server's Message.
	 */
	public String requestXml, resultMessage;
	/**
	 * 1 once an entry of the request was built; the send runs only then.
	 */
	public int sharedValueAdded = 0;
	public ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
	/**
	 * The contacts matching the search text.
	 */
	public ArrayList<ContactItem> filteredContacts = new ArrayList<ContactItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.contacts_main);

		Intent intent = getIntent();
		restaurantName = intent.getStringExtra("RestaurantName");
		bookTime = intent.getStringExtra("BookTime");
		source = intent.getStringExtra("TABLE");
		shareMessage = intent.getStringExtra("ShareMsg");
		dealsShare = intent.getStringExtra("DealsShare");
		userId = intent.getStringExtra("USERID");

		listView = (ListView) findViewById(R.id.listView1);
		searchIcon = (ImageView) findViewById(R.id.Search);
		headerText = (TextView) findViewById(R.id.Header);
		searchBar = (EditText) findViewById(R.id.Searchbar);
		selectButton = (Button) findViewById(R.id.findSelected);
		// Only e-mail addresses from the contacts are offered; there is no typed entry here.
		findViewById(R.id.addnew).setVisibility(View.GONE);
		searchBar.setHintTextColor(Color.BLACK);
		searchBar.setTextColor(Color.BLACK);

		findViewById(R.id.tbackbtn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		searchIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (searchMode == 0) {
					searchBar.setVisibility(View.VISIBLE);
					headerText.setVisibility(View.GONE);
					searchMode = 1;
				} else {
					searchBar.setVisibility(View.GONE);
					headerText.setVisibility(View.VISIBLE);
					searchMode = 0;
				}
			}
		});

		selectButton.setOnClickListener(new ShareEmailClickListener(this));

		Dexter.withActivity(this)
				.withPermission(Manifest.permission.READ_CONTACTS)
				.withListener(new PermissionListener() {
					@Override
					public void onPermissionGranted(PermissionGrantedResponse response) {
						new ContactsLoadTask().execute();
					}

					@Override
					public void onPermissionDenied(PermissionDeniedResponse response) {
					}

					@Override
					public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
						token.continuePermissionRequest();
					}
				})
				.check();
	}

	/**
	 * Reads every e-mail address of the contacts in the background (one row per address), then
	 * shows them sorted by name and attaches the click and search handlers.
	 */
	public class ContactsLoadTask extends AsyncTask<Void, Void, Void> {
		public final ContactsListActivityEmail activity = ContactsListActivityEmail.this;

		@Override
		public Void doInBackground(Void... params) {
			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null, null, null);
			if (cur != null) {
				while (cur.moveToNext()) {
					ContactItem item = new ContactItem();
					item.name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					item.value = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
					contacts.add(item);
				}
				cur.close();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			Collections.sort(contacts, new NameComparator(this));
			adapter = new ContactsAdapter(ContactsListActivityEmail.this, R.layout.state_info, contacts);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ContactItemClickListener(this));
			searchBar.addTextChangedListener(new SearchTextWatcher(this));
		}
	}

	/**
	 * The rows: the name on the check box and the address beside it. The rows are copied, so a
	 * later clear of the list passed in does not change what this adapter shows; the entries are
	 * shared, so their selected flags carry over between adapters.
	 */
	public class ContactsAdapter extends ArrayAdapter<ContactItem> {
		public ArrayList<ContactItem> items;
		public int layout;

		public ContactsAdapter(Context context, int layout, ArrayList<ContactItem> items) {
			super(context, layout, items);
			this.layout = layout;
			this.items = new ArrayList<ContactItem>(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public ContactItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(layout, null);
				((CheckBox) convertView.findViewById(R.id.checkBox1)).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						((ContactItem) cb.getTag()).selected = cb.isChecked();
					}
				});
			}
			ContactItem item = items.get(position);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			((TextView) convertView.findViewById(R.id.code)).setText(" (" + item.value + ")");
			checkBox.setText(item.name);
			checkBox.setChecked(item.selected);
			checkBox.setTag(item);
			return convertView;
		}
	}
}
