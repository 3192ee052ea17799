package unnamed;

/** A server's certificate pin is kept in its password field. */
public final class PinChecker {

    public static boolean hasPin(ProxyServer server) {
        return !StringUtils.isBlank(server.password);
    }

    /**
     * The security shown for a server: a pin that the running tunnel was started without is
     * checked only from the next connection.
     */
    public static ConnectionSecurity check(ProxyServer server, ConnectionRecord running) {
        if (StringUtils.isBlank(server.host) && StringUtils.isBlank(server.path)) {
            return ConnectionSecurity.EMPTY;
        }
        if (DirectProfiles.PLAIN.equals(HostUtils.schemeOf(server))) {
            return ConnectionSecurity.NOT_ENCRYPTED;
        }
        if (!hasPin(server)) {
            return ConnectionSecurity.UNVERIFIED;
        }
        if (running != null && !running.pinned && running.host.equals(server.getHostPort())) {
            return ConnectionSecurity.CERT_PENDING;
        }
        return ConnectionSecurity.PINNED;
    }
}
