/*
 * Robolectric tests of the main screen's seller device check, run against a local SellerServer
 * that is started before each test and closed after. The client finds the server through a system
 * property, so the property is cleared at teardown for the next test. Each test presses Check
 * again and waits in answered until AppHandlers.checking drops. It then reads the requests the
 * server recorded and the state and text the screen shows: a refusal, a re-check a minute later,
 * and an unreachable server told apart from a refusal.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.net.ServerSocket;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seller.SellerServer;
import unnamed.AppHandlers;
import unnamed.SellerClient;

/** "Check again" and the seller check: the main screen asks the seller's stand-in, which refuses, and shows it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCheckTest {
    private SellerServer seller;

    @Before
    public void host() throws Exception {
        seller = seller();
    }

    @After
    public void stop() {
        // The property is cleared before the server closes, so no later test's client points at a
        // server that is gone.
        System.clearProperty(SellerClient.ENDPOINT_SETTING);
        seller.close();
    }

    /** The system gives this install its id, and the app's seller is the stand-in on this machine. */
    static SellerServer seller() throws Exception {
        // A fixed ANDROID_ID makes the code the check sends predictable, as the first test
        // asserts.
        Settings.Secure.putString(MainScreenHost.app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a01d3e4b677");
        SellerServer seller = SellerServer.start();
        System.setProperty(SellerClient.ENDPOINT_SETTING, seller.endpoint());
        return seller;
    }

    /** Waits for the seller's reply, which comes from another thread, and lets the screen apply it. */
    static void answered() throws InterruptedException {
        // The reply is applied by main-looper work posted from another thread, so the loop sleeps,
        // drains the looper and fails after 20 seconds if checking never clears.
        long end = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("the seller check did not end");
        } while (AppHandlers.checking);
    }

    @Test
    public void checkAgainSendsThisInstallsDeviceId() throws Exception {
        MainActivity screen = MainScreenHost.launch();

        screen.findViewById(R.id.checkAgainButton).performClick();
        answered();

        assertEquals(1, seller.requests().size());
        assertEquals("5f2c9a01d3e4b677", new JSONObject(seller.requests().get(0)).getString("code"));
    }

    @Test
    public void theRefusalIsShownAndTheDeviceIsCheckedAgainAMinuteLater() throws Exception {
        MainActivity screen = MainScreenHost.launch();
        int attempts = AppHandlers.status.attempts;

        screen.findViewById(R.id.checkAgainButton).performClick();
        answered();

        assertEquals(4, AppHandlers.state);
        // The count of failed attempts goes up by one but stays capped at 30.
        assertEquals(Math.min(attempts + 1, 30), AppHandlers.status.attempts);
        assertEquals("Waiting for your seller to allow this device.", MainScreenHost.text(screen, R.id.deviceStatus));
        // At 59 seconds no second request has gone out; one more second triggers the scheduled
        // re-check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(1, seller.requests().size());
        // The check is sent; its reply may already be applied while the clock moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        answered();
        assertEquals(2, seller.requests().size());
    }

    @Test
    public void aSellerThatCannotBeReachedIsToldApartFromARefusal() throws Exception {
        int closed;
        // Binding port 0 and then closing the socket yields a local port with nothing listening,
        // so the connection is refused rather than answered.
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        System.setProperty(SellerClient.ENDPOINT_SETTING, "http://127.0.0.1:" + closed + "/");
        MainActivity screen = MainScreenHost.launch();

        screen.findViewById(R.id.checkAgainButton).performClick();
        answered();

        // An unreachable server gives state 8 and its own message, unlike the refusal's state 4.
        assertEquals(8, AppHandlers.state);
        assertEquals("Can't reach your seller's server. Check your internet connection, or try another network. If it stays, tell your seller.",
                MainScreenHost.text(screen, R.id.deviceStatus));
    }
}
