package unnamed;

/** The app's label (hidden in this copy: a token), and the checks on what a server and a locked phone allow. */
public final class AppLabelHolder implements ValueSupplier {
    public static final LazyValue instance = new LazyValue(new AppLabelHolder());

    /** A server the tunnel can be started with: a host and a port in 1..65535. */
    public static boolean isValid(ProxyServer server) {
        Integer port = NumberParser.parseIntOrNull(StringUtils.trim(server.port).toString());
        return !StringUtils.isBlank(server.host) && port != null && port >= 1 && port <= 65535;
    }

    /** A notification action is refused while the phone is locked; before API 22 the lock state can't be read. */
    public static boolean allowsAction(int sdk, boolean locked) {
        return sdk < 22 || !locked;
    }

    @Override
    public Object get() {
        return "AppLabelHolder";
    }
}
