package unnamed;

import java.util.List;

/** A server's certificate entries, kept in its tags. */
public final class CertUtils {

    public static boolean hasEntries(List entries) {
        return !entries.isEmpty();
    }

    /** The entries one per line, as the core takes them; "" when there are none. */
    public static String certificate(ProxyServer server) {
        return String.join("\n", server.tags);
    }
}
