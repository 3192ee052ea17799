package unnamed;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import shop.ayanakojivps.tunnel.TunnelVpnService;

/**
 * Follows the best network under the tunnel (callbacks arrive on the service's main handler) and
 * keeps the service's NetworkTracker: which network carries the tunnel, when it was lost, became
 * available and was validated. Events go to TunnelVpnService.reportNetworkEvent: 2 a network is
 * back after a loss, 3 validated, 4 its addresses changed (check now); a switch to another network
 * is reported by onUnderlyingNetwork.
 */
public final class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    public final TunnelVpnService service;
    public final ConnectivityManager connectivityManager;

    public NetworkCallbackImpl(TunnelVpnService service, ConnectivityManager connectivityManager) {
        this.service = service;
        this.connectivityManager = connectivityManager;
    }

    private boolean isCurrent(NetworkTracker tracker, Network network) {
        Long current = tracker.currentHandle;
        return current != null && current == network.getNetworkHandle();
    }

    @Override
    public final void onAvailable(Network network) {
        NetworkTracker tracker = service.networkTracker;
        if (tracker == null) {
            return;
        }
        // Another VPN is never the network under this one.
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return;
        }
        boolean wasLost = tracker.lostAt != null;
        boolean same = isCurrent(tracker, network);
        if (same && !wasLost) {
            return;
        }
        // A new network is switched to (and reported) by the service; it clears the old times.
        service.onUnderlyingNetwork(network);
        tracker.lostAt = null;
        tracker.availableAt = SystemClock.elapsedRealtime();
        // The no-network report is due again for the next outage.
        tracker.restartQueued = false;
        service.reportNetworkEvent(same ? 2 : 0);
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        NetworkTracker tracker = service.networkTracker;
        if (tracker == null || !isCurrent(tracker, network)) {
            return;
        }
        tracker.capabilities = capabilities;
        boolean validated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        if (validated && !tracker.validated) {
            tracker.validated = true;
            tracker.validatedAt = SystemClock.elapsedRealtime();
            service.reportNetworkEvent(3);
        } else if (!validated && tracker.validated) {
            tracker.validated = false;
            tracker.validatedAt = null;
            service.reportNetworkEvent(0);
        }
    }

    @Override
    public final void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        NetworkTracker tracker = service.networkTracker;
        if (tracker == null || !isCurrent(tracker, network)) {
            return;
        }
        Object previous = tracker.linkProperties;
        tracker.linkProperties = linkProperties;
        if (previous != null && !previous.equals(linkProperties)) {
            service.reportNetworkEvent(4);
        }
    }

    @Override
    public final void onLost(Network network) {
        NetworkTracker tracker = service.networkTracker;
        if (tracker == null || !isCurrent(tracker, network)) {
            return;
        }
        // The service's timeout reports "no network" 10 s later unless a network comes back.
        tracker.lostAt = SystemClock.elapsedRealtime();
        tracker.availableAt = null;
        tracker.validated = false;
        tracker.validatedAt = null;
        tracker.linkProperties = null;
        tracker.capabilities = null;
        service.reportNetworkEvent(0);
    }
}
