package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.collections.EmptyList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's saved settings (read back exactly as AppSettings.saveTo writes them), and the base of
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
        return context.getSharedPreferences((String) AppSettings.prefsFileName.get(), Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context) {
        return prefs(context);
    }

    /** The key of the encrypted access token. */
    public static String getRegionKey() {
        return (String) AppSettings.keyS.get();
    }

    public static String keystoreKeyName() {
        return (String) AppSettings.keystoreAliasKey.get();
    }

    public static String storedInstallId(SharedPreferences prefs) {
        return StringUtils.orEmpty(prefs.getString((String) AppSettings.keyU.get(), "")).toString();
    }

    /** Forgets the account: token, label, device id, cached state, tags and the install id they belong to. */
    public static void clearAccount(SharedPreferences prefs) {
        prefs.edit().remove(getRegionKey()).remove((String) AppSettings.keyP.get()).remove((String) AppSettings.keyO.get())
                .remove((String) AppSettings.keyN.get()).remove((String) AppSettings.keyQ.get())
                .remove((String) AppSettings.keyU.get()).apply();
    }

    /** A trial or device key: 8 to 64 letters, digits or hyphens, else null. */
    public static String validateKey(String key) {
        String trimmed = StringUtils.trim(key).toString();
        return trimmed.matches("[A-Za-z0-9-]{8,64}") ? trimmed : null;
    }

    /** A word from a seller reply (its outcome), without surrounding blanks. */
    public static String sanitize(String value) {
        return StringUtils.trim(value).toString();
    }

    /** The seller's name for this device, without surrounding blanks; a blank one is none (null). */
    public static String sanitizeCode(String name) {
        String trimmed = name == null ? "" : StringUtils.trim(name).toString();
        return trimmed.isEmpty() ? null : trimmed;
    }

    public static AppSettings loadSettings(Context context) {
        SharedPreferences prefs = prefs(context);
        List servers = new ArrayList();
        try {
            JSONArray array = new JSONArray(prefs.getString((String) AppSettings.serverListKey.get(), "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                JSONArray tagArray = obj.optJSONArray((String) ProxyServer.storedTagsKey.get());
                List tags = new ArrayList();
                for (int t = 0; tagArray != null && t < tagArray.length(); t++) tags.add(tagArray.getString(t));
                servers.add(new ProxyServer(obj.optString((String) ProxyServer.storedNameKey.get()), obj.optString((String) ProxyServer.storedHostKey.get()),
                        obj.optString((String) ProxyServer.storedPortKey.get()), obj.optString((String) ProxyServer.storedProxyHostKey.get()),
                        obj.optString((String) ProxyServer.storedSniKey.get()), obj.optBoolean((String) ProxyServer.storedAuthKey.get()),
                        obj.optString((String) ProxyServer.storedPasswordKey.get()), obj.optString((String) ProxyServer.storedSchemeKey.get()),
                        obj.optString((String) ProxyServer.storedPathKey.get()), obj.optBoolean((String) ProxyServer.storedSecureKey.get()),
                        obj.optBoolean((String) ProxyServer.storedEnabledKey.get()), tags.isEmpty() ? EmptyList.INSTANCE : tags));
            }
        } catch (Exception unreadable) {
            servers.clear();
        }
        // The settings always hold a server: the one a new list starts with.
        if (servers.isEmpty()) {
            servers.add(new ProxyServer("Server 1", "", "443", "", "", false, "", (String) ProxyServer.defaultMethod.getValue(), null, false, null, 3840));
        }
        String stored = StringUtils.orEmpty(prefs.getString(getRegionKey(), "")).toString();
        String token = KeystoreCipher.isEncrypted(stored) ? StringUtils.orEmpty(KeystoreCipher.decrypt(stored)).toString() : stored;
        Set blocked = prefs.getStringSet((String) AppSettings.excludedAppsKey.get(), null);
        return new AppSettings(servers, prefs.getInt((String) AppSettings.selectedIndexKey.get(), 0), token,
                blocked == null ? new LinkedHashSet() : new LinkedHashSet(blocked), prefs.getBoolean((String) AppSettings.bypassLocalKey.get(), true),
                StringUtils.orEmpty(prefs.getString((String) AppSettings.keyP.get(), "")).toString());
    }

    /**
     * The core's status JSON (Nxb.query(1)). Null, unreadable or a state the core does not send reads as not
     * connected, as before any configure.
     */
    public static CoreStatus parseStatus(String json) {
        JSONObject status;
        try {
            status = json == null ? null : new JSONObject(json);
        } catch (JSONException unreadable) {
            status = null;
        }
        ConnectionState state = status == null ? null : ConnectionState.fromStatus(status.optString("state"));
        if (state == null) {
            return new CoreStatus(null, null, 0L, 0, null, null, 0, 0L, 0L, 0, false, 0, false, false, 32767);
        }
        JSONObject last = status.optJSONObject("last");
        LastConnectionInfo lastConnection = last == null ? new LastConnectionInfo("", "", "", false)
                : new LastConnectionInfo(last.optString("fingerprint"), last.optString("host"), last.optString("server"), last.optBoolean("trusted"));
        StatusDetails details = new StatusDetails(status.optString("server"), status.optLong("speedDown"), status.optLong("speedUp"),
                status.optLong("bytesDown"), status.optLong("bytesUp"), status.optBoolean("torrent"), status.optLong("elapsed"),
                status.isNull("tokenError") ? null : status.optString("tokenError"), status.optString("error"), status.optInt("retries"),
                status.optBoolean("verified"), lastConnection);
        return new CoreStatus(state, status.optString("reason"), status.optLong("retryAt"), 0, details, "", 0, 0L, 0L,
                status.optInt("attempts"), false, 0, false, false, false);
    }

    /** The engine the in-process tunnel runs on by default; memory trims apply to it. */
    private static final String DEFAULT_ENGINE_TAG = "default";
    private static volatile String engineTag;

    /** Before anything is chosen, tunnels run on the default engine. */
    public static void ensureDefaults() {
        if (engineTag == null) {
            engineTag = DEFAULT_ENGINE_TAG;
        }
    }

    public static String currentEngineTag() {
        ensureDefaults();
        return engineTag;
    }

    public static String trimmableEngineTag() {
        return DEFAULT_ENGINE_TAG;
    }

    /** The engine saved on this phone (AppSettings.keyY) becomes the current one; the default until one is chosen. */
    public static void ensureLoaded(Context context) {
        engineTag = normalizeEngineTag(prefs(context).getString((String) AppSettings.keyY.get(), DEFAULT_ENGINE_TAG));
    }

    /** The main screen's choice: saved, and the engine the service and the transport section use from now on. */
    public static void saveEngineTag(Context context, String tag) {
        engineTag = tag;
        prefs(context).edit().putString((String) AppSettings.keyY.get(), tag).apply();
    }

    /** A known engine's tag as it is; anything else is the default engine. */
    public static String normalizeEngineTag(String tag) {
        return TransportEngine.ofTag(tag) == null ? DEFAULT_ENGINE_TAG : tag;
    }

    /** The name the screen shows for an engine tag. */
    public static String engineLabel(String tag) {
        TransportEngine transport = TransportEngine.ofTag(tag);
        return transport == null ? tag : transport.label;
    }

    /** The texts of a JSON array, none without one. */
    public static List parseTitles(JSONArray array) {
        if (array == null) {
            return EmptyList.INSTANCE;
        }
        List titles = new ArrayList(array.length());
        for (int i = 0; i < array.length(); i++) {
            titles.add(array.optString(i));
        }
        return titles;
    }

    /** A byte count in B, KB, MB, GB or TB (1024 each), with one decimal above bytes. */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /** The bytes moved in that many milliseconds, per second. */
    public static String formatRate(long bytes, long millis) {
        return formatBytes(bytes * 1000L / millis) + "/s";
    }

    /** The saved performance mode code ("" when none was chosen). */
    public static String performanceMode(SharedPreferences prefs) {
        return StringUtils.orEmpty(prefs.getString((String) AppSettings.keyW.get(), "")).toString();
    }

    /** The number a mode code ends in (its level), or null. */
    public static Integer parseNumberedSuffix(String code) {
        if (code == null) {
            return null;
        }
        int start = code.length();
        while (start > 0 && Character.isDigit(code.charAt(start - 1))) {
            start--;
        }
        return kotlin.text.StringsKt.toIntOrNull(code.substring(start));
    }

    /**
     * Tuning runs for a mode with a level, never while the phone saves power, and never on the
     * default engine (the restart check in VpnActionTask holds the default engine to this rule).
     */
    public static boolean isTuningEnabled(String code, boolean powerSave) {
        return !currentEngineTag().equals(trimmableEngineTag()) && !powerSave && parseNumberedSuffix(code) != null;
    }

    /**
     * The mode's level; 0 (the core's own choice) without one or while the phone saves power. The
     * default engine always runs at a level in 1..16, 2 unless one is chosen, as VpnActionTask
     * expects.
     */
    public static int tuningLevel(String code, boolean powerSave) {
        Integer suffix = parseNumberedSuffix(code);
        int level = powerSave || suffix == null ? 0 : suffix;
        if (currentEngineTag().equals(trimmableEngineTag())) {
            return FontCacheBase.clamp(level <= 0 ? 2 : level, 1, 16);
        }
        return level;
    }

    /** The saved connection target, dropped once connected when the policy asks for it. */
    public static String connectionTargetKey() {
        return (String) AppSettings.connectionTargetKey.get();
    }

    /**
     * The saved account snapshot, a JSON object under AppSettings.keyN (dropped when the account changes) whose keys
     * are SnapshotData's field names; LicenseInfo, TrialInfo, PrefsPolicy and SecretRecord nest under their field
     * names, expiresOn as an ISO date. Missing or unreadable parts read as none.
     */
    public static SnapshotData loadConfig(SharedPreferences prefs) {
        JSONObject snapshot = snapshotJson(prefs);
        JSONObject owner = snapshot.optJSONObject("owner");
        LicenseInfo license = null;
        if (owner != null) {
            JSONObject trial = owner.optJSONObject("trial");
            LocalDate expiresOn;
            try {
                expiresOn = owner.isNull("expiresOn") ? null : LocalDate.parse(owner.optString("expiresOn"));
            } catch (DateTimeParseException unreadable) {
                expiresOn = null;
            }
            license = new LicenseInfo(owner.optBoolean("trialEnded"), owner.optBoolean("perpetual"), owner.optBoolean("hasExpiry"), expiresOn,
                    owner.isNull("zoneId") ? null : owner.optString("zoneId"),
                    trial == null ? null : new TrialInfo(trial.optInt("used"), trial.optInt("limit"), trial.optInt("extensions")),
                    owner.optBoolean("matchEnabled"));
        }
        JSONObject source = snapshot.optJSONObject("source");
        JSONObject config = snapshot.optJSONObject("config");
        JSONObject extras = snapshot.optJSONObject("extras");
        Map extraValues = new LinkedHashMap();
        for (Iterator keys = extras == null ? Collections.emptyIterator() : extras.keys(); keys.hasNext(); ) {
            String key = (String) keys.next();
            extraValues.put(key, extras.opt(key));
        }
        // Nothing in this copy saves a connection record (payload) in the snapshot, so it stays null.
        return new SnapshotData(license, snapshot.isNull("name") ? null : snapshot.optString("name"), AppUtils.optLongOrNull(snapshot, "version"),
                new PrefsPolicy(source != null && source.optBoolean("clearTargetOnConnect")),
                snapshot.isNull("label") ? null : snapshot.optString("label"),
                config == null ? null : new SecretRecord(config.optLong("id"), config.optLong("updatedAt"), config.optString("name")),
                snapshot.optLong("timeoutMillis"), extraValues, null);
    }

    /** The saved account snapshot's JSON; an empty object when there is none or it is unreadable. */
    private static JSONObject snapshotJson(SharedPreferences prefs) {
        try {
            return new JSONObject(StringUtils.orEmpty(prefs.getString((String) AppSettings.keyN.get(), "{}")).toString());
        } catch (JSONException unreadable) {
            return new JSONObject();
        }
    }

    /** Starts the identity check of a new connection; a host key this phone verified before counts at once. */
    public static ServerIdentityWatcher newIdentityWatcher(String engineKey, ProxyServer server, String accessToken, VerifiedHostKeys hostStore) {
        String hostKey = HostKeyFingerprint.fingerprint(engineKey, server, accessToken);
        ConnectionRecord record = new ConnectionRecord(server.getHostPort(), server.getServerUrl(), server.sni, PinChecker.hasPin(server), false);
        return new ServerIdentityWatcher(engineKey, hostKey, server.password, record, hostStore.hosts().contains(hostKey));
    }

    /** The Device ID the saved seller config was given for (AppSettings.keyO), "" when none. */
    public static String getStringOrEmpty(SharedPreferences prefs) {
        return StringUtils.orEmpty(prefs.getString((String) AppSettings.keyO.get(), "")).toString();
    }

    /** The seller's codes for the saved account (AppSettings.keyQ). */
    public static List<String> loadStringList(SharedPreferences prefs) {
        return stringList(prefs, AppSettings.keyQ);
    }

    /** A JSON array of strings saved under key; none when missing or unreadable. */
    public static ArrayList stringList(SharedPreferences prefs, LazyValue key) {
        ArrayList values = new ArrayList();
        try {
            JSONArray array = new JSONArray(StringUtils.orEmpty(prefs.getString((String) key.get(), "[]")).toString());
            for (int i = 0; i < array.length(); i++) values.add(array.getString(i));
        } catch (Exception unreadable) {
            values.clear();
        }
        return values;
    }

    /** Forgets every saved setting (the seller's wipe). */
    public static void clearPrefs(SharedPreferences prefs) {
        prefs.edit().clear().apply();
    }

    public static void saveAll(SharedPreferences prefs, LinkedHashMap values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Object entry : values.entrySet()) {
            editor.putString((String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue());
        }
        editor.apply();
    }

    /** Keeps the seller config's server and country code in the account snapshot (as name and label), with the time. */
    public static void saveSession(SharedPreferences prefs, ConfigBundle bundle, long savedAt) {
        JSONObject snapshot = snapshotJson(prefs);
        try {
            snapshot.put("name", bundle.server == null ? JSONObject.NULL : bundle.server)
                    .put("label", bundle.countryCode == null ? JSONObject.NULL : bundle.countryCode).put("version", savedAt);
        } catch (JSONException cannot) {
            throw new IllegalStateException(cannot);
        }
        prefs.edit().putString((String) AppSettings.keyN.get(), snapshot.toString()).apply();
    }

    /** Keeps the seller's word on the last config (its outcome) under AppSettings.keyR. */
    public static void saveMetadata(SharedPreferences prefs, ConfigBundle bundle) {
        prefs.edit().putString((String) AppSettings.keyR.get(), StringUtils.orEmpty(bundle.outcome).toString()).apply();
    }
}
