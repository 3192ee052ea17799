package unnamed;

/** Texts of the server's API replies. Hidden in this copy: each key yields a token naming this class and the key. */
public final class ApiConstants implements ValueSupplier {
    public static final LazyValue tokenExpiredMessage = new LazyValue(new ApiConstants((byte) 0));

    private final byte key;

    public ApiConstants(byte key) {
        this.key = key;
    }

    @Override
    public Object get() {
        return "ApiConstants" + key;
    }
}
