/*
 * Sends one check request to a local seller server over HTTP and feeds the reply to the app's
 * RequestParser. send builds its headers and signature the same way the app does and keeps the
 * reply's status, content type, Date header and body in fields. The test then uses the server's
 * Date header to show when RequestParser.parseHttpDate accepts or rejects the seller's clock.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seller.SellerServer;
import unnamed.Outcome;
import unnamed.RequestParser;

/**
 * Seller check, the protocol: a request with the headers the app's RequestParser builds goes to the seller
 * stand-in, and the server's clock in its reply counts only past two minutes. The screen's own check is in
 * DeviceCheckTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerCheckTest {
    /**
     * Each field is overwritten by every call to send and holds the most recent reply.
     */
    private SellerServer seller;
    private int status;
    private String contentType;
    private String date;
    private byte[] body;

    @Before
    public void host() throws Exception {
        seller = SellerServer.start();
    }

    @After
    public void stop() {
        seller.close();
    }

    private Outcome send(String code) throws Exception {
        // One timestamp feeds both the signature payload and the headers, so the two always carry
        // the same time.
        long now = System.currentTimeMillis();
        byte[] payload = new JSONArray().put(code).toString().getBytes(StandardCharsets.UTF_8);
        // Signed as the app's SellerClient signs: a digest of RequestParser's signature payload.
        byte[] signature = MessageDigest.getInstance("SHA-256").digest(RequestParser.buildSignaturePayload("/", now, "req-1"));
        HttpURLConnection connection = (HttpURLConnection) new URL(seller.endpoint()).openConnection();
        connection.setRequestMethod("POST");
        for (Object header : RequestParser.buildHeaders(payload, now, "1", signature).entrySet()) {
            connection.setRequestProperty((String) ((Map.Entry) header).getKey(), (String) ((Map.Entry) header).getValue());
        }
        connection.setDoOutput(true);
        // Opening and closing the output stream finishes the POST without writing any body bytes.
        // setDoOutput must come first, or getOutputStream refuses.
        connection.getOutputStream().close();
        status = connection.getResponseCode();
        contentType = connection.getContentType();
        date = connection.getHeaderField("Date");
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // From status 400 upward the body is read from the error stream. That stream can be null,
        // hence the check before copying.
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            if (in != null) in.transferTo(received);
        }
        body = received.toByteArray();
        return RequestParser.parseResponse(status, contentType, body);
    }

    @Test
    public void theSellersClockCountsOnlyWhenItIsMoreThanTwoMinutesAway() throws Exception {
        // The outcome is not needed here; the call is made only to get the server's Date header.
        send("5f2c9a01d3e4b677");
        long server = ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond();

        // The local clock is 121 s behind the server, more than two minutes, so the server's time
        // in epoch seconds is returned.
        assertEquals(Long.valueOf(server), RequestParser.parseHttpDate(server - 121, date));
        // The local clock is exactly 120 s ahead, which is not past two minutes, so nothing is
        // returned. Text that is not a date also gives null.
        assertNull(RequestParser.parseHttpDate(server + 120, date));
        assertNull(RequestParser.parseHttpDate(server, "not a date"));
    }
}
