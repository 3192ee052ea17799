package unnamed;

/** File names in the no-backup directory. Hidden in this copy: each key yields a token naming this class and the key. */
public final class StorageNames implements ValueSupplier {
    public static final LazyValue stateFileName = new LazyValue(new StorageNames((byte) 0));

    private final byte key;

    public StorageNames(byte key) {
        this.key = key;
    }

    @Override
    public Object get() {
        return "StorageNames" + key;
    }
}
