/*
 * Checks that BootReceiver, on the boot-completed and package-replaced broadcasts, starts the
 * tunnel service with the START action when the tunnel was running at shutdown. It also checks
 * that the receiver starts nothing after a user stop or while VPN consent is missing. The
 * ServiceHost rule supplies the app and the service, and boot first drains older started-service
 * intents so it reports only what the receiver itself started.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

/** Start at boot / after an update when the tunnel was running and a usable config is saved. */
@RunWith(RobolectricTestRunner.class)
public class StartAtBootTest {
    @Rule
    public final ServiceHost host = new ServiceHost();

    @Before
    public void host() throws Exception {
        host.saveServer("token-1", true);
        // A null prepare result means VPN consent is already granted.
        ShadowVpnService.setPrepareResult(null);
    }

    /** The action of the next service the app started, or null. */
    private String boot(String action) {
        // Popping until null empties the queue of earlier starts, such as the services the tests
        // start themselves.
        while (shadowOf(host.app).getNextStartedService() != null) {
        }
        new BootReceiver().onReceive(host.app, new Intent(action));
        Intent started = shadowOf(host.app).getNextStartedService();
        return started == null ? null : started.getAction();
    }

    @Test
    public void bootStartsTheTunnelThatWasRunning() {
        host.send("shop.ayanakojivps.tunnel.START");
        assertTrue(TunnelVpnService.running);
        // The phone shuts down: the system ends the service, the user never stopped it.
        host.service.destroy();
        host.service = null;
        assertFalse(TunnelVpnService.running);

        assertEquals("shop.ayanakojivps.tunnel.START", boot(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("shop.ayanakojivps.tunnel.START", boot(Intent.ACTION_MY_PACKAGE_REPLACED));
    }

    @Test
    public void bootAfterAUserStopOrWithoutConsentStartsNothing() {
        // Before any start there is no running tunnel to restore.
        assertNull(boot(Intent.ACTION_BOOT_COMPLETED));

        host.send("shop.ayanakojivps.tunnel.START");
        host.send("shop.ayanakojivps.tunnel.STOP");
        assertNull(boot(Intent.ACTION_BOOT_COMPLETED));

        host.send("shop.ayanakojivps.tunnel.START");
        host.service.destroy();
        host.service = null;
        // Without consent the receiver starts nothing, and notification 2 is expected to be posted
        // instead.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        assertNull(boot(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(2));
    }
}
