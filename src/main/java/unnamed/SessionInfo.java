package unnamed;

/** The connection a trial in the connected mode needs. */
public final class SessionInfo {
    public final boolean connected;

    public SessionInfo(boolean connected) {
        this.connected = connected;
    }
}
