package unnamed;

/** The keys and values of a reply's trial grant block, the main screen's support link prefixes, and the keys of the saved connection summary. Hidden in this copy: each key yields a token naming this class and the key. */
public final class InfoFormatter implements ValueSupplier {
    public static final LazyValue skipKey = new LazyValue(new InfoFormatter((byte) 0));
    public static final LazyValue altSkipKey = new LazyValue(new InfoFormatter((byte) 1));
    public static final LazyValue throttleKey = new LazyValue(new InfoFormatter((byte) 2));
    public static final LazyValue detailsKey = new LazyValue(new InfoFormatter((byte) 3));
    public static final LazyValue flagKey = new LazyValue(new InfoFormatter((byte) 4));
    public static final LazyValue typeKey = new LazyValue(new InfoFormatter((byte) 5));
    public static final LazyValue timedTypeValue = new LazyValue(new InfoFormatter((byte) 6));
    public static final LazyValue otherTypeValue = new LazyValue(new InfoFormatter((byte) 7));
    public static final LazyValue amountKey = new LazyValue(new InfoFormatter((byte) 8));
    public static final LazyValue daysKey = new LazyValue(new InfoFormatter((byte) 9));
    public static final LazyValue hostPrefix = new LazyValue(new InfoFormatter((byte) 10));
    public static final LazyValue portPrefix = new LazyValue(new InfoFormatter((byte) 11));
    public static final LazyValue KEY_IP_ADDRESS = new LazyValue(new InfoFormatter((byte) 12));
    public static final LazyValue KEY_NETWORK = new LazyValue(new InfoFormatter((byte) 13));
    public static final LazyValue KEY_TRANSPORT = new LazyValue(new InfoFormatter((byte) 14));
    public static final LazyValue KEY_CONNECTION_TYPE = new LazyValue(new InfoFormatter((byte) 15));

    private final byte key;

    public InfoFormatter(byte key) {
        this.key = key;
    }

    /** The first max characters; null stays null. */
    public static String truncate(String value, int max) {
        return value == null ? null : StringUtils.take(value, max);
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
