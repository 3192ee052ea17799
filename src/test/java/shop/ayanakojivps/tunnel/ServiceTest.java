package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import keystore.AndroidKeyStoreProvider;
import nxb.Nxb;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.EventType;
import unnamed.ExitRecord;
import unnamed.LogBuffer;
import unnamed.LogRotator;
import unnamed.ProxyServer;
import unnamed.Settings2;
import unnamed.SettingsHelper;
import unnamed.TunnelNotifications;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Socket> accepted = Collections.synchronizedList(new ArrayList<>());
    private ServerSocket server;
    private ServiceController<TunnelVpnService> service;

    @Before
    public void host() throws Exception {
        AndroidKeyStoreProvider.install();
        server = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            try {
                while (true) accepted.add(server.accept());
            } catch (Exception closed) {
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    @After
    public void stop() throws Exception {
        if (TunnelVpnService.running) send("shop.ayanakojivps.tunnel.STOP");
        server.close();
    }

    private void saveServer(String token) {
        ProxyServer entry = new ProxyServer("Home", "127.0.0.1", String.valueOf(server.getLocalPort()), "", "", false, "", "", "", false, false,
                Collections.emptyList());
        Settings2.saveTo(new Settings2(Collections.singletonList(entry), 0, token, new LinkedHashSet(), true, ""), SettingsHelper.prefs(app));
    }

    private TunnelVpnService send(String action) {
        Intent intent = new Intent(app, TunnelVpnService.class).setAction(action);
        if (service == null) service = Robolectric.buildService(TunnelVpnService.class, intent).create();
        else service.withIntent(intent);
        service.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return service.get();
    }

    private List<EventType> events() {
        List<EventType> kinds = new ArrayList<>();
        for (Object entry : new LogRotator(app.getNoBackupFilesDir()).readEntries()) kinds.add(((ExitRecord) entry).kind);
        return kinds;
    }

    /** The core's status, once it satisfies the condition or after 5 s (its worker thread connects in real time). */
    private JSONObject coreStatus(java.util.function.Predicate<JSONObject> condition) throws Exception {
        JSONObject status = new JSONObject(Nxb.query(1L, 0L, "", "", ""));
        for (int i = 0; i < 50 && !condition.test(status); i++) {
            Thread.sleep(100);
            status = new JSONObject(Nxb.query(1L, 0L, "", "", ""));
        }
        return status;
    }

    private TunnelVpnService startConnected() throws Exception {
        saveServer("token-1");
        ShadowVpnService.setPrepareResult(null);
        TunnelVpnService running = send("shop.ayanakojivps.tunnel.START");
        assertTrue(TunnelVpnService.running);
        return running;
    }

    @Test
    public void startRunsTheEngineOnTheWrittenConfigAndPostsTheStatus() throws Exception {
        TunnelVpnService running = startConnected();

        assertTrue(HevTunnel.instance.TProxyIsRunning());
        File config = TunnelNotifications.createStateFile(running).file;
        assertTrue(new String(Files.readAllBytes(config.toPath())).contains("198.18.0.1"));
        assertEquals(1, shadowOf(running).getLastForegroundNotificationId());
        assertTrue(events().contains(EventType.START));
        assertEquals("connected", coreStatus(status -> status.optString("state").equals("connected")).getString("state"));
        assertFalse(accepted.isEmpty());
    }

    @Test
    public void startWithoutAServerOrWithoutConsentRecordsAStartError() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        send("shop.ayanakojivps.tunnel.START");
        assertFalse(TunnelVpnService.running);
        assertEquals(Collections.singletonList(EventType.START_ERROR), events());

        saveServer("token-1");
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        send("shop.ayanakojivps.tunnel.START");
        assertFalse(TunnelVpnService.running);
        assertEquals(2, events().size());
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2));
    }

    @Test
    public void stopTearsTheTunnelDown() throws Exception {
        TunnelVpnService running = startConnected();
        File config = TunnelNotifications.createStateFile(running).file;

        send("shop.ayanakojivps.tunnel.STOP");
        assertFalse(TunnelVpnService.running);
        assertFalse(HevTunnel.instance.TProxyIsRunning());
        assertFalse(config.exists());
        assertTrue(events().contains(EventType.STOP));
        assertEquals("idle", new JSONObject(Nxb.query(1L, 0L, "", "", "")).getString("state"));
    }

    @Test
    public void disconnectFromTheNotificationIsRefusedWhileLocked() throws Exception {
        startConnected();
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceLocked(true);
        send("shop.ayanakojivps.tunnel.STOP_NOTIFICATION");
        assertTrue(TunnelVpnService.running);

        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceLocked(false);
        send("shop.ayanakojivps.tunnel.STOP_NOTIFICATION");
        assertFalse(TunnelVpnService.running);
    }

    @Test
    public void retrySignalsTheCore() throws Exception {
        startConnected();
        int before = coreStatus(status -> status.optString("state").equals("connected")).getInt("attempts");
        send("shop.ayanakojivps.tunnel.RETRY");
        assertTrue(coreStatus(status -> status.optInt("attempts") > before).getInt("attempts") > before);
    }
}
