package unnamed;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import nxb.Nxb;
import nxb.Sink;

/**
 * Static helpers, and the no-arg base that TopLeftRoundedCorner and TransformedTextWrapper extend.
 */
public class AppUtils {

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static boolean equalsNullSafe(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    // A missing key or a JSON null gives the fallback; org.json's own optString would turn a null into "null".
    public static String optStringOr(JSONObject obj, String key, String fallback) {
        return obj.isNull(key) ? fallback : obj.optString(key, fallback);
    }

    public static int optIntOr(JSONObject obj, String key, int fallback) {
        return obj.optInt(key, fallback);
    }

    public static double optDoubleOr(JSONObject obj, String key, double fallback) {
        return obj.optDouble(key, fallback);
    }

    public static boolean optBooleanOr(JSONObject obj, String key, boolean fallback) {
        return obj.optBoolean(key, fallback);
    }

    public static long optLong(JSONObject obj, String key) {
        return obj.optLong(key);
    }

    // Null unless the value is a number or a string holding one.
    public static Long optLongOrNull(JSONObject obj, String key) {
        Object value = obj.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value instanceof String ? StringsKt.toLongOrNull((String) value) : null;
    }

    public static List<String> readLines(File file) {
        return kotlin.io.FilesKt.readLines(file, Charsets.UTF_8);
    }

    public static void writeText(OutputStream out, String text, Charset charset) throws IOException {
        out.write(text.getBytes(charset));
    }

    // The core's settings, as Nxb.configure codes: 2 server, 6 tuning level, 7 tuning on, 8 integrity mode, 12 data dir.

    /** Hands the server to the core, which starts connecting; a server it can't use throws "reason: detail". */
    public static void configureServer(String address, String serverKey, String sni, String user, String secret,
            String path, String settingsJson, String accessToken, String cert) throws Exception {
        JSONObject server = new JSONObject();
        server.put("address", address);
        server.put("serverKey", serverKey);
        server.put("sni", sni);
        server.put("user", user);
        server.put("secret", secret);
        server.put("path", path);
        server.put("settings", settingsJson);
        Nxb.configure(2L, 0L, server.toString(), accessToken == null ? "" : accessToken, cert == null ? "" : cert, "");
    }

    public static void setCoreListener(Sink listener) {
        Nxb.bind(1L, listener);
    }

    public static void setStatsListener(Sink listener) {
        Nxb.bind(2L, listener);
    }

    public static void setTuningLevel(int level) {
        Nxb.configure(6L, 0L, "", String.valueOf(level), "", "");
    }

    public static void setTuningEnabled(boolean enabled) {
        Nxb.configure(7L, 0L, "", String.valueOf(enabled), "", "");
    }

    public static void setIntegrityMode(int mode) {
        Nxb.configure(8L, 0L, "", String.valueOf(mode), "", "");
    }

    public static void setDataDir(String dir) {
        Nxb.configure(12L, 0L, "", dir, "", "");
    }

    /**
     * The packet engine's config: the tun's MTU (as the service builds it) and IPv4 address, and the core's local
     * SOCKS endpoint, given as an address with or without a port ("[v6]:port" for IPv6; 1080 when none).
     */
    public static String buildEngineConfig(String tunV4, String engineAddress) {
        String host = engineAddress;
        String port = "1080";
        int colon = engineAddress.lastIndexOf(':');
        if (engineAddress.startsWith("[")) {
            int close = engineAddress.indexOf(']');
            host = engineAddress.substring(1, close < 0 ? engineAddress.length() : close);
            if (close >= 0 && colon > close) {
                port = engineAddress.substring(colon + 1);
            }
        } else if (colon >= 0 && colon == engineAddress.indexOf(':')) {
            host = engineAddress.substring(0, colon);
            port = engineAddress.substring(colon + 1);
        }
        return "tunnel:\n"
                + "  mtu: 8500\n"
                + "  ipv4: " + tunV4 + "\n"
                + "socks5:\n"
                + "  port: " + port + "\n"
                + "  address: '" + host + "'\n"
                + "  udp: 'udp'\n";
    }

    /**
     * Reads one event-log line as LogRotator writes it: "1 time kind state server n n n n network detail reason", "-"
     * for an empty text or no reason. Only the detail may hold spaces. Null for a line that is not such an entry.
     */
    public static ExitRecord parseConfigLine(String line) {
        String[] f = line.trim().split(" ");
        if (f.length < 12 || !f[0].equals("1")) {
            return null;
        }
        EventType kind = EventType.ofLabel(f[2]);
        if (kind == null) {
            return null;
        }
        try {
            int last = f.length - 1;
            String detail = String.join(" ", java.util.Arrays.copyOfRange(f, 10, last));
            int reason = f[last].equals("-") ? -1 : Integer.parseInt(f[last]);
            return new ExitRecord(Long.parseLong(f[1]), kind, logText(f[3]), logText(f[4]), Long.parseLong(f[5]),
                    Long.parseLong(f[6]), Long.parseLong(f[7]), Long.parseLong(f[8]), logText(f[9]), logText(detail),
                    reason);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String logText(String field) {
        return field.equals("-") ? "" : field;
    }

    private static final Runnable NEXT_CHECK = AppHandlers::refresh;

    /** The device is checked again a minute after each check's result; a later result moves that check. */
    public static void scheduleNextCheck() {
        Handler handler = AppHandlers.handler;
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(NEXT_CHECK);
        handler.postDelayed(NEXT_CHECK, 60_000L);
    }
}
