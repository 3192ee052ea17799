package unnamed;

/*
 * Hidden strings stay hidden in this copy: nothing is decoded.
 */
public final class StringDecoder {
    public static final LazyValue lazyValue = new LazyValue(() -> "");
    public static final DecoderConfig config = new DecoderConfig();

    public static String decode(byte[] data) {
        return "";
    }
}
