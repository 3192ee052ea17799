package unnamed;

/** The tunnel's connection states; the core's status JSON names the first five "idle", "connecting", "connected", "reconnecting" and "failed". */
public final class ConnectionState2 {
    public static final ConnectionState notConnected = new ConnectionState("notConnected");
    public static final ConnectionState connecting = new ConnectionState("connecting");
    public static final ConnectionState connected = new ConnectionState("connected");
    public static final ConnectionState reconnecting = new ConnectionState("reconnecting");
    public static final ConnectionState blocked = new ConnectionState("blocked");
    public static final ConnectionState vpnOn = new ConnectionState("vpnOn");

    private ConnectionState2() {
    }

    /** The state of a status JSON "state" value, or null for a value the core does not send. */
    public static ConnectionState fromStatus(String state) {
        switch (state) {
            case "idle":
                return notConnected;
            case "connecting":
                return connecting;
            case "connected":
                return connected;
            case "reconnecting":
                return reconnecting;
            case "failed":
                return blocked;
            default:
                return null;
        }
    }
}
