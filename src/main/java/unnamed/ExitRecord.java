package unnamed;

/**
 * One event-log entry. The last constructor argument is a mask of the arguments left at their defaults: strings
 * default to "", numbers to 0, and reason to -1, which the log file writes as "-".
 */
public final class ExitRecord {
    public final long timestamp;
    public final EventType kind;
    public final String authEmail;
    public final String sessionId;
    public final long startedAt;
    public final long endedAt;
    public final long bytesSent;
    public final long bytesReceived;
    public final String deviceLabel;
    public final String ip;
    public final int reason;

    public ExitRecord(long timestamp, EventType kind, String authEmail, String sessionId, long startedAt, long endedAt,
            long bytesSent, long bytesReceived, String deviceLabel, String ip, int reason) {
        this.timestamp = timestamp;
        this.kind = kind;
        this.authEmail = authEmail;
        this.sessionId = sessionId;
        this.startedAt = startedAt;
        this.endedAt = endedAt;
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
        this.deviceLabel = deviceLabel;
        this.ip = ip;
        this.reason = reason;
    }

    public ExitRecord(long timestamp, EventType kind, String authEmail, String sessionId, long startedAt, long endedAt,
            long bytesSent, long bytesReceived, String deviceLabel, String ip, int reason, int defaults) {
        this(timestamp, kind,
                (defaults & 4) != 0 ? "" : authEmail,
                (defaults & 8) != 0 ? "" : sessionId,
                (defaults & 16) != 0 ? 0L : startedAt,
                (defaults & 32) != 0 ? 0L : endedAt,
                (defaults & 64) != 0 ? 0L : bytesSent,
                (defaults & 128) != 0 ? 0L : bytesReceived,
                (defaults & 256) != 0 ? "" : deviceLabel,
                (defaults & 512) != 0 ? "" : ip,
                (defaults & 1024) != 0 ? -1 : reason);
    }

    public ExitRecord copy() {
        return new ExitRecord(timestamp, kind, authEmail, sessionId, startedAt, endedAt, bytesSent, bytesReceived,
                deviceLabel, ip, reason);
    }
}
