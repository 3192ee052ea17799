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
import android.service.quicksettings.TileService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.ExitRecord;
import unnamed.GenericError;
import unnamed.TextKey;
import unnamed.LogBuffer;
import unnamed.LogRotator;
import unnamed.ProxyServer;
import unnamed.Settings2;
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
 *   -Dserver=HOST:PORT -Dtoken=TOKEN  a server set up in the app's settings (saved with the app's own Settings2.saveTo)
 *   -Dconsent=yes                     the user has allowed the VPN
 *   -Dlocked=yes                      the phone is locked
 * After a run it prints the notifications, the components started, the tunnel's state, its live log and event log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test public void run() throws Exception {
		System.out.println(launch(System.getProperty("start", "main")));
	}

	/** Runs the target and returns a report: the screen's visible text, posted notifications, started components. */
	public static String launch(String target) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AndroidKeyStoreProvider.install();
		String server = System.getProperty("server");
		if (server != null) {
			ProxyServer entry = new ProxyServer("Server 1", server.substring(0, server.lastIndexOf(':')), server.substring(server.lastIndexOf(':') + 1),
					"", "", false, "", "", "", false, false, Collections.emptyList());
			Settings2.saveTo(new Settings2(Collections.singletonList(entry), 0, System.getProperty("token", ""), new LinkedHashSet(), true, ""),
					SettingsHelper.prefs(app));
		}
		if ("yes".equals(System.getProperty("consent"))) ShadowVpnService.setPrepareResult(null);
		shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceLocked("yes".equals(System.getProperty("locked")));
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
				Intent intent = new Intent(app, appClass(part[1])).setAction(part[2]);
				Robolectric.buildService(appClass(part[1]).asSubclass(Service.class), intent).create().startCommand(0, 1);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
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
			Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
		if (ran && shown != null) out.append(screen(shown));
		for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
			out.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
					.append(" | ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) out.append("started activity: ").append(i).append('\n');
		out.append("tunnel running: ").append(TunnelVpnService.running).append('\n');
		if (TunnelVpnService.startError instanceof GenericError) out.append("start error: ").append(((GenericError) TunnelVpnService.startError).message).append('\n');
		if (TunnelVpnService.startError instanceof TextKey) out.append("start error: ").append(((TextKey) TunnelVpnService.startError).text).append('\n');
		for (Object line : LogBuffer.LINES) out.append("log: ").append(line).append('\n');
		for (Object entry : new LogRotator(app.getNoBackupFilesDir()).readEntries()) {
			ExitRecord record = (ExitRecord) entry;
			out.append("event: ").append(record.kind).append(record.ip != null ? " " + record.ip : "").append('\n');
		}
		return out.toString();
	}

	static Class<?> appClass(String name) throws ClassNotFoundException {
		return Class.forName(name.contains(".") ? name : "shop.ayanakojivps.tunnel." + name);
	}

	static Activity open(Class<?> cls, Intent intent) {
		Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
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
