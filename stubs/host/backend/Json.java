package backend;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's web backend, which can't be had (see {@link Backend}): builds JSON
 * answers. The app's readers mostly use getString without checking, so every listed field is
 * written ("" when the row lacks it). Dates the app parses are in the WCF form "/Date(ms)/".
 */
public final class Json {

    private static final Pattern DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    private Json() {
    }

    /** {key: [rows]} with the given fields of each row (all fields if none given). */
    public static JSONObject list(String key, List<JSONObject> rows, String... fields) throws JSONException {
        return new JSONObject().put(key, rows(rows, fields));
    }

    public static JSONArray rows(List<JSONObject> rows, String... fields) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            array.put(row(row, fields));
        }
        return array;
    }

    /** A copy of the row with the given fields, in that order ("" for a missing one), or all but "_" keys. */
    public static JSONObject row(JSONObject row, String... fields) throws JSONException {
        JSONObject copy = new JSONObject();
        if (fields.length == 0) {
            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.startsWith("_")) {
                    copy.put(key, row.opt(key));
                }
            }
        } else {
            for (String field : fields) {
                copy.put(field, row.has(field) ? row.opt(field) : "");
            }
        }
        return copy;
    }

    /**
     * The status envelope of the app's JSON writes:
     * {"Already10Questions":{"ResponseErrors":[{"SuccessMsg":..,"ErrorMessage":..}]}}.
     */
    public static JSONObject status(String successMsg, String errorMessage) throws JSONException {
        JSONObject error = new JSONObject().put("SuccessMsg", successMsg).put("ErrorMessage", errorMessage);
        return new JSONObject().put("Already10Questions",
                new JSONObject().put("ResponseErrors", new JSONArray().put(error)));
    }

    /** "/Date(ms)/". */
    public static String date(long millis) {
        return "/Date(" + millis + ")/";
    }

    /** The milliseconds of a "/Date(ms)/" or "/Date(ms+zzzz)/" text. */
    public static long date(String wcf) {
        Matcher matcher = DATE.matcher(wcf);
        if (!matcher.find()) {
            throw new IllegalArgumentException("not a /Date(ms)/ date: " + wcf);
        }
        return Long.parseLong(matcher.group(1));
    }
}
