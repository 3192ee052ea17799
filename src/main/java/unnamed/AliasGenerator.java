package unnamed;

import java.util.UUID;

/** A new key-store alias for each key the device checks make, so that no two share one. */
public final class AliasGenerator {

    public static String newAlias() {
        return UUID.randomUUID().toString();
    }
}
