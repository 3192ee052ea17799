package unnamed;

/**
 * What the transport section rewrites in an HTTP response line before it shows it, in two steps. Hidden in this copy:
 * the patterns match nothing.
 */
public final class ResponsePatterns {
    public static final LazyValue firstPattern = new LazyValue(() -> new LookupService(ScrambleUtils.decode(new byte[]{})));
    public static final LazyValue firstReplacement = new LazyValue(() -> ScrambleUtils.decode(new byte[]{}));
    public static final LazyValue secondPattern = new LazyValue(() -> new LookupService(ScrambleUtils.decode(new byte[]{})));
    public static final LazyValue secondReplacement = new LazyValue(() -> ScrambleUtils.decode(new byte[]{}));
}
