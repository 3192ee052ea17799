/*
 * Opens the main screen over settings saved beforehand and checks what it shows at launch.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static shop.ayanakojivps.tunnel.MainScreenHost.*;

import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppSettings;
import unnamed.SettingsHelper;

@RunWith(RobolectricTestRunner.class)
public class LaunchMainScreenTest {

    @Test
    public void launchShowsStatusServerBannerAndDevice() throws Exception {
        save("token-1", server("Home", "127.0.0.1", ""));
        SettingsHelper.prefs(app()).edit()
                .putString((String) AppSettings.keyN.get(), new JSONObject().put("config", new JSONObject().put("id", 7).put("name", "Maintenance tonight")).toString()).apply();
        // The ANDROID_ID set through Settings.Secure comes back with the prefix Device ID:.
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "dev-1234");

        MainActivity screen = launch();

        assertEquals("Not connected", text(screen, R.id.statusText));
        assertEquals("Connect", text(screen, R.id.connectButton));
        assertEquals("Home", text(screen, R.id.serverName));
        assertEquals("127.0.0.1", text(screen, R.id.serverHostField));
        assertEquals(View.VISIBLE, screen.messageBanner.getVisibility());
        assertEquals("Maintenance tonight", text(screen, R.id.messageText));
        assertEquals("Device ID: dev-1234", text(screen, R.id.deviceText));
        // No crash file, no connection record: their entries stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.crashReport).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.supportLinks).getVisibility());
    }
}
