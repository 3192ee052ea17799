/*
 * Stand-in for the seller's server, which the app asks for device and trial-code checks and server configs. That server
 * decides whether this device may use the service (a licence server), so this stand-in refuses every device and every
 * trial code, always: a local HTTP server (the JDK's com.sun.net.httpserver) that answers a POST carrying the headers
 * of the protocol the app's RequestParser writes (the request payload in Base64, a timestamp, the protocol version and
 * a signature) with 403, and a request without them with 400. It keeps the payloads it was sent, so that a run can
 * show what the app asked. The protocol's header names are hidden in this copy, so they are spelled as the app's
 * tokens. The signature is only required, not checked: the app's signing key is hidden.
 */
package seller;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public final class SellerServer implements AutoCloseable {
    private static final String PAYLOAD = "KeyFactory18";
    private static final String TIMESTAMP = "KeyFactory20";
    private static final String VERSION = "IndexKeyFactory1";
    private static final String SIGNATURE = "IndexKeyFactory0";

    private final HttpServer http;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private SellerServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::answer);
        http.start();
    }

    /** Serves on a free port of this machine. */
    public static SellerServer start() throws IOException {
        return new SellerServer();
    }

    /** The address the app's endpoint setting points at. */
    public String endpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The payloads of the well-formed requests so far, decoded, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            String payload = exchange.getRequestHeaders().getFirst(PAYLOAD);
            if (!"POST".equals(exchange.getRequestMethod()) || payload == null || exchange.getRequestHeaders().getFirst(TIMESTAMP) == null
                    || exchange.getRequestHeaders().getFirst(SIGNATURE) == null || !"2".equals(exchange.getRequestHeaders().getFirst(VERSION))) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            requests.add(new String(Base64.getDecoder().decode(payload), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(403, -1);
        } catch (IllegalArgumentException notBase64) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
