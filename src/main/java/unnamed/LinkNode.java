package unnamed;

/** One sample of the packet engine's byte counters. */
public final class LinkNode {
    public final long rxBytes;
    public final long txBytes;

    public LinkNode(long rxBytes, long txBytes) {
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }
}
