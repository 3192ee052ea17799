package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLException;

import kotlin.text.Charsets;

import org.json.JSONObject;

/**
 * Asks the seller's server about a device id or a trial code: a signed POST (RequestParser's headers and signature
 * payload) whose reply RequestParser reads; the result goes to the main thread as ActionRunnable 2.
 */
public final class SellerClient {
    /** The seller's address is hidden in this copy; this system property points the app at another one. */
    public static final String ENDPOINT_SETTING = "shop.ayanakojivps.tunnel.seller";
    public static final LazyValue endpoint = new LazyValue(() -> BackgroundGuard.decode(new byte[]{}));

    /** Marks a check under way and sends it off the main thread. */
    public static void send(Context context, String code, Candidate region) {
        AppHandlers.checking = true;
        AppHandlers.status = TrialStatus.copy(AppHandlers.status, false, 0, false, null, false, null, true, null, 0, null, null, false, false,
                0x1FFF & ~0x40);
        String version = TunnelNotifications.getVersionString(context);
        String address = System.getProperty(ENDPOINT_SETTING, (String) endpoint.get());
        Handler handler = AppHandlers.handler;
        new Thread(() -> {
            ConfigResult result = check(address, version, code, region);
            handler.post(new ActionRunnable(code, result, (byte) 2));
        }, "seller-check").start();
    }

    /** Null when the request could not be signed. */
    static ConfigResult check(String address, String version, String code, Candidate region) {
        long now = System.currentTimeMillis();
        String requestId = UUID.randomUUID().toString();
        URL url;
        byte[] payload;
        byte[] signature;
        try {
            url = new URL(address);
            JSONObject request = new JSONObject().put("id", requestId).put("code", code);
            if (region != null) {
                request.put("region", region.value());
            }
            payload = request.toString().getBytes(Charsets.UTF_8);
            String path = url.getPath().isEmpty() ? "/" : url.getPath();
            signature = MessageDigest.getInstance("SHA-256").digest(RequestParser.buildSignaturePayload(path, now, requestId));
        } catch (Exception unsigned) {
            return unsigned instanceof java.net.MalformedURLException ? new ConfigResult(8, null, region, null, null) : null;
        }
        Outcome outcome;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Object header : RequestParser.buildHeaders(payload, now, version, signature).entrySet()) {
                connection.setRequestProperty((String) ((Map.Entry) header).getKey(), (String) ((Map.Entry) header).getValue());
            }
            // The payload travels in its header; the body is empty.
            connection.getOutputStream().close();
            int status = connection.getResponseCode();
            byte[] body;
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                // One byte past the parser's limit, so that a longer reply is still seen as too long.
                body = in == null ? new byte[0] : in.readNBytes(1048577);
            }
            if (RequestParser.parseHttpDate(now / 1000, connection.getHeaderField("Date")) != null) {
                return new ConfigResult(5, null, region, null, null);
            }
            outcome = RequestParser.parseResponse(status, connection.getContentType(), body);
            connection.disconnect();
        } catch (SSLException unverified) {
            return new ConfigResult(6, null, region, null, null);
        } catch (IOException unreachable) {
            return new ConfigResult(8, null, region, null, null);
        }
        if (outcome instanceof ConfigSuccess) {
            ConfigBundle bundle = ((ConfigSuccess) outcome).bundle;
            // A device's config is under the first code the seller lists for it.
            Candidate candidate = region != null ? region : bundle.tags.isEmpty() ? null : candidateOf(bundle.tags.get(0));
            return new ConfigResult(1, null, candidate, bundle, candidate == null ? null : new CandidateResult(candidate, bundle.server));
        }
        if (outcome instanceof EmptyResult) {
            return new ConfigResult(2, null, region, null, null);
        }
        if (outcome instanceof ThrottledOutcome) {
            return new ConfigResult(3, ((ThrottledOutcome) outcome).info, region, null, null);
        }
        return new ConfigResult(4, null, region, null, null);
    }

    private static Candidate candidateOf(String code) {
        Lookup match = ((LookupService) CodePatterns.codeRegex.get()).find(code);
        if (match == null) {
            return null;
        }
        GroupValues groups = match.groupValues();
        return new Candidate((String) groups.get(1), ((String) groups.get(2)).toLowerCase(java.util.Locale.ROOT));
    }
}
