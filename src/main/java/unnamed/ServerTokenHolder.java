package unnamed;

/** The names of the core's transport modes. Hidden in this copy: each key yields a token naming this class and the key. */
public final class ServerTokenHolder implements ValueSupplier {

    private final byte key;

    public ServerTokenHolder(byte key) {
        this.key = key;
    }

    public static String modeName() {
        return (String) new ServerTokenHolder((byte) 0).get();
    }

    @Override
    public Object get() {
        return "ServerTokenHolder" + key;
    }
}
