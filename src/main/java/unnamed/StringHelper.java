package unnamed;

import org.json.JSONObject;

public final class StringHelper {

    /** The value's text; the fallback when it is missing, null or empty. */
    public static String optNonEmptyString(JSONObject obj, String key, String fallback) {
        String value = AppUtils.optStringOr(obj, key, "");
        return value.isEmpty() ? fallback : value;
    }
}
