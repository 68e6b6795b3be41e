/*
 * Receives Volley error callbacks; its constructor stores nothing and errors cause no action.
 */
package zenriMex.MilaLor.UI2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ZoneErrorListener implements Response.ErrorListener {

	public ZoneErrorListener(AddressSubmitListener submitListener){
	
	}

	@Override
	public void onErrorResponse(VolleyError networkerror) {
	}


}
