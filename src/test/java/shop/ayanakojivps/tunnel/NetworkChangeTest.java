/*
 * Feeds network callbacks to a running tunnel service and checks how it reacts. A switch to
 * another network moves the tunnel and makes the core reconnect. A lost network is reported only
 * after a delay, and its return and its validation are each logged. Networks are built with
 * Robolectric shadows, so each one has a chosen id and one transport type.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import nxb.Nxb;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.EventType;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {
    @Rule
    public final ServiceHost host = new ServiceHost();
    private ConnectivityManager connectivity;

    @Before
    public void host() throws Exception {
        connectivity = host.app.getSystemService(ConnectivityManager.class);
    }

    /**
     * Registers the capabilities with the shadow connectivity manager, so lookups for this network
     * return the given transport.
     */
    private Network network(int id, int transport) {
        Network network = ShadowNetwork.newInstance(id);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        return network;
    }

    @Test
    public void aSwitchToAnotherNetworkMovesTheTunnelAndReconnectsTheCore() throws Exception {
        TunnelVpnService service = host.startConnected();
        // The attempts count at connect is the baseline that a reconnect must raise.
        int attempts = ServiceHost.core(1L, status -> status.optString("state").equals("connected")).getInt("attempts");

        Network wifi = network(500, NetworkCapabilities.TRANSPORT_WIFI);
        // Every registered callback hears of the new network, and the tracker then follows it by
        // its handle.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onAvailable(wifi);
        assertEquals(wifi.getNetworkHandle(), (long) service.networkTracker.currentHandle);
        assertTrue(host.events().contains(EventType.NETWORK_CHANGED));
        assertTrue(ServiceHost.core(1L, status -> status.optInt("attempts") > attempts).getInt("attempts") > attempts);
    }

    @Test
    public void aLostNetworkIsReportedAfter10SecondsThenItsReturnAndValidation() throws Exception {
        TunnelVpnService service = host.startConnected();
        ConnectivityManager.NetworkCallback callback = service.networkCallback;
        Network current = connectivity.getActiveNetwork();
        ServiceHost.core(1L, status -> status.optString("state").equals("connected"));

        callback.onLost(current);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // idle(9) then idle(1) straddle the delay: nothing is logged at 9 s, NO_NETWORK appears at
        // 10 s, and the core then answers queries with the error network.
        host.idle(9);
        assertFalse(host.events().contains(EventType.NO_NETWORK));
        host.idle(1);
        assertTrue(host.events().contains(EventType.NO_NETWORK));
        assertEquals("network", new JSONObject(Nxb.query(1L, 0L, "", "", "")).getString("error"));

        callback.onAvailable(current);
        assertTrue(host.events().contains(EventType.NETWORK_ARRIVED));
        assertEquals("connected", ServiceHost.core(1L, status -> status.optString("state").equals("connected")).getString("state"));

        // A capability change that carries NET_CAPABILITY_VALIDATED is logged as
        // NETWORK_VALIDATED.
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        callback.onCapabilitiesChanged(current, validated);
        assertTrue(host.events().contains(EventType.NETWORK_VALIDATED));
    }
}
