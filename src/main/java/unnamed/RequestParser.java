/*
 * Turns an HTTP response into a configuration outcome, and builds the headers and signature bytes
 * for the request that fetches it. parseResponse checks the status, size, content type and JSON
 * version, then returns one of four results: a throttled outcome, an empty result, a failure, or a
 * success bundle. The success bundle holds proxy servers plus per-name expiry codes and protocol
 * configs. Key strings for headers and JSON fields come from the LazyValue fields through
 * getValue(). parseHttpDate reports a server date only when it is far from local time.
 */
package unnamed;

import java.net.URI;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.collections.EmptyList;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declared abstract and holds only static members, so it acts as a namespace for the request and
 * response helpers.
 */
public abstract class RequestParser {
    /**
     * Header and JSON field names, each read through getValue() and cast to String where used;
     * KeyFactory and IndexKeyFactory produce them from the byte argument.
     */
    public static final LazyValue payloadKey = new LazyValue(new KeyFactory((byte) 18));
    public static final LazyValue timestampKey = new LazyValue(new KeyFactory((byte) 20));
    public static final LazyValue signatureKey = new LazyValue(new IndexKeyFactory((byte) 0));
    public static final LazyValue versionKey = new LazyValue(new IndexKeyFactory((byte) 1));
    public static final LazyValue headerKeyE = new LazyValue(new IndexKeyFactory((byte) 2));
    public static final LazyValue hostKey = new LazyValue(new IndexKeyFactory((byte) 3));
    public static final LazyValue portKey = new LazyValue(new IndexKeyFactory((byte) 4));
    public static final LazyValue schemeKey = new LazyValue(new IndexKeyFactory((byte) 5));
    public static final LazyValue userKey = new LazyValue(new IndexKeyFactory((byte) 6));
    public static final LazyValue signatureSecretKey = new LazyValue(new KeyFactory((byte) 29));
    public static final LazyValue signatureSaltKey = new LazyValue(new IndexKeyFactory((byte) 7));
    public static final LazyValue prefixKey = new LazyValue(new IndexKeyFactory((byte) 8));
    public static final LazyValue pathKey = new LazyValue(new IndexKeyFactory((byte) 9));
    public static final LazyValue arrayKey = new LazyValue(new IndexKeyFactory((byte) 10));
    public static final LazyValue tokenKey = new LazyValue(new IndexKeyFactory((byte) 11));
    public static final LazyValue endpointKey = new LazyValue(new IndexKeyFactory((byte) 12));
    public static final LazyValue latencyKey = new LazyValue(new IndexKeyFactory((byte) 13));
    public static final LazyValue nameKey = new LazyValue(new IndexKeyFactory((byte) 14));
    public static final LazyValue methodKey = new LazyValue(new KeyFactory((byte) 19));
    public static final LazyValue bodyKey = new LazyValue(new KeyFactory((byte) 21));
    public static final LazyValue queryKey = new LazyValue(new KeyFactory((byte) 22));
    public static final LazyValue hashKey = new LazyValue(new KeyFactory((byte) 23));
    public static final LazyValue expiryKey = new LazyValue(new KeyFactory((byte) 24));
    public static final LazyValue contentTypeKey = new LazyValue(new KeyFactory((byte) 25));
    public static final LazyValue idKey = new LazyValue(new KeyFactory((byte) 26));
    public static final LazyValue agentKey = new LazyValue(new KeyFactory((byte) 27));
    public static final LazyValue localeKey = new LazyValue(new KeyFactory((byte) 28));

    /**
     * Puts the prefixKey string in front of key through HashUtils.concat.
     */
    public static final String withPrefix(String key) {
        return HashUtils.concat((String) prefixKey.getValue(), key);
    }

    /**
     * Builds the five request headers in insertion order: the payload and signature as standard
     * Base64, the timestamp as decimal text, a fixed version "2", and versionHeader under the
     * ProtocolKeys key. For example, timestampMs 12345 is sent as "12345".
     */
    public static final LinkedHashMap buildHeaders(byte[] stringToByteArrayUtf8, long timestampMs,
            String versionHeader, byte[] signature) {
        return ListUtils.toLinkedMap(new ValuePair[]{new ValuePair((String) payloadKey.getValue(), Base64.getEncoder().encodeToString(stringToByteArrayUtf8)), new ValuePair((String) timestampKey.getValue(), String.valueOf(timestampMs)), new ValuePair((String) versionKey.getValue(), "2"), new ValuePair((String) ProtocolKeys.versionHeaderKey.getValue(), versionHeader), new ValuePair((String) signatureKey.getValue(), Base64.getEncoder().encodeToString(signature))});
    }

    /**
     * Returns the nested object's JSON text, or null when the key is missing or holds a
     * non-object; a string value such as "x" also gives null.
     */
    public static final String optJsonString(JSONObject raw, String key) {
        Object value = raw.opt(key);
        JSONObject myConfig = value instanceof JSONObject ? (JSONObject) value : null;
        if (myConfig != null) {
            return myConfig.toString();
        }
        return null;
    }

