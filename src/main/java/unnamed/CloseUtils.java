package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** Closes after a failure, keeping the close's own failure as suppressed (kotlin's use). */
public final class CloseUtils {

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
