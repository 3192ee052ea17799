package unnamed;

/** The last state and server recorded as a STATUS event, and whether the torrent flag was last seen set. */
public final class EventLogState {
    public ConnectionState lastState = ConnectionState.notConnected;
    public String lastServer = "";
    public boolean torrentSeen;
}
