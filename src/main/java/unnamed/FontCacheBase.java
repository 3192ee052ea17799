package unnamed;

import android.graphics.Typeface;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Static helpers, and a base class: value classes pass 0 to the int constructor, and font
 * callbacks override applyTypeface.
 */
public class FontCacheBase {

    public FontCacheBase() {
    }

    public FontCacheBase(int kind) {
    }

    public void applyTypeface(Typeface typeface) {
    }

    // Unlike coerceIn, an empty range (max below min) does not throw.
    public static int clamp(int value, int min, int max) {
        return androidx.core.math.MathUtils.clamp(value, min, max);
    }

    public static long atLeast(long value, long min) {
        return RangesKt.coerceAtLeast(value, min);
    }

    public static int coerceIn(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static CharSequence trim(String value) {
        return StringsKt.trim((CharSequence) value);
    }

    public static boolean isBlank(CharSequence value) {
        return StringsKt.isBlank(value);
    }

    public static String normalize(String value) {
        return value.toLowerCase(Locale.ROOT);
    }

    /** A server's pin as the service compares it: none, or a fingerprint in lowercase hex (HostKeyFingerprint). */
    public static boolean isSupported(String pin) {
        return pin.isEmpty() || pin.matches("[0-9a-f]{64}");
    }

    /** A server entry's expiry in a seller reply: a non-blank text is kept as it came; its form is not evident here. */
    public static CodeName toCodeName(Object raw) {
        return raw instanceof String && !isBlank((String) raw) ? new CodeName((String) raw, 0) : null;
    }

    // From start up to, not including, end.
    public static IndexRange range(int start, int end) {
        return new IndexRange(start, end - 1);
    }

    /** An IPv6 literal in brackets, so that a port can follow it. */
    public static String formatHost(String host) {
        return host.indexOf(':') >= 0 && !host.startsWith("[") ? "[" + host + "]" : host;
    }

    /** The path of a server URL that names none. */
    public static String defaultPath() {
        return "/";
    }

    /**
     * Reads the core's stats JSON (Nxb.query(3)). Null or unreadable text gives stats with a
     * negative rxBytes, which the sampler takes as "no baseline".
     */
    public static TransportStats parseStats(String json) {
        JSONObject stats;
        try {
            stats = new JSONObject(json);
        } catch (Exception unreadable) {
            return new TransportStats(-1L, -1L, -1L, 0, 0, 0, 0, 0);
        }
        return new TransportStats(stats.optLong("session", -1L), stats.optLong("rx", -1L), stats.optLong("tx", -1L),
                stats.optInt("activeStreams", 0), stats.optInt("queueDepth", 0), stats.optInt("idleConnections", 0),
                stats.optInt("pendingOpens", 0), stats.optInt("maxStreams", 0));
    }

    /** Coefficient of variation (standard deviation over mean); 0 for no samples or a mean of 0 or less. */
    public static double variability(List<Double> samples) {
        if (samples.isEmpty()) {
            return 0.0;
        }
        double mean = CollectionsKt.averageOfDouble(samples);
        if (!(mean > 0.0)) {
            return 0.0;
        }
        double squares = 0.0;
        for (Double sample : samples) {
            squares += (sample - mean) * (sample - mean);
        }
        return Math.sqrt(squares / samples.size()) / mean;
    }
}
