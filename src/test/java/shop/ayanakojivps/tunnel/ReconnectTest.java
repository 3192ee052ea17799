/*
 * Checks when the tunnel service restarts itself, by counting START records in its event log
 * through the shared ServiceHost rule. A reconnect request only rebuilds the tunnel if the saved
 * settings differ from the ones it runs on. A new performance value in the preferences, or a
 * power-save change, restarts the tunnel at the level that then applies.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.PowerManager;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tundev.TunDevice;
import unnamed.EventType;
import unnamed.AppSettings;
import unnamed.SettingsHelper;

@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {
    @Rule
    public final ServiceHost host = new ServiceHost();

    /**
     * Each start leaves one START record in the event log, so this count is the number of times
     * the tunnel was built.
     */
    private int starts() {
        return Collections.frequency(host.events(), EventType.START);
    }

    @Test
    public void reconnectRebuildsTheTunnelOnlyWhenTheSavedSettingsChanged() {
        host.startConnected();
        // startConnected saves the server with bypassLocal true, which gives the running tunnel a
        // non-empty list of excluded routes.
        assertFalse(TunDevice.current.config.excludedRoutes.isEmpty());

        host.send("shop.ayanakojivps.tunnel.RECONNECT");
        // Nothing changed since the start, so the reconnect leaves the first START as the only
        // one.
        assertEquals(1, starts());

        // Flipping bypassLocal to false changes the saved settings, so the next reconnect stops
        // and rebuilds the tunnel, this time without excluded routes.
        host.saveServer("token-1", false);
        host.send("shop.ayanakojivps.tunnel.RECONNECT");
        assertTrue(TunnelVpnService.running);
        assertEquals(2, starts());
        assertTrue(host.events().contains(EventType.STOP));
        assertTrue(TunDevice.current.config.excludedRoutes.isEmpty());
    }

    @Test
    public void aNewPerformanceModeOrPowerSaveRestartsTheTunnelAtItsLevel() {
        host.startConnected();
        assertEquals(2, TunnelVpnService.tuningLevel);

        // The value 5 is written under keyW. One second of main-looper time lets the service
        // react, giving level 5 and a second START.
        SettingsHelper.prefs(host.app).edit().putString((String) AppSettings.keyW.get(), "5").apply();
        host.idle(1);
        assertEquals(5, TunnelVpnService.tuningLevel);
        assertEquals(2, starts());

        shadowOf(host.app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        // Power-save mode brings the level back to 2 and forces a third START, with the service
        // still running.
        host.app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        host.idle(1);
        assertTrue(TunnelVpnService.running);
        assertEquals(2, TunnelVpnService.tuningLevel);
        assertEquals(3, starts());
    }
}
