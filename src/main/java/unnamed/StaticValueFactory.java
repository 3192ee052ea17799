package unnamed;

import java.util.regex.Pattern;

/*
 * The value behind each key is hidden in this copy; each key yields a token naming this class and the key,
 * so that keys the code keeps apart stay apart.
 */
public final class StaticValueFactory implements ValueSupplier {
    private final byte key;

    public StaticValueFactory(byte key) {
        this.key = key;
    }

    @Override
    public Object get() {
        String token = "StaticValueFactory" + key;
        // Keys 24 to 27 are read as patterns (AddressValidator); each matches only its token.
        return key >= 24 && key <= 27 ? new LookupService(Pattern.quote(token)) : token;
    }
}
