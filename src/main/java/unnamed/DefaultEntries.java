package unnamed;

public abstract class DefaultEntries {

    /**
     * Fixed instances for each pairing of KIND_7 or null with the boolean flag.
     */
    public static final LogFlushState notShared = new LogFlushState(null, false);
    public static final LogFlushState shared = new LogFlushState(null, true);
    public static final LogFlushState sharedWithLocale = new LogFlushState(TunnelSignatures.KIND_7, false);
    public static final LogFlushState sharedWithLocaleFallback = new LogFlushState(TunnelSignatures.KIND_7, true);
}
