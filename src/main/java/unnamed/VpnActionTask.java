/*
 * Runs one of five service actions chosen by mode. Mode 0 looks for an active non-VPN network and
 * either passes it to the service or reports an event, giving reason 5 once tracking has gone ten
 * seconds without one. Mode 1 refreshes the notification. Mode 2 restarts the tunnel when the
 * performance settings differ from what the running service uses. Mode 3 stops the VPN if it is
 * running, and any other mode stops it unconditionally.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import shop.ayanakojivps.tunnel.TunnelVpnService;

public final class VpnActionTask implements Runnable {
	public final byte mode;
	public final TunnelVpnService service;

	public VpnActionTask (TunnelVpnService service, byte mode) {
		this.mode = mode;
		this.service = service;
	}

	@Override
	public final void run () {
		byte mode = this.mode;
		// Stays 0 unless mode 0 hits the ten-second timeout.
		int reason = 0;
		TunnelVpnService service = this.service;

		switch (mode) {
			case 0:
			{
				NetworkTracker tracker = service.networkTracker;

				if (tracker != null) {
					ConnectivityManager connectivity = service.getSystemService(ConnectivityManager.class);
					// A missing active network, or one whose transport is VPN, leaves
					// activeNetwork null, which takes the reporting branch below.
					Network activeNetwork = connectivity.getActiveNetwork();

					if (activeNetwork != null) {
						NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(activeNetwork);

						if (networkCapabilities != null) {
							// Ignore VPN transports as the underlying network
							if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
								activeNetwork = null;
							}
						}
					} else {
						activeNetwork = null;
					}

					if (activeNetwork != null) {
						service.onUnderlyingNetwork(activeNetwork);
					} else {
						long elapsedRealtime = SystemClock.elapsedRealtime();
						Long startedAt = tracker.startedAt;

						if (startedAt != null) {
							long startedAtMillis = startedAt.longValue();

							if (!tracker.restartQueued) {
								// Example: started at 1000 and now at 11000 gives a difference of
								// 10000, so reason 5 is sent once. restartQueued makes every later
								// run report 0.
								if (elapsedRealtime - startedAtMillis >= 10000L) {
									tracker.restartQueued = true;
									reason = 5;
								}
							}
						}

						service.reportNetworkEvent(reason);
					}
				}

				return;
			}
			case 1:
			{
				if (TunnelVpnService.running) {
					service.updateNotification();
				}

				return;
			}
			case 2:
			{

				// The ALTERNATE and UDP proxy modes are never restarted here.
				if (TunnelVpnService.running
						&& !AppUtils.equalsNullSafe(TunnelVpnService.proxyMode, ProxyMode.ALTERNATE)
						&& !AppUtils.equalsNullSafe(TunnelVpnService.proxyMode, ProxyMode.UDP)) {
					SharedPreferences preferences = SettingsHelper.getPrefs(service);
					boolean powerSave = service.isPowerSaveOn();
					String stored = SettingsHelper.performanceMode(preferences);
					int newFlags;

					if (AppUtils.equalsNullSafe(TunnelVpnService.proxyMode, ProxyMode.BROWSER)) {
						// With a numbered suffix the tuning level wins when positive; otherwise
						// the pool size is used, clamped to 1 to 16. With no suffix the pool size
						// is clamped to 1 to 8, so 20 gives 8.
						Integer level = SettingsHelper.parseNumberedSuffix(stored);
						ProxyConfig config = TunnelVpnService.proxyConfig;

						if (level != null) {
							int poolSize = config.dialerPoolSize;
							int parsedLevel = SettingsHelper.tuningLevel(stored, powerSave);

							if (parsedLevel > 0) {
								newFlags = FontCacheBase.clamp(parsedLevel, 1, 16);
							} else {
								newFlags = FontCacheBase.clamp(poolSize, 1, 16);
							}
						} else {
							newFlags = FontCacheBase.clamp(config.dialerPoolSize, 1, 8);
						}

						if (newFlags == TunnelVpnService.tuningLevel) {
							return;
						}
					} else {
						String fallback = SettingsHelper.currentEngineTag();
						// The trimmable engine always counts as tuning disabled, and a level of 0
						// or less becomes 2.
						boolean knownCode = AppUtils.equalsNullSafe(fallback, SettingsHelper.trimmableEngineTag())
								? false
								: SettingsHelper.isTuningEnabled(stored, powerSave);
						int parsedLevel;

						if (AppUtils.equalsNullSafe(fallback, SettingsHelper.trimmableEngineTag())) {
							int rawLevel = SettingsHelper.tuningLevel(stored, powerSave);

							if (rawLevel <= 0) {
								rawLevel = 2;
							}

							parsedLevel = FontCacheBase.clamp(rawLevel, 1, 16);
						} else {
							parsedLevel = SettingsHelper.tuningLevel(stored, powerSave);
						}

						// Returns early only when the engine tag, the enabled flag and the level
						// all match the running service; any difference restarts.
						if (AppUtils.equalsNullSafe(fallback, TunnelVpnService.engineTag)) {
							if (knownCode == TunnelVpnService.tuningEnabled) {
								if (parsedLevel == TunnelVpnService.tuningLevel) {
									return;
								}
							}
						}
					}

					// Tears down the current tunnel before sending the START action back through
					// onStartCommand.
					service.cleanUp();
					service.onStartCommand(new Intent(service, TunnelVpnService.class)
							.setAction("shop.ayanakojivps.tunnel.START"), 0, 0);
				}

				return;
			}
			case 3:
			{
				if (TunnelVpnService.running) {
					service.stopVpn();
				}

				return;
			}
			default:
			{
				service.stopVpn();
				return;
			}
		}
	}
}
