/*
 * Stand-in for the native VPN core behind nxb.Nxb (a Go library bound with gomobile, not available here).
 * stubs/native/libgojni.c forwards each native of nxb.Nxb to the static methods below. It keeps what configure gave it
 * and answers query/metric from that and from the signals: once a server is configured it connects to it over TCP
 * (host:port of the server's address, on a worker thread, with bounded timeouts) and holds that connection; it does
 * not speak the real core's protocol and carries no traffic. States: idle -> connecting -> connected, or failed with
 * the reason the connection could not be made (dns, refused, unreachable, timeout, network); a failed attempt is tried
 * again at retryAt (5 s, doubling, at most 60 s), a dropped connection at once (reconnecting). On each connection it
 * begins a TLS handshake (the server name is sni, else the host) and reads the server's answer through it: a server
 * that completes it gives its certificate, reported as last.fingerprint (SHA-256 of the DER, lowercase hex, the form
 * of the app's pins) with last.trusted (the host's trust store and the name check accept it) and verified (trusted or
 * equal to the pin given as secret); a server that answers otherwise, or not at all, stays a plain connection with no
 * fingerprint. last.host and last.server are the address and serverKey that connection was made for. Byte counters
 * are what this core read from the server plus the packet engine stand-in's counters (stubs/native/lib.c).
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.io.File;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HexFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

import org.json.JSONException;
import org.json.JSONObject;

import nxb.Sink;

public final class NxbCore {
    static final int CONNECT_TIMEOUT_MS = 5000;
    static final int PROBE_TIMEOUT_MS = 3000;

    private static final Object LOCK = new Object();
    private static ScheduledExecutorService timer;

    // What configure gave (code -> values); code 2 is also kept parsed below.
    private static final Map<Long, String[]> settings = new HashMap<>();
    private static String serverAddress = "";
    private static String serverKey = "";
    private static String serverName = "";
    private static String pin = "";
    private static String host;
    private static int port;
    private static int tuningLevel;
    private static boolean tuningEnabled;
    private static int integrityMode;
    private static String dataDir = "";

    private static Sink coreSink;
    private static Sink statsSink;

    private static String state = "idle";
    private static long generation;
    private static long attemptStartedMillis;
    private static long connectedNanos = -1L;
    private static Socket socket;
    private static boolean attemptInFlight;
    private static boolean noNetwork;
    private static String error = "";
    private static long retryAtSeconds;
    private static ScheduledFuture<?> retryTask;
    private static int attempts;
    /** Failed attempts since the last connection. */
    private static int retries;
    private static long session;
    private static String lastHost = "";
    private static String lastServer = "";
    private static String lastFingerprint = "";
    private static boolean lastTrusted;

    private static long coreBytesDown;
    private static long lastUp;
    private static long lastDown;
    private static long speedUp;
    private static long speedDown;
    private static boolean idleSecond;
    private static String lastStats = "";

    private NxbCore() {
    }

    public static void init() {
        synchronized (LOCK) {
            if (timer == null) {
                timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
                    Thread thread = new Thread(runnable, "core-standin");
                    thread.setDaemon(true);
                    return thread;
                });
                timer.scheduleAtFixedRate(NxbCore::tick, 1, 1, TimeUnit.SECONDS);
            }
        }
    }

    public static void bind(long handle, Sink sink) {
        synchronized (LOCK) {
            if (handle == 1L) {
                coreSink = sink;
            } else if (handle == 2L) {
                statsSink = sink;
            } else {
                throw new IllegalArgumentException("bind: unknown handle " + handle);
            }
        }
    }

    public static void configure(long code, long id, String key, String value, String unit, String route)
            throws Exception {
        String payload = null;
        synchronized (LOCK) {
            switch ((int) code) {
                case 1:
                    if (key == null || key.isBlank()) {
                        throw new Exception("config: no engine key");
                    }
                    break;
                case 2:
                    payload = configureServer(key, value, unit);
                    break;
                case 4:
                case 10:
                    parseObject(key, code == 4 ? "primary" : "udp");
                    break;
                case 9:
                    if (key != null && !key.isEmpty()) {
                        parseObject(key, "tuning arm");
                    }
                    break;
                case 5:
                    settings.remove(4L);
                    return;
                case 11:
                    settings.remove(10L);
                    return;
                case 15:
                    settings.remove(15L);
                    return;
                case 6:
                    tuningLevel = parseInt(value, "tuning level");
                    break;
                case 7:
                    if (!"true".equals(value) && !"false".equals(value)) {
                        throw new Exception("config: tuning switch " + value);
                    }
                    tuningEnabled = Boolean.parseBoolean(value);
                    break;
                case 8:
                    integrityMode = parseInt(value, "integrity mode");
                    break;
                case 12:
                    File dir = new File(value == null ? "" : value);
                    if (!dir.isAbsolute() || !(dir.isDirectory() || dir.mkdirs())) {
                        throw new Exception("config: data dir " + value);
                    }
                    dataDir = dir.getPath();
                    break;
                default:
                    throw new Exception("config: unknown code " + code);
            }
            if (code == 9 && (key == null || key.isEmpty())) {
                settings.remove(9L);
            } else {
                settings.put(code, new String[]{key, value, unit, route});
            }
        }
        if (payload != null) {
            emit(payload);
        }
    }

    /** Under LOCK. Checks and keeps the server, then starts connecting; returns the status to emit. */
    private static String configureServer(String key, String token, String cert) throws Exception {
        JSONObject server = parseObject(key, "server");
        String address = server.optString("address", "");
        String parsedHost;
        int parsedPort;
        try {
            int colon = address.lastIndexOf(':');
            if (address.startsWith("[")) {
                int close = address.indexOf(']');
                if (close < 0 || colon != close + 1) {
                    throw new NumberFormatException();
                }
                parsedHost = address.substring(1, close);
            } else {
                if (colon < 0 || address.indexOf(':') != colon) {
                    throw new NumberFormatException();
                }
                parsedHost = address.substring(0, colon);
            }
            parsedPort = Integer.parseInt(address.substring(colon + 1));
        } catch (RuntimeException e) {
            throw new Exception("address: not host:port: " + address);
        }
        if (parsedHost.isEmpty() || parsedPort < 1 || parsedPort > 65535) {
            throw new Exception("address: not host:port: " + address);
        }
        if (token == null || token.isBlank()) {
            throw new Exception("token: missing");
        }
        String serverSettings = server.optString("settings", "");
        if (!serverSettings.isEmpty()) {
            parseObject(serverSettings, "server settings");
        }
        serverAddress = address;
        serverKey = server.optString("serverKey", "");
        serverName = server.optString("sni", "");
        pin = server.optString("secret", "");
        host = parsedHost;
        port = parsedPort;
        closeSession();
        attempts = 0;
        retries = 0;
        error = "";
        noNetwork = false;
        coreBytesDown = 0L;
        lastUp = bytesUp();
        lastDown = bytesDown();
        speedUp = 0L;
        speedDown = 0L;
        return startAttempt("connecting");
    }

    public static long metric(long handle) {
        synchronized (LOCK) {
            if (handle != 1L) {
                throw new IllegalArgumentException("metric: unknown handle " + handle);
            }
            return connectedNanos < 0 ? -1L : (System.nanoTime() - connectedNanos) / 1_000_000L;
        }
    }

    public static String query(long code, long id, String key, String value, String unit) {
        synchronized (LOCK) {
            if (code == 1L) {
                return statusJson();
            }
            if (code == 3L) {
                return statsJson();
            }
            if (code == 8L) {
                return diagnosticsJson();
            }
            return "";
        }
    }

    /** Under LOCK. The transport diagnostics: the mode the service set, the connection, its bytes and new attempts. */
    private static String diagnosticsJson() {
        try {
            return new JSONObject()
                    .put("mode", settings.containsKey(4L) ? "primary" : settings.containsKey(10L) ? "udp" : "plain")
                    .put("state", state)
                    .put("bytesUp", bytesUp())
                    .put("bytesDown", bytesDown())
                    .put("reconnects", Math.max(0, attempts - 1))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void signal(long code) {
        String payload;
        synchronized (LOCK) {
            switch ((int) code) {
                case 1:
                    // Stop: the connection closes; the configuration stays for the next start.
                    closeSession();
                    state = "idle";
                    error = "";
                    attempts = 0;
                    retries = 0;
                    noNetwork = false;
                    payload = statusJson();
                    break;
                case 5:
                    noNetwork = true;
                    if (host == null || state.equals("idle")) {
                        return;
                    }
                    boolean wasUp = state.equals("connected") || state.equals("reconnecting");
                    closeSession();
                    state = wasUp ? "reconnecting" : "connecting";
                    error = "network";
                    payload = statusJson();
                    break;
                case 2:
                case 4:
                case 6:
                    noNetwork = false;
                    if (host == null) {
                        return;
                    }
                    payload = reconnect();
                    break;
                case 3:
                    noNetwork = false;
                    if (host == null || state.equals("idle") || state.equals("connected") || attemptInFlight) {
                        return;
                    }
                    payload = reconnect();
                    break;
                case 8:
                    if (host == null || state.equals("idle") || attemptInFlight) {
                        return;
                    }
                    if (state.equals("connected")) {
                        long probeGeneration = generation;
                        String probeHost = host;
                        int probePort = port;
                        startThread(() -> probe(probeGeneration, probeHost, probePort));
                        return;
                    }
                    payload = reconnect();
                    break;
                default:
                    throw new IllegalArgumentException("signal: unknown " + code);
            }
        }
        emit(payload);
    }

    /** Under LOCK. */
    private static String reconnect() {
        boolean wasUp = state.equals("connected") || state.equals("reconnecting");
        closeSession();
        return startAttempt(wasUp ? "reconnecting" : "connecting");
    }

    /** Under LOCK: a new attempt replaces whatever was under way. */
    private static String startAttempt(String newState) {
        state = newState;
        attempts++;
        attemptStartedMillis = System.currentTimeMillis();
        retryAtSeconds = 0L;
        if (noNetwork) {
            error = "network";
            return statusJson();
        }
        long attemptGeneration = ++generation;
        attemptInFlight = true;
        String attemptHost = host;
        int attemptPort = port;
        startThread(() -> connect(attemptGeneration, attemptHost, attemptPort));
        return statusJson();
    }

    private static void connect(long attemptGeneration, String attemptHost, int attemptPort) {
        Socket connection = new Socket();
        String failure = null;
        try {
            connection.connect(new InetSocketAddress(attemptHost, attemptPort), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            failure = reasonOf(e);
            try {
                connection.close();
            } catch (IOException ignored) {
            }
        }
        String payload;
        synchronized (LOCK) {
            if (attemptGeneration != generation) {
                if (failure == null) {
                    try {
                        connection.close();
                    } catch (IOException ignored) {
                    }
                }
                return;
            }
            attemptInFlight = false;
            if (failure == null) {
                socket = connection;
                state = "connected";
                error = "";
                retries = 0;
                connectedNanos = System.nanoTime();
                session++;
                lastHost = serverAddress;
                lastServer = serverKey;
                lastFingerprint = "";
                lastTrusted = false;
                String peerName = serverName.isBlank() ? attemptHost : serverName;
                startThread(() -> read(attemptGeneration, connection, peerName, attemptPort));
            } else {
                state = "failed";
                error = failure;
                retries++;
                long delaySeconds = Math.min(60L, 5L << Math.min(retries - 1, 4));
                retryAtSeconds = System.currentTimeMillis() / 1000L + delaySeconds;
                retryTask = timer.schedule(() -> retryIfCurrent(attemptGeneration), delaySeconds, TimeUnit.SECONDS);
            }
            payload = statusJson();
        }
        emit(payload);
    }

    /**
     * Holds the connection; what the server sends is counted and, until the TLS handshake ends, handed to it; the
     * connection's end or a reset drops it and reconnects.
     */
    private static void read(long sessionGeneration, Socket connection, String peerName, int peerPort) {
        byte[] buffer = new byte[16384];
        String reason;
        try {
            InputStream in = connection.getInputStream();
            Handshake handshake = new Handshake(connection.getOutputStream(), peerName, peerPort);
            while (true) {
                int n = in.read(buffer);
                if (n < 0) {
                    reason = "closed";
                    break;
                }
                synchronized (LOCK) {
                    coreBytesDown += n;
                }
                String fingerprint = handshake == null ? null : handshake.take(buffer, n);
                if (fingerprint != null) {
                    if (!fingerprint.isEmpty()) {
                        certified(sessionGeneration, connection, fingerprint, handshake.trusted);
                    }
                    handshake = null;
                }
            }
        } catch (IOException e) {
            reason = "reset";
        }
        String payload;
        synchronized (LOCK) {
            if (sessionGeneration != generation || socket != connection) {
                return;
            }
            closeSession();
            error = reason;
            payload = startAttempt("reconnecting");
        }
        emit(payload);
    }

    private static void certified(long sessionGeneration, Socket connection, String fingerprint, boolean trusted) {
        String payload;
        synchronized (LOCK) {
            if (sessionGeneration != generation || socket != connection) {
                return;
            }
            lastFingerprint = fingerprint;
            lastTrusted = trusted;
            payload = statusJson();
        }
        emit(payload);
    }

    /**
     * A client TLS handshake, with the host's default providers, over a connection whose reads the caller makes. The
     * certificate is taken whatever the trust store says of it: that verdict is reported, not enforced.
     */
    private static final class Handshake extends X509ExtendedTrustManager {
        private final X509ExtendedTrustManager platform;
        private final SSLEngine engine;
        private final OutputStream out;
        private ByteBuffer received = ByteBuffer.allocate(0);
        boolean trusted;

        /** Sends the client's first message. */
        Handshake(OutputStream out, String peerName, int peerPort) throws IOException {
            this.out = out;
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                platform = (X509ExtendedTrustManager) factory.getTrustManagers()[0];
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{this}, null);
                engine = context.createSSLEngine(peerName, peerPort);
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            engine.setUseClientMode(true);
            SSLParameters parameters = engine.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            engine.setSSLParameters(parameters);
            engine.beginHandshake();
            step();
        }

        /** Takes what the server sent: the certificate's fingerprint once done, "" if it is not TLS, null meanwhile. */
        String take(byte[] data, int n) throws IOException {
            received = ByteBuffer.allocate(received.remaining() + n).put(received).put(data, 0, n).flip();
            try {
                return step();
            } catch (SSLException notTls) {
                return "";
            }
        }

        private String step() throws IOException {
            ByteBuffer none = ByteBuffer.allocate(0);
            while (true) {
                switch (engine.getHandshakeStatus()) {
                    case NEED_WRAP:
                        ByteBuffer record = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
                        engine.wrap(none, record);
                        out.write(record.array(), 0, record.position());
                        out.flush();
                        break;
                    case NEED_UNWRAP:
                    case NEED_UNWRAP_AGAIN:
                        ByteBuffer app = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
                        SSLEngineResult.Status status = engine.unwrap(received, app).getStatus();
                        if (status == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
                            return null;
                        }
                        if (status == SSLEngineResult.Status.CLOSED) {
                            return "";
                        }
                        break;
                    case NEED_TASK:
                        engine.getDelegatedTask().run();
                        break;
                    default:
                        try {
                            byte[] der = engine.getSession().getPeerCertificates()[0].getEncoded();
                            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(der));
                        } catch (GeneralSecurityException e) {
                            return "";
                        }
                }
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine handshaking) {
            try {
                platform.checkServerTrusted(chain, authType, handshaking);
                trusted = true;
            } catch (CertificateException untrusted) {
                trusted = false;
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            throw new CertificateException("engine only");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("engine only");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine handshaking) throws CertificateException {
            throw new CertificateException("client only");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            throw new CertificateException("client only");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("client only");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private static void probe(long sessionGeneration, String probeHost, int probePort) {
        try (Socket check = new Socket()) {
            check.connect(new InetSocketAddress(probeHost, probePort), PROBE_TIMEOUT_MS);
            return;
        } catch (IOException e) {
            String payload;
            synchronized (LOCK) {
                if (sessionGeneration != generation || !state.equals("connected")) {
                    return;
                }
                closeSession();
                error = reasonOf(e);
                payload = startAttempt("reconnecting");
            }
            emit(payload);
        }
    }

    private static void retryIfCurrent(long failedGeneration) {
        String payload;
        synchronized (LOCK) {
            if (failedGeneration != generation || !state.equals("failed")) {
                return;
            }
            payload = startAttempt("connecting");
        }
        emit(payload);
    }

    /** Under LOCK: ends the connection or attempt under way and any pending retry. */
    private static void closeSession() {
        generation++;
        attemptInFlight = false;
        connectedNanos = -1L;
        retryAtSeconds = 0L;
        if (retryTask != null) {
            retryTask.cancel(false);
            retryTask = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    private static String reasonOf(IOException e) {
        if (e instanceof UnknownHostException) {
            return "dns";
        }
        if (e instanceof SocketTimeoutException) {
            return "timeout";
        }
        if (e instanceof NoRouteToHostException) {
            return "unreachable";
        }
        String message = String.valueOf(e.getMessage());
        if (message.contains("unreachable")) {
            return "unreachable";
        }
        if (e instanceof ConnectException) {
            return "refused";
        }
        return "network";
    }

    /** Once a second: the speeds, and the stats event while a session is under way. */
    private static void tick() {
        Sink sink;
        String payload;
        synchronized (LOCK) {
            long up = bytesUp();
            long down = bytesDown();
            speedUp = Math.max(0L, up - lastUp);
            speedDown = Math.max(0L, down - lastDown);
            idleSecond = speedUp == 0 && speedDown == 0;
            lastUp = up;
            lastDown = down;
            if (state.equals("idle") || statsSink == null) {
                return;
            }
            sink = statsSink;
            payload = statsJson();
            // Sent when something changed, so a quiet tunnel wakes nobody.
            if (payload.equals(lastStats)) {
                return;
            }
            lastStats = payload;
        }
        sink.emit(2L, 1L, payload);
    }

    private static void emit(String payload) {
        Sink sink;
        synchronized (LOCK) {
            sink = coreSink;
        }
        if (sink != null) {
            sink.emit(1L, 1L, payload);
        }
    }

    private static void startThread(Runnable work) {
        Thread thread = new Thread(work, "core-standin-io");
        thread.setDaemon(true);
        thread.start();
    }

    /** Under LOCK. */
    private static String statusJson() {
        try {
            JSONObject last = new JSONObject()
                    .put("fingerprint", lastFingerprint)
                    .put("host", lastHost)
                    .put("server", lastServer)
                    .put("trusted", lastTrusted);
            boolean active = !state.equals("idle");
            JSONObject status = new JSONObject()
                    .put("state", state)
                    .put("server", serverAddress)
                    .put("speedDown", active ? speedDown : 0L)
                    .put("speedUp", active ? speedUp : 0L)
                    .put("bytesDown", bytesDown())
                    .put("bytesUp", bytesUp())
                    .put("torrent", false)
                    .put("elapsed", active ? (System.currentTimeMillis() - attemptStartedMillis) / 1000L : 0L)
                    .put("reason", "")
                    .put("error", error)
                    .put("retryAt", retryAtSeconds)
                    .put("attempts", attempts)
                    .put("retries", retries)
                    .put("verified", state.equals("connected") && !lastFingerprint.isEmpty()
                            && (lastTrusted || lastFingerprint.equals(pin)))
                    .put("last", last);
            return status.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Under LOCK. This core holds at most one stream: its connection to the server. */
    private static String statsJson() {
        try {
            return new JSONObject()
                    .put("session", session)
                    .put("rx", bytesDown())
                    .put("tx", bytesUp())
                    .put("activeStreams", socket != null ? 1 : 0)
                    .put("queueDepth", 0)
                    .put("idleConnections", socket != null && idleSecond ? 1 : 0)
                    .put("pendingOpens", attemptInFlight ? 1 : 0)
                    .put("maxStreams", 1)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long bytesUp() {
        long[] engine = PacketEngine.stats();
        return engine == null ? 0L : engine[1];
    }

    private static long bytesDown() {
        long[] engine = PacketEngine.stats();
        return coreBytesDown + (engine == null ? 0L : engine[3]);
    }

    private static JSONObject parseObject(String text, String what) throws Exception {
        try {
            return new JSONObject(text == null ? "" : text);
        } catch (JSONException e) {
            throw new Exception("config: " + what + " is not a JSON object");
        }
    }

    private static int parseInt(String text, String what) throws Exception {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Exception("config: " + what + " " + text);
        }
    }
}
