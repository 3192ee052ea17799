/*
 * Robolectric tests of the main screen's advanced section and its message banner, driving the real
 * activity through the MainScreenHost helpers. The first test opens the section, turns both tabs
 * on, clears them and closes it again, checking both the tunnel state and the checkboxes. The
 * second test stores a message in the settings, dismisses it and checks that the dismissal
 * survives a fresh launch.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static shop.ayanakojivps.tunnel.MainScreenHost.*;

import android.view.View;
import android.widget.CompoundButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppSettings;
import unnamed.SettingsHelper;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSectionTest {

    @Test
    public void advancedSectionAndTabs() {
        save("token-1", server("Home", "127.0.0.1", ""));
        MainActivity screen = launch();
        View section = screen.findViewById(R.id.advancedSection);
        // The section starts hidden, and each click on the toggle flips it.
        assertEquals(View.GONE, section.getVisibility());

        screen.findViewById(R.id.advancedToggle).performClick();
        assertEquals(View.VISIBLE, section.getVisibility());
        CompoundButton autoConnect = screen.findViewById(R.id.autoConnectTab);
        CompoundButton keepAlive = screen.findViewById(R.id.keepAliveTab);
        autoConnect.performClick();
        keepAlive.performClick();
        assertTrue(screen.getTunnelState().autoConnect && screen.getTunnelState().keepAlive);

        screen.findViewById(R.id.clearTabs).performClick();
        assertFalse(screen.getTunnelState().autoConnect || screen.getTunnelState().keepAlive);
        // Clearing must reset both the state flags and the checked look of both buttons.
        assertFalse(autoConnect.isChecked() || keepAlive.isChecked());

        screen.findViewById(R.id.advancedToggle).performClick();
        assertEquals(View.GONE, section.getVisibility());
    }

    @Test
    public void aDismissedMessageStaysDismissed() throws Exception {
        save("token-1", server("Home", "127.0.0.1", ""));
        // A message with id 7 is written under keyN before launch, so the banner has something to
        // show.
        SettingsHelper.prefs(app()).edit().putString((String) AppSettings.keyN.get(),
                new JSONObject().put("config", new JSONObject().put("id", 7).put("name", "Maintenance tonight")).toString()).apply();
        MainActivity screen = launch();
        assertEquals(View.VISIBLE, screen.messageBanner.getVisibility());

        screen.findViewById(R.id.messageDismiss).performClick();

        assertEquals(View.GONE, screen.messageBanner.getVisibility());
        // Dismissing records the message id under keyL, and the relaunch below reads it and keeps
        // the banner hidden.
        assertEquals(7L, SettingsHelper.prefs(app()).getLong((String) AppSettings.keyL.get(), 0));
        assertEquals(View.GONE, launch().messageBanner.getVisibility());
    }
}
