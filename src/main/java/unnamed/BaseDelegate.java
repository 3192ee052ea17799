package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;
import kotlin.text.CharsKt;

/**
 * Static helpers, and the base of AbstractWrapper and of RedactedCredential's key parameters.
 */
public class BaseDelegate {

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static boolean isWhitespace(char c) {
        return CharsKt.isWhitespace(c);
    }
}
