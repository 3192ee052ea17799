package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import keystore.AndroidKeyStoreProvider;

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
import unnamed.LogRotator;
import unnamed.ProxyServer;
import unnamed.Settings2;
import unnamed.SettingsHelper;

/** J7: the status and alert notifications while running, and the lockdown countdown. */
@RunWith(RobolectricTestRunner.class)
public class StatusNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final List<Socket> accepted = Collections.synchronizedList(new ArrayList<>());
    private ServerSocket server;
    private int port;
    private ServiceController<TunnelVpnService> service;

    @Before
    public void host() throws Exception {
        AndroidKeyStoreProvider.install();
        listen(0);
        port = server.getLocalPort();
        ProxyServer entry = new ProxyServer("Home", "127.0.0.1", String.valueOf(port), "", "", false, "", "", "", false, false,
                Collections.emptyList());
        Settings2.saveTo(new Settings2(Collections.singletonList(entry), 0, "token-1", new LinkedHashSet(), true, ""), SettingsHelper.prefs(app));
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void stop() throws Exception {
        if (TunnelVpnService.running) send("shop.ayanakojivps.tunnel.STOP");
        server.close();
    }

    /** Listens on the port; the old listener's port may stay taken for a moment after its close (at most 5 s). */
    private void listen(int onPort) throws Exception {
        for (int i = 0; ; i++) {
            try {
                server = new ServerSocket(onPort, 5, InetAddress.getLoopbackAddress());
                break;
            } catch (java.net.BindException taken) {
                if (i == 50) throw taken;
                Thread.sleep(100);
            }
        }
        ServerSocket listening = server;
        Thread acceptor = new Thread(() -> {
            try {
                while (true) accepted.add(listening.accept());
            } catch (Exception closed) {
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The server goes away: it refuses new connections and ends the ones it holds. */
    private void serverDown() throws Exception {
        server.close();
        synchronized (accepted) {
            for (Socket socket : accepted) socket.close();
            accepted.clear();
        }
    }

    private void send(String action) {
        Intent intent = new Intent(app, TunnelVpnService.class).setAction(action);
        if (service == null) service = Robolectric.buildService(TunnelVpnService.class, intent).create();
        else service.withIntent(intent);
        service.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the main thread run what the core's worker posts, until the condition holds (at most 10 s). */
    private boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    private Notification posted(int id) {
        return shadowOf(notifications).getNotification(id);
    }

    private String statusText() {
        Notification status = posted(1);
        return status == null ? "" : status.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                + status.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private int logged(EventType kind) {
        int count = 0;
        for (Object entry : new LogRotator(app.getNoBackupFilesDir()).readEntries()) if (((ExitRecord) entry).kind == kind) count++;
        return count;
    }

    @Test
    public void theStatusFollowsTheCoreAndAFailureRaisesTheAlertUntilConnectedAgain() throws Exception {
        send("shop.ayanakojivps.tunnel.START");
        assertTrue(until(() -> statusText().equals("Tunnel | Connected")));

        serverDown();
        assertTrue(until(() -> posted(3) != null));
        Notification alert = posted(3);
        assertEquals(TunnelVpnService.alertChannelId.get(), alert.getChannelId());
        assertTrue(String.valueOf(alert.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Open the app to retry or to disconnect."));
        assertNotNull(posted(1).actions[1]);

        listen(port);
        send("shop.ayanakojivps.tunnel.RETRY");
        assertTrue(until(() -> posted(3) == null && statusText().equals("Tunnel | Connected")));
    }

    @Test
    public void theLockdownCountdownChecksOnceConnectedAtMostEvery30s() throws Exception {
        send("shop.ayanakojivps.tunnel.START");
        assertTrue(until(() -> logged(EventType.CHECK_NOW) == 1));

        serverDown();
        assertTrue(until(() -> !statusIsConnected()));
        listen(port);
        send("shop.ayanakojivps.tunnel.RETRY");
        assertTrue(until(this::statusIsConnected));
        assertEquals(1, logged(EventType.CHECK_NOW));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, logged(EventType.CHECK_NOW));
    }

    private boolean statusIsConnected() {
        List<ExitRecord> statuses = new ArrayList<>();
        for (Object entry : new LogRotator(app.getNoBackupFilesDir()).readEntries()) {
            if (((ExitRecord) entry).kind == EventType.STATUS) statuses.add((ExitRecord) entry);
        }
        return statuses.get(statuses.size() - 1).authEmail.equals("connected");
    }
}
