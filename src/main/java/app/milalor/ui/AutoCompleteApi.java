package app.milalor.ui;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Address suggestions for the typed text from the place autocomplete service. search blocks on
 * the network, so it must run off the UI thread (AutoCompleteAdapter calls it from its filter).
 */
public class AutoCompleteApi {

	private static final String TAG = "AutoCompleteApi";
	private static final String API_KEY = "YOUR_API_KEY";

	/**
	 * Returns the description of every prediction, in the service's order. Connection and JSON
	 * errors are logged and give the suggestions read so far (none for a connection error).
	 */
	public ArrayList<String> search(String input) {
		ArrayList<String> resultList = new ArrayList<String>();
		StringBuilder jsonResults = new StringBuilder();
		HttpURLConnection conn = null;
		try {
			String url = "https://maps.example/maps/api/place/autocomplete/json?input="
					+ URLEncoder.encode(input, "UTF-8") + "&key=" + API_KEY;
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStreamReader in = new InputStreamReader(conn.getInputStream());
			int read;
			char[] buff = new char[1024];
			while ((read = in.read(buff)) != -1) {
				jsonResults.append(buff, 0, read);
			}
		} catch (IOException e) {
			Log.e(TAG, "Error connecting to Places API", e);
			return resultList;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		try {
			JSONArray predsJsonArray = new JSONObject(jsonResults.toString()).getJSONArray("predictions");
			for (int i = 0; i < predsJsonArray.length(); i++) {
				resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
			}
		} catch (JSONException e) {
			Log.e(TAG, "Cannot process JSON results", e);
		}
		return resultList;
	}
}
