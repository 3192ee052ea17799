/*
 * Drives VpnTileService through its onClick and onStartListening callbacks and checks the tile
 * state and what each tap starts. A tap can start a START or STOP service intent, or a CONNECT
 * activity through ConnectAlias when the app cannot connect by itself. Behind a secure keyguard,
 * the STOP is held back until the device unlocks.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.service.quicksettings.Tile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowVpnService;

/** The Quick Settings tile shows the state, starts and stops the tunnel, or opens the app's connect path. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTileTest {
    @Rule
    public final ServiceHost host = new ServiceHost();
    private VpnTileService tile;

    @Before
    public void host() throws Exception {
        tile = Robolectric.buildService(VpnTileService.class).create().get();
    }

    /**
     * Returns the service intent the tap started, or null when it started none.
     */
    private Intent tap() {
        tile.onClick();
        return shadowOf(host.app).getNextStartedService();
    }

    @Test
    public void tapStartsTheTunnelShowsItAndTapStopsIt() {
        host.saveServer("token-1", true);
        // A null prepare result means VpnService consent is already granted.
        ShadowVpnService.setPrepareResult(null);
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

        Intent start = tap();
        assertEquals("shop.ayanakojivps.tunnel.START", start.getAction());
        // The host runs the START intent; afterwards running is true and the tile reads active
        // without extra idling.
        host.run(start);
        assertTrue(TunnelVpnService.running);
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());

        Intent stop = tap();
        assertEquals("shop.ayanakojivps.tunnel.STOP", stop.getAction());
        host.run(stop);
        // STOP leaves the tile active until a second of idle time lets the change reach it.
        host.idle(1);
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void tapWithoutATokenOrConsentOpensTheConnectPath() {
        // An empty token, and below it a pending consent intent, each send the tap to the connect
        // path instead of starting the service.
        host.saveServer("", true);
        ShadowVpnService.setPrepareResult(null);
        assertNull(tap());
        Intent opened = shadowOf(host.app).getNextStartedActivity();
        assertEquals("shop.ayanakojivps.tunnel.ConnectAlias", opened.getComponent().getClassName());
        assertEquals("shop.ayanakojivps.tunnel.CONNECT", opened.getAction());

        host.saveServer("token-1", true);
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        assertNull(tap());
        assertEquals("shop.ayanakojivps.tunnel.CONNECT", shadowOf(host.app).getNextStartedActivity().getAction());
    }

    @Test
    public void tapWhileLockedAsksForTheUnlockAndStopsOnceUnlocked() {
        host.startConnected();
        ShadowKeyguardManager keyguard = shadowOf(host.app.getSystemService(KeyguardManager.class));
        keyguard.setKeyguardLocked(true);
        // Locked and secure: the tap starts nothing, and the tunnel stays up until the keyguard
        // unlocks; only then is a STOP intent started.
        keyguard.setIsKeyguardSecure(true);
        assertNull(tap());
        host.idle(1);
        assertNull(shadowOf(host.app).getNextStartedService());
        assertTrue(TunnelVpnService.running);

        keyguard.setKeyguardLocked(false);
        host.idle(1);
        Intent stop = shadowOf(host.app).getNextStartedService();
        assertEquals("shop.ayanakojivps.tunnel.STOP", stop.getAction());
        host.run(stop);
        assertFalse(TunnelVpnService.running);
    }

    @Test
    public void tapBehindALockWithoutASecretStopsAtOnce() {
        host.startConnected();
        // Locked without a secure keyguard, the tap returns STOP right away.
        shadowOf(host.app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        assertEquals("shop.ayanakojivps.tunnel.STOP", tap().getAction());
    }
}
