package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashSet;

import keystore.AndroidKeyStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.ProxyServer;
import unnamed.Settings2;
import unnamed.SettingsHelper;

/** J12: start at boot / after an update when the tunnel was running and a usable config is saved. */
@RunWith(RobolectricTestRunner.class)
public class StartAtBootTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServerSocket server;
    private ServiceController<TunnelVpnService> service;

    @Before
    public void host() throws Exception {
        AndroidKeyStoreProvider.install();
        server = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
        ProxyServer entry = new ProxyServer("Home", "127.0.0.1", String.valueOf(server.getLocalPort()), "", "", false, "", "", "", false, false,
                Collections.emptyList());
        Settings2.saveTo(new Settings2(Collections.singletonList(entry), 0, "token-1", new LinkedHashSet(), true, ""), SettingsHelper.prefs(app));
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void stop() throws Exception {
        if (TunnelVpnService.running) send("shop.ayanakojivps.tunnel.STOP");
        server.close();
    }

    private void send(String action) {
        Intent intent = new Intent(app, TunnelVpnService.class).setAction(action);
        if (service == null) service = Robolectric.buildService(TunnelVpnService.class, intent).create();
        else service.withIntent(intent);
        service.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The action of the next service the app started, or null. */
    private String boot(String action) {
        while (shadowOf(app).getNextStartedService() != null) {
        }
        new BootReceiver().onReceive(app, new Intent(action));
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getAction();
    }

    @Test
    public void bootStartsTheTunnelThatWasRunning() {
        send("shop.ayanakojivps.tunnel.START");
        assertTrue(TunnelVpnService.running);
        // The phone shuts down: the system ends the service, the user never stopped it.
        service.destroy();
        service = null;
        assertFalse(TunnelVpnService.running);

        assertEquals("shop.ayanakojivps.tunnel.START", boot(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("shop.ayanakojivps.tunnel.START", boot(Intent.ACTION_MY_PACKAGE_REPLACED));
    }

    @Test
    public void bootAfterAUserStopOrWithoutConsentStartsNothing() {
        assertNull(boot(Intent.ACTION_BOOT_COMPLETED));

        send("shop.ayanakojivps.tunnel.START");
        send("shop.ayanakojivps.tunnel.STOP");
        assertNull(boot(Intent.ACTION_BOOT_COMPLETED));

        send("shop.ayanakojivps.tunnel.START");
        service.destroy();
        service = null;
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        assertNull(boot(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2));
    }
}
