package unnamed;

/** How the core reaches the server: plain, the primary transport, the UDP transport, or the browser dialer. */
public enum ProxyMode {
    DEFAULT, ALTERNATE, UDP, BROWSER;

    /** The code a profile and the seller's config name the mode by. */
    public final String getValue() {
        return name();
    }
}
