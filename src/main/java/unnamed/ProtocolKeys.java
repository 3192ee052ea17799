package unnamed;

/** Header names of the seller protocol. Hidden in this copy: each key yields a token naming this class and the key. */
public final class ProtocolKeys implements ValueSupplier {
    public static final LazyValue versionHeaderKey = new LazyValue(new ProtocolKeys((byte) 0));

    private final byte key;

    public ProtocolKeys(byte key) {
        this.key = key;
    }

    @Override
    public Object get() {
        return "ProtocolKeys" + key;
    }
}
