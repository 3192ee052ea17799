package unnamed;

/**
 * A state the status code compares by identity: the tunnel's connection states (below) and the
 * network kinds of the status notice (NetworkKinds, CaptivePortalState) share this type.
 */
public class ConnectionState {
    // The tunnel's connection states; the core's status JSON names the first five "idle", "connecting", "connected",
    // "reconnecting" and "failed".
    public static final ConnectionState notConnected = new ConnectionState("notConnected");
    public static final ConnectionState connecting = new ConnectionState("connecting");
    public static final ConnectionState connected = new ConnectionState("connected");
    public static final ConnectionState reconnecting = new ConnectionState("reconnecting");
    public static final ConnectionState blocked = new ConnectionState("blocked");
    public static final ConnectionState vpnOn = new ConnectionState("vpnOn");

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

    private final String label;

    public ConnectionState(String label) {
        this.label = label;
    }

    /** The name the event log records for this state. */
    public final String label() {
        return label;
    }
}
