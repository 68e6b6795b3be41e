package app.ui;

import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Its onResponse is empty, so it adds nothing to Response.Listener<JSONObject> beyond the type.
 */
public class JsonResponseListener implements Response.Listener<JSONObject>{
    @Override
    public void onResponse(JSONObject response) {}
}
