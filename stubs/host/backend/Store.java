package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's web backend, which can't be had (see {@link Backend}): the data the
 * stand-in answers from, held in memory. Tables (names case-insensitive) of rows (JSON objects),
 * seeded from seed.json at start; what the app posts is stored here and later queries see it.
 *
 * <p>Rows are matched by field/value pairs: {@code find("Users", "UserEmail", email, "Status",
 * "true")}; values compare as text, case-insensitively (GUIDs come in either case); a field may be
 * a dotted path into nested objects ("Address.City"). Rows returned are the stored ones: change
 * them through {@link #update} (or in place, inside an operation: operations run one at a time).
 */
public final class Store {

    /** The zero GUID, the app's id for none (a guest user, no group order, a top-level lookup). */
    public static final String ZERO_ID = "00000000-0000-0000-0000-000000000000";

    private final Map<String, List<JSONObject>> tables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /** Whether the card-payment operation approves; declined unless a test says so. */
    public volatile boolean approvePayments;

    /** A store holding the tables of a seed file (see {@link Backend} for its format). */
    static Store seeded(File seed) {
        Store store = new Store();
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                if (!name.startsWith("_")) {
                    JSONArray rows = data.getJSONArray(name);
                    List<JSONObject> table = store.table(name);
                    for (int i = 0; i < rows.length(); i++) {
                        table.add(rows.getJSONObject(i));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: cannot read " + seed, e);
        }
        return store;
    }

    /** All rows of a table (a copy of the list; the rows are the stored ones). */
    public synchronized List<JSONObject> rows(String table) {
        return new ArrayList<>(table(table));
    }

    /** The rows matching all the field/value pairs. */
    public synchronized List<JSONObject> find(String table, String... match) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (matches(row, match)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row matching, or null. */
    public synchronized JSONObject first(String table, String... match) {
        List<JSONObject> found = find(table, match);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized int count(String table, String... match) {
        return find(table, match).size();
    }

    /** Adds a row and returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        table(table).add(row);
        return row;
    }

    /** Puts the values' keys into every matching row; returns how many rows matched. */
    public synchronized int update(String table, JSONObject values, String... match) throws Exception {
        List<JSONObject> found = find(table, match);
        for (JSONObject row : found) {
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                row.put(key, values.opt(key));
            }
        }
        return found.size();
    }

    /** Removes the matching rows; returns how many. */
    public synchronized int delete(String table, String... match) {
        List<JSONObject> found = find(table, match);
        table(table).removeAll(found);
        return found.size();
    }

    /** A new id, in the GUID form the app's ids have. */
    public static String newId() {
        return UUID.randomUUID().toString();
    }

    /** A field of a row as text ("" when missing or null, or for a null row); a dotted path reads nested objects. */
    public static String get(JSONObject row, String field) {
        Object value = row;
        for (String part : field.split("\\.")) {
            value = value instanceof JSONObject ? ((JSONObject) value).opt(part) : null;
        }
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }

    /** Whether the row has all the field/value pairs (text, case-insensitive). */
    public static boolean matches(JSONObject row, String... match) {
        if (match.length % 2 != 0) {
            throw new IllegalArgumentException("field/value pairs expected");
        }
        for (int i = 0; i + 1 < match.length; i += 2) {
            if (!get(row, match[i]).equalsIgnoreCase(match[i + 1] == null ? "" : match[i + 1])) {
                return false;
            }
        }
        return true;
    }

    private List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, key -> new ArrayList<>());
    }
}
