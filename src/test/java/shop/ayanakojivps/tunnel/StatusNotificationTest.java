/*
 * Runs the tunnel service from a ServiceHost rule against the host's local server socket and
 * watches the posted notifications: id 1 carries the status as title and text, and id 3 carries
 * the failure alert. serverDown closes the listening socket and every accepted connection, and
 * then listen on the saved port and a RETRY intent bring the tunnel back. Results arrive
 * asynchronously, so the checks poll with host.until. The second test counts CHECK_NOW events to
 * show that the lockdown check runs once on connecting and again only after the main looper
 * advances 30 seconds.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.EventType;
import unnamed.ExitRecord;

/** The status and alert notifications while running, and the lockdown countdown. */
@RunWith(RobolectricTestRunner.class)
public class StatusNotificationTest {
    @Rule
    public final ServiceHost host = new ServiceHost();
    private NotificationManager notifications;
    private int port;

    @Before
    public void host() throws Exception {
        notifications = host.app.getSystemService(NotificationManager.class);
        // Saved so the server can listen again on the same port after serverDown closes it.
        port = host.server.getLocalPort();
        host.saveServer("token-1", true);
        ShadowVpnService.setPrepareResult(null);
    }

    /** The server goes away: it refuses new connections and ends the ones it holds. */
    private void serverDown() throws Exception {
        host.server.close();
        // The accepted list is locked while its sockets are closed and it is emptied.
        synchronized (host.accepted) {
            for (Socket socket : host.accepted) socket.close();
            host.accepted.clear();
        }
    }

    private Notification posted(int id) {
        return shadowOf(notifications).getNotification(id);
    }

    private String statusText() {
        Notification status = posted(1);
        // Empty while no status is posted, otherwise "title | text", for example "Tunnel |
        // Connected".
        return status == null ? "" : status.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                + status.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private int logged(EventType kind) {
        return Collections.frequency(host.events(), kind);
    }

    @Test
    public void theStatusFollowsTheCoreAndAFailureRaisesTheAlertUntilConnectedAgain() throws Exception {
        host.send("shop.ayanakojivps.tunnel.START");
        assertTrue(host.until(() -> statusText().equals("Tunnel | Connected")));

        serverDown();
        assertTrue(host.until(() -> posted(3) != null));
        Notification alert = posted(3);
        assertEquals(TunnelVpnService.alertChannelId.get(), alert.getChannelId());
        assertTrue(String.valueOf(alert.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Open the app to retry or to disconnect."));
        // While the alert is up, the status notification offers at least two actions.
        assertNotNull(posted(1).actions[1]);

        host.listen(port);
        host.send("shop.ayanakojivps.tunnel.RETRY");
        // The retry must both cancel the alert and return the status to connected.
        assertTrue(host.until(() -> posted(3) == null && statusText().equals("Tunnel | Connected")));
    }

    @Test
    public void theLockdownCountdownChecksOnceConnectedAtMostEvery30s() throws Exception {
        host.send("shop.ayanakojivps.tunnel.START");
        assertTrue(host.until(() -> logged(EventType.CHECK_NOW) == 1));

        serverDown();
        assertTrue(host.until(() -> !statusIsConnected()));
        host.listen(port);
        host.send("shop.ayanakojivps.tunnel.RETRY");
        assertTrue(host.until(this::statusIsConnected));
        // Reconnecting inside the 30 s window adds no check; only advancing the main looper 30
        // seconds adds the second one.
        assertEquals(1, logged(EventType.CHECK_NOW));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, logged(EventType.CHECK_NOW));
    }

    private boolean statusIsConnected() {
        List<ExitRecord> statuses = new ArrayList<>();
        for (ExitRecord record : host.records()) {
            if (record.kind == EventType.STATUS) statuses.add(record);
        }
        // The newest STATUS record decides; with none logged yet, get(-1) throws
        // IndexOutOfBoundsException.
        return statuses.get(statuses.size() - 1).state.equals("connected");
    }
}
