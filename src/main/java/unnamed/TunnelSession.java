package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import shop.ayanakojivps.tunnel.TunnelVpnService;

/**
 * The connectivity session of one running tunnel. The service posts its countdown on the handler;
 * each check is stamped in state, so the service keeps checks 30 s apart, and is handed to the
 * callback. Disabled at teardown.
 */
public final class TunnelSession {
    public final TunnelVpnService service;
    public final Handler handler;
    public final Runnable callback;
    public final ConnectivityCheckState state = new ConnectivityCheckState();
    public final TimeoutTask countdown = new TimeoutTask(this);
    public final Runnable checkTask = this::check;
    public volatile boolean enabled;

    public TunnelSession(TunnelVpnService service, Handler handler, ServiceRunnable callback) {
        this.service = service;
        this.handler = handler;
        this.callback = callback;
    }

    public final void start() {
        state.lastCheck = null;
        enabled = true;
    }

    private void check() {
        if (!enabled) {
            return;
        }
        state.lastCheck = SystemClock.elapsedRealtime();
        callback.run();
    }
}
