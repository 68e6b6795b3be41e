package backend;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Stand-in for the app's web backend, which can't be had (see {@link Backend}): one answer. The
 * JDK server writes the status line itself; for 200 it is exactly "HTTP/1.1 200 OK", which many
 * of the app's calls compare with.
 */
public final class Reply {

    public final int status;
    public final String contentType;
    public final byte[] body;

    private Reply(int status, String contentType, String body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body.getBytes(StandardCharsets.UTF_8);
    }

    /** 200 with an XML body (build it with {@link Xml}: no whitespace between elements). */
    public static Reply xml(Object xml) {
        return new Reply(200, "application/xml; charset=utf-8", xml.toString());
    }

    /** 200 with a JSON object body. */
    public static Reply json(JSONObject json) {
        return new Reply(200, "application/json; charset=utf-8", json.toString());
    }

    /** Any status with a plain-text body (what a failed call gets). */
    public static Reply status(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text);
    }
}
