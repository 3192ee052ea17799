package unnamed;

import shop.ayanakojivps.tunnel.TunnelVpnService;

/**
 * The service's small tasks, by kind: 0 builds its bandit selector (a LazyValue supplier), 1 reacts
 * to the session token being invalidated, 2 is the connectivity session's check.
 */
public final class ServiceRunnable implements ValueSupplier, Runnable {
    public final TunnelVpnService service;
    public final byte kind;

    public ServiceRunnable(TunnelVpnService service, byte kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        return new BanditSelector(service);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // The token can be invalidated from any thread; a running tunnel stops on the main
                // thread, and the start path refuses a blocked token.
                service.mainHandler.post(new VpnActionTask(service, (byte) 3));
                return;
            case 2:
                // Event 4: the core checks its connection now.
                service.reportNetworkEvent(4);
                return;
            default:
                throw new IllegalStateException("ServiceRunnable " + kind);
        }
    }
}
