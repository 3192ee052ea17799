package unnamed;

/** Derives what a tunnel is built from; DEFAULT is the checker the service installs. */
public final class IntegrityChecker {
    public static final IntegrityChecker DEFAULT = new IntegrityChecker();

    /** Local addresses bypass the tunnel only while the system's lockdown is off, as the interface is built. */
    public static RequestInfo2 signatureOf(Settings2 settings, boolean lockdown, ProxyConfig config) {
        return new RequestInfo2(settings.getSelected(), settings.subRegion, settings.blockedIds, settings.useProxy && !lockdown, config);
    }

    public static Connection connectionOf(Settings2 settings, boolean lockdown, ProxyConfig config) {
        return new Connection(signatureOf(settings, lockdown, config));
    }
}
