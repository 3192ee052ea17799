package unnamed;

/** Derives what a tunnel is built from; DEFAULT is the checker the service installs. */
public final class TunnelSignatures {
    public static final TunnelSignatures DEFAULT = new TunnelSignatures();

    /** Local addresses bypass the tunnel only while the system's lockdown is off, as the interface is built. */
    public static TunnelSignature signatureOf(AppSettings settings, boolean lockdown, ProxyConfig config) {
        return new TunnelSignature(settings.getSelected(), settings.subRegion, settings.excludedApps, settings.bypassLocal && !lockdown, config);
    }

    public static Connection connectionOf(AppSettings settings, boolean lockdown, ProxyConfig config) {
        return new Connection(signatureOf(settings, lockdown, config));
    }
}
