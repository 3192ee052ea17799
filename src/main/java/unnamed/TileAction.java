package unnamed;

import android.content.Intent;

import shop.ayanakojivps.tunnel.TunnelVpnService;
import shop.ayanakojivps.tunnel.VpnTileService;

/** The tile's deferred steps: 0 stops the tunnel once the phone is unlocked, 1 shows the new state, 2 opens the app's connect path. */
public final class TileAction implements Runnable {
    public final VpnTileService tile;
    public final byte kind;

    public TileAction(VpnTileService tile, byte kind) {
        this.tile = tile;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                tile.startService(new Intent(tile, TunnelVpnService.class).setAction("shop.ayanakojivps.tunnel.STOP"));
                return;
            case 1:
                tile.onStartListening();
                return;
            default:
                tile.startActivityAndCollapse(new Intent().setClassName(tile, "shop.ayanakojivps.tunnel.ConnectAlias")
                        .setAction("shop.ayanakojivps.tunnel.CONNECT").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
