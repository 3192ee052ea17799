package unnamed;

/*
 * The app's hidden strings pass through here. This copy keeps them hidden: nothing is decoded.
 */
public final class BackgroundGuard {
    public static final LazyValue cache = new LazyValue(() -> "");
    public static final LazyValue lazyValue = new LazyValue(() -> "");
    public static final LazyValue lazyState = new LazyValue(() -> "");

    public static String decode(byte[] data) {
        return "";
    }

    public static String build(byte[] data) {
        return "";
    }

    public static String toText(byte[] data) {
        return "";
    }

    public static String fromBytes(byte[] data) {
        return "";
    }
}
