package unnamed;

/** What the connectivity session remembers between checks. */
public final class ConnectivityCheckState {
    /** elapsedRealtime of the last check, or null before the first one. */
    public volatile Long lastCheck;
}
