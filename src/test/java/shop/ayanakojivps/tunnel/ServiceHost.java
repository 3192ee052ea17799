package shop.ayanakojivps.tunnel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import keystore.AndroidKeyStoreProvider;
import nxb.Nxb;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.EventType;
import unnamed.ExitRecord;
import unnamed.LogRotator;
import unnamed.ProxyServer;
import unnamed.AppSettings;
import unnamed.SettingsHelper;

/**
 * What the service tests share, as in ServiceTest: a local server the core connects to, the service driven by intents.
 * A test's rule: it listens before each test and stops the service and the server after it.
 */
final class ServiceHost extends ExternalResource {
    final Application app = RuntimeEnvironment.getApplication();
    final List<Socket> accepted = Collections.synchronizedList(new ArrayList<>());
    ServerSocket server;
    ServiceController<TunnelVpnService> service;

    @Override
    protected void before() throws Exception {
        AndroidKeyStoreProvider.install();
        listen(0);
    }

    @Override
    protected void after() {
        try {
            close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Listens on the port; a closed listener's port may stay taken for a moment (at most 5 s). */
    void listen(int onPort) throws Exception {
        for (int i = 0; ; i++) {
            try {
                server = new ServerSocket(onPort, 5, InetAddress.getLoopbackAddress());
                break;
            } catch (BindException taken) {
                if (i == 50) throw taken;
                Thread.sleep(100);
            }
        }
        accept(server);
    }

    /** Listens instead on a new port with TLS, the key store's key and certificate; each connection is handshaken. */
    void listenTls(KeyStore keys, char[] password) throws Exception {
        server.close();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = tls.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress());
        accept(server);
    }

    /** Keeps each connection the listener accepts until it is closed; a TLS one is handshaken. */
    private void accept(ServerSocket listening) {
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = listening.accept();
                    accepted.add(socket);
                    // Closed between accept and add: close the connection too, as the test that closed the listener would.
                    if (listening.isClosed()) socket.close();
                    try {
                        if (socket instanceof SSLSocket) ((SSLSocket) socket).startHandshake();
                    } catch (Exception failed) {
                    }
                }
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
        AppSettings.saveTo(new AppSettings(Collections.singletonList(entry()), 0, token, new LinkedHashSet(), bypassLocal, ""),
                SettingsHelper.prefs(app));
    }

    TunnelVpnService send(String action) {
        return run(new Intent(app, TunnelVpnService.class).setAction(action));
    }

    /** The system runs a service intent (one the test or the app sent). */
    TunnelVpnService run(Intent intent) {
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

    List<ExitRecord> records() {
        List<ExitRecord> records = new ArrayList<>();
        for (Object entry : new LogRotator(app.getNoBackupFilesDir()).readEntries()) records.add((ExitRecord) entry);
        return records;
    }

    List<EventType> events() {
        List<EventType> kinds = new ArrayList<>();
        for (ExitRecord record : records()) kinds.add(record.kind);
        return kinds;
    }

    /** Lets the main thread run what the core's worker posts, until the condition holds (at most 10 s). */
    boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(100);
        }
        return false;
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
