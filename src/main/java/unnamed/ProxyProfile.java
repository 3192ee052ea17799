package unnamed;

/** The secure-scheme profile of a server with neither a pin nor authentication. */
public final class ProxyProfile extends ConnectionProfile {
    public static final ProxyProfile DEFAULT = new ProxyProfile();

    private ProxyProfile() {
    }
}
