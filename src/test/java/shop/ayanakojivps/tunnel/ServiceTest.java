/*
 * Covers the tunnel service's lifecycle through the ServiceHost rule: start, stop, failed starts,
 * disconnecting from the notification, and retry. Each test drives the service with action
 * intents. It then checks the static running flag, the HevTunnel engine, the written config file,
 * posted notifications, the event log, and the core's status from query 1.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import nxb.Nxb;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.EventType;
import unnamed.TunnelNotifications;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    @Rule
    public final ServiceHost host = new ServiceHost();

    /**
     * startConnected saves a server with consent already given. This wrapper makes every caller
     * fail at once if the tunnel did not come up.
     */
    private TunnelVpnService startConnected() {
        TunnelVpnService running = host.startConnected();
        assertTrue(TunnelVpnService.running);
        return running;
    }

    @Test
    public void startRunsTheEngineOnTheWrittenConfigAndPostsTheStatus() throws Exception {
        TunnelVpnService running = startConnected();

        assertTrue(HevTunnel.instance.TProxyIsRunning());
        File config = TunnelNotifications.createStateFile(running).file;
        assertTrue(new String(Files.readAllBytes(config.toPath())).contains("198.18.0.1"));
        assertEquals(1, shadowOf(running).getLastForegroundNotificationId());
        assertTrue(host.events().contains(EventType.START));
        assertEquals("connected", ServiceHost.core(1L, status -> status.optString("state").equals("connected")).getString("state"));
        // A connection accepted by the local listener shows the core really reached the saved
        // server.
        assertFalse(host.accepted.isEmpty());
    }

    @Test
    public void startWithoutAServerOrWithoutConsentRecordsAStartError() throws Exception {
        // Consent is given but no server is saved, so START fails and logs one START_ERROR, which
        // is the only event.
        ShadowVpnService.setPrepareResult(null);
        host.send("shop.ayanakojivps.tunnel.START");
        assertFalse(TunnelVpnService.running);
        assertEquals(Collections.singletonList(EventType.START_ERROR), host.events());

        host.saveServer("token-1", true);
        // A non-null prepare intent means consent is still needed. The start fails again, adds a
        // second event, and posts notification 2.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        host.send("shop.ayanakojivps.tunnel.START");
        assertFalse(TunnelVpnService.running);
        assertEquals(2, host.events().size());
        assertNotNull(shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(2));
    }

    @Test
    public void stopTearsTheTunnelDown() throws Exception {
        TunnelVpnService running = startConnected();
        // The file is captured while running so the test can check that STOP deletes it.
        File config = TunnelNotifications.createStateFile(running).file;

        host.send("shop.ayanakojivps.tunnel.STOP");
        assertFalse(TunnelVpnService.running);
        assertFalse(HevTunnel.instance.TProxyIsRunning());
        assertFalse(config.exists());
        assertTrue(host.events().contains(EventType.STOP));
        // After STOP the core reports idle, not just the service flag.
        assertEquals("idle", new JSONObject(Nxb.query(1L, 0L, "", "", "")).getString("state"));
    }

    @Test
    public void disconnectFromTheNotificationIsRefusedWhileLocked() throws Exception {
        startConnected();
        // While the device is locked, a disconnect from the notification is ignored and the tunnel
        // keeps running. Once unlocked, the same intent stops it.
        shadowOf(host.app.getSystemService(KeyguardManager.class)).setIsDeviceLocked(true);
        host.send("shop.ayanakojivps.tunnel.STOP_NOTIFICATION");
        assertTrue(TunnelVpnService.running);

        shadowOf(host.app.getSystemService(KeyguardManager.class)).setIsDeviceLocked(false);
        host.send("shop.ayanakojivps.tunnel.STOP_NOTIFICATION");
        assertFalse(TunnelVpnService.running);
    }

    @Test
    public void retrySignalsTheCore() throws Exception {
        startConnected();
        // The attempt count is read only after the connection is up, so the retry's extra attempt
        // is measured from a settled baseline.
        int before = ServiceHost.core(1L, status -> status.optString("state").equals("connected")).getInt("attempts");
        host.send("shop.ayanakojivps.tunnel.RETRY");
        assertTrue(ServiceHost.core(1L, status -> status.optInt("attempts") > before).getInt("attempts") > before);
    }
}
