/*
 * Keeps a Quick Settings tile in step with TunnelVpnService.running and toggles the tunnel when
 * tapped. A tap on a running tunnel sends STOP; otherwise START is sent as a foreground service
 * only when the saved config has a token, a valid selected endpoint and VPN consent, and any other
 * case opens the app's connect path. When BackgroundGuard.enforced reports true, every tap opens
 * the connect path.
 */
package shop.ayanakojivps.tunnel;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import unnamed.AppSettings;
import unnamed.AppLabelHolder;
import unnamed.BackgroundGuard;
import unnamed.ErrorMessages;
import unnamed.EventType;
import unnamed.ExitRecord;
import unnamed.SettingsHelper;
import unnamed.StringUtils;
import unnamed.TileAction;
import unnamed.TunnelNotifications;

/**
 * Quick Settings tile: shows the tunnel VPN's connection state and toggles it on tap.
 */
final public class VpnTileService extends TileService {

	@Override public final void onStartListening() {
		Tile tile = getQsTile();
		// The tile is null when the system has none bound, so nothing is updated.
		if (tile == null) return;
		tile.setState(TunnelVpnService.running ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
		tile.updateTile();
	}

	@Override public final void onClick() {
		if (BackgroundGuard.enforced(this)) {
			launchConnect();
			return;
		}
		if (TunnelVpnService.running) {
			// On a secure lock screen the stop waits for the user to unlock; an insecure lock
			// stops at once.
			if (isLocked() && isSecure()) {
				unlockAndRun(new TileAction(this, (byte) 0));
			} else {
				startService(new Intent(this, TunnelVpnService.class).setAction("shop.ayanakojivps.tunnel.STOP"));
			}
		} else {
			AppSettings cfg = SettingsHelper.loadSettings(this);
			boolean noToken = StringUtils.isBlank(cfg.subRegion);
			boolean usable = AppLabelHolder.isValid(cfg.getSelected());
			// A non-null prepare result means VPN consent still needs an activity, which the
			// connect path provides.
			if (noToken || !usable || VpnService.prepare(this) != null) {
				launchConnect();
			} else {
				try {
					startForegroundService(new Intent(this, TunnelVpnService.class).setAction("shop.ayanakojivps.tunnel.START"));
				} catch (Exception e) {
					// Record the failure and fall back to the app's connect path.
					TunnelNotifications.recordExitReason(this, new ExitRecord(System.currentTimeMillis() / 1000L, EventType.TILE_FAILED, null, null,
							0, 0, 0, 0, null, ErrorMessages.forException(e), 0, 1532));
					launchConnect();
				}
			}
		}
		// Every tap that gets past the guard check schedules this TileAction after 500 ms on the
		// main thread, failed starts included.
		new Handler(Looper.getMainLooper()).postDelayed(new TileAction(this, (byte) 1), 500L);
	}

	/** Opens the app's connect path. */
	public final void launchConnect() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			// From API 34 the activity is launched through a PendingIntent
			PendingIntent pi = PendingIntent.getActivity(this, 2,
					new Intent().setClassName(this, "shop.ayanakojivps.tunnel.ConnectAlias")
							.setAction("shop.ayanakojivps.tunnel.CONNECT").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			startActivityAndCollapse(pi);
		} else {
			TileAction launch = new TileAction(this, (byte) 2);
			if (isLocked()) unlockAndRun(launch);
			else launch.run();
		}
	}
}
