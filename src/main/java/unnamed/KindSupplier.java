package unnamed;

import java.util.regex.Pattern;
import kotlin.collections.SetsKt;

/*
 * The value behind each key is hidden in this copy; each key yields a token naming this class and the key,
 * so that keys the code keeps apart stay apart.
 */
public final class KindSupplier implements ValueSupplier {
    private final byte key;

    public KindSupplier(byte key) {
        this.key = key;
    }

    @Override
    public Object get() {
        String token = "KindSupplier" + key;
        // Key 22 is read as a pattern and key 23 as a set (VpnErrorMessages); the pattern matches only the token.
        switch (key) {
            case 22:
                return new LookupService(Pattern.quote(token));
            case 23:
                return SetsKt.setOf(token);
            default:
                return token;
        }
    }
}
