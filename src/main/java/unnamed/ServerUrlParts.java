package unnamed;

import java.util.List;

/** A server URL read into its parts: target host:port, profile kind, TLS name, Host name and tags (all lower case). */
public final class ServerUrlParts {
    public final String target;
    public final ConnectionProfile kind;
    public final String sniHost;
    public final String host;
    public final List tags;

    public ServerUrlParts(String target, ConnectionProfile kind, String sniHost, String host, List tags) {
        this.target = target;
        this.kind = kind;
        this.sniHost = sniHost;
        this.host = host;
        this.tags = tags;
    }
}
