package app.ui;

import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Declares no body, so it adds nothing to Response.Listener<JSONObject> beyond the type.
 */
public class JsonResponseListener implements Response.Listener<JSONObject>{}
