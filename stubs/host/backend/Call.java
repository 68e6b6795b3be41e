package backend;

import java.io.StringReader;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the app's web backend, which can't be had (see {@link Backend}): one request as
 * the app sent it, with helpers to read it whatever its form (query parameters, an XML body as
 * the app's Apache HttpClient calls send, or a JSON body as its Volley calls send).
 */
public final class Call {

    /** The action elements of XML requests, in the order they are looked for at each depth. */
    private static final String[] ACTIONS = {
            "GetAction", "PostAction", "PutAction", "InsertAction", "UpdateAction", "DeleteAction", "Action"
    };

    /** GET, POST, ... */
    public final String method;
    /** The route, e.g. "userservice/getxml" (see {@link Routes}). */
    public final String route;
    /** The body as sent ("" for none). */
    public final String body;
    /** Why the body could not be read (answered 400), or null. */
    final String unreadable;

    private final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Document xml;
    private final JSONObject json;
    private final String root;
    private final String action;

    Call(String method, URI uri, String body) {
        this.method = method;
        this.route = Routes.route(uri.getRawPath());
        this.body = body;
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
        Document xml = null;
        JSONObject json = null;
        String unreadable = null;
        String text = body.trim();
        try {
            if (text.startsWith("<")) {
                xml = parseXml(text);
            } else if (text.startsWith("{")) {
                json = new JSONObject(text);
            }
        } catch (Exception e) {
            unreadable = e.toString();
        }
        this.xml = xml;
        this.json = json;
        this.unreadable = unreadable;
        String root = null;
        String action = null;
        if (xml != null) {
            root = localName(xml.getDocumentElement());
            action = xmlAction(xml.getDocumentElement());
        } else if (json != null) {
            for (String name : ACTIONS) {
                if (json.optString(name, "").length() > 0) {
                    action = json.optString(name);
                    break;
                }
            }
        }
        if (action == null && query.containsKey("Action") && !query.get("Action").isEmpty()) {
            action = query.get("Action");
        }
        this.root = root;
        this.action = action;
    }

    /** The names this request's operation may be registered under, most specific first. */
    List<String> operationNames() {
        List<String> names = new ArrayList<>();
        if (root != null) {
            if (action != null) {
                names.add(root + "/" + action);
            }
            names.add(root);
        } else if (action != null) {
            names.add(action);
        }
        return names;
    }

    /** The action the request names (XML action element, JSON Action key or query Action), or null. */
    public String action() {
        return action;
    }

    /** The query parameter (URL-decoded, name case-insensitive), "" when absent. */
    public String query(String name) {
        String value = query.get(name);
        return value == null ? "" : value;
    }

    /**
     * A field of the request, wherever it stands: the query parameter, else the text of the first
     * XML element of that name (any depth), else the first JSON key of that name (the object's own
     * keys first, then those of its nested objects, in order). "" when absent; a JSON null or an
     * XML element marked i:nil is "" too.
     */
    public String value(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (xml != null) {
            Element element = element(name);
            return element == null ? "" : element.getTextContent();
        }
        if (json != null) {
            Object value = find(json, name);
            return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
        }
        return "";
    }

    /** The first XML element of that name (any depth; the root too), or null. */
    public Element element(String name) {
        List<Element> elements = elements(name);
        return elements.isEmpty() ? null : elements.get(0);
    }

    /** All XML elements of that name, in document order (empty for a request not in XML). */
    public List<Element> elements(String name) {
        List<Element> found = new ArrayList<>();
        if (xml != null) {
            if (localName(xml.getDocumentElement()).equals(name)) {
                found.add(xml.getDocumentElement());
            }
            NodeList nodes = xml.getDocumentElement().getElementsByTagName("*");
            for (int i = 0; i < nodes.getLength(); i++) {
                if (localName((Element) nodes.item(i)).equals(name)) {
                    found.add((Element) nodes.item(i));
                }
            }
        }
        return found;
    }

    /**
     * A record of the request as a JSON object, ready for the store: the first XML element of
     * that name (see {@link #row(Element)}), or the first JSON object under that key (any depth;
     * a copy). Null when absent.
     */
    public JSONObject row(String name) throws Exception {
        if (xml != null) {
            Element element = element(name);
            return element == null ? null : row(element);
        }
        if (json != null) {
            Object value = find(json, name);
            return value instanceof JSONObject ? new JSONObject(value.toString()) : null;
        }
        return null;
    }

    /**
     * An XML element as a JSON object: each child element by name, its text for a leaf, a nested
     * object for one with children; a name that repeats becomes an array.
     */
    public static JSONObject row(Element element) throws Exception {
        JSONObject row = new JSONObject();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Element child = (Element) node;
                String name = localName(child);
                Object value = hasElements(child) ? row(child) : child.getTextContent();
                if (row.has(name)) {
                    Object before = row.get(name);
                    JSONArray array = before instanceof JSONArray ? (JSONArray) before : new JSONArray().put(before);
                    row.put(name, array.put(value));
                } else {
                    row.put(name, value);
                }
            }
        }
        return row;
    }

    /** The text of the first child element of that name (direct children only), "" when absent. */
    public static String text(Element parent, String child) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && localName((Element) node).equals(child)) {
                return node.getTextContent();
            }
        }
        return "";
    }

    /** The child elements of an element (direct children only). */
    public static List<Element> children(Element parent) {
        List<Element> children = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                children.add((Element) node);
            }
        }
        return children;
    }

    @Override
    public String toString() {
        List<String> names = operationNames();
        return method + " " + route + (names.isEmpty() ? "" : " " + names.get(0));
    }

    private static Document parseXml(String text) throws Exception {
        // A bare "&" (a value the app did not escape) is read as the character.
        String escaped = text.replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(false);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(escaped)));
    }

    /** The first action element, breadth first from the root (nearest the root wins). */
    private static String xmlAction(Element root) {
        List<Element> level = children(root);
        while (!level.isEmpty()) {
            for (String name : ACTIONS) {
                for (Element element : level) {
                    if (localName(element).equalsIgnoreCase(name) && !hasElements(element)) {
                        return element.getTextContent();
                    }
                }
            }
            List<Element> next = new ArrayList<>();
            for (Element element : level) {
                next.addAll(children(element));
            }
            level = next;
        }
        return null;
    }

    private static boolean hasElements(Element element) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return true;
            }
        }
        return false;
    }

    private static String localName(Element element) {
        String name = element.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static Object find(JSONObject object, String name) {
        if (object.has(name)) {
            return object.opt(name);
        }
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            Object value = object.opt(keys.next());
            Object found = null;
            if (value instanceof JSONObject) {
                found = find((JSONObject) value, name);
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length() && found == null; i++) {
                    if (array.opt(i) instanceof JSONObject) {
                        found = find((JSONObject) array.opt(i), name);
                    }
                }
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String decode(String text) {
        // "+" stays "+" (phone numbers such as +15551234567 come unencoded).
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
