package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's web backend, which can't be had (see {@link Backend}): the front that
 * listens on 127.0.0.1:443 (TLS) and 127.0.0.1:80 (plain). Some of the app's URLs put a doubled
 * slash after the host (https://www.loyalty-api.example//Services/...), and the JDK server answers
 * a request target starting with "//" with "400 Bad request URI" before any handler runs. So the
 * front reads each request's head, collapses the leading slashes of its target to one, sets
 * "Connection: close" (the server then closes after this one exchange, and {@link Backend} says
 * so in its answer, so clients never reuse the connection) and relays the rest, bytes as they
 * are, both ways between the client and the JDK server on an internal loopback port.
 */
final class Front {

    private Front() {
    }

    /** Relays every connection the sockets accept to the server. */
    static void start(InetSocketAddress server, ServerSocket... sockets) {
        for (ServerSocket socket : sockets) {
            daemon(() -> {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        daemon(() -> relay(client, server));
                    } catch (IOException e) {
                        if (!socket.isClosed()) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private static void relay(Socket client, InetSocketAddress address) {
        try (client; Socket server = new Socket(address.getAddress(), address.getPort())) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            String head = readHead(in);
            if (head.isEmpty()) {
                return;
            }
            server.getOutputStream().write(rewrite(head).getBytes(StandardCharsets.ISO_8859_1));
            daemon(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                    server.shutdownOutput();
                } catch (IOException e) {
                    // the exchange is over
                }
            });
            server.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The request line and headers, without the empty line that ends them ("" at end of stream). */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int tail = 0;
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            tail = tail << 8 | b;
            if (tail == 0x0d0a0d0a) {
                return head.toString(StandardCharsets.ISO_8859_1).substring(0, head.size() - 4);
            }
        }
        return "";
    }

    /** The head with the target's leading slashes collapsed to one and "Connection: close" as its only Connection header. */
    private static String rewrite(String head) {
        String[] lines = head.split("\r\n");
        StringBuilder out = new StringBuilder(lines[0].replaceFirst("^(\\S+ )/{2,}", "$1/")).append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            if (!lines[i].regionMatches(true, 0, "Connection:", 0, 11)) {
                out.append(lines[i]).append("\r\n");
            }
        }
        return out.append("Connection: close\r\n\r\n").toString();
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "backend stand-in front");
        thread.setDaemon(true);
        thread.start();
    }
}
