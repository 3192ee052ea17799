package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** The server host keys verified on this phone, oldest first, kept in the settings. */
public final class VerifiedHostKeys {
    private final SharedPreferences prefs;

    public VerifiedHostKeys(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public final ArrayList hosts() {
        return SettingsHelper.stringList(prefs, AppSettings.verifiedHostsKey);
    }

    public final void saveHosts(List hosts) {
        prefs.edit().putString((String) AppSettings.verifiedHostsKey.get(), new JSONArray(hosts).toString()).apply();
    }
}
