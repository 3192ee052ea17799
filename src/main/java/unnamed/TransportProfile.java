package unnamed;

/** The secure-scheme profile of a server that carries a pin. */
public final class TransportProfile extends ConnectionProfile {
    public final String pin;

    public TransportProfile(String pin) {
        this.pin = pin;
    }
}
