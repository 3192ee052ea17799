package shop.ayanakojivps.tunnel;

import android.app.Application;
import android.widget.EditText;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import keystore.AndroidKeyStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ProxyServer;
import unnamed.AppSettings;
import unnamed.SettingsHelper;

/** What the user set up before opening the main screen: servers and token saved with the app's own AppSettings. */
final class MainScreenHost {
    // Robolectric makes a new application for every test: never keep one across tests.
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ProxyServer server(String name, String host, String pin) {
        return new ProxyServer(name, host, "443", "", "", false, pin, "", "", false, false, java.util.Collections.emptyList());
    }

    static void save(String token, ProxyServer... servers) {
        AndroidKeyStoreProvider.install();
        AppSettings.saveTo(new AppSettings(Arrays.asList(servers), 0, token, new LinkedHashSet(), true, ""), SettingsHelper.prefs(app()));
    }

    static AppSettings saved() {
        return SettingsHelper.loadSettings(app());
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void type(MainActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(MainActivity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    static List servers(MainActivity screen) {
        return screen.servers;
    }
}
