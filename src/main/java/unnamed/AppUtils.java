package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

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
}
