/*
 * Drives the tunnel service through the host rule and checks three things the running engine
 * exposes: the counters it reads from the TUN device, the connection-age metric, and the cache it
 * drops under memory pressure. Each test starts a connected tunnel first. Stopping it with the
 * STOP action is expected to clear the counters and end the trim handling.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tundev.TunDevice;
import unnamed.MetricPostTask;
import unnamed.TunnelNotifications;
import unnamed.ConnectionAgeMetric;
import unnamed.WebViewVersion;

@RunWith(RobolectricTestRunner.class)
public class EngineCountersTest {
    @Rule
    public final ServiceHost host = new ServiceHost();

    @Test
    public void theCountersAreWhatTheEngineReadFromTheTunWhileRunning() throws Exception {
        host.startConnected();
        TunDevice.current.send(new byte[100]);
        TunDevice.current.send(new byte[60]);
        long[] stats = TunnelNotifications.getTunnelStats();
        // Polls up to 50 times at 100 ms, about 5 s, because the engine reads the TUN on its own
        // thread. 160 is the 100 + 60 bytes of the two sends, and the first entry counts those two
        // packets.
        for (int i = 0; i < 50 && stats[1] < 160; i++) {
            Thread.sleep(100);
            stats = TunnelNotifications.getTunnelStats();
        }
        assertArrayEquals(new long[]{2, 160, 0, 0}, stats);

        host.send("shop.ayanakojivps.tunnel.STOP");
        assertNull(TunnelNotifications.getTunnelStats());
    }

    @Test
    public void theMetricIsTheConnectionsAgeAndMinusOneWithoutAConnection() throws Exception {
        ConnectionAgeMetric owner = new ConnectionAgeMetric();
        new MetricPostTask(owner, 1L).run();
        host.idle(0);
        assertEquals(-1L, owner.metric);

        host.startConnected();
        // Waits for the core to report connected before posting, so the age comes from a live
        // connection.
        ServiceHost.core(1L, status -> status.optString("state").equals("connected"));
        new MetricPostTask(owner, 2L).run();
        host.idle(0);
        assertTrue(owner.metric >= 0L);
    }

    @Test
    public void memoryTrimsDropTheEnginesCacheOnlyWhileRunning() {
        TunnelVpnService service = host.startConnected();
        WebViewVersion.userAgentString = "cached";
        service.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        host.idle(0);
        assertEquals("", WebViewVersion.userAgentString);

        WebViewVersion.userAgentString = "cached";
        service.onLowMemory();
        host.idle(0);
        assertEquals("", WebViewVersion.userAgentString);

        host.send("shop.ayanakojivps.tunnel.STOP");
        WebViewVersion.userAgentString = "cached";
        // After STOP the same low-memory call must leave the cached value untouched.
        service.onLowMemory();
        host.idle(0);
        assertEquals("cached", WebViewVersion.userAgentString);
    }
}
