/*
 * Starts the tunnel against a local listener and reads the core's status to see how a saved
 * certificate pin is handled. Two self-signed key stores, one pinned and one not, are made once
 * per class with keytool. Each test saves a single server holding the pinned fingerprint and sends
 * START. It then polls the core until it is connected and, where needed, has reported a
 * certificate. Depending on what the listener presents, the test expects a verified server whose
 * host key is stored, an unverified one, or a plain connection with no fingerprint.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.ProxyServer;
import unnamed.AppSettings;
import unnamed.SettingsHelper;
import unnamed.TunnelNotifications;

/** A server is verified by its TLS certificate against the saved pin, and its host key is then kept. */
@RunWith(RobolectricTestRunner.class)
public class ServerCertificateTest {
    /**
     * This one password both protects the PKCS12 files and unlocks their keys in listenTls.
     */
    private static final char[] PASSWORD = "listener".toCharArray();
    private static KeyStore pinned;
    private static KeyStore other;
    @Rule
    public final ServiceHost host = new ServiceHost();

    @BeforeClass
    public static void keys() throws Exception {
        pinned = keyPair("pinned");
        other = keyPair("other");
    }

    /** A new key pair and self-signed certificate for 127.0.0.1, made by the JDK's keytool. */
    private static KeyStore keyPair(String name) throws Exception {
        // Each call writes to a new temporary directory, so the two aliases never share a file.
        File file = new File(Files.createTempDirectory("listener").toFile(), name + ".p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", name,
                "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=" + name, "-ext", "san=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", new String(PASSWORD), "-noprompt")
                .inheritIO().start();
        // A non-zero keytool exit fails the class setup before any test runs.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(file)) {
            keys.load(in, PASSWORD);
        }
        return keys;
    }

    /**
     * The pin format is the lower-case hex SHA-256 of the certificate's DER encoding, taken from
     * the store's first alias. This matches the fingerprint the core reports under "last".
     */
    private static String fingerprint(KeyStore keys) throws Exception {
        byte[] der = keys.getCertificate(keys.aliases().nextElement()).getEncoded();
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(der));
    }

    @Before
    public void host() throws Exception {
        // A null prepare result makes Robolectric treat VPN consent as already given, so START
        // does not stop at the consent step.
        ShadowVpnService.setPrepareResult(null);
    }

    /** The server, saved with its certificate pin, is started; returns the core's status once the condition holds. */
    private JSONObject start(String pin, Predicate<JSONObject> condition) throws Exception {
        // The port comes from whichever listener is open when start is called, so listenTls has to
        // run before start to be the one reached.
        ProxyServer entry = new ProxyServer("Home", "127.0.0.1", String.valueOf(host.server.getLocalPort()), "", "", false, pin, "", "",
                false, false, Collections.emptyList());
        AppSettings.saveTo(new AppSettings(Collections.singletonList(entry), 0, "token-1", new LinkedHashSet(), true, ""), SettingsHelper.prefs(host.app));
        host.send("shop.ayanakojivps.tunnel.START");
        // Polls core query 1 for up to 5 s. Whatever status comes last is returned even if the
        // condition never held, so the assertions that follow make the failure show.
        return ServiceHost.core(1L, status -> status.optString("state").equals("connected") && condition.test(status));
    }

    private static String fingerprintOf(JSONObject status) {
        return status.optJSONObject("last").optString("fingerprint");
    }

    private boolean hostKeyKept() {
        // The host key read from the running service instance must appear among the hosts the app
        // keeps.
        return TunnelNotifications.hostStore(host.app).hosts().contains(host.service.get().identityWatcher.hostKey);
    }

    @Test
    public void aServerShowingThePinnedCertificateIsVerifiedAndItsHostKeyKept() throws Exception {
        host.listenTls(pinned, PASSWORD);
        JSONObject status = start(fingerprint(pinned), met -> !fingerprintOf(met).isEmpty());
        assertEquals(fingerprint(pinned), fingerprintOf(status));
        // The self-signed certificate is not trusted in its own right; verified comes only from
        // matching the pin.
        assertFalse(status.getJSONObject("last").getBoolean("trusted"));
        assertTrue(status.getBoolean("verified"));
        // The flag is set on the main thread from work the core posts, so until runs the looper
        // for up to 10 s while waiting.
        assertTrue(host.until(() -> TunnelVpnService.serverVerified));
        assertTrue(hostKeyKept());
    }

    @Test
    public void aServerShowingAnotherCertificateIsNotVerified() throws Exception {
        host.listenTls(other, PASSWORD);
        JSONObject status = start(fingerprint(pinned), met -> !fingerprintOf(met).isEmpty());
        assertEquals(fingerprint(other), fingerprintOf(status));
        assertFalse(status.getBoolean("verified"));
        // Two seconds of main-looper time give the service a chance to act before the test checks
        // that the flag and host key stay unset.
        host.idle(2);
        assertFalse(TunnelVpnService.serverVerified);
        assertFalse(hostKeyKept());
    }

    @Test
    public void aServerAnsweringWithoutTlsStaysAPlainConnection() throws Exception {
        // No listenTls here, so the plain listener from before() answers. The condition waits
        // until it has accepted the core's connection.
        start(fingerprint(pinned), met -> !host.accepted.isEmpty());
        OutputStream toCore = host.accepted.get(0).getOutputStream();
        toCore.write(new byte[100]);
        toCore.flush();
        // The 100 bytes written back must be counted in query 3's rx within 3 s, showing that data
        // flows over the plain connection.
        assertTrue(ServiceHost.core(3L, stats -> stats.optLong("rx") >= 100).optLong("rx") >= 100);
        JSONObject status = ServiceHost.core(1L, now -> true);
        assertEquals("connected", status.getString("state"));
        // A single attempt shows the non-TLS reply did not make the core reconnect.
        assertEquals(1, status.getInt("attempts"));
        assertEquals("", fingerprintOf(status));
        host.idle(2);
        assertFalse(TunnelVpnService.serverVerified);
    }
}
