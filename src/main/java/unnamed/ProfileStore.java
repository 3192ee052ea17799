/*
 * Stores proxy profiles in one private SharedPreferences file, each as a JSON string under a
 * hashed key. buildProfileKey derives that key from a ProxyServer and a second string, so
 * loadProfile, pruneStaleKeys and the two loadSelected methods all resolve a server to the same
 * entry. parseProfile turns the stored JSON into a StoredProfile: secrets go through
 * KeystoreCipher with a decode status for each field, numbers get defaults and some bounds, and a
 * missing or unparsable entry yields a placeholder config. The file name and key prefixes are
 * LazyValue fields, computed on first use.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.text.Charsets;

import org.json.JSONObject;

import shop.ayanakojivps.tunnel.TunnelVpnService;

public abstract class ProfileStore {

    /**
     * Name of the preferences file opened by getPrefs; like the prefixes below, it is resolved
     * from its supplier on first get().
     */
    public static final LazyValue prefsFileName = new LazyValue(new ProfileKeySupplier((byte) 18));

    /**
     * Every profile key starts with this; clearPrefs and pruneStaleKeys touch only keys that carry
     * it.
     */
    public static final LazyValue profileKeyPrefix = new LazyValue(new ProfileKeySupplier((byte) 19));

    /**
     * Prefix of the hash input when both the second argument and the server name are non-blank.
     */
    public static final LazyValue hostKeyPrefix = new LazyValue(new ProfileKeySupplier((byte) 20));

    /**
     * Prefix of the hash input when the server name is blank, so the URL stands in for it.
     */
    public static final LazyValue noHostKeyPrefix = new LazyValue(new ProfileKeySupplier((byte) 21));

    /**
     * Prefix of the hash input when the second argument is blank; the input then joins URL,
     * host-port and name.
     */
    public static final LazyValue fallbackKeyPrefix = new LazyValue(new ProfileKeySupplier((byte) 22));

    /** The server's session token state, shared by the service and the screens. */
    public static final TrafficState tokens = new TrafficState();

    public static volatile TunnelSignatures integrityChecker;

    /**
     * MODE_PRIVATE limits the file to this app, and every method in this class goes through here,
     * so they all share one file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences((String) prefsFileName.get(), Context.MODE_PRIVATE);
    }

    /**
     * Builds profileKeyPrefix plus the first 32 hex characters of a SHA-256 over a prefixed
     * message, so the same server and argument always give the same key. Blank checks use trimmed
     * values: str "abc" with name "A" hashes hostKeyPrefix + "abc|A"; str "abc" with a blank name
     * hashes noHostKeyPrefix + "abc|" + URL; a blank str hashes fallbackKeyPrefix +
     * URL|hostPort|name.
     */
    public static String buildProfileKey(ProxyServer server, String str) {
        try {
            String name = server.name;
            String message;
            String strTrimmed = StringUtils.trim(str).toString();
            if (strTrimmed.length() > 0) {
                String nameTrimmed = StringUtils.trim(name).toString();
                if (nameTrimmed.length() > 0) {
                    message = (String) hostKeyPrefix.get() + strTrimmed + "|" + nameTrimmed;
                } else {
                    message = (String) noHostKeyPrefix.get() + strTrimmed + "|"
                            + StringUtils.trim(server.getUrlOrDefault()).toString();
                }
            } else {
                message = (String) fallbackKeyPrefix.get() + StringUtils.trim(server.getUrlOrDefault()).toString()
                        + "|" + StringUtils.trim(server.getHostPort()).toString() + "|"
                        + StringUtils.trim(name).toString();
            }
            // Encoding as UTF-8 makes the digest independent of the platform's default charset;
            // SHA-256 yields 32 bytes, so 64 hex characters before the cut.
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(message.getBytes(Charsets.UTF_8));
            // Lowercase hex of the digest, cut to 32 characters below
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x pads each byte to two digits, so 0x0a becomes "0a" and the string is always
                // 64 characters long.
                sb.append(String.format("%02x", Byte.valueOf(b)));
            }
            String string = sb.toString();
            return HashUtils.concat((String) profileKeyPrefix.get(), StringUtils.take(string, 32));
        } catch (Throwable th) {
            // Any failure, such as a missing digest algorithm, leaves as an unchecked throw
            // through rethrow.
            throw rethrow(th);
        }
    }

    /**
     * Deletes every key that carries profileKeyPrefix in one batch; other keys in the same file
     * stay.
     */
    public static void clearPrefs(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editorEdit = prefs.edit();
        // The loop walks a list built from the key set, and removals are only queued on the editor
        // until apply.
        Iterator it = ((List<String>) CollectionUtils.toList(prefs.getAll().keySet())).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (Strings.startsWithCase(str, (String) profileKeyPrefix.get(), false)) {
                editorEdit.remove(str);
            }
        }
        // apply updates the in-memory map at once and writes to disk in the background.
        editorEdit.apply();
    }

    /**
     * Keeps only the profiles of the given servers: a prefixed key that buildProfileKey, with the
     * same str, does not produce for any of them is removed. An empty list removes all profile
     * keys, and duplicate servers collapse in the set.
     */
    public static void pruneStaleKeys(SharedPreferences sharedPreferences, List servers, String str) {
        ArrayList arrayListCopyOf = new ArrayList<>(CollectionUtils.sizeOrDefault(servers));
        Iterator it = servers.iterator();
        while (it.hasNext()) {
            arrayListCopyOf.add(buildProfileKey((ProxyServer) it.next(), str));
        }
        Set setSet = CollectionUtils.toSet(arrayListCopyOf);
        Set<String> setKeySet = sharedPreferences.getAll().keySet();
        ArrayList arrayList = new ArrayList<>();
        for (String str2 : setKeySet) {
            if (Strings.startsWithCase(str2, (String) profileKeyPrefix.get(), false) && !setSet.contains(str2)) {
                arrayList.add(str2);
            }
        }
        // With nothing stale, no editor is opened and nothing is written.
        if (arrayList.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editorEdit = sharedPreferences.edit();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            editorEdit.remove((String) it2.next());
        }
        editorEdit.apply();
    }

    public static StoredProfile parseProfile(SharedPreferences sharedPreferences, String str) {
        String str2;
        try {
            // getString throws ClassCastException when the stored value is not a string, and that
            // case is treated like a missing entry.
            str2 = sharedPreferences.getString(str, null);
        } catch (Throwable th) {
            str2 = null;
        }
        if (str2 == null) {
            // A missing entry gives a placeholder: null mode, zeroed or null fields, a last
            // argument of Integer.MAX_VALUE, and no LockPolicy argument.
            return new StoredProfile(new ProxyConfig(null, null, 0, null, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0.0d, 0, 0, 0, false, null, null, null, null, null, null, 0, 0, 0, 0, null, null, Integer.MAX_VALUE));
        }
        JSONObject jSONObject;
        try {
            // Malformed JSON leaves jSONObject null, which leads to the same placeholder in the
            // else branch below.
            jSONObject = new JSONObject(str2);
        } catch (Throwable th) {
            jSONObject = null;
        }
        StoredProfile profileResult2;
        if (jSONObject != null) {
            String strOptStringOr = AppUtils.optStringOr(jSONObject, (String) ConfigKey.usernameKey.get(), "");
            String strOptStringOr2 = AppUtils.optStringOr(jSONObject, (String) ConfigKey.passwordKey.get(), "");
            String strOptStringOr3 = AppUtils.optStringOr(jSONObject, (String) ConfigKey.dnsServerKey.get(), "");
            String strOptStringOr4 = AppUtils.optStringOr(jSONObject, (String) ConfigKey.udpObfuscationKeyKey.get(), "");
            ValuePair pairTo;
            // An empty field means no secret was stored. A non-empty one is decrypted, and a null
            // result gives an empty value marked FAILED, so the LockPolicy tells a secret that
            // could not be decrypted apart from one that was never stored.
            if (strOptStringOr.length() == 0) {
                pairTo = new ValuePair("", ValueDecodeResult.EMPTY);
            } else {
                String strDecrypt = strOptStringOr.length() == 0 ? "" : KeystoreCipher.decrypt(strOptStringOr);
                pairTo = strDecrypt == null ? new ValuePair("", ValueDecodeResult.FAILED) : new ValuePair(strDecrypt, ValueDecodeResult.DECRYPTED);
            }
            String str4 = (String) pairTo.first;
            ValueDecodeResult valueDecodeResult = (ValueDecodeResult) pairTo.second;
            ValuePair pairTo2;
            if (strOptStringOr2.length() == 0) {
                pairTo2 = new ValuePair("", ValueDecodeResult.EMPTY);
            } else {
                String strDecrypt2 = strOptStringOr2.length() == 0 ? "" : KeystoreCipher.decrypt(strOptStringOr2);
                pairTo2 = strDecrypt2 == null ? new ValuePair("", ValueDecodeResult.FAILED) : new ValuePair(strDecrypt2, ValueDecodeResult.DECRYPTED);
            }
            String str5 = (String) pairTo2.first;
            ValueDecodeResult valueDecodeResult2 = (ValueDecodeResult) pairTo2.second;
            ValuePair pairTo3;
            // Unlike the other secrets, DNS falls back to ConfigErrors.defaultDnsServer() when it is
            // absent, fails to decrypt or decrypts to an empty string.
            if (strOptStringOr3.length() == 0) {
                pairTo3 = new ValuePair(ConfigErrors.defaultDnsServer(), ValueDecodeResult.EMPTY);
            } else {
                String strDecrypt3 = strOptStringOr3.length() == 0 ? "" : KeystoreCipher.decrypt(strOptStringOr3);
                if (strDecrypt3 == null) {
                    pairTo3 = new ValuePair(ConfigErrors.defaultDnsServer(), ValueDecodeResult.FAILED);
                } else {
                    pairTo3 = new ValuePair(strDecrypt3.length() == 0 ? ConfigErrors.defaultDnsServer() : strDecrypt3, ValueDecodeResult.DECRYPTED);
                }
            }
            String str6 = (String) pairTo3.first;
            ValueDecodeResult valueDecodeResult3 = (ValueDecodeResult) pairTo3.second;
            ValuePair pairTo4;
            if (strOptStringOr4.length() == 0) {
                pairTo4 = new ValuePair("", ValueDecodeResult.EMPTY);
            } else {
                String str3 = strOptStringOr4.length() == 0 ? "" : KeystoreCipher.decrypt(strOptStringOr4);
                pairTo4 = str3 == null ? new ValuePair("", ValueDecodeResult.FAILED) : new ValuePair(str3, ValueDecodeResult.DECRYPTED);
            }
            String str7 = (String) pairTo4.first;
            ValueDecodeResult valueDecodeResult4 = (ValueDecodeResult) pairTo4.second;
            Object next = null;
            // The protocol string is compared with the getValue() of the four modes in turn; an
            // absent or unknown value ends with DEFAULT.
            String strOptStringOr5 = AppUtils.optStringOr(jSONObject, (String) ConfigKey.protocolKey.get(), ProxyMode.DEFAULT.getValue());
            Iterator it = ListUtils.listOf(new ProxyMode[]{ProxyMode.DEFAULT, ProxyMode.UDP, ProxyMode.BROWSER, ProxyMode.ALTERNATE}).iterator();
            while (it.hasNext()) {
                Object next2 = it.next();
                if (AppUtils.equalsNullSafe(((ProxyMode) next2).getValue(), strOptStringOr5)) {
                    next = next2;
                    break;
                }
            }
            ProxyMode proxyMode = (ProxyMode) next;
            if (proxyMode == null) {
                proxyMode = ProxyMode.DEFAULT;
            }
            String strOptStringOr6 = AppUtils.optStringOr(jSONObject, (String) ConfigKey.hostKey.get(), "");
            int port = AppUtils.optIntOr(jSONObject, (String) ConfigKey.portKey.get(), 8080);
            // Ports outside 1..65535 revert to 8080: 0 and 70000 both give 8080, while 443 is
            // kept.
            int i2 = (1 <= port && port < 65536) ? port : 8080;
            // These numeric fields take their defaults only when optIntOr or optDoubleOr returns
            // the fallback; other stored values pass through with no bounds.
            int iOptIntOr = AppUtils.optIntOr(jSONObject, (String) ConfigKey.maxConnectionsKey.get(), 24);
            int iOptIntOr2 = AppUtils.optIntOr(jSONObject, (String) ConfigKey.maxBufferSizeKey.get(), 286720);
            int iOptIntOr3 = AppUtils.optIntOr(jSONObject, (String) ConfigKey.minBufferSizeKey.get(), 131072);
            int iOptIntOr4 = AppUtils.optIntOr(jSONObject, (String) ConfigKey.idleTimeoutKey.get(), 24);
            int iOptIntOr5 = AppUtils.optIntOr(jSONObject, (String) ConfigKey.maxStreamsKey.get(), 2);
            int iOptIntOr6 = AppUtils.optIntOr(jSONObject, (String) ConfigKey.hashBitsKey.get(), 1);
            int iOptIntOr7 = AppUtils.optIntOr(jSONObject, (String) ConfigKey.windowSizeKey.get(), 16384);
            int iOptIntOr8 = AppUtils.optIntOr(jSONObject, (String) ConfigKey.retryCountKey.get(), 4);
            double dOptDoubleOr = AppUtils.optDoubleOr(jSONObject, (String) ConfigKey.keepAliveRatioKey.get(), 0.5d);
            int iOptIntOr9 = AppUtils.optIntOr(jSONObject, (String) ConfigKey.readTimeoutKey.get(), 15);
            int iOptIntOr10 = AppUtils.optIntOr(jSONObject, (String) ConfigKey.writeTimeoutKey.get(), 15);
            int iOptIntOr11 = AppUtils.optIntOr(jSONObject, (String) ConfigKey.maxRetriesKey.get(), 3);
            boolean verifyTls = AppUtils.optBooleanOr(jSONObject, (String) ProxyConfig.CODEC.get(), false);
            String fallbackHost = AppUtils.optStringOr(jSONObject, (String) ConfigKey.fallbackHostKey.get(), "");
            String udpPort = AppUtils.optStringOr(jSONObject, (String) ConfigKey.udpPortKey.get(), "");
            String udpMode = AppUtils.optStringOr(jSONObject, (String) ConfigKey.udpModeKey.get(), "");
            String pinMode = AppUtils.optStringOr(jSONObject, (String) ConfigKey.pinModeKey.get(), "");
            String pinHash = AppUtils.optStringOr(jSONObject, (String) ConfigKey.pinHashKey.get(), "");
            // Min and max hops are floored at 1 and the hop interval at 0. There is no upper
            // bound, and min is not checked against max.
            int iOptIntOr12 = AppUtils.optIntOr(jSONObject, (String) ConfigKey.minHopsKey.get(), 100);
            // A stored 0 or -5 becomes 1, while 250 stays 250.
            int i3 = iOptIntOr12 < 1 ? 1 : iOptIntOr12;
            int iOptIntOr13 = AppUtils.optIntOr(jSONObject, (String) ConfigKey.maxHopsKey.get(), 100);
            int i4 = iOptIntOr13 < 1 ? 1 : iOptIntOr13;
            int iOptIntOr14 = AppUtils.optIntOr(jSONObject, (String) ConfigKey.hopIntervalKey.get(), 0);
            int i5 = iOptIntOr14 < 0 ? 0 : iOptIntOr14;
            // The dialer pool size defaults to 2 and is passed through clamp with the bounds 1 and 8.
            int iOptIntOr15 = FontCacheBase.clamp(AppUtils.optIntOr(jSONObject, (String) ConfigKey.dialerPoolSizeKey.get(), 2), 1, 8);
            String browserDialerUrl = AppUtils.optStringOr(jSONObject, (String) ConfigKey.browserDialerUrlKey.get(), "");
            String browserUserAgent = AppUtils.optStringOr(jSONObject, (String) ConfigKey.browserUserAgentKey.get(), "");
            // Arguments must follow the ProxyConfig constructor's order, and the four decode
            // statuses go to LockPolicy in the order the secrets were read.
            profileResult2 = new StoredProfile(new ProxyConfig(proxyMode, strOptStringOr6, i2, str4, str5, str6, iOptIntOr, iOptIntOr2, iOptIntOr3, iOptIntOr4, iOptIntOr5, iOptIntOr6, iOptIntOr7, iOptIntOr8, dOptDoubleOr, iOptIntOr9, iOptIntOr10, iOptIntOr11, verifyTls, fallbackHost, udpPort, str7, udpMode, pinMode, pinHash, i3, i4, i5, iOptIntOr15, browserDialerUrl, browserUserAgent), new LockPolicy(valueDecodeResult, valueDecodeResult2, valueDecodeResult3, valueDecodeResult4));
        } else {
            profileResult2 = new StoredProfile(new ProxyConfig(null, null, 0, null, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0.0d, 0, 0, 0, false, null, null, null, null, null, null, 0, 0, 0, 0, null, null, Integer.MAX_VALUE));
        }
        // For MODE_B, MODE_D and MODE_A the config is added to HostNameRegistry.INSTANCE on every call.
        // MODE_C and a null mode add nothing.
        ProxyConfig proxyConfigComponent1 = profileResult2.config;
        ProxyMode proxyMode2 = proxyConfigComponent1.mode;
        // Only UDP, BROWSER and ALTERNATE are registered; DEFAULT and the null mode of the
        // placeholders pass all three checks, and each call adds again, so whether repeats
        // collapse depends on HostNameRegistry.
        if (AppUtils.equalsNullSafe(proxyMode2, ProxyMode.UDP)) {
            HostNameRegistry.INSTANCE.add(Collections.singletonList(proxyConfigComponent1));
        }
        if (AppUtils.equalsNullSafe(proxyMode2, ProxyMode.BROWSER)) {
            HostNameRegistry.INSTANCE.add(Collections.singletonList(proxyConfigComponent1));
        }
        if (AppUtils.equalsNullSafe(proxyMode2, ProxyMode.ALTERNATE)) {
            HostNameRegistry.INSTANCE.add(Collections.singletonList(proxyConfigComponent1));
        }
        return profileResult2;
    }

    /**
     * For the service: loads the selected server's profile from the shared file, with
     * settings.bypass as the key's second part, and returns only the config.
     */
    public static ProxyConfig loadSelectedConfig(TunnelVpnService tunnelVpnService, AppSettings settings) {
        return loadProfile(getPrefs(tunnelVpnService), settings.getSelected(), settings.bypass).config;
    }

    /**
     * The same lookup as loadSelectedConfig, but it returns the whole StoredProfile, LockPolicy
     * included.
     */
    public static StoredProfile loadSelectedProfile(TunnelVpnService tunnelVpnService, AppSettings settings) {
        return loadProfile(getPrefs(tunnelVpnService), settings.getSelected(), settings.bypass);
    }

    /**
     * Composes buildProfileKey and parseProfile, so side effects of parsing, such as
     * HostNameRegistry registration, happen on every load.
     */
    public static StoredProfile loadProfile(SharedPreferences sharedPreferences, ProxyServer selected, String str) {
        return parseProfile(sharedPreferences, buildProfileKey(selected, str));
    }

    /**
     * Erasure lets a checked Throwable escape without a throws clause, and the RuntimeException
     * return type lets callers write throw rethrow(th) so the compiler sees the branch end; it
     * never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
