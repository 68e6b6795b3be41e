package app.ui;

import org.json.JSONObject;

import network.ApiRequest.ResponseListener;

/**
 * Declares no body, so it adds nothing to ResponseListener<JSONObject> beyond the type.
 */
public class JsonResponseListener implements ResponseListener<JSONObject>{}
