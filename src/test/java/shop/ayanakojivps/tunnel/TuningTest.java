/*
 * Tests auto-tune in the tunnel service: TunnelVpnService exposes it as banditState and keeps what
 * it learns in the bandit_stats preferences. saveProfile writes the selected server's profile as
 * JSON under ProfileStore's key, with the ALTERNATE mode, a local host and the auto-tune flag
 * under ProxyConfig.CODEC. startPrimary saves that profile with a server, grants VPN consent and
 * starts the service in that mode. TUNE_SYNC makes the running service re-read the flag, and
 * TUNE_RESET drops the learned stats while tuning stays on.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.io.OutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.ConfigKey;
import unnamed.ProfileStore;
import unnamed.ProxyConfig;
import unnamed.ProxyMode;

@RunWith(RobolectricTestRunner.class)
public class TuningTest {
    @Rule
    public final ServiceHost host = new ServiceHost();

    /** The selected server's profile: the primary mode, with auto-tune on or off. */
    private void saveProfile(boolean autoTune) throws Exception {
        ProfileStore.getPrefs(host.app).edit().putString(ProfileStore.buildProfileKey(host.entry(), ""), new JSONObject()
                .put((String) ConfigKey.protocolKey.get(), ProxyMode.ALTERNATE.getValue())
                .put((String) ConfigKey.hostKey.get(), "127.0.0.1")
                .put((String) ProxyConfig.CODEC.get(), autoTune).toString()).apply();
    }

    private TunnelVpnService startPrimary(boolean autoTune) throws Exception {
        saveProfile(autoTune);
        host.saveServer("token-1", true);
        ShadowVpnService.setPrepareResult(null);
        TunnelVpnService service = host.send("shop.ayanakojivps.tunnel.START");
        assertTrue(TunnelVpnService.running);
        assertEquals(ProxyMode.ALTERNATE, TunnelVpnService.proxyMode);
        return service;
    }

    @Test
    public void tuneSyncTurnsAutoTuneOnAndOffFromTheSavedProfile() throws Exception {
        startPrimary(false);
        assertFalse(TunnelVpnService.banditState.active);

        saveProfile(true);
        host.send("shop.ayanakojivps.tunnel.TUNE_SYNC");
        // The synced flag also shows as proxyConfig.verifyTls.
        assertTrue(TunnelVpnService.proxyConfig.verifyTls);
        assertTrue(TunnelVpnService.banditState.active);

        saveProfile(false);
        host.send("shop.ayanakojivps.tunnel.TUNE_SYNC");
        assertFalse(TunnelVpnService.banditState.active);
    }

    @Test
    public void theLoopScoresTheArmsOnTheCoresTrafficAndTuneResetForgetsIt() throws Exception {
        startPrimary(true);
        // Polls up to 50 times, 100 ms apart, so the core's connection to the local server is
        // accepted before get(0) reads it.
        for (int i = 0; i < 50 && host.accepted.isEmpty(); i++) Thread.sleep(100);
        OutputStream toCore = host.accepted.get(0).getOutputStream();
        SharedPreferences learned = host.app.getSharedPreferences("bandit_stats", 0);
        // The starting rx count, from which each round waits for 65536 more bytes.
        long received = ServiceHost.core(3L, stats -> true).getLong("rx");
        // One sampler tick a second, each after the core has read that second's traffic. The sampler measures its
        // window in wall-clock time, so real seconds pass too; a window is scored after 4 s.
        for (int second = 0; second < 10 && learned.getString("stats", null) == null; second++) {
            toCore.write(new byte[65536]);
            toCore.flush();
            // Copied to a local so the lambda captures an effectively final value; starting from
            // 0, the round waits for rx of at least 65536.
            long before = received;
            received = ServiceHost.core(3L, stats -> stats.optLong("rx") >= before + 65536).getLong("rx");
            Thread.sleep(1000);
            host.idle(1);
        }
        // Each class holds an array whose first entry is itself an array; the first numbers of all
        // classes must sum to 1.0 within 1e-9.
        JSONObject classes = new JSONObject(learned.getString("stats", "{}")).getJSONObject("classes");
        double scored = 0;
        for (java.util.Iterator<String> names = classes.keys(); names.hasNext(); ) {
            scored += classes.getJSONArray(names.next()).getJSONArray(0).getDouble(0);
        }
        assertEquals(1.0, scored, 1e-9);

        host.send("shop.ayanakojivps.tunnel.TUNE_RESET");
        // The reset removes the saved stats but leaves tuning active.
        assertNull(learned.getString("stats", null));
        assertTrue(TunnelVpnService.banditState.active);
    }
}
