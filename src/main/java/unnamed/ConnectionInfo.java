package unnamed;

/** How this phone reached the seller's server, kept with the account snapshot. */
public final class ConnectionInfo {
    public final String host;
    public final String port;
    public final String path;
    public final String query;

    public ConnectionInfo(String host, String port, String path, String query) {
        this.host = host;
        this.port = port;
        this.path = path;
        this.query = query;
    }
}
