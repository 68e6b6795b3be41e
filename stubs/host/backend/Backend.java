package backend;

import backend.ops.AccountOps;
import backend.ops.HomeOps;
import backend.ops.LoyaltyOps;
import backend.ops.OrderOps;
import backend.ops.PreferenceOps;
import backend.ops.ReservationOps;
import backend.ops.RestaurantOps;
import backend.ops.ReviewOps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's web backend, which can't be had (the app calls made-up hosts such as
 * https://services.example/Services/UserService.svc/json/GetXml). One small server on the JDK's
 * own HTTP server: HTTPS on 127.0.0.1:443 with a self-signed certificate and plain HTTP on
 * 127.0.0.1:80, both taken by a small {@link Front} that relays each request to the JDK server on
 * an internal loopback port (the JDK server refuses targets starting with "//", which some of the
 * app's URLs send; the front collapses those, one exchange per connection). The app's URLs stay
 * as written; the JVM is pointed at this machine by settings (surefire argLine in pom.xml, and
 * the README's start command):
 * <pre>
 * -Djdk.net.hosts.file=stubs/host/backend/hosts            every host the app names -> 127.0.0.1
 * -Djavax.net.ssl.trustStore=stubs/host/backend/trust.p12  the certificate below, for the clients
 * -Djavax.net.ssl.trustStorePassword=milalor -Djavax.net.ssl.trustStoreType=PKCS12
 * -Drobolectric.conscryptMode=OFF -Dorg.robolectric.packagesToNotAcquire=org.apache.http.
 * </pre>
 * server.p12 holds the key pair (alias backend, password milalor; RSA 2048, valid 100 years), its
 * subjectAltName lists every host of the hosts file and ip:127.0.0.1. To add a host: add it to the
 * hosts file and remake both stores with keytool (-genkeypair -ext SAN=dns:...,ip:127.0.0.1, then
 * -exportcert -rfc and -importcert -noprompt into trust.p12).
 *
 * <p>Routing (see {@link Routes} and {@link Call}): the host is ignored, the path is matched
 * case-insensitively with {@code //} collapsed, the APIKEY parameter is ignored. A path
 * {@code .../XxxService.svc/json/Method} is the route "XxxService/Method"; any other path is its
 * own route. Within a route the operation is named the way the request names it: for an XML body
 * "RootElement/ActionValue" (the first GetAction, PostAction, PutAction, InsertAction,
 * UpdateAction, DeleteAction or Action element, nearest the root first), or "RootElement" for a
 * request with no action element; for a JSON body the value of its top-level Action key (or
 * GetAction, PostAction, ...); else the query parameter Action. An operation registered with a
 * null name answers every request of its route that no named operation takes.
 *
 * <p>Adding operations: each area has one class in backend.ops (listed in {@link #AREAS}; the list
 * never needs editing) whose {@code register(Routes)} adds its operations, e.g.
 * <pre>
 * routes.add("UserService/GetXml", "GetUserRequest/UserDetailsByUserEmail", AccountOps::userByEmail);
 * static Reply userByEmail(Call call, Store store) {
 *     List&lt;JSONObject&gt; users = store.find("Users", "UserEmail", call.value("UserEmail"));
 *     return Reply.xml(new Xml("GetUserResponse").list("AlreadyUserEmailList", "User", users, "UserId", "FirstName"));
 * }
 * </pre>
 * Each answer is computed from the request and the {@link Store}; helpers: {@link Call} (reading
 * XML, JSON and query requests), {@link Xml} and {@link Json} (building answers), {@link Reply}.
 * Registering the same route and operation twice fails at start, naming both areas.
 *
 * <p>Seed data: stubs/host/backend/seed.json, read at every start (and by {@link #reset()}). One
 * JSON object; each top-level key is a table and holds an array of rows (JSON objects, values
 * mostly strings, named as the app's requests and answers name the fields; nested objects and
 * arrays are allowed). Keys starting with "_" are comments. Tables an area adds go in the same
 * file, one top-level section per table.
 *
 * <p>Life: {@link #start()} is idempotent and the server then lives for the JVM (tests share it;
 * {@link #reset()} gives a test a fresh store). The folder is
 * stubs/host/backend under the working directory, or the system property backend.dir.
 * -Dbackend.log=true prints one line per request.
 */
public final class Backend {

    public static final String PASSWORD = "milalor";

    /** The areas; each registers its own operations. */
    private static final Area[] AREAS = {
            new HomeOps(), new AccountOps(), new RestaurantOps(), new OrderOps(),
            new ReservationOps(), new ReviewOps(), new LoyaltyOps(), new PreferenceOps()
    };

    /**
     * Key of a system property holding {HttpServer, the handler serving} while the server runs.
     * Robolectric may load this class once per sandbox (one per SDK and instrumentation
     * configuration); the ports exist once per JVM, so the copy
     * that starts last takes the running server over with its own routes and store (the front
     * only relays bytes, so the first copy's front serves them all).
     */
    private static final String SERVERS = "backend.stand-in.servers";

    private static Store store;
    private static Routes routes;
    private static HttpHandler handler;

    private Backend() {
    }

    /** Starts the server (or, if this class loader's copy already serves, does nothing). */
    public static synchronized void start() {
        Object[] running = (Object[]) System.getProperties().get(SERVERS);
        if (running != null && handler != null && running[1] == handler) {
            return;
        }
        try {
            store = Store.seeded(new File(dir(), "seed.json"));
            routes = new Routes();
            for (Area area : AREAS) {
                routes.area = area.getClass().getSimpleName();
                area.register(routes);
            }
            handler = Backend::serve;
            if (running != null) {
                HttpServer server = (HttpServer) running[0];
                server.removeContext("/");
                server.createContext("/", handler);
                running[1] = handler;
                return;
            }
            InetAddress local = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
            ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "backend stand-in");
                thread.setDaemon(true);
                return thread;
            });
            HttpServer server = HttpServer.create(new InetSocketAddress(local, 0), 0);
            server.createContext("/", handler);
            server.setExecutor(executor);
            server.start();
            Front.start(server.getAddress(),
                    sslContext().getServerSocketFactory().createServerSocket(443, 0, local), new ServerSocket(80, 0, local));
            System.getProperties().put(SERVERS, new Object[] {server, handler});
        } catch (Exception e) {
            handler = null;
            throw new IllegalStateException("backend stand-in: could not start", e);
        }
    }

    /** Gives the running server a fresh store, seeded again from seed.json. */
    public static synchronized void reset() {
        store = Store.seeded(new File(dir(), "seed.json"));
    }

    /** The store the running server answers from. */
    public static synchronized Store store() {
        return store;
    }

    /**
     * Whether the card-payment operation approves payments (after {@link #start()}); declined
     * unless a test says so; {@link #reset()} makes it declined again.
     */
    public static synchronized void approvePayments(boolean approve) {
        store.approvePayments = approve;
    }

    /** The folder holding seed.json, hosts and the key stores. */
    public static File dir() {
        String dir = System.getProperty("backend.dir");
        if (dir != null) {
            return new File(dir);
        }
        return new File(System.getProperty("user.dir"), "stubs/host/backend");
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir(), "server.p12"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        Call call = null;
        try {
            call = new Call(exchange.getRequestMethod(), exchange.getRequestURI(), readBody(exchange));
            Operation operation = call.unreadable == null ? routes.find(call) : null;
            if (call.unreadable != null) {
                reply = Reply.status(400, "Bad Request: " + call.unreadable);
            } else if (operation == null) {
                reply = Reply.status(404, "backend stand-in has no operation for " + call);
            } else {
                reply = operation.answer(call, store);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, "backend stand-in failed on " + call + ": " + e);
        }
        if (reply.status != 200 || Boolean.getBoolean("backend.log")) {
            System.out.println("backend stand-in: " + call + " -> " + reply.status
                    + (reply.status != 200 ? " " + new String(reply.body, StandardCharsets.UTF_8) : ""));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        exchange.close();
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(bytes);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
