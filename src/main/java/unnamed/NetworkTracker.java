package unnamed;

/** What the service knows about the network under the tunnel since it started. */
public final class NetworkTracker {
    /** The default network's handle when the tunnel started, or null when there was none. */
    public final Long initialHandle;
    /** elapsedRealtime when the tunnel started. */
    public final Long startedAt;
    public Long currentHandle;
    public boolean changed;
    public boolean validated;
    public boolean restartQueued;
    public Object linkProperties;
    public Object capabilities;
    public Long lostAt;
    public Long availableAt;
    public Long validatedAt;

    public NetworkTracker(Long initialHandle, long startedAt) {
        this.initialHandle = initialHandle;
        this.startedAt = startedAt;
    }
}
