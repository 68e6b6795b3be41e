package backend;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's web backend, which can't be had (see {@link Backend}): the table of
 * operations, by route and operation name, both case-insensitive.
 *
 * <p>A route is "Service/Method" for a path .../Service.svc/json/Method (or the path itself,
 * written with its leading "/", for other paths, e.g. "/maps/api/place/autocomplete/json").
 * The operation name is the one {@link Call} reads from the request: "RootElement/ActionValue"
 * or "RootElement" for XML, the Action value for JSON or the query; null registers the
 * operation for every request of the route that no named operation takes.
 */
public final class Routes {

    private final Map<String, Operation> operations = new HashMap<>();
    private final Map<String, String> areas = new HashMap<>();
    /** The area now registering (set by Backend), named in the message about a clash. */
    String area = "";

    /** Adds an operation; the same route and name twice is an error naming both areas. */
    public void add(String route, String operation, Operation answer) {
        String key = key(route(route), operation);
        if (operations.containsKey(key)) {
            throw new IllegalStateException("backend stand-in: " + route + " " + operation
                    + " registered by " + areas.get(key) + " and " + area);
        }
        operations.put(key, answer);
        areas.put(key, area);
    }

    /** The operation for the request, or null. */
    Operation find(Call call) {
        for (String name : call.operationNames()) {
            Operation operation = operations.get(key(call.route, name));
            if (operation != null) {
                return operation;
            }
        }
        return operations.get(key(call.route, null));
    }

    private static String key(String route, String operation) {
        return route + " " + (operation == null ? "*" : operation.toLowerCase(Locale.ROOT));
    }

    /**
     * The route of a path or of a registered route: lower case, {@code //} collapsed, no trailing
     * "/"; ".../xxx.svc/json/method" becomes "xxx/method".
     */
    static String route(String path) {
        String route = path.toLowerCase(Locale.ROOT).replaceAll("/{2,}", "/");
        while (route.length() > 1 && route.endsWith("/")) {
            route = route.substring(0, route.length() - 1);
        }
        int svc = route.indexOf(".svc");
        if (svc < 0) {
            return route;
        }
        String service = route.substring(route.lastIndexOf('/', svc) + 1, svc);
        String method = route.substring(svc + 4);
        if (method.startsWith("/")) {
            method = method.substring(1);
        }
        if (method.equals("json") || method.startsWith("json/")) {
            method = method.substring(Math.min(5, method.length()));
        }
        return service + "/" + method;
    }
}
