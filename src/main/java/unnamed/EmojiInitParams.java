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
        ArrayList hosts = new ArrayList();
        try {
            JSONArray array = new JSONArray(StringUtils.orEmpty(prefs.getString((String) Settings2.keyV.get(), "[]")).toString());
            for (int i = 0; i < array.length(); i++) hosts.add(array.getString(i));
        } catch (Exception unreadable) {
            hosts.clear();
        }
        return hosts;
    }

    public final void saveHosts(List hosts) {
        prefs.edit().putString((String) Settings2.keyV.get(), new JSONArray(hosts).toString()).apply();
    }
}
