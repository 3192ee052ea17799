/*
 * Holds one read of the core's transport counters as eight values that are set once by the
 * constructor and never change.
 */
package unnamed;

/** The core's transport counters (Nxb.query(3)); a negative rxBytes means none could be read. */
public final class TransportStats {
    public final long sessionId;
    public final long rxBytes;
    public final long txBytes;
    public final int activeStreams;
    public final int queueDepth;
    public final int idleConnections;
    public final int pendingOpens;
    public final int maxStreams;

    /**
     * The arguments are stored in the order given and are not checked, so swapping two counts of
     * the same type raises no error.
     */
    public TransportStats(long sessionId, long rxBytes, long txBytes, int activeStreams, int queueDepth,
            int idleConnections, int pendingOpens, int maxStreams) {
        this.sessionId = sessionId;
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
        this.activeStreams = activeStreams;
        this.queueDepth = queueDepth;
        this.idleConnections = idleConnections;
        this.pendingOpens = pendingOpens;
        this.maxStreams = maxStreams;
    }
}
