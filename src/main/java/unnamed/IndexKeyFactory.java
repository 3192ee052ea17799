package unnamed;

import java.util.regex.Pattern;

/*
 * The value behind each key is hidden in this copy; each key yields a token naming this class and the key,
 * so that keys the code keeps apart stay apart.
 */
public final class IndexKeyFactory implements ValueSupplier {
    private final byte key;

    public IndexKeyFactory(byte key) {
        this.key = key;
    }

    @Override
    public Object get() {
        String token = "IndexKeyFactory" + key;
        // Key 19 is read as a pattern (UrlUtils.URL_PATTERN); it matches only the token.
        return key == 19 ? new LookupService(Pattern.quote(token)) : token;
    }
}
