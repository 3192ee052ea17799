/*
 * Checks that the main screen mirrors the tunnel service: its status text, connect button, two
 * meter rings fed from the engine's counters, and spinner emblem. Before each test the screen is
 * built over a saved server with consent already given. connect() goes through the real button and
 * then runs the service intent the button started. The screen follows the service only while
 * resumed and catches up on resume.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static shop.ayanakojivps.tunnel.MainScreenHost.text;

import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVpnService;

import tundev.TunDevice;
import unnamed.ConnectionDetails;
import unnamed.TunnelNotifications;

@RunWith(RobolectricTestRunner.class)
public class LaunchMainScreenMetersTest {
    @Rule
    public final ServiceHost host = new ServiceHost();
    private ActivityController<MainActivity> controller;
    private MainActivity screen;

    @Before
    public void host() throws Exception {
        host.saveServer("token-1", true);
        ShadowVpnService.setPrepareResult(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        screen = controller.get();
    }

    /** The user taps Connect and the system runs the service the screen started. */
    private void connect() {
        screen.findViewById(R.id.connectButton).performClick();
        // performClick only asks for the service to start; getNextStartedService takes that intent
        // and the host runs it.
        host.run(shadowOf(host.app).getNextStartedService());
    }

    @Test
    public void theScreenFollowsTheTunnelWhileItShows() throws Exception {
        assertTrue(screen.meterRings.data.isEmpty());

        connect();
        ServiceHost.core(1L, status -> status.optString("state").equals("connected"));
        TunDevice.current.send(new byte[100]);
        TunDevice.current.send(new byte[60]);
        // Polls at most 50 times at 100 ms until the engine has counted all 160 bytes.
        // host.idle(1) then lets the main looper run on, so the screen refreshes its meters.
        for (int i = 0; i < 50 && TunnelNotifications.getTunnelStats()[1] < 160; i++) Thread.sleep(100);
        host.idle(1);

        assertEquals("Connected", text(screen, R.id.statusText));
        assertEquals("Disconnect", text(screen, R.id.connectButton));
        ConnectionDetails sent = (ConnectionDetails) screen.meterRings.data.get(0);
        ConnectionDetails received = (ConnectionDetails) screen.meterRings.data.get(1);
        assertEquals("Sent", sent.caption);
        // All traffic so far went out through the TUN, so Sent is full at 1.0 with the note 2
        // packets, and Received stays at 0.0.
        assertEquals(1.0, sent.fraction, 0);
        assertEquals("2 packets", sent.note);
        assertEquals("Received", received.caption);
        assertEquals(0.0, received.fraction, 0);
        // Connected: the emblem no longer turns, so no frame of it keeps the main looper busy.
        assertFalse(screen.spinner.active);
        assertFalse(screen.spinner.frameScheduled);

        // Paused, the screen stops following; back on screen it shows the tunnel as it is.
        controller.pause();
        host.send("shop.ayanakojivps.tunnel.STOP");
        host.idle(2);
        assertEquals("Connected", text(screen, R.id.statusText));
        controller.resume();
        assertEquals("Not connected", text(screen, R.id.statusText));
        assertEquals("Connect", text(screen, R.id.connectButton));
        assertTrue(screen.meterRings.data.isEmpty());
    }

    @Test
    public void withNothingListeningTheScreenShowsTheNotificationsBlockedTitle() throws Exception {
        // Closing the listening socket gets the connection refused. The test waits for
        // notification id 3, then reads the title of notification id 1. The status line copies
        // that title while the button still offers Disconnect.
        host.server.close();
        connect();
        NotificationManager notifications = host.app.getSystemService(NotificationManager.class);
        assertTrue(host.until(() -> shadowOf(notifications).getNotification(3) != null));
        host.idle(1);

        CharSequence title = shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE);
        assertEquals("Blocked: refused by the server", title);
        assertEquals(title, text(screen, R.id.statusText));
        assertEquals("Disconnect", text(screen, R.id.connectButton));
        assertFalse(screen.spinner.frameScheduled);
    }
}
