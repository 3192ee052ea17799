package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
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
    private ServiceHost host;

    @Before
    public void host() throws Exception {
        host = new ServiceHost();
    }

    @After
    public void stop() throws Exception {
        host.close();
    }

    @Test
    public void theRingsShowTheTunnelsFigures() throws Exception {
        host.saveServer("token-1", true);
        ShadowVpnService.setPrepareResult(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity screen = controller.get();
        assertTrue(screen.meterRings.data.isEmpty());

        screen.findViewById(R.id.connectButton).performClick();

        host.run(shadowOf(host.app).getNextStartedService());
        ServiceHost.core(1L, status -> status.optString("state").equals("connected"));
        TunDevice.current.send(new byte[100]);
        TunDevice.current.send(new byte[60]);
        for (int i = 0; i < 50 && TunnelNotifications.getTunnelStats()[1] < 160; i++) Thread.sleep(100);
        controller.pause().resume();

        ConnectionDetails sent = (ConnectionDetails) screen.meterRings.data.get(0);
        ConnectionDetails received = (ConnectionDetails) screen.meterRings.data.get(1);
        assertEquals("Sent", sent.title);
        assertEquals(1.0, sent.weight, 0);
        assertEquals("2 packets", sent.detail);
        assertEquals("Received", received.title);
        assertEquals(0.0, received.weight, 0);
    }
}
