package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's saved settings (read back exactly as Settings2.saveTo writes them), and the base of
 * the byte-tagged value kinds that subclass it.
 */
public class SettingsHelper {

    public final byte kind;

    public SettingsHelper(byte kind) {
        this.kind = kind;
    }

    public SettingsHelper() {
        this((byte) 0);
    }

    public Integer getLimit() {
        return null;
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences((String) Settings2.keyK.get(), 0);
    }

    public static SharedPreferences getPrefs(Context context) {
        return prefs(context);
    }

    /** The key of the encrypted access token. */
    public static String getRegionKey() {
        return (String) Settings2.keyS.get();
    }

    public static String keystoreKeyName() {
        return (String) Settings2.keyT.get();
    }

    public static String storedInstallId(SharedPreferences prefs) {
        return StringUtils.orEmpty(prefs.getString((String) Settings2.keyU.get(), "")).toString();
    }

    /** Forgets the account: token, label, device id, cached state, tags and the install id they belong to. */
    public static void clearAccount(SharedPreferences prefs) {
        prefs.edit().remove(getRegionKey()).remove((String) Settings2.keyP.get()).remove((String) Settings2.keyO.get())
                .remove((String) Settings2.keyN.get()).remove((String) Settings2.keyQ.get())
                .remove((String) Settings2.keyU.get()).apply();
    }

    /** A trial or device key: 8 to 64 letters, digits or hyphens, else null. */
    public static String validateKey(String key) {
        String trimmed = StringUtils.trim(key).toString();
        return trimmed.matches("[A-Za-z0-9-]{8,64}") ? trimmed : null;
    }

    public static Settings2 loadSettings(Context context) {
        SharedPreferences prefs = prefs(context);
        List servers = new ArrayList();
        try {
            JSONArray array = new JSONArray(prefs.getString((String) Settings2.keyG.get(), "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                JSONArray tagArray = obj.optJSONArray((String) ProxyServer.CONST_K.get());
                List tags = new ArrayList();
                for (int t = 0; tagArray != null && t < tagArray.length(); t++) tags.add(tagArray.getString(t));
                servers.add(new ProxyServer(obj.optString((String) ProxyServer.CONST_T.get()), obj.optString((String) ProxyServer.CONST_U.get()),
                        obj.optString((String) ProxyServer.CONST_V.get()), obj.optString((String) ProxyServer.CONST_W.get()),
                        obj.optString((String) ProxyServer.CONST_I.get()), obj.optBoolean((String) ProxyServer.CONST_J.get()),
                        obj.optString((String) ProxyServer.CONST_X.get()), obj.optString((String) ProxyServer.CONST_H.get()),
                        obj.optString((String) ProxyServer.CONST_Y.get()), obj.optBoolean((String) ProxyServer.CONST_G.get()),
                        obj.optBoolean((String) ProxyServer.CONST_Z.get()), tags.isEmpty() ? EmptyListHolder.EMPTY : tags));
            }
        } catch (Exception unreadable) {
            servers.clear();
        }
        // The settings always hold a server: the one a new list starts with.
        if (servers.isEmpty()) {
            servers.add(new ProxyServer("Server 1", "", "443", "", "", false, "", (String) ProxyServer.CONST_D.getValue(), null, false, null, 3840));
        }
        String stored = StringUtils.orEmpty(prefs.getString(getRegionKey(), "")).toString();
        String token = KeystoreCipher.isEncrypted(stored) ? StringUtils.orEmpty(KeystoreCipher.decrypt(stored)).toString() : stored;
        Set blocked = prefs.getStringSet((String) Settings2.keyJ.get(), null);
        return new Settings2(servers, prefs.getInt((String) Settings2.keyH.get(), 0), token,
                blocked == null ? new LinkedHashSet() : new LinkedHashSet(blocked), prefs.getBoolean((String) Settings2.keyI.get(), true),
                StringUtils.orEmpty(prefs.getString((String) Settings2.keyP.get(), "")).toString());
    }
}
