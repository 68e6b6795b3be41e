/*
 * Volley success listener that turns the "restuarantMenuList" JSON array into one string map per
 * menu item. It appends the maps to the adapter's children list, refreshes the adapter and
 * dismisses the progress HUD. An empty array only dismisses the HUD; a JSON error shows a long
 * toast and dismisses the HUD when it is still showing.
 */
package app.ui;

import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuListCallback implements Response.Listener {
	public final ConnectScreen adapter;
	public final KProgressHUD progressHud;
	public MenuListCallback(final ConnectScreen adapter,KProgressHUD progressHud) {
		this.adapter = adapter;
		this.progressHud = progressHud;
	}
	@Override
	public void onResponse(Object response) {
		JSONObject responseJson = (JSONObject) response;
		try {
			// US symbols keep a period as the decimal separator on any device locale. The pattern
			// allows at most two decimals and no forced zeros, so 3.456 becomes "3.46" and 7.0
			// becomes "7".
			DecimalFormat dfNew = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			JSONArray menuArray = responseJson.getJSONArray("restuarantMenuList");
			System.out.println("restuarantMenuList "+menuArray.length());
			
			// Returning early skips notifyDataSetChanged, so the list keeps what it already
			// showed.
			if(menuArray.length()==0){
				if(progressHud != null && progressHud.isShowing()){
					this.progressHud.dismiss();
				}
				return;
			}
			
			for (int menuCount = 0; menuCount < menuArray.length(); menuCount++) {
				JSONObject menuItem = menuArray.getJSONObject(menuCount);
				HashMap<String,String> map = new HashMap<String,String>();
				// Only Description and ThumbnailURL tolerate JSON null, stored as empty strings;
				// every other key is read with getString, which throws on a missing key and sends
				// control to the catch.
				if(menuItem.isNull("Description"))
					map.put("Description", "");
				else
					map.put("Description", menuItem.getString("Description"));
				if(menuItem.isNull("ThumbnailURL"))
					map.put("ThumbnailURL", "");
				else	
					map.put("ThumbnailURL",menuItem.getString("ThumbnailURL"));
				map.put("Name",menuItem.getString("Name"));
				double doublePrice = menuItem.getDouble("Price");
				String strPrice = String.valueOf(dfNew.format(doublePrice));
				map.put("Price",strPrice);
				map.put("Id",menuItem.getString("Id"));
				map.put("Calories",menuItem.getString("Calories"));
				map.put("EntityType",menuItem.getString("EntityType"));
				map.put("PopularItem",menuItem.getString("PopularItem"));
				map.put("SpicyItem",menuItem.getString("SpicyItem"));
				map.put("Vegetarian",menuItem.getString("Vegetarian"));
				map.put("GlutenFreeItem",menuItem.getString("GlutenFreeItem"));
				map.put("RawItem",menuItem.getString("RawItem"));
				adapter.children.add(map);
			}
			// Maps from earlier items stay in children even if a later item throws, but only a
			// full pass reaches this refresh.
			this.adapter.notifyDataSetChanged();
			this.progressHud.dismiss();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this.adapter.activity, "Error: " + e.getMessage(),
					Toast.LENGTH_LONG).show();
			if(progressHud != null && progressHud.isShowing()){
				this.progressHud.dismiss();
			}
		}
	}
}
