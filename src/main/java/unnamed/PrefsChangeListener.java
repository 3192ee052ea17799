package unnamed;

import android.content.SharedPreferences;

import shop.ayanakojivps.tunnel.TunnelVpnService;

/** A settings change may change the running tunnel's performance mode: the service checks and restarts if so. */
public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final TunnelVpnService service;
    public final byte kind;

    public PrefsChangeListener(TunnelVpnService service, byte kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        service.mainHandler.post(new VpnActionTask(service, (byte) 2));
    }
}
