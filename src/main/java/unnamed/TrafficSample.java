package unnamed;

/** One sample of the packet engine's byte counters. */
public final class TrafficSample {
    public final long rxBytes;
    public final long txBytes;

    public TrafficSample(long rxBytes, long txBytes) {
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }
}
