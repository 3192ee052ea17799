/*
 * Exercises the advanced transport section of MainActivity. Its diagnostics lines refresh each
 * second, but only while the section is shown and the activity is resumed. Its engine toggle saves
 * the chosen engine and moves a running tunnel onto it. tick runs the main looper's queued work so
 * a click takes effect, host.idle(n) lets n seconds of refreshes run, and savedEngine reads the
 * saved engine from the settings preferences, giving null when none is saved.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static shop.ayanakojivps.tunnel.MainScreenHost.*;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButtonToggleGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppSettings;
import unnamed.SettingsHelper;

@RunWith(RobolectricTestRunner.class)
public class TransportEngineSectionTest {
    @Rule
    public final ServiceHost host = new ServiceHost();

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String savedEngine() {
        return SettingsHelper.prefs(app()).getString((String) AppSettings.keyY.get(), null);
    }

    private static MaterialButtonToggleGroup toggle(MainActivity screen) {
        return screen.findViewById(R.id.transportEngineToggle);
    }

    @Test
    public void whileShownTheDiagnosticsReadTheRunningCoreEachSecond() throws Exception {
        host.startConnected();
        // Waits until the core reports state connected before the screen opens, so the diagnostics
        // read a live core.
        ServiceHost.core(1L, status -> status.optString("state").equals("connected"));
        MainActivity screen = launch();
        screen.findViewById(R.id.advancedToggle).performClick();
        tick();

        assertTrue(text(screen, R.id.transportDiagStatus).startsWith("Status: "));
        // With no engine chosen, the active engine reads Default.
        assertEquals("Default", text(screen, R.id.transportDiagActive));
        // A rate needs two of the core's samples, a second apart.
        assertFalse(text(screen, R.id.transportDiagThroughput).contains("/s"));
        // One more second gives the second sample; with no traffic the rate is 0 B/s.
        host.idle(1);
        assertTrue(text(screen, R.id.transportDiagThroughput).contains("0 B/s"));

        ((TextView) screen.findViewById(R.id.transportDiagStatus)).setText("");
        // The line was blanked just above, so text after this second proves the refresh rewrote
        // it.
        host.idle(1);
        assertTrue(text(screen, R.id.transportDiagStatus).startsWith("Status: "));
    }

    @Test
    public void hiddenOrPausedTheDiagnosticsStop() {
        save("token-1", server("Home", "127.0.0.1", ""));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity screen = controller.get();
        View container = screen.findViewById(R.id.transportContainer);
        TextView status = screen.findViewById(R.id.transportDiagStatus);
        // The advanced section starts collapsed.
        assertEquals(View.GONE, container.getVisibility());

        screen.findViewById(R.id.advancedToggle).performClick();
        tick();
        assertTrue(status.isShown());
        // With no tunnel running, the status reads Disconnected.
        assertEquals("Status: Disconnected", status.getText().toString());

        screen.findViewById(R.id.advancedToggle).performClick();
        assertEquals(View.GONE, container.getVisibility());
        // Blank text that survives two seconds shows that no refresh ran while the section was
        // hidden; the same check follows for a paused activity.
        status.setText("");
        host.idle(2);
        assertEquals("", status.getText().toString());

        screen.findViewById(R.id.advancedToggle).performClick();
        controller.pause();
        status.setText("");
        host.idle(2);
        assertEquals("", status.getText().toString());

        // Resuming restarts the refresh, and one looper pass fills the status again.
        controller.resume();
        tick();
        assertEquals("Status: Disconnected", status.getText().toString());
    }

    @Test
    public void theToggleAndDefaultTransportChangeTheSavedEngine() {
        host.startConnected();
        MainActivity screen = launch();
        screen.findViewById(R.id.advancedToggle).performClick();
        assertEquals(R.id.transportEngineDefault, toggle(screen).getCheckedButtonId());

        screen.findViewById(R.id.transportEngineNative).performClick();
        host.idle(1);
        assertEquals("native", savedEngine());
        // The running tunnel restarts on the engine chosen.
        assertEquals("native", TunnelVpnService.engineTag);
        assertEquals("Native", text(screen, R.id.transportDiagActive));
        // A new launch reads the saved engine, so its toggle starts on Native.
        assertEquals(R.id.transportEngineNative, toggle(launch()).getCheckedButtonId());

        // The Default transport button sets the engine back to default in the settings, on the
        // running tunnel and on the toggle.
        screen.findViewById(R.id.transportDefault).performClick();
        host.idle(1);
        assertEquals("default", savedEngine());
        assertEquals("default", TunnelVpnService.engineTag);
        assertEquals(R.id.transportEngineDefault, toggle(screen).getCheckedButtonId());
        assertEquals("Default", text(screen, R.id.transportDiagActive));
    }
}
