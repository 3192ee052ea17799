package unnamed;

/**
 * The tunnel's status as the core reports it (SettingsHelper.parseStatus). The engine details travel in
 * {@code details} and are shown as fields of their own; without details they read as an empty attempt.
 */
public final class CoreStatus {
    public final ConnectionState state;
    /** Block reason id; "" when none. */
    public final String reasonId;
    /** Epoch seconds of the next try while blocked; 0 when none. */
    public final long retryAt;
    public final int code;
    public final StatusDetails details;
    public final String text;
    public final int count;
    public final long startTime;
    public final long endTime;
    public final int attempts;
    public final boolean active;
    public final int mode;
    public final boolean pending;
    public final boolean trialOver;
    public final boolean quiet;

    public final String serverName;
    public final long speedDown;
    public final long speedUp;
    public final long bytesDown;
    public final long bytesUp;
    public final boolean torrent;
    /** Seconds in the current attempt. */
    public final long elapsed;
    public final String tokenError;
    /** The last error reason; "" when none. */
    public final String lastError;
    public final int retryCount;
    public final boolean serverVerified;
    public final LastConnectionInfo lastConnection;

    public CoreStatus(ConnectionState state, String reasonId, long retryAt, int code, StatusDetails details, String text, int count,
            long startTime, long endTime, int attempts, boolean active, int mode, boolean pending, boolean trialOver, boolean quiet) {
        this.state = state;
        this.reasonId = reasonId;
        this.retryAt = retryAt;
        this.code = code;
        this.details = details;
        this.text = text;
        this.count = count;
        this.startTime = startTime;
        this.endTime = endTime;
        this.attempts = attempts;
        this.active = active;
        this.mode = mode;
        this.pending = pending;
        this.trialOver = trialOver;
        this.quiet = quiet;
        this.serverName = details != null ? details.serverName : "";
        this.speedDown = details != null ? details.speedDown : 0L;
        this.speedUp = details != null ? details.speedUp : 0L;
        this.bytesDown = details != null ? details.bytesDown : 0L;
        this.bytesUp = details != null ? details.bytesUp : 0L;
        this.torrent = details != null && details.torrent;
        this.elapsed = details != null ? details.elapsed : 0L;
        this.tokenError = details != null ? details.tokenError : null;
        this.lastError = details != null ? details.lastError : "";
        this.retryCount = details != null ? details.retryCount : 0;
        this.serverVerified = details != null && details.serverVerified;
        this.lastConnection = details != null ? details.lastConnection : null;
    }

    /** Each set bit of {@code defaults} (bit 0 = state ... bit 14 = quiet) takes that field's default instead of the value given. */
    public CoreStatus(ConnectionState state, String reasonId, long retryAt, int code, StatusDetails details, String text, int count,
            long startTime, long endTime, int attempts, boolean active, int mode, boolean pending, boolean trialOver, int defaults) {
        this((defaults & 1) != 0 ? ConnectionState.notConnected : state, (defaults & 2) != 0 ? "" : reasonId,
                (defaults & 4) != 0 ? 0L : retryAt, (defaults & 8) != 0 ? 0 : code, (defaults & 16) != 0 ? null : details,
                (defaults & 32) != 0 ? "" : text, (defaults & 64) != 0 ? 0 : count, (defaults & 128) != 0 ? 0L : startTime,
                (defaults & 256) != 0 ? 0L : endTime, (defaults & 512) != 0 ? 0 : attempts, (defaults & 1024) == 0 && active,
                (defaults & 2048) != 0 ? 0 : mode, (defaults & 4096) == 0 && pending, (defaults & 8192) == 0 && trialOver, false);
    }
}
