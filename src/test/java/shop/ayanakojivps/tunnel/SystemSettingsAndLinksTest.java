/*
 * Checks the main screen's buttons that open other screens: the VPN and notification settings
 * buttons start the matching system screens, and a link button starts a view intent for its
 * configured link, or nothing when the link is blank. Each test saves one server, launches
 * MainActivity and reads the started intents from the activity's shadow.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static shop.ayanakojivps.tunnel.MainScreenHost.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingsAndLinksTest {

    @Test
    public void theSettingsButtonsOpenTheSystemScreens() {
        save("token-1", server("Home", "127.0.0.1", ""));
        MainActivity screen = launch();

        screen.findViewById(R.id.vpnSettings).performClick();
        assertEquals("android.settings.VPN_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());

        screen.findViewById(R.id.notificationSettings).performClick();
        Intent notifications = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notifications.getAction());
        // The notification settings screen learns which app to show from this extra, the key
        // behind Settings.EXTRA_APP_PACKAGE.
        assertEquals(app().getPackageName(), notifications.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void linksOpenInTheBrowserAndABlankLinkOpensNothing() {
        save("token-1", server("Home", "127.0.0.1", ""));
        MainActivity screen = launch();

        // The configured link is hidden in this copy: its token is what opens.
        screen.findViewById(R.id.openLink).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("KeySupplier26", link.getDataString());

        screen.findViewById(R.id.supportLink).performClick();
        // No support link is set here, so the click starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
