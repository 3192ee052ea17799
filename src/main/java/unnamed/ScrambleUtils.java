package unnamed;

/*
 * Hidden strings stay hidden in this copy: nothing is decoded.
 */
public final class ScrambleUtils {
    public static String decode(byte[] data) {
        return "";
    }
}
