package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** The server host keys verified on this phone, oldest first, kept in the settings. */
public final class EmojiInitParams {
    private final SharedPreferences prefs;

    public EmojiInitParams(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public final ArrayList hosts() {
        return SettingsHelper.stringList(prefs, Settings2.keyV);
    }

    public final void saveHosts(List hosts) {
        prefs.edit().putString((String) Settings2.keyV.get(), new JSONArray(hosts).toString()).apply();
    }
}
