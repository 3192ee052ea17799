/*
 * Checks how SettingsHelper, AppSettings and ProfileStore keep settings in Robolectric
 * preferences. Settings saved with saveTo load back equal with the token stored encrypted, and an
 * empty store loads defaults. A profile whose stored secret fails to decrypt loads as locked,
 * while its other fields still come back. The setup installs the host AndroidKeyStoreProvider so
 * KeystoreCipher has a key store to use.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void host() {
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void settingsSavedBySaveToComeBackEqualWithTheTokenEncrypted() {
        // The keys of username, scheme and secure are hidden in this copy and come out as one blank key, so those stay blank here.
        ProxyServer first = new ProxyServer("Home", "vpn.example.test", "443", "cdn.example.test", "", true, "pin", "", "/ws", false, true, Arrays.asList("a", "b"));
        // The second server leaves nearly every field blank or false, so blank values round-trip
        // too.
        ProxyServer second = new ProxyServer("Work", "10.0.0.1", "8443", "", "", false, "", "", "", false, false, Collections.emptyList());
        AppSettings saved = new AppSettings(Arrays.asList(first, second), 1, "token-123", new LinkedHashSet<>(Arrays.asList("org.example.app")), false, "");
        SharedPreferences prefs = SettingsHelper.prefs(app);
        AppSettings.saveTo(saved, prefs);

        assertEquals(saved, SettingsHelper.loadSettings(app));
        // The token lives under the region key and must be in KeystoreCipher's encrypted form,
        // without the plain token inside.
        String stored = prefs.getString(SettingsHelper.getRegionKey(), "");
        assertTrue(KeystoreCipher.isEncrypted(stored));
        assertFalse(stored.contains("token-123"));
    }

    @Test
    public void blankTokenAndMissingServerListTakeTheDefaults() {
        // With nothing saved, the load gives one default server on port 443, a blank subRegion and
        // bypassLocal on.
        AppSettings loaded = SettingsHelper.loadSettings(app);
        assertEquals(1, loaded.endpoints.size());
        assertEquals("443", loaded.getSelected().port);
        assertEquals("", loaded.subRegion);
        assertTrue(loaded.bypassLocal);

        // A blank token leaves the region key reading as empty rather than as an encrypted value,
        // and subRegion loads back blank.
        AppSettings.saveTo(AppSettings.copyWith(loaded, null, 0, "", null, null, 43), SettingsHelper.prefs(app));
        assertEquals("", SettingsHelper.prefs(app).getString(SettingsHelper.getRegionKey(), ""));
        assertEquals("", SettingsHelper.loadSettings(app).subRegion);
    }

    @Test
    public void aProfileWhoseSecretFailsToDecryptIsLocked() throws Exception {
        ProxyServer server = new ProxyServer("Home", "vpn.example.test", "443", "", "", false, "", "", "", false, false, Collections.emptyList());
        SharedPreferences profiles = ProfileStore.getPrefs(app);
        String key = ProfileStore.buildProfileKey(server, "");
        profiles.edit().putString(key, new org.json.JSONObject()
                .put((String) ConfigKey.usernameKey.get(), KeystoreCipher.encrypt("user"))
                .put((String) ConfigKey.passwordKey.get(), KeystoreCipher.prefix.get() + "bm94XUOsU1wufOSkkPW5uD==").toString()).apply();

        // The username decrypts to user, but the password carries the encrypted prefix over a
        // value that fails to decrypt, so the profile loads locked.
        StoredProfile profile = ProfileStore.loadProfile(profiles, server, "");
        assertEquals("user", profile.config.username);
        assertTrue(profile.lockPolicy.isLocked());

        // With only the username stored, nothing fails to decrypt, so the same profile is not
        // locked.
        profiles.edit().putString(key, new org.json.JSONObject().put((String) ConfigKey.usernameKey.get(), KeystoreCipher.encrypt("user")).toString()).apply();
        assertFalse(ProfileStore.loadProfile(profiles, server, "").lockPolicy.isLocked());
    }
}
