package unnamed;

/** Ids of the device checks that failed. Hidden in this copy: each key yields a token naming this class and the key. */
public final class BlockedApiId implements ValueSupplier {
    public static final LazyValue KEYSTORE_UNAVAILABLE = new LazyValue(new BlockedApiId((byte) 0));
    public static final LazyValue RESTRICTED_QUERY = new LazyValue(new BlockedApiId((byte) 1));
    public static final LazyValue STRONGBOX_ABSENT = new LazyValue(new BlockedApiId((byte) 2));
    public static final LazyValue UNTRUSTED_INSTALLER = new LazyValue(new BlockedApiId((byte) 3));
    public static final LazyValue USAGE_ACCESS_OFF = new LazyValue(new BlockedApiId((byte) 4));

    private final byte key;

    public BlockedApiId(byte key) {
        this.key = key;
    }

    public static String unsafeBootState() {
        return (String) new BlockedApiId((byte) 5).get();
    }

    @Override
    public Object get() {
        return "BlockedApiId" + key;
    }
}
