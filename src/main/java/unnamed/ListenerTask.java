package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

import nxb.Sink;
import shop.ayanakojivps.tunnel.TunnelVpnService;

/**
 * The service's sink for the core's events. They come on the core's threads; the service refreshes its
 * notification from the core's status on its main thread, with at most one refresh pending.
 */
public final class ListenerTask implements Sink, Runnable {
    public final TunnelVpnService service;
    private final AtomicBoolean pending = new AtomicBoolean();

    public ListenerTask(TunnelVpnService service) {
        this.service = service;
    }

    @Override
    public void emit(long handle, long id, String payload) {
        if (pending.compareAndSet(false, true)) {
            service.mainHandler.post(this);
        }
    }

    @Override
    public void run() {
        pending.set(false);
        // An event that arrives after the tunnel stopped must not bring the notification back.
        if (TunnelVpnService.running) {
            service.updateNotification();
        }
    }
}
