package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import shop.ayanakojivps.tunnel.TunnelVpnService;

/** Power-save mode picks the tuning level: when it changes, the service checks and restarts if needed. */
public final class PowerSaveReceiver extends BroadcastReceiver {
    public final TunnelVpnService service;
    public final byte kind;

    public PowerSaveReceiver(TunnelVpnService service, byte kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        service.mainHandler.post(new VpnActionTask(service, (byte) 2));
    }
}