    /**
     * Validates in stages and returns ConfigFailure at the first hard failure. Some per-entry
     * problems only drop that entry, and a bad protocol config only drops the config. A valid
     * throttle block wins over everything after it.
     */
    public static final Outcome parseResponse(int status, String contentType, byte[] body) {
        Object parsed;
        ThrottleInfo throttleInfo;
        // Rejects the response for any status but 200, a null body or content type, or a body
        // above 1 MiB; a 1048577-byte body fails and a 1048576-byte body passes this check.
        if (status != 200 || body == null || body.length > 1048576 || contentType == null) {
            return ConfigFailure.INSTANCE;
        }
        // The trimmed content type is tested as a prefix against contentTypeKey, so parameters
        // after the media type do not cause a mismatch.
        String strTrim = StringUtils.trim(contentType).toString();
        if (strTrim == null || !Strings.startsWithCase(strTrim, (String) contentTypeKey.getValue(), true)) {
            return ConfigFailure.INSTANCE;
        }
        // Any parse error is caught and wrapped, so malformed JSON ends in ConfigFailure instead
        // of an exception. The String constructor replaces undecodable UTF-8 bytes rather than
        // throwing.
        try {
            parsed = new JSONObject(new String(body, Charsets.UTF_8));
        } catch (Throwable th) {
            parsed = new FailureResult(th);
        }
        Object objA = parsed instanceof FailureResult ? null : parsed;
        if (objA == null) {
            return ConfigFailure.INSTANCE;
        }
        // The "v" field must be the integer 1, stored as Integer or Long; "1" as a string or 1.5
        // gives null and fails.
        Object objOpt = ((JSONObject) objA).opt("v");
        Long l = objOpt instanceof Integer ? Long.valueOf(((Integer) objOpt).intValue()) : objOpt instanceof Long ? (Long) objOpt : null;
        if (l == null || l.longValue() != 1) {
            return ConfigFailure.INSTANCE;
        }
        // A throttle block is considered only when neither skip key is present; otherwise
        // throttleInfo stays null and parsing goes on to the configuration.
        if (!((JSONObject) objA).has((String) InfoFormatter.skipKey.getValue()) && !((JSONObject) objA).has((String) InfoFormatter.altSkipKey.getValue())) {
            Object objOpt2 = ((JSONObject) objA).opt((String) InfoFormatter.throttleKey.getValue());
            JSONObject jSONObject = objOpt2 instanceof JSONObject ? (JSONObject) objOpt2 : null;
            if (jSONObject == null) {
                throttleInfo = null;
            } else {
                Object objOpt3 = ((JSONObject) objA).opt((String) InfoFormatter.detailsKey.getValue());
                JSONObject jSONObject2 = objOpt3 instanceof JSONObject ? (JSONObject) objOpt3 : null;
                // The optional details object is turned into JSON text and passed to truncate with
                // a limit of 2048, or null when absent.
                String strJ = InfoFormatter.truncate(jSONObject2 == null ? null : jSONObject2.toString(), 2048);
                // A flag value that is present but not a Boolean disqualifies the whole throttle
                // block rather than defaulting to false.
                if (jSONObject.has((String) InfoFormatter.flagKey.getValue()) && !(jSONObject.opt((String) InfoFormatter.flagKey.getValue()) instanceof Boolean)) {
                    throttleInfo = null;
                } else {
                    String strOptStringOr = AppUtils.optStringOr(jSONObject, (String) InfoFormatter.typeKey.getValue(), "");
                    // The timed type needs a positive amount and a day count from 1 to 365. For
                    // example, amount 5 and days 30 give ThrottleInfo(1, 5, 30, flag, details),
                    // while days 366 or amount 0 give null.
                    if (strOptStringOr.equals((String) InfoFormatter.timedTypeValue.getValue())) {
                        Long lOptLongOrNull = AppUtils.optLongOrNull(jSONObject, (String) InfoFormatter.amountKey.getValue());
                        if (lOptLongOrNull == null) {
                            throttleInfo = null;
                        } else {
                            if (lOptLongOrNull.longValue() <= 0) {
                                lOptLongOrNull = null;
                            }
                            if (lOptLongOrNull == null) {
                                throttleInfo = null;
                            } else {
                                long jLongValue = lOptLongOrNull.longValue();
                                Long lOptLongOrNull2 = AppUtils.optLongOrNull(jSONObject, (String) InfoFormatter.daysKey.getValue());
                                if (lOptLongOrNull2 == null) {
                                    throttleInfo = null;
                                } else {
                                    long jLongValue2 = lOptLongOrNull2.longValue();
                                    // Keeps only days in the range 1 to 365 inclusive, so the
                                    // later int cast cannot overflow.
                                    if (1 > jLongValue2 || jLongValue2 >= 366) {
                                        lOptLongOrNull2 = null;
                                    }
                                    if (lOptLongOrNull2 == null) {
                                        throttleInfo = null;
                                    } else {
                                        throttleInfo = new ThrottleInfo(1, jLongValue, (int) lOptLongOrNull2.longValue(), AppUtils.optBooleanOr(jSONObject, (String) InfoFormatter.flagKey.getValue(), false), strJ);
                                    }
                                }
                            }
                        }
                    } else {
                        // The other type carries no amount or day count, so both are zero and it
                        // is tagged kind 2.
                        if (strOptStringOr.equals((String) InfoFormatter.otherTypeValue.getValue())) {
                            throttleInfo = new ThrottleInfo(2, 0L, 0, AppUtils.optBooleanOr(jSONObject, (String) InfoFormatter.flagKey.getValue(), false), strJ);
                        } else {
                            throttleInfo = null;
                        }
                    }
                }
            }
        } else {
            throttleInfo = null;
        }
        // Returns early, so the hash and entry checks below never run for a throttled response.
        if (throttleInfo != null) {
            return new ThrottledOutcome(throttleInfo);
        }
        // A missing or empty hash falls through to the last failure return; the value must also
        // pass the byte-length limit below.
        String jsonString = HashUtils.getJsonString((JSONObject) objA, (String) hashKey.getValue(), "");
        if (jsonString.length() != 0) {
            int i = Limits.VALUE;
            // The 128 limit is on the encoded byte length in Charsets.UTF_8, not on the
            // character count.
            if (jsonString.getBytes(Charsets.UTF_8).length <= 128) {
                // The entry list must be a JSON array. An empty array is a distinct EmptyResult,
                // while a non-array fails.
                Object objOpt4 = ((JSONObject) objA).opt((String) pathKey.getValue());
                JSONArray jSONArray = objOpt4 instanceof JSONArray ? (JSONArray) objOpt4 : null;
                if (jSONArray == null) {
                    return ConfigFailure.INSTANCE;
                }
                if (jSONArray.length() == 0) {
                    return EmptyResult.INSTANCE;
                }
                // More than 200 entries fails the whole response, not just the extra ones.
                if (jSONArray.length() <= 200) {
                    // Walks the entry indices through IndexCursor's hasMore and nextInt.
                    IndexRange span = FontCacheBase.range(0, jSONArray.length());
                    ArrayList arrayList = new ArrayList();
                    Iterator it = span.iterator();
                    // Each entry needs a non-blank id and a valid http(s) URL; the proxy settings are optional.
                    while (((IndexCursor) it).hasMore) {
                        // Non-object elements give a null entry and are skipped without failing
                        // the response.
                        JSONObject entryJson = jSONArray.optJSONObject(((IndexCursor) it).nextInt());
                        ParsedEntry parsedEntry;
                        if (entryJson == null) {
                            parsedEntry = null;
                        } else {
                            JSONObject validEntry;
                            // An entry with a missing or blank id string is dropped.
                            if (!StringUtils.isBlank(AppUtils.optStringOr(entryJson, (String) idKey.getValue(), ""))) {
                                validEntry = entryJson;
                            } else {
                                validEntry = null;
                            }
                            if (validEntry != null) {
                                // A missing url becomes "", which parses to a URI with no scheme
                                // and is then rejected by the scheme check. URI syntax errors are
                                // caught and also drop the entry.
                                String url = HashUtils.getJsonString(validEntry, (String) ProxyServer.urlKey.getValue(), "");
                                Object uriResult;
                                try {
                                    uriResult = new URI(url);
                                } catch (Throwable th) {
                                    uriResult = new FailureResult(th);
                                }
                                if (uriResult instanceof FailureResult) {
                                    uriResult = null;
                                }
                                URI uri = (URI) uriResult;
                                ProxyServer proxyServer;
                                if (uri != null) {
                                    String scheme = uri.getScheme();
                                    String lowerScheme;
                                    if (scheme != null) {
                                        // Lowercased with Locale.ROOT so a scheme such as "HTTPS"
                                        // matches regardless of the device locale.
                                        lowerScheme = scheme.toLowerCase(Locale.ROOT);
                                    } else {
                                        lowerScheme = null;
                                    }
                                    LazyValue httpScheme = ProxyServer.httpScheme;
                                    // Only the http and https schemes are accepted; any other
                                    // scheme drops the entry.
                                    if (AppUtils.areEqual(lowerScheme, (String) httpScheme.getValue()) || AppUtils.areEqual(lowerScheme, (String) ProxyServer.httpsScheme.getValue())) {
                                        String host = uri.getHost();
                                        ValuePair hostPort;
                                        authority: {
                                            if (host != null) {
                                                // getPort() returns -1 when no port is given, so
                                                // only an explicit port outside 1 to 65535 (for
                                                // example 0) is rejected here.
                                                if (uri.getPort() != -1) {
                                                    int port = uri.getPort();
                                                    if (1 > port || port >= 65536) {
                                                        hostPort = null;
                                                        break authority;
                                                    }
                                                }
                                                // URI.getHost() keeps the brackets of an IPv6
                                                // literal, so "[::1]" is stored as "::1".
                                                String cleanHost = StringUtils.removeSuffix(StringUtils.removePrefix(host, "["), "]");
                                                // An absent port is kept as empty text and replaced
                                                // by the scheme default further down.
                                                String portText = uri.getPort() > 0 ? String.valueOf(uri.getPort()) : "";
                                                hostPort = new ValuePair(cleanHost, portText);
                                            } else {
                                                // No parsed host: fall back to the raw authority without user info.
                                                String rawAuthority = uri.getRawAuthority();
                                                if (rawAuthority != null) {
                                                    // Drops any user info before the last '@' and splits
                                                    // at the colon. For example, "u@host_name:8080"
                                                    // gives hostPart "host_name" and portText "8080".
                                                    String hostAndPort = StringUtils.substringAfterLast(rawAuthority, '@');
                                                    String hostPart = StringUtils.substringBefore(hostAndPort, ':');
                                                    int colon = StringUtils.indexOf(hostAndPort, ':', 0, 6);
                                                    String portText;
                                                    if (colon == -1) {
                                                        portText = "";
                                                    } else {
                                                        colon++;
                                                        portText = hostAndPort.substring(colon, hostAndPort.length());
                                                    }
                                                    Integer portNumber;
                                                    if (portText.length() == 0) {
                                                        portNumber = null;
                                                    } else {
                                                        portNumber = NumberParser.parseIntOrNull(portText);
                                                    }
                                                    // The host must match hostPattern, and a port must
                                                    // be absent or an integer from 1 to 65535;
                                                    // "host:abc" fails because parseIntOrNull returns
                                                    // null.
                                                    if (((LookupService) ProxyServer.hostPattern.getValue()).matches(hostPart) && (portText.length() <= 0
                                                            || portNumber != null && new IntBounds(1, 65535, 1).contains(portNumber))) {
                                                        hostPort = new ValuePair(hostPart, portText);
                                                    } else {
                                                        hostPort = null;
                                                    }
                                                } else {
                                                    hostPort = null;
                                                }
                                            }
                                        }
                                        if (hostPort != null) {
                                            String baseHost = (String) hostPort.first;
                                            String basePort = (String) hostPort.second;
                                            // With no port given, https defaults to "443" and http
                                            // to "80".
                                            if (basePort.length() == 0) {
                                                if (AppUtils.areEqual(lowerScheme, (String) ProxyServer.httpsScheme.getValue())) {
                                                    basePort = "443";
                                                } else {
                                                    basePort = "80";
                                                }
                                            }
                                            String displayName = HashUtils.getJsonString(validEntry, (String) ProxyServer.displayNameKey.getValue(), "");
                                            // A display name over 255 characters drops the entry.
                                            if (displayName.length() <= 255) {
                                                String address = HashUtils.getJsonString(validEntry, (String) ProxyServer.addressKey.getValue(), "");
                                                String resolvedPort;
                                                String resolvedHost;
                                                // A non-empty address overrides the host from the
                                                // URL, and can carry its own port.
                                                if (address.length() > 0) {
                                                    int lastColon = StringUtils.lastIndexOf(address, ':');
                                                    ValuePair override;
                                                    if (lastColon > 0 && lastColon != address.length() - 1
                                                            && (StringUtils.indexOf(address, ':', 0, 6) == lastColon
                                                            || Strings.startsWithCase(address, "[", false))) {
                                                        String overrideHost = StringUtils.removeSuffix(StringUtils.removePrefix(address.substring(0, lastColon), "["), "]");
                                                        lastColon++;
                                                        String overridePort = address.substring(lastColon);
                                                        Integer overridePortNumber = NumberParser.parseIntOrNull(overridePort);
                                                        // The override port must parse as an integer from 1
                                                        // to 65535, or no split is made.
                                                        if (overridePortNumber != null && new IntBounds(1, 65535, 1).contains(overridePortNumber)) {
                                                            override = new ValuePair(overrideHost, overridePort);
                                                        } else {
                                                            override = null;
                                                        }
                                                    } else {
                                                        override = null;
                                                    }
                                                    // Without a split, the whole address, with brackets
                                                    // stripped, becomes the host, and the URL's port or
                                                    // its scheme default is kept. For example, "::1"
                                                    // stays "::1".
                                                    if (override == null || (resolvedHost = (String) override.first) == null) {
                                                        resolvedHost = StringUtils.removeSuffix(StringUtils.removePrefix(address, "["), "]");
                                                    }
                                                    if (override == null || (resolvedPort = (String) override.second) == null) {
                                                        resolvedPort = basePort;
                                                    }
                                                } else {
                                                    resolvedHost = baseHost;
                                                    resolvedPort = basePort;
                                                }
                                                String extra = HashUtils.getJsonString(validEntry, (String) ProxyServer.extraKey.getValue(), "");
                                                // The entry's list is parsed by EntryListParser; a
                                                // null result drops the entry.
                                                List entries = EntryListParser.parseList(validEntry);
                                                if (entries != null) {
                                                    String method;
                                                    // Plain http always uses plainMethod. https uses the
                                                    // entry's method only if it is in allowedMethods and
                                                    // is not plainMethod; otherwise it uses
                                                    // defaultMethod.
                                                    if (AppUtils.areEqual(lowerScheme, (String) httpScheme.getValue())) {
                                                        method = (String) ProxyServer.plainMethod.getValue();
                                                    } else {
                                                        method = AppUtils.optStringOr(validEntry, (String) ProxyServer.methodKey.getValue(), "");
                                                        if (!ArrayUtils.contains((String[]) ProxyServer.allowedMethods.getValue(), method)
                                                                || method.equals((String) ProxyServer.plainMethod.getValue())) {
                                                            method = (String) ProxyServer.defaultMethod.getValue();
                                                        }
                                                    }
                                                    // A blank display name falls back to the host from
                                                    // the URL. This name is also the key for the dedup
                                                    // step after the loop.
                                                    String name = StringUtils.isBlank(displayName) ? baseHost : displayName;
                                                    String credential = HashUtils.getJsonString(validEntry, (String) ProxyServer.credentialKey.getValue(), "");
                                                    boolean enabled = AppUtils.optBooleanOr(validEntry, (String) ProxyServer.enabledFlagKey.getValue(), false);
                                                    String mode = FontCacheBase.normalize(AppUtils.optStringOr(validEntry, (String) ProxyServer.modeKey.getValue(), ""));
                                                    proxyServer = new ProxyServer(name, resolvedHost, resolvedPort, extra, credential, enabled, mode, method,
                                                            url, false, entries, 1536);
                                                    // Length limits are checked on the built server:
                                                    // host, extra and credential at most 255, port text
                                                    // at most 5, and path at most 2048. The tags must
                                                    // also pass EntryListParser.isValid.
                                                    if (resolvedHost.length() > 255 || extra.length() > 255
                                                            || credential.length() > 255 || resolvedPort.length() > 5
                                                            || proxyServer.path.length() > 2048 || !EntryListParser.isValid(proxyServer.tags)) {
                                                        proxyServer = null;
                                                    }
                                                } else {
                                                    proxyServer = null;
                                                }
                                            } else {
                                                proxyServer = null;
                                            }
                                        } else {
                                            proxyServer = null;
                                        }
                                    } else {
                                        proxyServer = null;
                                    }
                                } else {
                                    proxyServer = null;
                                }
                                if (proxyServer != null) {
                                    // A server whose password field fails
                                    // FontCacheBase.isSupported is dropped.
                                    if (!FontCacheBase.isSupported(proxyServer.password)) {
                                        proxyServer = null;
                                    }
                                    if (proxyServer != null) {
                                        // The expiry value is converted through toCodeName and may
                                        // be null; it is stored per name only when non-null.
                                        CodeName codeName = FontCacheBase.toCodeName(entryJson.opt((String) expiryKey.getValue()));
                                        JSONObject configJson = entryJson.optJSONObject((String) ProxyConfigKeys.configKey.getValue());
                                        ProxyMode compact = ProxyMode.BROWSER;
                                        ProxyMode extended = ProxyMode.UDP;
                                        ProxyMode standard = ProxyMode.ALTERNATE;
                                        ProxyConfig proxyConfig;
                                        if (configJson != null) {
                                            String typeCode = HashUtils.getJsonString(configJson, (String) ProxyConfigKeys.typeKey.getValue(), "");
                                            // Candidates are searched in the order DEFAULT,
                                            // ALTERNATE, UDP, BROWSER by comparing getValue() with
                                            // the type code. No match leaves DEFAULT, which fits
                                            // none of the branches below and gives a null config.
                                            ProxyMode[] types = new ProxyMode[4];
                                            ProxyMode type = ProxyMode.DEFAULT;
                                            types[0] = type;
                                            types[1] = standard;
                                            types[2] = extended;
                                            types[3] = compact;
                                            Iterator typeIterator = ListUtils.listOf(types).iterator();
                                            Object candidate;
                                            do {
                                                if (!typeIterator.hasNext()) {
                                                    candidate = null;
                                                    break;
                                                }
                                                candidate = typeIterator.next();
                                            } while (!AppUtils.areEqual(((ProxyMode) candidate).getValue(), typeCode));
                                            ProxyMode matched = (ProxyMode) candidate;
                                            if (matched != null) {
                                                type = matched;
                                            }
                                            if (!type.equals(extended)) {
                                                if (type.equals(compact)) {
                                                    // Browser-dialer config: only the pool size, dialer
                                                    // URL and user agent are read from the JSON.
                                                    int dialerPoolSize = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.dialerPoolSizeKey.getValue(), 2);
                                                    // A pool size of 0 is treated like the default 2.
                                                    int effectiveDialerPoolSize = dialerPoolSize == 0 ? 2 : dialerPoolSize;
                                                    String browserDialerUrl = HashUtils.getJsonString(configJson, (String) ProxyConfigKeys.browserDialerUrlKey.getValue(), "");
                                                    String browserUserAgent = HashUtils.getJsonString(configJson, (String) ProxyConfigKeys.browserUserAgentKey.getValue(), "");
                                                    proxyConfig = new ProxyConfig(compact, null, 0, null, null, null, 0,
                                                            0, 0, 0, 0, 0, 0, 0, 0.0, 0, 0, 0,
                                                            false, null, null, null, null, null,
                                                            null, 0, 0, 0, effectiveDialerPoolSize, browserDialerUrl, browserUserAgent, 268435454);
                                                    // Any issue reported by validateBrowser discards
                                                    // only the config; the server entry is still kept
                                                    // with a null config.
                                                    if (!proxyConfig.validateBrowser().isEmpty()) {
                                                        proxyConfig = null;
                                                    }
                                                } else if (type.equals(standard)) {
                                                    // A non-string or missing id is replaced by a fresh
                                                    // IdSource.newId() value.
                                                    Object idValue = configJson.opt((String) ProxyConfigKeys.idKey.getValue());
                                                    String id;
                                                    if (idValue instanceof String) {
                                                        id = (String) idValue;
                                                    } else {
                                                        id = null;
                                                    }
                                                    if (id == null) {
                                                        id = IdSource.newId();
                                                    }
                                                    String host = HashUtils.getJsonString(configJson, (String) ProxyConfigKeys.hostKey.getValue(), "");
                                                    // Each tuning field falls back to its default when
                                                    // absent, for example port 8080, 24 connections and
                                                    // a keep-alive ratio of 0.5.
                                                    int port = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.portKey.getValue(), 8080);
                                                    String user = AppUtils.optStringOr(configJson, (String) ProxyConfigKeys.userKey.getValue(), "");
                                                    String password = AppUtils.optStringOr(configJson, (String) ProxyConfigKeys.passwordKey.getValue(), "");
                                                    int maxConnections = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.maxConnectionsKey.getValue(), 24);
                                                    int maxBufferSize = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.maxBufferSizeKey.getValue(), 286720);
                                                    int minBufferSize = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.minBufferSizeKey.getValue(), 131072);
                                                    int idleTimeout = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.idleTimeoutKey.getValue(), 24);
                                                    int maxStreams = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.maxStreamsKey.getValue(), 2);
                                                    int hashBits = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.hashBitsKey.getValue(), 1);
                                                    int windowSize = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.windowSizeKey.getValue(), 16384);
                                                    int retryCount = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.retryCountKey.getValue(), 4);
                                                    double keepAliveRatio = AppUtils.optDoubleOr(configJson, (String) ProxyConfigKeys.keepAliveRatioKey.getValue(), 0.5);
                                                    int readTimeout = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.readTimeoutKey.getValue(), 15);
                                                    int writeTimeout = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.writeTimeoutKey.getValue(), 15);
                                                    int maxRetries = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.maxRetriesKey.getValue(), 3);
                                                    boolean verifyTls = AppUtils.optBooleanOr(configJson, (String) ProxyConfig.CODEC.getValue(),
                                                            false);
                                                    ProxyConfig base = new ProxyConfig(standard, host, port, user, password, id, maxConnections, maxBufferSize,
                                                            minBufferSize, idleTimeout, maxStreams, hashBits, windowSize, retryCount, keepAliveRatio, readTimeout, writeTimeout, maxRetries,
                                                            verifyTls, null, null, null, null, null, null,
                                                            0, 0, 0, 0, null, null, 2146959360);
                                                    // The copy is made from base with base's own host,
                                                    // and the copy is what gets validated and stored.
                                                    proxyConfig = ProxyConfig.copy(base, base.getHost(), false, null,
                                                            2147483645);
                                                    // Validation issues discard the config but keep the
                                                    // server.
                                                    if (!proxyConfig.validate().isEmpty()) {
                                                        proxyConfig = null;
                                                    }
                                                } else {
                                                    proxyConfig = null;
                                                }
                                            } else {
                                                // UDP branch: missing string fields default to ""
                                                // and are left for validateUdp to judge.
                                                String fallbackHost = HashUtils.getJsonString(configJson, (String) ProxyConfigKeys.fallbackHostKey.getValue(), "");
                                                String udpPort = HashUtils.getJsonString(configJson, (String) ProxyConfigKeys.udpPortKey.getValue(), "");
                                                String udpObfuscationKey = HashUtils.getJsonString(configJson, (String) ProxyConfigKeys.udpObfuscationKeyKey.getValue(), "");
                                                String udpMode = HashUtils.getJsonString(configJson, (String) ProxyConfigKeys.udpModeKey.getValue(), "");
                                                String pinMode = HashUtils.getJsonString(configJson, (String) ProxyConfigKeys.pinModeKey.getValue(), "");
                                                Locale locale = Locale.US;
                                                // Pin mode and pin hash are lowercased with Locale.US
                                                // so the result does not depend on the device
                                                // locale.
                                                String lowerPinMode = pinMode.toLowerCase(locale);
                                                String pinHash = StringUtils.trim(AppUtils.optStringOr(configJson, (String) ProxyConfigKeys.pinHashKey.getValue(),
                                                        "")).toString().toLowerCase(locale);
                                                int minHops = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.minHopsKey.getValue(), 100);
                                                // Hop counts are clamped to at least 1 and the hop
                                                // interval to at least 0. For example a min hops of
                                                // 0 becomes 1, and an interval of -5 becomes 0.
                                                int effectiveMinHops = minHops < 1 ? 1 : minHops;
                                                int maxHops = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.maxHopsKey.getValue(), 100);
                                                int effectiveMaxHops = maxHops < 1 ? 1 : maxHops;
                                                int hopInterval = AppUtils.optIntOr(configJson, (String) ProxyConfigKeys.hopIntervalKey.getValue(), 0);
                                                int effectiveHopInterval = hopInterval < 0 ? 0 : hopInterval;
                                                ProxyConfig base = new ProxyConfig(extended, null, 0, null, null, null, 0, 0,
                                                        0, 0, 0, 0, 0, 0, 0.0, 0, 0, 0, false, fallbackHost,
                                                        udpPort, udpObfuscationKey, udpMode, lowerPinMode, pinHash, effectiveMinHops, effectiveMaxHops, effectiveHopInterval, 0, null,
                                                        null, 1879572478);
                                                // Copied with base's fallback host, then checked
                                                // with validateUdp; any issue nulls the config only.
                                                proxyConfig = ProxyConfig.copy(base, null, false, base.getFallbackHost(), 2146959359);
                                                if (!proxyConfig.validateUdp().isEmpty()) {
                                                    proxyConfig = null;
                                                }
                                            }
                                        } else {
                                            proxyConfig = null;
                                        }
                                        // Each kept entry is a triple of the server, its optional
                                        // expiry code and its optional protocol config.
                                        parsedEntry = new ParsedEntry(proxyServer, codeName, proxyConfig);
                                    } else {
                                        parsedEntry = null;
                                    }
                                } else {
                                    parsedEntry = null;
                                }
                            } else {
                                parsedEntry = null;
                            }
                        }
                        if (parsedEntry != null) {
                            arrayList.add(parsedEntry);
                        }
                    }
                    // If every listed entry was rejected, the response fails, unlike an empty
                    // array, which gives EmptyResult.
                    if (arrayList.isEmpty()) {
                        return ConfigFailure.INSTANCE;
                    }
                    // The expiry and config maps are keyed by server name in first-seen order. A
                    // later entry with a name already seen adds nothing to either map.
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                    HashSet hashSet = new HashSet();
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        ParsedEntry parsedEntry = (ParsedEntry) it2.next();
                        ProxyServer proxyServer = (ProxyServer) parsedEntry.first;
                        CodeName codeName = (CodeName) parsedEntry.second;
                        ProxyConfig proxyConfig = (ProxyConfig) parsedEntry.third;
                        String str = proxyServer.name;
                        if (hashSet.add(str)) {
                            if (codeName != null) {
                                linkedHashMap.put(str, codeName);
                            }
                            if (proxyConfig != null) {
                                linkedHashMap2.put(str, proxyConfig);
                            }
                        }
                    }
                    // The endpoint object is optional; a missing or empty name becomes null.
                    Object objOpt6 = ((JSONObject) objA).opt((String) endpointKey.getValue());
                    JSONObject endpointJson = objOpt6 instanceof JSONObject ? (JSONObject) objOpt6 : null;
                    String endpointName;
                    if (endpointJson == null || (endpointName = HashUtils.getJsonString(endpointJson, (String) nameKey.getValue(), "")) == null
                            || endpointName.length() <= 0) {
                        endpointName = null;
                    }
                    Object latencyValue = endpointJson != null ? endpointJson.opt((String) latencyKey.getValue()) : null;
                    Number latencyNumber = latencyValue instanceof Number ? (Number) latencyValue : null;
                    // Latency is truncated to int and clamped to 0 to 100, so 250 gives 100, -3
                    // gives 0 and 42.7 gives 42. A missing or non-numeric value gives 0.
                    int latency = latencyNumber != null ? FontCacheBase.coerceIn(latencyNumber.intValue(), 0, 100) : 0;
                    // The server list keeps every parsed server in order, including ones whose
                    // names were deduplicated in the maps above.
                    ArrayList arrayList3 = new ArrayList(CollectionUtils.sizeOrDefault(arrayList));
                    Iterator it3 = arrayList.iterator();
                    while (it3.hasNext()) {
                        arrayList3.add((ProxyServer) ((ParsedEntry) it3.next()).first);
                    }
                    // Optional code list: each string element must match codeRegex, and its two
                    // groups, the second lowercased, are combined by Candidate.value().
                    Object objOpt5 = ((JSONObject) objA).opt((String) arrayKey.getValue());
                    JSONArray jSONArray2 = objOpt5 instanceof JSONArray ? (JSONArray) objOpt5 : null;
                    List listP0;
                    if (jSONArray2 != null) {
                        IndexRange span2 = FontCacheBase.range(0, jSONArray2.length());
                        ArrayList codes = new ArrayList();
                        Iterator it4 = span2.iterator();
                        while (((IndexCursor) it4).hasMore) {
                            Object rawCode = jSONArray2.opt(((IndexCursor) it4).nextInt());
                            String codeText = rawCode instanceof String ? (String) rawCode : null;
                            String combined;
                            if (codeText != null) {
                                Lookup match = ((LookupService) CodePatterns.codeRegex.getValue()).find(codeText);
                                Candidate codePair;
                                if (match != null) {
                                    GroupValues groups = match.groupValues();
                                    String leading = (String) groups.get(1);
                                    String trailing = ((String) groups.get(2)).toLowerCase(Locale.ROOT);
                                    codePair = new Candidate(leading, trailing);
                                } else {
                                    codePair = null;
                                }
                                combined = codePair != null ? codePair.value() : null;
                            } else {
                                combined = null;
                            }
                            if (combined != null) {
                                codes.add(combined);
                            }
                        }
                        // Duplicates are removed first, then only the first 8 codes are kept.
                        listP0 = CollectionUtils.take(CollectionUtils.distinct(codes), 8);
                    } else {
                        listP0 = EmptyList.INSTANCE;
                    }
                    // These four optional nested objects are passed on as JSON text, or null when
                    // missing or not objects.
                    String jsonString2 = optJsonString((JSONObject) objA, (String) methodKey.getValue());
                    String jsonOrNull = optJsonString((JSONObject) objA, (String) bodyKey.getValue());
                    String jsonOrNull2 = optJsonString((JSONObject) objA, (String) queryKey.getValue());
                    String jsonOrNull3 = optJsonString((JSONObject) objA, (String) tokenKey.getValue());
                    LazyValue lazyValue = AppSettings.keyR;
                    // The agent string passes through SettingsHelper.sanitize before it goes into
                    // the bundle.
                    String agent = SettingsHelper.sanitize(AppUtils.optStringOr((JSONObject) objA, (String) agentKey.getValue(), ""));
                    String localeValue = HashUtils.getJsonString((JSONObject) objA, (String) localeKey.getValue(), "");
                    return new ConfigSuccess(new ConfigBundle(arrayList3, jsonString, listP0, jsonString2, jsonOrNull, jsonOrNull2, linkedHashMap, endpointName, latency, jsonOrNull3, linkedHashMap2, agent, localeValue));
                }
                // Reached when the entry array has more than 200 elements.
                return ConfigFailure.INSTANCE;
            }
            // Reached when the hash is longer than 128 UTF-8 bytes.
            return ConfigFailure.INSTANCE;
        }
        // Reached when the hash is missing or empty.
        return ConfigFailure.INSTANCE;
    }

    // Returns the server time in epoch seconds only when it is more than two minutes away from nowSeconds.
    public static final Long parseHttpDate(long nowSeconds, String value) {
        // A null value is parsed as "", so it fails like any text that is not in RFC 1123 form,
        // and both give null.
        Object parsed;
        try {
            parsed = ZonedDateTime.parse(StringUtils.trim(value == null ? "" : value).toString(), DateTimeFormatter.RFC_1123_DATE_TIME)
                    .toEpochSecond();
        } catch (Throwable th) {
            parsed = new FailureResult(th);
        }
        Long epochSecond = (Long) (parsed instanceof FailureResult ? null : parsed);
        // The gap must exceed 120 seconds strictly: a difference of exactly 120 returns null and
        // 121 returns the server time.
        return epochSecond != null && Math.abs(epochSecond.longValue() - nowSeconds) > 120L ? epochSecond : null;
    }

    /**
     * Joins the secret, "POST|", path, timestamp and requestId with '|' separators and then the
     * salt, encoded as UTF-8. For example, path "/a", timestamp 1000 and id "r1" give secret +
     * "POST|/a|1000|r1|" + salt. The secret has no separator before "POST".
     */
    public static final byte[] buildSignaturePayload(String path, long timestamp, String requestId) {
        return ((String) signatureSecretKey.getValue() + "POST|" + path + "|" + timestamp + "|" + requestId + "|" + ((String) signatureSaltKey.getValue())).getBytes(Charsets.UTF_8);
    }
}
