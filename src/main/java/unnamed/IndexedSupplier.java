package unnamed;

/*
 * The value behind each key is hidden in this copy; each key yields a token naming this class and the key,
 * so that keys the code keeps apart stay apart.
 */
public final class IndexedSupplier implements ValueSupplier {
    private final byte key;

    public IndexedSupplier(byte key) {
        this.key = key;
    }

    @Override
    public Object get() {
        return "IndexedSupplier" + key;
    }
}
