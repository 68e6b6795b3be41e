/*
 * Accepts a successful Volley response and casts it to JSONObject, which throws ClassCastException
 * for any other type.
 */
package zenriMex.MilaLor.UI2;
import com.android.volley.Response;

import org.json.JSONObject;

public class JsonResponseListener implements Response.Listener {
    public JsonResponseListener(BusinessAppMain.PageActionTask pageActionTask) {
    }

    @Override
    public void onResponse(Object response) {
        JSONObject obj = (JSONObject) response;
    }
}
