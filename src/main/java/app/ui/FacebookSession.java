package app.ui;

import android.os.Bundle;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Holds a Facebook access token and sends requests to the Facebook API.
 */
public class FacebookSession {

    /**
     * The user-defined listener to be notified upon completion of signing in.
     */
    public DialogListener listener;

    public String accessToken;
    public long expiresAt;

    /**
     * A listener for fetching access token callbacks.
     */
    public interface DialogListener {
        /**
         * Called when signing in succeeds.
         *
         * @param values Key-value string pairs extracted from response.
         */
        void onComplete(Bundle values);

        /**
         * Called when signing in is canceled.
         */
        void onCancel();

        /**
         * Called when an error occurs, e.g. when no access token was received.
         */
        void onException(AppRuntimeException e);

        /**
         * Called when the dialog reports an error.
         */
        void onDialogError(AppException2 e);
    }

    /**
     * Create an instance without an access token.
     */
    public FacebookSession(String appId) {
        // A new session is invalid until a token is set. expiresAt 0 later means the token never
        // expires.
        accessToken = null;
        expiresAt = 0;
    }

    /**
     * Check if current session is still valid.
     */
    public boolean isSessionValid() {
        // expiresAt 0 means no expiry; otherwise it is compared with wall-clock time in
        // milliseconds.
        return (accessToken != null) && (expiresAt == 0 || System.currentTimeMillis() < expiresAt);
    }

    /**
     * Sends a request to the Graph API, or to the REST server when no path is given.
     *
     * @param url        The Graph API path, or null.
     * @param parameters Request parameters; they are modified by this call.
     * @param httpMethod "GET" sends the parameters in the query string, any other value sends them as a multipart POST.
     * @return The response body.
     */
    public String request(String url, Bundle parameters, String httpMethod)
            throws IOException {
        // The caller's bundle is mutated: "format" is always set, and "access_token" is added only
        // while the session is valid.
        parameters.putString("format", "json");
        if (isSessionValid()) {
            parameters.putString("access_token", accessToken);
        }
        // With a null path the REST endpoint is used; a path such as "me" is appended to the Graph
        // base address.
        String urlString = "https://api.facebook.com/restserver.php";
        if (url != null) {
            urlString = "https://graph.facebook.com/" + url;
        }
        // Only an exact, case-sensitive "GET" puts the parameters in the query string. Any other
        // value, "get" included, takes the POST path.
        if (httpMethod.equals("GET")) {
            urlString = new StringBuilder(urlString).append(
                    "?").append(QueryStringUtils.buildQuery(parameters)).toString();
        }
        HttpURLConnection conn =
                (HttpURLConnection) new URL(urlString).openConnection();
        try {
        conn.setRequestProperty("User-Agent",
                System.getProperties().getProperty("http.agent") + " FacebookAndroidSDK");
        if (!httpMethod.equals("GET")) {
            // byte[] values are collected here and written as file parts after the string fields.
            // Values that are neither String nor byte[] are never sent.
            Bundle dataparams = new Bundle();
            // To upload images, we should parse them into dataparams
            for (String key : parameters.keySet()) {
                Object parameter = parameters.get(key);
                if (parameter instanceof byte[]) {
                    dataparams.putByteArray(key, (byte[]) parameter);
                }
            }
            // The connection always uses POST, so the requested method is sent as a "method" field
            // unless the caller already set one.
            if (!parameters.containsKey("method")) {
                parameters.putString("method", httpMethod);
            }
            if (parameters.containsKey("access_token")) {
                // Decoded in place, so the caller's bundle holds the decoded token afterwards.
                parameters.putString("access_token", URLDecoder.decode(parameters.getString("access_token")));
            }
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            OutputStream os =
                    new BufferedOutputStream(conn.getOutputStream());
            try {
            // Body order: an opening boundary, one part per String parameter each followed by a
            // boundary line, an extra CRLF and boundary, then one part per byte array. The
            // boundary must match the one in Content-Type.
            os.write(("--" + "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f" + "\r\n").getBytes());
            StringBuilder builder = new StringBuilder();
            String header_line = null;
            String data = "";
            for (String key : parameters.keySet()) {
                Object parameter = parameters.get(key);
                if (!(parameter instanceof String)) {
                    continue;
                }
                header_line = "Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n";
                builder.append(header_line);
                data = parameter + "\r\n";
                builder.append(data);
                builder.append("--" + "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f" + "\r\n");
            }
            data = builder.toString();
            os.write(data.getBytes());
            os.write(("\r\n" + "--" + "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f" + "\r\n").getBytes());
            // LOOP for sending bytes as multipart data.
            if (!dataparams.isEmpty()) {
                for (String key : dataparams.keySet()) {
                    StringBuilder sbImage = new StringBuilder();
                    sbImage.append("Content-Disposition: form-data; filename=\"").append(key).append("\"\r\n");
                    header_line = sbImage.toString();
                    os.write(header_line.getBytes());
                    header_line = "Content-Type: content/unknown\r\n\r\n";
                    os.write(header_line.getBytes());
                    os.write(dataparams.getByteArray(key));
                    os.write(("\r\n" + "--" + "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f" + "\r\n").getBytes());
                }
            }
            os.flush();
            } finally {
                os.close();
            }
        }
        String response = "";
        // For HTTP error statuses getInputStream throws FileNotFoundException, and the error body
        // is returned instead, so callers get a body either way. Other IOExceptions propagate.
        try {
            InputStream streamIn = conn.getInputStream();
            response = QueryStringUtils.readStream(streamIn);
        } catch (FileNotFoundException e) {
            InputStream error = conn.getErrorStream();
            response = QueryStringUtils.readStream(error);
        }
        return response;
        } finally {
            conn.disconnect();
        }
    }

}
