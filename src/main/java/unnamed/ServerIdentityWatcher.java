package unnamed;

/**
 * Watches a new connection until the server has shown who it is: the fingerprint the core reports
 * must be trusted or match the pin. A verified host key is remembered in the host store.
 */
public final class ServerIdentityWatcher {
    public final String signingKey;
    public final String hostKey;
    public final String expectedFingerprint;
    public final ConnectionRecord record;
    public boolean done;
    public boolean verified;

    public ServerIdentityWatcher(String signingKey, String hostKey, String expectedFingerprint, ConnectionRecord record, boolean verified) {
        this.signingKey = signingKey;
        this.hostKey = hostKey;
        this.expectedFingerprint = expectedFingerprint;
        this.record = record;
        this.done = verified;
        this.verified = verified;
    }
}
