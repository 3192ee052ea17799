package unnamed;

/** The plain-scheme profile, and the secure one that authenticates without a transport pin. */
public final class DirectProfiles extends ConnectionProfile {
    public static final DirectProfiles PLAIN = new DirectProfiles();
    public static final DirectProfiles AUTHENTICATED = new DirectProfiles();

    private DirectProfiles() {
    }
}
