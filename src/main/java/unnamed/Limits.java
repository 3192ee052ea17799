package unnamed;

/** The largest access token a reply may carry, in bytes. */
public final class Limits {
    public static final int VALUE = 128;
}
