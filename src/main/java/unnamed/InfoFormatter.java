package unnamed;

/** The main screen's support links. Their prefixes are hidden in this copy: each key yields a token naming this class and the key. */
public final class InfoFormatter implements ValueSupplier {
    public static final LazyValue hostPrefix = new LazyValue(new InfoFormatter((byte) 10));
    public static final LazyValue portPrefix = new LazyValue(new InfoFormatter((byte) 11));

    private final byte key;

    public InfoFormatter(byte key) {
        this.key = key;
    }

    /** The support link; no connection record reaches the account snapshot in this copy, so it is the link as given. */
    public static String format(ConnectionInfo connection, String supportUrl) {
        return supportUrl;
    }

    @Override
    public Object get() {
        return "InfoFormatter" + key;
    }
}
