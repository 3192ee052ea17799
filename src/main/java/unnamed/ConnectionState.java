package unnamed;

/**
 * A state the status code compares by identity: the tunnel's connection states (ConnectionState2) and the
 * network kinds of the status notice (ConnectionStates, ProxyConnectionState) share this type.
 */
public class ConnectionState {
    private final String label;

    public ConnectionState(String label) {
        this.label = label;
    }

    /** The name the event log records for this state. */
    public final String label() {
        return label;
    }
}
