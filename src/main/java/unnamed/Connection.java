package unnamed;

/** The tunnel that is running, known by its signature. */
public final class Connection {
    public final TunnelSignature signature;

    public Connection(TunnelSignature signature) {
        this.signature = signature;
    }
}
