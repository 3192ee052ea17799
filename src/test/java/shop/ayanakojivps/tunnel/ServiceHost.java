package shop.ayanakojivps.tunnel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import java.util.function.Predicate;

import keystore.AndroidKeyStoreProvider;
import nxb.Nxb;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.EventType;
import unnamed.ExitRecord;
import unnamed.LogRotator;
import unnamed.ProxyServer;
import unnamed.Settings2;
import unnamed.SettingsHelper;

/** What the service tests share, as in ServiceTest: a local server the core connects to, the service driven by intents. */
final class ServiceHost {
    final Application app = RuntimeEnvironment.getApplication();
    final List<Socket> accepted = Collections.synchronizedList(new ArrayList<>());
    final ServerSocket server;
    ServiceController<TunnelVpnService> service;

    ServiceHost() throws Exception {
        AndroidKeyStoreProvider.install();
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            try {
                while (true) accepted.add(server.accept());
            } catch (Exception closed) {
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    void close() throws Exception {
        if (TunnelVpnService.running) send("shop.ayanakojivps.tunnel.STOP");
        server.close();
    }

    ProxyServer entry() {
        return new ProxyServer("Home", "127.0.0.1", String.valueOf(server.getLocalPort()), "", "", false, "", "", "", false, false,
                Collections.emptyList());
    }

    void saveServer(String token, boolean bypassLocal) {
        Settings2.saveTo(new Settings2(Collections.singletonList(entry()), 0, token, new LinkedHashSet(), bypassLocal, ""),
                SettingsHelper.prefs(app));
    }

    TunnelVpnService send(String action) {
        Intent intent = new Intent(app, TunnelVpnService.class).setAction(action);
        if (service == null) service = Robolectric.buildService(TunnelVpnService.class, intent).create();
        else service.withIntent(intent);
        service.startCommand(0, 1);
        idle(1);
        return service.get();
    }

    void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    TunnelVpnService startConnected() {
        saveServer("token-1", true);
        ShadowVpnService.setPrepareResult(null);
        return send("shop.ayanakojivps.tunnel.START");
    }

    List<EventType> events() {
        List<EventType> kinds = new ArrayList<>();
        for (Object entry : new LogRotator(app.getNoBackupFilesDir()).readEntries()) kinds.add(((ExitRecord) entry).kind);
        return kinds;
    }

    /** The core's answer to a query, once it satisfies the condition or after 5 s (its worker threads run in real time). */
    static JSONObject core(long code, Predicate<JSONObject> condition) throws Exception {
        JSONObject answer = new JSONObject(Nxb.query(code, 0L, "", "", ""));
        for (int i = 0; i < 50 && !condition.test(answer); i++) {
            Thread.sleep(100);
            answer = new JSONObject(Nxb.query(code, 0L, "", "", ""));
        }
        return answer;
    }
}
