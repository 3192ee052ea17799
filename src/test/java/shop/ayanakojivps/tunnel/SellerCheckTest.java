package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seller.SellerServer;
import unnamed.ConfigFailure;
import unnamed.EmptyResult;
import unnamed.InfoFormatter;
import unnamed.Outcome;
import unnamed.RequestParser;
import unnamed.ThrottleInfo;
import unnamed.ThrottledOutcome;

/**
 * J19 Seller check, its non-screen half: a device id or trial code is sent to the seller stand-in with the headers the
 * app's RequestParser builds, and the reply is parsed by RequestParser.parseResponse into the outcome the app applies.
 * The app's own client that sends the request (and the screen code that applies the outcome) is missing from this
 * copy, so send() does only the transport.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerCheckTest {
    private SellerServer seller;
    private int status;
    private String contentType;
    private String date;
    private byte[] body;

    @Before
    public void host() throws Exception {
        seller = SellerServer.start(Paths.get("stubs/host/seller/seller.json"));
    }

    @After
    public void stop() {
        seller.close();
    }

    private Outcome send(String code) throws Exception {
        long now = System.currentTimeMillis();
        byte[] payload = new JSONArray().put(code).toString().getBytes(StandardCharsets.UTF_8);
        // The signer is missing; a digest of the app's signature payload stands for its signature.
        byte[] signature = MessageDigest.getInstance("SHA-256").digest(RequestParser.buildSignaturePayload("/", now, "req-1"));
        HttpURLConnection connection = (HttpURLConnection) new URL(seller.endpoint()).openConnection();
        connection.setRequestMethod("POST");
        for (Object header : RequestParser.buildHeaders(payload, now, "1", signature).entrySet()) {
            connection.setRequestProperty((String) ((Map.Entry) header).getKey(), (String) ((Map.Entry) header).getValue());
        }
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        status = connection.getResponseCode();
        contentType = connection.getContentType();
        date = connection.getHeaderField("Date");
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            if (in != null) in.transferTo(received);
        }
        body = received.toByteArray();
        return RequestParser.parseResponse(status, contentType, body);
    }

    @Test
    public void aTrialCodeTheSellerListsComesBackAsItsGrant() throws Exception {
        Outcome outcome = send("TRIAL-8K2M-Q7XP");

        assertTrue(outcome instanceof ThrottledOutcome);
        ThrottleInfo grant = ((ThrottledOutcome) outcome).info;
        assertEquals(1, grant.type);
        assertEquals(7L, grant.millis);
        assertEquals(30, grant.count);
        assertFalse(grant.throttle);
    }

    @Test
    public void aCodeTheSellerDoesNotListIsRefusedAndAListedDeviceWithoutServersGetsNone() throws Exception {
        assertSame(ConfigFailure.INSTANCE, send("dev-unlisted-0001"));
        assertSame(EmptyResult.INSTANCE, send("dev-0b5e44d8"));
    }

    /** The seller's reply for a listed device, changed in one part at a time. */
    private Outcome changed(java.util.function.Consumer<JSONObject> change) throws Exception {
        JSONObject reply = new JSONObject(new String(body, StandardCharsets.UTF_8));
        change.accept(reply);
        return RequestParser.parseResponse(status, contentType, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aReplyIsUsedOnlyWithItsStatusTypeVersionAndToken() throws Exception {
        assertSame(EmptyResult.INSTANCE, send("dev-0b5e44d8"));

        assertSame(ConfigFailure.INSTANCE, RequestParser.parseResponse(500, contentType, body));
        assertSame(ConfigFailure.INSTANCE, RequestParser.parseResponse(status, "application/octet-stream", body));
        assertSame(ConfigFailure.INSTANCE, changed(reply -> put(reply, "v", "1")));
        assertSame(ConfigFailure.INSTANCE, changed(reply -> reply.remove((String) RequestParser.hashKey.getValue())));
        assertSame(ConfigFailure.INSTANCE, changed(reply -> put(reply, (String) RequestParser.hashKey.getValue(), "t".repeat(129))));
        assertSame(EmptyResult.INSTANCE, changed(reply -> put(reply, (String) RequestParser.hashKey.getValue(), "t".repeat(128))));
    }

    @Test
    public void aGrantWithAFlagThatIsNoBooleanOrDaysOutsideAYearIsNoGrant() throws Exception {
        send("TRIAL-8K2M-Q7XP");
        JSONObject grant = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONObject((String) InfoFormatter.throttleKey.getValue());

        assertTrue(changed(reply -> put(reply, (String) InfoFormatter.throttleKey.getValue(),
                put(grant, (String) InfoFormatter.daysKey.getValue(), 365))) instanceof ThrottledOutcome);
        // Without the grant the reply is read as a config, and this one has none.
        assertSame(ConfigFailure.INSTANCE, changed(reply -> put(reply, (String) InfoFormatter.throttleKey.getValue(),
                put(grant, (String) InfoFormatter.daysKey.getValue(), 366))));
        assertSame(ConfigFailure.INSTANCE, changed(reply -> put(reply, (String) InfoFormatter.throttleKey.getValue(),
                put(put(grant, (String) InfoFormatter.daysKey.getValue(), 30), (String) InfoFormatter.flagKey.getValue(), "false"))));
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theSellersClockCountsOnlyWhenItIsMoreThanTwoMinutesAway() throws Exception {
        send("dev-0b5e44d8");
        long server = ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond();

        assertEquals(Long.valueOf(server), RequestParser.parseHttpDate(server - 121, date));
        assertNull(RequestParser.parseHttpDate(server + 120, date));
        assertNull(RequestParser.parseHttpDate(server, "not a date"));
    }
}
