package unnamed;

/** What the main screen's connect toggle shows. */
public enum VpnState {
    DISCONNECTED, PAUSED, CONNECTED
}
