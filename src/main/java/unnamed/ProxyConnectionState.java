package unnamed;

/** A network that asks for a sign-in page first; portalBlocked when the VPN keeps that page from opening. */
public final class ProxyConnectionState extends ConnectionState {
    public final boolean portalBlocked;

    public ProxyConnectionState(boolean portalBlocked) {
        super("portal");
        this.portalBlocked = portalBlocked;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof ProxyConnectionState && ((ProxyConnectionState) other).portalBlocked == portalBlocked;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(portalBlocked);
    }
}
