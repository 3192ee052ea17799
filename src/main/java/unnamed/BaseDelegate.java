package unnamed;

import java.io.Closeable;
import java.util.Comparator;

import kotlin.io.CloseableKt;
import kotlin.text.CharsKt;

/**
 * Static helpers, and the base of AbstractWrapper and of RedactedCredential's key parameters.
 */
public class BaseDelegate {

    /** The per-app screen's order: by name regardless of case, then by package. */
    public static final Comparator<AppEntry> ORDER = Comparator.comparing(AppEntry::displayName, String.CASE_INSENSITIVE_ORDER)
            .thenComparing(option -> option.packageName);

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static boolean isWhitespace(char c) {
        return CharsKt.isWhitespace(c);
    }
}
