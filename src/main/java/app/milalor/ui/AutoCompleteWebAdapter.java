/*
 * Fetches name suggestions from a remote JSON web service and feeds them to an autocomplete
 * dropdown. The filter's performFiltering calls getAllValues with the typed text plus the key and
 * appCode given to the constructor. That method builds the query URL, reads the whole HTTP
 * response, and pulls each AutoCompleteName out of GetJsonItemNamesResult.AutoCompleteNamesList.
 * publishResults then stores the list in items, which getCount, getItem and getView all read.
 * items starts null and is first set by a filter result whose values are non-null.
 */
package app.milalor.ui;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.BusinessAppMain;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCompleteWebAdapter extends ArrayAdapter {

	private static final String API_KEY = "YOUR_API_KEY";

	public ClassTags client = new ClassTags();

	public String key;
	public String appCode;
	/**
	 * Current suggestions; assigned only in publishResults.
	 */
	public ArrayList<String> items;

	public Activity activity;

	public AutoCompleteWebAdapter(BusinessAppMain activity, int row, String key, String appCode) {
		super(activity, row);
		this.activity = activity;
		this.key = key;
		this.appCode = appCode;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public Filter getFilter() {
		Filter nameFilter = new Filter() {
			@Override
			public FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null constraint leaves the result with null values and count 0, so
				// publishResults keeps the old items and invalidates the list.
				if (constraint != null) {

					ArrayList<String> found = getAllValues(constraint.toString(), key, appCode);

					filterResults.values = found;
					filterResults.count = found.size();
				}
				return filterResults;
			}


			@Override
			public void publishResults(CharSequence constraint,
					FilterResults results) {
				try {
					if (results != null && results.values != null) {
						items = (ArrayList<String>) results.values;
					}
					if (results != null && results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				} catch (Exception ex) { }
			}
		};
		return nameFilter;
	}

	// Queries the item name service and returns the suggested names; empty on connection errors.
	private ArrayList<String> getAllValues(String input, String key, String appCode) {
		ArrayList<String> resultList = new ArrayList<String>();
		StringBuilder jsonResults = new StringBuilder();
		HttpURLConnection conn = null;
		try {
			// The input is URL-encoded as UTF-8 and each "+" becomes "%20", so "thai food" is sent
			// as "thai%20food"; key and appCode are appended unencoded.
			StringBuilder sb = new StringBuilder("https://www.autocomplete.example/Services/AutoCompleteService.svc/json/JsonItemNames/?APIKEY="
					+ API_KEY + "&p=" + URLEncoder.encode(input, "UTF-8").replace("+", "%20") + "&k=" + key + "&A=" + appCode);
			// The key is masked with *** before the URL is printed.
			System.out.println("URL " + sb.toString().replace(API_KEY, "***"));
			// Any literal spaces left, such as those inside key or appCode, are replaced by %20
			// before the connection is opened.
			conn = (HttpURLConnection) new URL(sb.toString().replace(" ", "%20")).openConnection();
			InputStreamReader in = new InputStreamReader(conn.getInputStream());

			int read;
			char[] buff = new char[1024];
			// Reads in 1024-char chunks until end of stream, appending only the chars actually
			// read each time.
			while ((read = in.read(buff)) != -1) {
				jsonResults.append(buff, 0, read);
			}
		} catch (MalformedURLException e) {
			Log.e(ClassTags.TAG, "Error processing ITEMS API URL", e);
			return resultList;
		} catch (IOException e) {
			Log.e(ClassTags.TAG, "Error connecting to ITEMS API", e);
			return resultList;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		try {
			System.out.println("predsJsonArray " + jsonResults.toString());
			// Expects an object whose GetJsonItemNamesResult member holds the
			// AutoCompleteNamesList array; a missing member or malformed JSON lands in the
			// JSONException catch.
			JSONArray predsJsonArray = new JSONObject(jsonResults.toString())
					.getJSONObject("GetJsonItemNamesResult")
					.getJSONArray("AutoCompleteNamesList");

			// Sized to the array's length; if parsing fails partway, the names added so far are
			// still returned.
			resultList = new ArrayList<String>(predsJsonArray.length());
			System.out.println("LEngth " + predsJsonArray.length());
			for (int i = 0; i < predsJsonArray.length(); i++) {
				System.out.println("Name " + predsJsonArray.getJSONObject(i).getString("AutoCompleteName"));
				resultList.add(predsJsonArray.getJSONObject(i).getString("AutoCompleteName"));
			}
		} catch (JSONException e) {
			Log.e(ClassTags.TAG, "Cannot process JSON results", e);
		}

		return resultList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		View v = mInflater.inflate(R.layout.autocomplete_list_item, null);

		TextView tv = (TextView) v.findViewById(R.id.autocompleteText);
		try {
			// An out-of-range position leaves the row text blank.
			tv.setText(items.get(position));
		} catch (Exception ex) { }

		return v;
	}


}
