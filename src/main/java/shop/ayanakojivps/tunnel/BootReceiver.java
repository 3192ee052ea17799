package shop.ayanakojivps.tunnel;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import unnamed.AppSettings;
import unnamed.AppLabelHolder;
import unnamed.BackgroundGuard;
import unnamed.CommonUtils;
import unnamed.ProxyServer;
import unnamed.ErrorMessages;
import unnamed.EventType;
import unnamed.ExitRecord;
import unnamed.SettingsHelper;
import unnamed.StringUtils;
import unnamed.TunnelNotifications;

/**
 * Restarts the tunnel VPN after the phone reboots or the app is updated, when a usable config is saved.
 */
final public class BootReceiver extends BroadcastReceiver {

	@Override public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!CommonUtils.equalsNullSafe(action, Intent.ACTION_BOOT_COMPLETED)
				&& !CommonUtils.equalsNullSafe(action, Intent.ACTION_MY_PACKAGE_REPLACED)) {
			return;
		}
		if (BackgroundGuard.enforced(context)) {
			return;
		}
		try {
			AppSettings cfg = SettingsHelper.loadSettings(context);
			boolean running = TunnelNotifications.getRunningMarkerFile(context).exists();
			// Without a token in the config, fall back to the stored preference
			String token = cfg.subRegion;
			if (token.length() == 0) {
				token = SettingsHelper.getPrefs(context).getString(SettingsHelper.getRegionKey(), "");
				if (token == null) {
					token = "";
				}
			}
			ProxyServer endpoint = cfg.getSelected();
			if (!running || !AppLabelHolder.isValid(endpoint) || StringUtils.isBlank(token)) {
				return;
			}
			if (VpnService.prepare(context) != null) {
				// VPN consent is missing, so post a notification instead of starting the service.
				context.getSystemService(NotificationManager.class).notify(2, TunnelNotifications.buildVpnNotification(context));
				return;
			}
			context.startForegroundService(new Intent(context, TunnelVpnService.class).setAction("shop.ayanakojivps.tunnel.START"));
		} catch (Exception e) {
			// Record why the restart failed.
			TunnelNotifications.recordExitReason(context, new ExitRecord(System.currentTimeMillis() / 1000L, EventType.BOOT_FAILED, null, null,
					0, 0, 0, 0, null, ErrorMessages.forException(e), 0, 1532));
		}
	}
}
