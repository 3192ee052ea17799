package unnamed;

import android.graphics.Typeface;

import java.util.Locale;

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

    public static long clamp(long value, long min) {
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
}
