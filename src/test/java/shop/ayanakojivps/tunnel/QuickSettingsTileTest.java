package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.service.quicksettings.Tile;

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

/** J11: the Quick Settings tile shows the state, starts and stops the tunnel, or opens the app's connect path. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTileTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServerSocket server;
    private ServiceController<TunnelVpnService> service;
    private VpnTileService tile;

    @Before
    public void host() throws Exception {
        AndroidKeyStoreProvider.install();
        server = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
        tile = Robolectric.buildService(VpnTileService.class).create().get();
    }

    @After
    public void stop() throws Exception {
        if (TunnelVpnService.running) run(new Intent(app, TunnelVpnService.class).setAction("shop.ayanakojivps.tunnel.STOP"));
        server.close();
    }

    private void saveServer(String token) {
        ProxyServer entry = new ProxyServer("Home", "127.0.0.1", String.valueOf(server.getLocalPort()), "", "", false, "", "", "", false, false,
                Collections.emptyList());
        Settings2.saveTo(new Settings2(Collections.singletonList(entry), 0, token, new LinkedHashSet(), true, ""), SettingsHelper.prefs(app));
    }

    /** The system runs the service intent the tile sent. */
    private void run(Intent intent) {
        if (service == null) service = Robolectric.buildService(TunnelVpnService.class, intent).create();
        else service.withIntent(intent);
        service.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Intent tap() {
        tile.onClick();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void tapStartsTheTunnelShowsItAndTapStopsIt() {
        saveServer("token-1");
        ShadowVpnService.setPrepareResult(null);
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

        Intent start = tap();
        assertEquals("shop.ayanakojivps.tunnel.START", start.getAction());
        run(start);
        assertTrue(TunnelVpnService.running);
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());

        Intent stop = tap();
        assertEquals("shop.ayanakojivps.tunnel.STOP", stop.getAction());
        run(stop);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void tapWithoutATokenOrConsentOpensTheConnectPath() {
        saveServer("");
        ShadowVpnService.setPrepareResult(null);
        assertNull(tap());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("shop.ayanakojivps.tunnel.ConnectAlias", opened.getComponent().getClassName());
        assertEquals("shop.ayanakojivps.tunnel.CONNECT", opened.getAction());

        saveServer("token-1");
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        assertNull(tap());
        assertEquals("shop.ayanakojivps.tunnel.CONNECT", shadowOf(app).getNextStartedActivity().getAction());
    }
}
