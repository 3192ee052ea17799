/*
 * Stand-in for the seller's server, which the app asks for device and trial-code checks and server configs. A local
 * HTTP server (the JDK's com.sun.net.httpserver) that answers from a small data file by the protocol the app's
 * RequestParser reads: a POST whose headers carry the request payload (Base64), a timestamp, the protocol version and a
 * signature is answered with the reply the data file lists for a device id or trial code found in the payload; a
 * device id or code it doesn't list is refused (403), a request without those headers is rejected (400). The names of
 * the protocol's headers, content type and keys are hidden in this copy, so the data file spells them as the app's
 * tokens. The signature is only required, not checked: the app's signing key is hidden and its signer missing.
 */
package seller;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class SellerServer implements AutoCloseable {
    private final JSONObject protocol;
    private final JSONObject allowed;
    private final HttpServer http;

    private SellerServer(JSONObject data) throws Exception {
        protocol = data.getJSONObject("protocol");
        allowed = data.getJSONObject("allowed");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::answer);
        http.start();
    }

    /** Serves the data file on a free port of this machine. */
    public static SellerServer start(Path dataFile) throws Exception {
        return new SellerServer(new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
    }

    /** The address the app's endpoint setting points at. */
    public String endpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            String payload = exchange.getRequestHeaders().getFirst(protocol.getString("payloadHeader"));
            if (!"POST".equals(exchange.getRequestMethod()) || payload == null
                    || exchange.getRequestHeaders().getFirst(protocol.getString("timestampHeader")) == null
                    || exchange.getRequestHeaders().getFirst(protocol.getString("signatureHeader")) == null
                    || !protocol.getString("version").equals(exchange.getRequestHeaders().getFirst(protocol.getString("versionHeader")))) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            JSONObject reply = null;
            for (String value : strings(new JSONTokener(new String(Base64.getDecoder().decode(payload), StandardCharsets.UTF_8)).nextValue())) {
                if (allowed.has(value)) {
                    reply = allowed.getJSONObject(value);
                    break;
                }
            }
            if (reply == null) {
                exchange.sendResponseHeaders(403, -1);
                return;
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", protocol.getString("contentType") + "; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException | RuntimeException unreadable) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    /** Every string in the payload: the app's request builder is missing, so where it puts the id is not known. */
    private static List<String> strings(Object json) {
        List<String> found = new ArrayList<>();
        if (json instanceof String) {
            found.add((String) json);
        } else if (json instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) json).length(); i++) found.addAll(strings(((JSONArray) json).opt(i)));
        } else if (json instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) found.addAll(strings(((JSONObject) json).opt(keys.next())));
        }
        return found;
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
