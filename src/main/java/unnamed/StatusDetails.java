package unnamed;

/**
 * The core's report on the current attempt beyond state and block reason: server, traffic, torrent flag, time in
 * the attempt, token error, last error, retries, verification and the last server reached. CoreStatus shows these
 * as its own fields, so a copy of a CoreStatus keeps them.
 */
public final class StatusDetails {
    public final String serverName;
    public final long speedDown;
    public final long speedUp;
    public final long bytesDown;
    public final long bytesUp;
    public final boolean torrent;
    public final long elapsed;
    public final String tokenError;
    public final String lastError;
    public final int retryCount;
    public final boolean serverVerified;
    public final LastConnectionInfo lastConnection;

    public StatusDetails(String serverName, long speedDown, long speedUp, long bytesDown, long bytesUp, boolean torrent, long elapsed,
            String tokenError, String lastError, int retryCount, boolean serverVerified, LastConnectionInfo lastConnection) {
        this.serverName = serverName;
        this.speedDown = speedDown;
        this.speedUp = speedUp;
        this.bytesDown = bytesDown;
        this.bytesUp = bytesUp;
        this.torrent = torrent;
        this.elapsed = elapsed;
        this.tokenError = tokenError;
        this.lastError = lastError;
        this.retryCount = retryCount;
        this.serverVerified = serverVerified;
        this.lastConnection = lastConnection;
    }
}
