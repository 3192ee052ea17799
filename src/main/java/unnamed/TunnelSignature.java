/*
 * Records the five inputs a running tunnel was built from: server, token, excluded apps, the
 * local-bypass flag and the proxy config. Value equality over all five lets the service compare
 * the signature of the saved settings with the running one and rebuild when they differ. hashCode
 * mixes the same five fields, so it agrees with equals.
 */
package unnamed;

import java.util.Set;

/** What a running tunnel was built from: when the saved settings give another signature, the tunnel is rebuilt. */
public final class TunnelSignature {
    public final ProxyServer server;
    public final String token;
    public final Set excludedApps;
    public final boolean bypassLocal;
    public final ProxyConfig config;

    public TunnelSignature(ProxyServer server, String token, Set excludedApps, boolean bypassLocal, ProxyConfig config) {
        this.server = server;
        this.token = token;
        this.excludedApps = excludedApps;
        this.bypassLocal = bypassLocal;
        this.config = config;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TunnelSignature)) return false;
        TunnelSignature that = (TunnelSignature) other;
        // Every field is dereferenced here, so none may be null; the app sets are compared with
        // Set.equals, so their order does not matter.
        return server.equals(that.server) && token.equals(that.token) && excludedApps.equals(that.excludedApps)
                && bypassLocal == that.bypassLocal && config.equals(that.config);
    }

    @Override
    public final int hashCode() {
        int result = HashUtils.combineString(token, server.hashCode() * 31, 31);
        result = HashUtils.combineBoolean(31 * (excludedApps.hashCode() + result), 31, bypassLocal);
        return config.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Field values, including the token, never appear in the string form.
        return "<redacted>";
    }
}
