package unnamed;

import kotlin.collections.SetsKt;

/*
 * The value behind each key is hidden in this copy; each key yields a token naming this class and the key,
 * so that keys the code keeps apart stay apart.
 */
public final class ByteKeySource implements ValueSupplier {
    private final byte key;

    public ByteKeySource(byte key) {
        this.key = key;
    }

    @Override
    public Object get() {
        String token = "ByteKeySource" + key;
        // Key 16 is read as a set of ids (VpnStatusKt.blockedDeviceSet).
        return key == 16 ? SetsKt.setOf(token) : token;
    }
}
