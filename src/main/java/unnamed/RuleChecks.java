package unnamed;

/** Rules the service applies to the core's status. */
public final class RuleChecks {
    private RuleChecks() {
    }

    /** The lockdown countdown may run only once the tunnel is connected. */
    public static boolean isConnected(CoreStatus info) {
        return info.state == ConnectionState.connected;
    }
}
