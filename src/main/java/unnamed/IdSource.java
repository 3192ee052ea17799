package unnamed;

import java.util.UUID;

/** Fresh ids for proxy settings that arrive without one. */
public final class IdSource {
    public static String newId() {
        return UUID.randomUUID().toString();
    }
}
