package unnamed;

/*
 * Hidden strings stay hidden in this copy: nothing is decoded.
 */
public final class ByteDecoder {
    public static final LazyValue cache = new LazyValue(() -> "");

    public static String decode(byte[] data) {
        return "";
    }
}
