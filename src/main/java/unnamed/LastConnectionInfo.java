package unnamed;

/** What the core saw of the server it last reached: the certificate fingerprint, host and server, and whether the core trusted it. */
public final class LastConnectionInfo {
    public final String fingerprint;
    public final String host;
    public final String server;
    public final boolean trusted;

    public LastConnectionInfo(String fingerprint, String host, String server, boolean trusted) {
        this.fingerprint = fingerprint;
        this.host = host;
        this.server = server;
        this.trusted = trusted;
    }
}
