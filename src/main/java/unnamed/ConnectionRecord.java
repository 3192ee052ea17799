package unnamed;

/** The server a tunnel was started for, as the core is told it. */
public final class ConnectionRecord {
    public final String host;
    public final String server;
    public final String sni;
    public final boolean pinned;
    public final boolean customTransport;

    public ConnectionRecord(String host, String server, String sni, boolean pinned, boolean customTransport) {
        this.host = host;
        this.server = server;
        this.sni = sni;
        this.pinned = pinned;
        this.customTransport = customTransport;
    }
}
