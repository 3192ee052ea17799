package unnamed;

/** The status notice's shared holder, touched while building the blocked texts. Hidden in this copy: each key yields a token naming this class and the key. */
public final class StatusHolder implements ValueSupplier {
    public static final LazyValue instance = new LazyValue(new StatusHolder((byte) 0));

    private final byte key;

    public StatusHolder(byte key) {
        this.key = key;
    }

    @Override
    public Object get() {
        return "StatusHolder" + key;
    }
}
