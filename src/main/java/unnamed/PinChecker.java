package unnamed;

/** A server's certificate pin is kept in its password field. */
public final class PinChecker {

    public static boolean hasPin(ProxyServer server) {
        return !StringUtils.isBlank(server.password);
    }
}
