/*
 * Runs the per-app screen, AppListActivity, over a fake package list. It checks that the picks are
 * saved as the excluded apps in AppSettings and reach the TUN configuration as disallowed apps.
 * Each test installs three packages through the shadow package manager and saves a server that
 * points at a local ServerSocket. It then opens the screen, waits for its loader, and reads and
 * taps the list rows. stop() closes the screen, stops a running service and frees the socket, so
 * no state carries into the next test.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import keystore.AndroidKeyStoreProvider;
import tundev.TunDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.ProxyServer;
import unnamed.AppSettings;
import unnamed.SettingsHelper;

/** The per-app screen lists the apps, and the apps picked there bypass the tunnel. */
@RunWith(RobolectricTestRunner.class)
public class PerAppScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServerSocket server;
    private ActivityController<AppListActivity> screen;

    @Before
    public void host() throws Exception {
        AndroidKeyStoreProvider.install();
        // Port 0 lets the system choose a free loopback port, which saveServer writes into the
        // server entry.
        server = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
        install("com.example.maps", "Maps", true);
        install("com.example.chat", "Chat", true);
        // Carrier Services has no launcher activity, so it shows up only once system apps are
        // shown.
        install("com.example.carrier", "Carrier Services", false);
    }

    @After
    public void stop() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        // running is static, so a tunnel left up would carry into the next test.
        if (TunnelVpnService.running) startService("shop.ayanakojivps.tunnel.STOP");
        server.close();
    }

    private void install(String packageName, String label, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A launcher app gets a main activity with a MAIN plus LAUNCHER filter; in these tests
        // this is what separates the listed apps from the system one.
        if (launcher) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    private void saveServer(String... picked) {
        ProxyServer entry = new ProxyServer("Home", "127.0.0.1", String.valueOf(server.getLocalPort()), "", "", false, "", "", "", false, false,
                Collections.emptyList());
        // The picks become excludedApps in the order given, next to a server list that holds this
        // one entry at index 0.
        AppSettings.saveTo(new AppSettings(Collections.singletonList(entry), 0, "token-1", new LinkedHashSet<>(Arrays.asList(picked)), true, ""),
                SettingsHelper.prefs(app));
    }

    /** Opens the screen and waits (at most 5 s) for its loader thread to list every installed app. */
    private AppListActivity open() throws Exception {
        screen = Robolectric.buildActivity(AppListActivity.class).setup();
        AppListActivity activity = screen.get();
        for (int i = 0; i < 100 && !activity.systemLoaded; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.systemLoaded);
        return activity;
    }

    /** The package names of the rows on screen. */
    private List<String> rows(AppListActivity activity) {
        // Idling first runs pending main-thread work, such as a search change, before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.appList);
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            packages.add(((TextView) list.getChildAt(i).findViewById(R.id.appPackage)).getText().toString());
        }
        return packages;
    }

    private void tapRow(AppListActivity activity, String packageName) {
        ListView list = activity.findViewById(R.id.appList);
        // The row is looked up by package name among the rows on screen now, so a filtered list
        // changes the index.
        int index = rows(activity).indexOf(packageName);
        list.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object savedPicks() {
        return SettingsHelper.loadSettings(app).excludedApps;
    }

    private void startService(String action) {
        ServiceController<TunnelVpnService> service = Robolectric.buildService(TunnelVpnService.class,
                new Intent(app, TunnelVpnService.class).setAction(action)).create();
        // startCommand with flags 0 and start id 1, then a second of main-looper time for the
        // start to go through.
        service.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void anAppPickedOnTheScreenBypassesTheTunnel() throws Exception {
        saveServer();
        AppListActivity activity = open();
        // Rows are expected in the order Chat, Maps; Carrier is left out as a system app.
        assertEquals(Arrays.asList("com.example.chat", "com.example.maps"), rows(activity));

        tapRow(activity, "com.example.maps");
        assertEquals(Collections.singleton("com.example.maps"), savedPicks());

        ShadowVpnService.setPrepareResult(null);
        startService("shop.ayanakojivps.tunnel.START");
        assertTrue(TunnelVpnService.running);
        // The picked Maps app is among the TUN config's disallowed apps, while Chat is not.
        assertTrue(TunDevice.current.config.disallowedApps.contains("com.example.maps"));
        assertTrue(!TunDevice.current.config.disallowedApps.contains("com.example.chat"));
    }

    @Test
    public void searchSystemAppsSelectAllAndClear() throws Exception {
        // A picked app that is gone stays listed, so that it can be unpicked.
        saveServer("com.example.removed");
        AppListActivity activity = open();
        assertEquals(Arrays.asList("com.example.chat", "com.example.removed", "com.example.maps"), rows(activity));

        // Padding and case are ignored, so the text MAP with spaces around it matches Maps only.
        activity.<TextView>findViewById(R.id.appSearch).setText("  MAP ");
        assertEquals(Collections.singletonList("com.example.maps"), rows(activity));
        activity.<TextView>findViewById(R.id.appSearch).setText("carrier");
        assertEquals(Collections.emptyList(), rows(activity));
        // With no row to show, the note below the list appears.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appListNote).getVisibility());

        activity.findViewById(R.id.showSystem).performClick();
        // With system apps shown, the carrier search matches Carrier Services and the note hides
        // again.
        assertEquals(Collections.singletonList("com.example.carrier"), rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.appListNote).getVisibility());

        activity.findViewById(R.id.selectAllApps).performClick();
        // Select all adds the one listed row to the existing pick of the removed app instead of
        // replacing it.
        assertEquals(new LinkedHashSet<>(Arrays.asList("com.example.removed", "com.example.carrier")), savedPicks());

        activity.findViewById(R.id.clearAllApps).performClick();
        assertEquals(Collections.emptySet(), savedPicks());
    }
}
