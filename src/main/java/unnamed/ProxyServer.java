/*
 * Immutable description of one proxy server: name, host, port, optional proxy host, SNI, auth
 * flag, password, scheme, path, secure and enabled flags, and tags. Static LazyValue fields supply
 * the strings used as stored keys and as comparison markers. A secondary constructor and copyWith
 * take bitmasks that swap chosen fields for defaults or for another server's values. The URL
 * helpers compare scheme with plainMethod to choose between httpScheme and httpsScheme, prefer
 * proxyHost over host, and fall back to FontCacheBase.defaultPath when path is blank. equals and
 * hashCode cover all twelve fields, and toString prints a placeholder.
 */
package unnamed;

import java.util.List;

import kotlin.collections.EmptyList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProxyServer {
    /**
     * Each of these fields wraps a ByteKey or ByteKeyedSupplier selected by a byte index and is
     * assigned in the static block. Callers read them with get() and cast the result to String.
     */
    public static final LazyValue CONST_A;
    public static final LazyValue httpScheme;
    public static final LazyValue httpsScheme;
    public static final LazyValue defaultMethod;
    public static final LazyValue CONST_E;
    public static final LazyValue CONST_F;
    public static final LazyValue storedSecureKey;
    public static final LazyValue storedSchemeKey;
    public static final LazyValue storedSniKey;
    public static final LazyValue storedAuthKey;
    public static final LazyValue storedTagsKey;
    public static final LazyValue plainMethod;
    public static final LazyValue CONST_M;
    public static final LazyValue CONST_N;
    public static final LazyValue CONST_O;
    public static final LazyValue CONST_P;
    public static final LazyValue CONST_Q;
    public static final LazyValue CONST_R;
    public static final LazyValue CONST_S;
    public static final LazyValue storedNameKey;
    public static final LazyValue storedHostKey;
    public static final LazyValue storedPortKey;
    public static final LazyValue storedProxyHostKey;
    public static final LazyValue storedPasswordKey;
    public static final LazyValue storedPathKey;
    public static final LazyValue storedEnabledKey;
    // The keys of a server entry in a seller reply, its hidden methods and host pattern (see ReplyKey).
    public static final LazyValue urlKey = new LazyValue(new ReplyKey((byte) 0));
    public static final LazyValue displayNameKey = new LazyValue(new ReplyKey((byte) 1));
    public static final LazyValue addressKey = new LazyValue(new ReplyKey((byte) 2));
    public static final LazyValue extraKey = new LazyValue(new ReplyKey((byte) 3));
    public static final LazyValue credentialKey = new LazyValue(new ReplyKey((byte) 4));
    public static final LazyValue enabledFlagKey = new LazyValue(new ReplyKey((byte) 5));
    public static final LazyValue modeKey = new LazyValue(new ReplyKey((byte) 6));
    public static final LazyValue methodKey = new LazyValue(new ReplyKey((byte) 7));
    /**
     * Each get on this supplier builds a new empty String array.
     */
    public static final LazyValue allowedMethods = new LazyValue(() -> new String[0]);
    public static final LazyValue hostPattern = new LazyValue(() -> new LookupService(BackgroundGuard.decode(new byte[]{})));
    public final List tags;
    public final boolean secure;
    public final boolean authEnabled;
    public final boolean enabled;
    public final String scheme;
    public final String path;
    public final String host;
    public final String port;
    public final String sni;
    public final String name;
    public final String proxyHost;
    public final String password;

    static {
        // The byte indices do not follow the field order; storedProxyHostKey, for instance, takes
        // 5. Match keys by index, not by position. ByteKey and ByteKeyedSupplier are separate
        // index spaces, 0 to 19 and 24 to 29 here.
        CONST_M = new LazyValue(new ByteKeyedSupplier((byte) 24));
        CONST_N = new LazyValue(new ByteKey((byte) 19));
        CONST_O = new LazyValue(new ByteKey((byte) 3));
        CONST_P = new LazyValue(new ByteKey((byte) 4));
        CONST_Q = new LazyValue(new ByteKey((byte) 6));
        CONST_R = new LazyValue(new ByteKey((byte) 7));
        CONST_S = new LazyValue(new ByteKey((byte) 8));
        storedNameKey = new LazyValue(new ByteKey((byte) 9));
        storedHostKey = new LazyValue(new ByteKey((byte) 10));
        storedPortKey = new LazyValue(new ByteKey((byte) 11));
        storedProxyHostKey = new LazyValue(new ByteKey((byte) 5));
        storedPasswordKey = new LazyValue(new ByteKey((byte) 12));
        storedPathKey = new LazyValue(new ByteKey((byte) 13));
        storedEnabledKey = new LazyValue(new ByteKey((byte) 14));
        CONST_A = new LazyValue(new ByteKey((byte) 15));
        httpScheme = new LazyValue(new ByteKey((byte) 16));
        httpsScheme = new LazyValue(new ByteKey((byte) 17));
        defaultMethod = new LazyValue(new ByteKey((byte) 18));
        CONST_E = new LazyValue(new ByteKeyedSupplier((byte) 25));
        CONST_F = new LazyValue(new ByteKeyedSupplier((byte) 26));
        storedSecureKey = new LazyValue(new ByteKeyedSupplier((byte) 27));
        storedSchemeKey = new LazyValue(new ByteKeyedSupplier((byte) 28));
        storedSniKey = new LazyValue(new ByteKeyedSupplier((byte) 29));
        storedAuthKey = new LazyValue(new ByteKey((byte) 0));
        storedTagsKey = new LazyValue(new ByteKey((byte) 1));
        plainMethod = new LazyValue(new ByteKey((byte) 2));
    }

    /**
     * Stores all twelve values as given, with no checks. hashCode later needs a non-null name and
     * non-null tags.
     */
    public ProxyServer(String name, String host, String port, String proxyHost, String sni, boolean authEnabled, String password, String scheme, String path, boolean secure, boolean enabled, List tags) {
        this.name = name;
        this.host = host;
        this.port = port;
        this.proxyHost = proxyHost;
        this.sni = sni;
        this.authEnabled = authEnabled;
        this.password = password;
        this.scheme = scheme;
        this.path = path;
        this.secure = secure;
        this.enabled = enabled;
        this.tags = tags;
    }

    // Set bits in defaults replace path, enabled and tags with their default values.
    public ProxyServer(String name, String host, String port, String proxyHost, String sni, boolean authEnabled, String password, String scheme, String path, boolean enabled, List tags, int defaults) {
        // secure is always false from this constructor. Example: defaults = 256|2048 gives path ""
        // and tags EmptyList.INSTANCE, and keeps the given enabled value; adding 1024 also forces
        // enabled to false.
        this(name, host, port, proxyHost, sni, authEnabled, password, scheme, (defaults & 256) != 0 ? "" : path, false, (defaults & 1024) != 0 ? false : enabled, (defaults & 2048) != 0 ? EmptyList.INSTANCE : tags);
    }

    // Set bits in flags keep the source's values instead of the given ones.
    public static ProxyServer copyWith(ProxyServer base, String password, String scheme, String path, boolean secure, List tags, int flags) {
        // authEnabled has no parameter, so it is false unless bit 32 copies the base's value.
        // name, host, port, proxyHost, sni and enabled always come from base. Example: flags =
        // 64|256 keeps the base password and path but takes the given scheme, secure and tags. Bit
        // 1024 has no effect here.
        boolean authEnabled = false;
        if ((flags & 32) != 0) {
            authEnabled = base.authEnabled;
        }
        if ((flags & 64) != 0) {
            password = base.password;
        }
        if ((flags & 128) != 0) {
            scheme = base.scheme;
        }
        if ((flags & 256) != 0) {
            path = base.path;
        }
        if ((flags & 512) != 0) {
            secure = base.secure;
        }
        if ((flags & 2048) != 0) {
            tags = base.tags;
        }
        return new ProxyServer(base.name, base.host, base.port, base.proxyHost, base.sni, authEnabled, password, scheme, path, secure, base.enabled, tags);
    }

    public final String getServerUrl() {
        String path2 = this.path;
        // A blank path matches when scheme equals plainMethod. Otherwise it matches when path
        // starts with CONST_A, tested with Strings.startsWithCase. A match returns CONST_S instead
        // of the scheme.
        boolean matches = StringUtils.isBlank(path2) ? AppUtils.equalsNullSafe(this.scheme, (String) plainMethod.get()) : Strings.startsWithCase(path2, (String) CONST_A.get(), true);
        return matches ? (String) CONST_S.get() : this.scheme;
    }

    public final String getHostPort() {
        String host = this.host;
        // A blank host yields "", so callers get no stray colon. Otherwise the formatted host, ":"
        // and the port are joined: port "443" gives formatHost(host) + ":443".
        if (StringUtils.isBlank(host)) {
            return "";
        }
        return HashUtils.concat(FontCacheBase.formatHost(host), ":", this.port);
    }

    public final String getDisplayName() {
        String str = this.name;
        // The fallback runs from a blank name to the host, and from a blank host to the literal
        // "(unnamed)".
        if (StringUtils.isBlank(str)) {
            String str2 = this.host;
            str = StringUtils.isBlank(str2) ? "(unnamed)" : str2;
        }
        return str;
    }

    public final String getPath() {
        int schemeEnd;
        String path = this.path;
        if (StringUtils.isBlank(path)) {
            return FontCacheBase.defaultPath();
        }
        int schemeEnd2 = StringUtils.indexOf(path, "://", 0, false);
        if (schemeEnd2 >= 0) {
            schemeEnd = schemeEnd2 + 3;
        } else {
            schemeEnd = 0;
        }
        int pathStart = StringUtils.indexOf(path, '/', schemeEnd, 4);
        return pathStart < 0 ? "" : path.substring(pathStart);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProxyServer)) {
            return false;
        }
        ProxyServer other = (ProxyServer) obj;
        // Each field is compared null-safely, and tags by list equality. Any single difference
        // makes the servers unequal.
        if (!AppUtils.equalsNullSafe(this.name, other.name) || !AppUtils.equalsNullSafe(this.host, other.host) || !AppUtils.equalsNullSafe(this.port, other.port) || !AppUtils.equalsNullSafe(this.proxyHost, other.proxyHost) || !AppUtils.equalsNullSafe(this.sni, other.sni) || this.authEnabled != other.authEnabled || !AppUtils.equalsNullSafe(this.password, other.password) || !AppUtils.equalsNullSafe(this.scheme, other.scheme) || !AppUtils.equalsNullSafe(this.path, other.path) || this.secure != other.secure || this.enabled != other.enabled || !AppUtils.equalsNullSafe(this.tags, other.tags)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the same order equals compares them, so equal servers hash alike.
        // name and tags are dereferenced directly and must be non-null.
        int hash = this.name.hashCode() * 31;
        hash = HashUtils.combineString(this.host, hash, 31);
        hash = HashUtils.combineString(this.port, hash, 31);
        hash = HashUtils.combineString(this.proxyHost, hash, 31);
        hash = HashUtils.combineBoolean(HashUtils.combineString(this.sni, hash, 31), 31, this.authEnabled);
        hash = HashUtils.combineString(this.password, hash, 31);
        hash = HashUtils.combineString(this.scheme, hash, 31);
        hash = HashUtils.combineBoolean(HashUtils.combineBoolean(HashUtils.combineString(this.path, hash, 31), 31, this.secure), 31, this.enabled);
        return this.tags.hashCode() + hash;
    }

    public final String getUrlOrDefault() {
        String path2 = this.path;
        // A non-blank path is returned unchanged. Only a blank one triggers building a full URL
        // around the default path.
        if (StringUtils.isBlank(path2)) {
            return buildUrl(FontCacheBase.defaultPath());
        }
        return path2;
    }

    public final String buildUrl(String path) {
        String scheme;
        // Only an exact plainMethod scheme selects httpScheme; every other value, including null,
        // selects httpsScheme.
        if (AppUtils.equalsNullSafe(this.scheme, (String) plainMethod.get())) {
            scheme = (String) httpScheme.get();
        } else {
            scheme = (String) httpsScheme.get();
        }
        String str = this.proxyHost;
        if (StringUtils.isBlank(str)) {
            str = this.host;
        }
        // path is appended with no separator, so it must carry its own leading slash. Example:
        // port "8080" and path "/p" end the URL with ":8080/p".
        return ((((scheme + "://") + FontCacheBase.formatHost(str)) + ":") + this.port) + path;
    }

    @Override
    public final String toString() {
        return "<redacted>";
    }

    /** The settings the core takes besides address, names, pin and URL, keyed as the saved server list keys them. */
    public final String settingsJson() throws JSONException {
        // JSONObject.put returns the same object, so the two boolean entries chain onto a single
        // object before it is serialised.
        return new JSONObject().put((String) storedAuthKey.get(), this.authEnabled).put((String) storedSecureKey.get(), this.secure)
                .toString();
    }

    /** Hidden in this copy: each key yields a token naming this class and the key. */
    private static final class ReplyKey implements ValueSupplier {
        private final byte key;

        ReplyKey(byte key) {
            this.key = key;
        }

        @Override
        public Object get() {
            // Example: key 3 yields the token "ProxyServer3".
            return "ProxyServer" + key;
        }
    }
}
