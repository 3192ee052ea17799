package unnamed;

/** The tunnel that is running, known by its signature. */
public final class Connection {
    public final RequestInfo2 signature;

    public Connection(RequestInfo2 signature) {
        this.signature = signature;
    }
}
