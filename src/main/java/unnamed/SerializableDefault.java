/*
 * Serializable subclass of PlatformCompat whose constructor passes 0 to the superclass.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableDefault extends PlatformCompat implements Serializable {
    public SerializableDefault() {
        super(0);
    }
}
