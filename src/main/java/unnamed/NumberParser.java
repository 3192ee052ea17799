/*
 * Turns decimal text into an Integer, and gives null when it cannot parse.
 */
package unnamed;

import kotlin.text.StringsKt;

public abstract class NumberParser {

    public static Integer parseIntOrNull(String value) {
        return StringsKt.toIntOrNull(value);
    }
}
