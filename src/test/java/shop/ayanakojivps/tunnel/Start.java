package shop.ayanakojivps.tunnel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.service.quicksettings.TileService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import seller.SellerServer;

import unnamed.AppHandlers;
import unnamed.ExitRecord;
import unnamed.GenericError;
import unnamed.TextKey;
import unnamed.LogBuffer;
import unnamed.LogRotator;
import unnamed.ProxyServer;
import unnamed.SellerClient;
import unnamed.AppSettings;
import unnamed.SettingsHelper;

/**
 * The app's host: runs one entry point the way the system would and prints what the user would see.
 * mvn -q test -Dtest=Start -Dstart=TARGET, where TARGET is
 *   main                       the launcher activity named in the manifest (default)
 *   activity:CLASS[:ACTION]    an activity of the app
 *   service:CLASS:ACTION       an intent to a service
 *   tile:CLASS                 a Quick Settings tile: start listening, then a tap
 *   broadcast:CLASS:ACTION     a broadcast to a receiver
 * An activity's screen is written to target/screen-NAME.png, and again once the host has run the services it started
 * (e.g. activity:MainActivity:shop.ayanakojivps.tunnel.CONNECT, the tile's and notification's connect).
 * Options, as the user and the system would give them:
 *   -Dserver=HOST:PORT -Dtoken=TOKEN  a server set up in the app's settings (saved with the app's own AppSettings.saveTo)
 *   -Dpin=SHA256HEX                   that server's certificate pin
 *   -Dconsent=yes                     the user has allowed the VPN
 *   -Drunning=yes                     the user has connected the tunnel before (the runner sends it START first)
 *   -Dlocked=yes                      the phone is locked with a PIN
 *   -Ddeviceid=ID                     the id the system gives this install (its Device ID; 5f2c9a01d3e4b677 unless given)
 *   -Dtap=ID                          the user taps the view with this id once the screen is up (e.g. checkAgainButton)
 * The app's seller is the stand-in stubs/host/seller (it refuses every device and code), started on this machine.
 * After a run it prints the notifications, the components started, the tunnel's state, its live log and event log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test public void run() throws Exception {
		try (SellerServer seller = SellerServer.start()) {
			System.setProperty(SellerClient.ENDPOINT_SETTING, seller.endpoint());
			System.out.println(launch(System.getProperty("start", "main")));
			for (String request : seller.requests()) System.out.println("seller asked: " + request + " (refused)");
		} finally {
			System.clearProperty(SellerClient.ENDPOINT_SETTING);
		}
	}

	/** Runs the target and returns a report: the screen's visible text, posted notifications, started components. */
	public static String launch(String target) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AndroidKeyStoreProvider.install();
		String server = System.getProperty("server");
		if (server != null) {
			ProxyServer entry = new ProxyServer("Server 1", server.substring(0, server.lastIndexOf(':')), server.substring(server.lastIndexOf(':') + 1),
					"", "", false, System.getProperty("pin", ""), "", "", false, false, Collections.emptyList());
			AppSettings.saveTo(new AppSettings(Collections.singletonList(entry), 0, System.getProperty("token", ""), new LinkedHashSet(), true, ""),
					SettingsHelper.prefs(app));
		}
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("deviceid", "5f2c9a01d3e4b677"));
		if ("yes".equals(System.getProperty("consent"))) ShadowVpnService.setPrepareResult(null);
		Map<String, ServiceController<? extends Service>> services = new HashMap<>();
		if ("yes".equals(System.getProperty("running"))) runService(services, new Intent(app, TunnelVpnService.class).setAction("shop.ayanakojivps.tunnel.START"));
		boolean locked = "yes".equals(System.getProperty("locked"));
		shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceLocked(locked);
		// A phone locked with a PIN: the keyguard shows and is secure (what the tile asks).
		shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(locked);
		shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(locked);
		String[] part = target.split(":");
		StringBuilder out = new StringBuilder();
		Activity shown = null;
		switch (part[0]) {
			case "main": {
				Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
				shown = open(Class.forName(launcher.getComponent().getClassName()), launcher);
				out.append(screen(shown));
				break;
			}
			case "activity": {
				Intent intent = new Intent(part.length > 2 ? part[2] : Intent.ACTION_MAIN);
				shown = open(appClass(part[1]), intent);
				out.append(screen(shown));
				break;
			}
			case "service": {
				runService(services, new Intent(app, appClass(part[1])).setAction(part[2]));
				break;
			}
			case "tile": {
				TileService tile = Robolectric.buildService(appClass(part[1]).asSubclass(TileService.class)).create().get();
				tile.onStartListening();
				tile.onClick();
				break;
			}
			case "broadcast": {
				BroadcastReceiver receiver = appClass(part[1]).asSubclass(BroadcastReceiver.class).getDeclaredConstructor().newInstance();
				receiver.onReceive(app, new Intent(part[2]));
				break;
			}
			default:
				throw new IllegalArgumentException("unknown target " + target);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The system runs the services the app started; a screen still showing is shown again as it is then.
		boolean ran = false;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ran = true) {
			out.append("started service: ").append(i).append('\n');
			runService(services, i);
		}
		if (ran && shown != null) out.append(screen(shown));
		for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
			out.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
					.append(" | ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) out.append("started activity: ").append(i).append('\n');
		out.append("tunnel running: ").append(TunnelVpnService.running).append('\n');
		out.append("server verified: ").append(TunnelVpnService.serverVerified).append('\n');
		if (TunnelVpnService.startError instanceof GenericError) out.append("start error: ").append(((GenericError) TunnelVpnService.startError).message).append('\n');
		if (TunnelVpnService.startError instanceof TextKey) out.append("start error: ").append(((TextKey) TunnelVpnService.startError).text).append('\n');
		for (Object line : LogBuffer.LINES) out.append("log: ").append(line).append('\n');
		for (Object entry : new LogRotator(app.getNoBackupFilesDir()).readEntries()) {
			ExitRecord record = (ExitRecord) entry;
			out.append("event: ").append(record.kind).append(record.detail != null ? " " + record.detail : "").append('\n');
		}
		return out.toString();
	}

	/** The system runs a service intent, on the one instance of that service as a device keeps it. */
	static void runService(Map<String, ServiceController<? extends Service>> services, Intent intent) throws Exception {
		ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
		if (service == null) {
			service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
			services.put(intent.getComponent().getClassName(), service);
		} else service.withIntent(intent);
		service.startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		settle();
	}

	/** The core meets the server on its own threads, in real time: two seconds of that, running what it posts. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Class<?> appClass(String name) throws ClassNotFoundException {
		return Class.forName(name.contains(".") ? name : "shop.ayanakojivps.tunnel." + name);
	}

	static Activity open(Class<?> cls, Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		String tap = System.getProperty("tap");
		if (tap != null) {
			activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
			// A seller check answers from another thread.
			for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idle();
				if (!AppHandlers.checking || System.currentTimeMillis() > end) break;
			}
		}
		return activity;
	}

	static String screen(Activity activity) throws Exception {
		Class<?> cls = activity.getClass();
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		visibleText(root, texts);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen-" + cls.getSimpleName() + ".png");
		try (FileOutputStream f = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		return "activity: " + cls.getName() + "\n" + String.join("\n", texts) + "\nscreen: " + png.getAbsolutePath() + "\n";
	}

	static void visibleText(View view, List<String> texts) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) visibleText(group.getChildAt(i), texts);
		}
	}
}
