package unnamed;

/** A network that asks for a sign-in page first; portalBlocked when the VPN keeps that page from opening. */
public final class CaptivePortalState extends ConnectionState {
    public final boolean portalBlocked;

    public CaptivePortalState(boolean portalBlocked) {
        super("portal");
        this.portalBlocked = portalBlocked;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof CaptivePortalState && ((CaptivePortalState) other).portalBlocked == portalBlocked;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(portalBlocked);
    }
}
