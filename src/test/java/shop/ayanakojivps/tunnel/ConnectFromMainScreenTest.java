/*
 * Robolectric tests of how the main screen starts the tunnel service: with VPN permission already
 * given, after the system consent dialog, without a token, and from the CONNECT action and the
 * retry button. Each test saves a server, sets what VpnService.prepare returns through
 * ShadowVpnService, launches the activity and reads the action of the next service start.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static shop.ayanakojivps.tunnel.MainScreenHost.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectFromMainScreenTest {

    /**
     * Takes the next started service intent off Robolectric's queue and returns its action, or
     * null when none was started, so each call uses up one start.
     */
    private static String nextServiceAction() {
        Intent started = shadowOf(app()).getNextStartedService();
        return started == null ? null : started.getAction();
    }

    @Test
    public void connectStartsTheTunnelWhenTheVpnIsAllowed() {
        save("token-1", server("Home", "127.0.0.1", ""));
        // A null prepare result means the VPN is already allowed, so a click goes straight to
        // START.
        ShadowVpnService.setPrepareResult(null);
        MainActivity screen = launch();

        screen.findViewById(R.id.connectButton).performClick();

        assertEquals("shop.ayanakojivps.tunnel.START", nextServiceAction());
    }

    @Test
    public void connectAsksForConsentFirstAndStartsOnlyOnceAllowed() {
        save("token-1", server("Home", "127.0.0.1", ""));
        Intent consent = new Intent("com.android.vpndialogs.ConfirmDialog");
        // A non-null intent makes the screen ask for consent first; no service may start until the
        // result comes back OK.
        ShadowVpnService.setPrepareResult(consent);
        MainActivity screen = launch();

        screen.findViewById(R.id.connectButton).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(consent.getAction(), asked.getAction());
        assertNull(nextServiceAction());

        // A cancelled consent starts nothing, and the next click asks again.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertNull(nextServiceAction());
        screen.findViewById(R.id.connectButton).performClick();
        asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals("shop.ayanakojivps.tunnel.START", nextServiceAction());
    }

    @Test
    public void withoutATokenNothingStarts() {
        // An empty token blocks the start and shows a toast instead.
        save("", server("Home", "127.0.0.1", ""));
        ShadowVpnService.setPrepareResult(null);
        MainActivity screen = launch();

        screen.findViewById(R.id.connectButton).performClick();

        assertNull(nextServiceAction());
        assertEquals("Set up a server and your access token first.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retryAndTheConnectActionOfTheTileAndNotification() {
        save("token-1", server("Home", "127.0.0.1", ""));
        ShadowVpnService.setPrepareResult(null);
        // Launching with the CONNECT action starts the service during setup, without a click.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).setAction("shop.ayanakojivps.tunnel.CONNECT")).setup().get();
        assertEquals("shop.ayanakojivps.tunnel.START", nextServiceAction());

        // Retry sends the RETRY action rather than START.
        screen.findViewById(R.id.retryButton).performClick();
        assertEquals("shop.ayanakojivps.tunnel.RETRY", nextServiceAction());
    }
}
