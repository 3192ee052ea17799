package unnamed;

/**
 * One event-log entry. The last constructor argument is a mask of the arguments left at their defaults: strings
 * default to "", numbers to 0, and reason to -1, which the log file writes as "-".
 */
public final class ExitRecord {
    public final long timestamp;
    public final EventType kind;
    public final String state;
    public final String server;
    public final long speedDown;
    public final long speedUp;
    public final long bytesDown;
    public final long bytesUp;
    public final String network;
    public final String detail;
    public final int reason;

    public ExitRecord(long timestamp, EventType kind, String state, String server, long speedDown, long speedUp,
            long bytesDown, long bytesUp, String network, String detail, int reason) {
        this.timestamp = timestamp;
        this.kind = kind;
        this.state = state;
        this.server = server;
        this.speedDown = speedDown;
        this.speedUp = speedUp;
        this.bytesDown = bytesDown;
        this.bytesUp = bytesUp;
        this.network = network;
        this.detail = detail;
        this.reason = reason;
    }

    public ExitRecord(long timestamp, EventType kind, String state, String server, long speedDown, long speedUp,
            long bytesDown, long bytesUp, String network, String detail, int reason, int defaults) {
        this(timestamp, kind,
                (defaults & 4) != 0 ? "" : state,
                (defaults & 8) != 0 ? "" : server,
                (defaults & 16) != 0 ? 0L : speedDown,
                (defaults & 32) != 0 ? 0L : speedUp,
                (defaults & 64) != 0 ? 0L : bytesDown,
                (defaults & 128) != 0 ? 0L : bytesUp,
                (defaults & 256) != 0 ? "" : network,
                (defaults & 512) != 0 ? "" : detail,
                (defaults & 1024) != 0 ? -1 : reason);
    }

    public ExitRecord copy() {
        return new ExitRecord(timestamp, kind, state, server, speedDown, speedUp, bytesDown, bytesUp,
                network, detail, reason);
    }
}
