package backend;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's web backend, which can't be had (see {@link Backend}): builds an XML
 * answer, compact (no whitespace between elements: the app's readers cast every child node of a
 * list element to Element) and without namespaces (the app's parsing is not namespace-aware).
 * <pre>
 * new Xml("GetUserResponse").list("UserProfileList", "UserProfile", rows, "FirstName", "PhoneNo")
 *         .field("SuccessMsg", "").toString()
 * -> &lt;GetUserResponse&gt;&lt;UserProfileList&gt;&lt;UserProfile&gt;&lt;FirstName&gt;Ann&lt;/FirstName&gt;...
 * </pre>
 * Values: null, JSON null or a missing row field give an empty element (the app reads most listed
 * fields unconditionally, so every listed field is written); a JSON object gives nested elements
 * (its keys in order, keys starting with "_" skipped); a JSON array gives one child per entry,
 * named by the entry's "_tag" key, else "Item".
 */
public final class Xml {

    private final StringBuilder out = new StringBuilder();
    private final Deque<String> open = new ArrayDeque<>();

    public Xml(String root) {
        open(root);
    }

    /** Opens an element; {@link #close()} ends it. */
    public Xml open(String name) {
        out.append('<').append(name).append('>');
        open.push(name);
        return this;
    }

    public Xml close() {
        out.append("</").append(open.pop()).append('>');
        return this;
    }

    /** One element with a value (see the class comment). */
    public Xml field(String name, Object value) {
        if (value instanceof JSONObject) {
            open(name);
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.startsWith("_")) {
                    field(key, object.opt(key));
                }
            }
            close();
        } else if (value instanceof JSONArray) {
            open(name);
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                Object entry = array.opt(i);
                String tag = entry instanceof JSONObject ? ((JSONObject) entry).optString("_tag", "Item") : "Item";
                field(tag, entry);
            }
            close();
        } else {
            out.append('<').append(name).append('>');
            if (value != null && value != JSONObject.NULL) {
                out.append(escape(String.valueOf(value)));
            }
            out.append("</").append(name).append('>');
        }
        return this;
    }

    /** One element holding the given fields of a row, in that order (all its fields if none given). */
    public Xml row(String name, JSONObject row, String... fields) {
        if (fields.length == 0) {
            return field(name, row);
        }
        open(name);
        for (String field : fields) {
            field(field, row.opt(field));
        }
        return close();
    }

    /** A list element with one item element per row (see {@link #row}); present even when empty. */
    public Xml list(String listName, String itemName, List<JSONObject> rows, String... fields) {
        open(listName);
        for (JSONObject row : rows) {
            row(itemName, row, fields);
        }
        return close();
    }

    /** The document, every open element closed. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(out);
        for (String name : open) {
            text.append("</").append(name).append('>');
        }
        return text.toString();
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
