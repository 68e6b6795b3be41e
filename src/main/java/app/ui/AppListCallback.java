/*
 * Volley success listener for the user's existing-app lookup. It reads the
 * "GetUserExistingAppList" array from the JSON response and sets the activity's favorite star to
 * the star drawable when the array is empty, or to fstar when it has any entry. A missing or
 * mistyped array is printed and shown as a long error toast.
 */
package app.ui;

import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.BusinessAppMain;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListCallback implements Response.Listener {
	public final BusinessAppMain activity;
	public AppListCallback(BusinessAppMain businessAppMain) {
		this.activity = businessAppMain;
	}
	
	@Override
	public void onResponse(Object obj) {
		JSONObject jsonObj = (JSONObject)obj;
		try {
			JSONArray jArray = jsonObj.getJSONArray("GetUserExistingAppList");
			System.out.println("restuarantMenuList "+jArray.length());
			
			if(jArray.length()==0){
				activity.favStar.setBackgroundResource(R.drawable.star);
			}else{
				activity.favStar.setBackgroundResource(R.drawable.fstar);
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}
}
