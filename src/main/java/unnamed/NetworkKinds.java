package unnamed;

/** The network kinds of the status notice that carry no data: no network, and a network Android has not validated. */
public final class NetworkKinds {
    public static final ConnectionState noNetwork = new ConnectionState("windowAState");
    public static final ConnectionState notValidated = new ConnectionState("windowCState");

    private NetworkKinds() {
    }
}
