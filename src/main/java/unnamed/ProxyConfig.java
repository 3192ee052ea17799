package unnamed;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProxyConfig {
    public final ProxyMode mode;
    public final String host;
    public final int port;
    public final String username;
    public final String password;
    public final String dnsServer;
    public final int maxConnections;
    public final int maxBufferSize;
    public final int minBufferSize;
    public final int idleTimeout;
    public final int maxStreams;
    public final int hashBits;
    public final int windowSize;
    public final int retryCount;
    public final double keepAliveRatio;
    public final int readTimeout;
    public final int writeTimeout;
    public final int maxRetries;
    public final boolean verifyTls;
    public final String fallbackHost;
    public final String udpPort;
    public final String udpObfuscationKey;
    public final String udpMode;
    public final String pinMode;
    public final String pinHash;
    public final int minHops;
    public final int maxHops;
    public final int hopInterval;
    public final int dialerPoolSize;
    public final String browserDialerUrl;
    public final String browserUserAgent;
    public static final LazyValue CODEC;

    public ProxyConfig(ProxyMode mode, String host, int port, String username, String password, String dnsServer, int maxConnections, int maxBufferSize, int minBufferSize, int idleTimeout, int maxStreams, int hashBits, int windowSize, int retryCount, double keepAliveRatio, int readTimeout, int writeTimeout, int maxRetries, boolean verifyTls, String fallbackHost, String udpPort, String udpObfuscationKey, String udpMode, String pinMode, String pinHash, int minHops, int maxHops, int hopInterval, int dialerPoolSize, String browserDialerUrl, String browserUserAgent) {
        super();
        this.mode = mode;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.dnsServer = dnsServer;
        this.maxConnections = maxConnections;
        this.maxBufferSize = maxBufferSize;
        this.minBufferSize = minBufferSize;
        this.idleTimeout = idleTimeout;
        this.maxStreams = maxStreams;
        this.hashBits = hashBits;
        this.windowSize = windowSize;
        this.retryCount = retryCount;
        this.keepAliveRatio = keepAliveRatio;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.maxRetries = maxRetries;
        this.verifyTls = verifyTls;
        this.fallbackHost = fallbackHost;
        this.udpPort = udpPort;
        this.udpObfuscationKey = udpObfuscationKey;
        this.udpMode = udpMode;
        this.pinMode = pinMode;
        this.pinHash = pinHash;
        this.minHops = minHops;
        this.maxHops = maxHops;
        this.hopInterval = hopInterval;
        this.dialerPoolSize = dialerPoolSize;
        this.browserDialerUrl = browserDialerUrl;
        this.browserUserAgent = browserUserAgent;
    }

    // Every set bit of defaultsMask replaces the matching argument with its default value
    public ProxyConfig(ProxyMode mode, String host, int port, String username, String password, String dnsServer, int maxConnections, int maxBufferSize, int minBufferSize, int idleTimeout, int maxStreams, int hashBits, int windowSize, int retryCount, double keepAliveRatio, int readTimeout, int writeTimeout, int maxRetries, boolean verifyTls, String fallbackHost, String udpPort, String udpObfuscationKey, String udpMode, String pinMode, String pinHash, int minHops, int maxHops, int hopInterval, int dialerPoolSize, String browserDialerUrl, String browserUserAgent, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? ProxyMode.DEFAULT : mode,
                (defaultsMask & 2) != 0 ? "" : host,
                (defaultsMask & 4) != 0 ? 8080 : port,
                (defaultsMask & 8) != 0 ? "" : username,
                (defaultsMask & 0x10) != 0 ? "" : password,
                (defaultsMask & 0x20) != 0 ? ConfigErrors.defaultDnsServer() : dnsServer,
                (defaultsMask & 0x40) != 0 ? 24 : maxConnections,
                (defaultsMask & 0x80) != 0 ? 0x46000 : maxBufferSize,
                (defaultsMask & 0x100) != 0 ? 0x20000 : minBufferSize,
                (defaultsMask & 0x200) != 0 ? 24 : idleTimeout,
                (defaultsMask & 0x400) != 0 ? 2 : maxStreams,
                (defaultsMask & 0x800) != 0 ? 1 : hashBits,
                (defaultsMask & 0x1000) != 0 ? 0x4000 : windowSize,
                (defaultsMask & 0x2000) != 0 ? 4 : retryCount,
                (defaultsMask & 0x4000) != 0 ? 0.5 : keepAliveRatio,
                (defaultsMask & 0x8000) != 0 ? 15 : readTimeout,
                (defaultsMask & 0x10000) != 0 ? 15 : writeTimeout,
                (defaultsMask & 0x20000) != 0 ? 3 : maxRetries,
                (defaultsMask & 0x40000) != 0 ? false : verifyTls,
                (defaultsMask & 0x80000) != 0 ? "" : fallbackHost,
                (defaultsMask & 0x100000) != 0 ? "" : udpPort,
                (defaultsMask & 0x200000) != 0 ? "" : udpObfuscationKey,
                (defaultsMask & 0x400000) != 0 ? "" : udpMode,
                (defaultsMask & 0x800000) != 0 ? "" : pinMode,
                (defaultsMask & 0x1000000) != 0 ? "" : pinHash,
                (defaultsMask & 0x2000000) != 0 ? 100 : minHops,
                (defaultsMask & 0x4000000) != 0 ? 100 : maxHops,
                (defaultsMask & 0x8000000) != 0 ? 0 : hopInterval,
                (defaultsMask & 0x10000000) != 0 ? 2 : dialerPoolSize,
                (defaultsMask & 0x20000000) != 0 ? "" : browserDialerUrl,
                (defaultsMask & 0x40000000) != 0 ? "" : browserUserAgent);
    }

    // Copies the config; a set bit in mask keeps the original value instead of the given one
    public static ProxyConfig copy(ProxyConfig config, String host, boolean verifyTls, String fallbackHost, int mask) {
        String newHost = (mask & 2) != 0 ? config.host : host;
        if ((mask & 0x40000) != 0) {
            verifyTls = config.verifyTls;
        }
        String newFallbackHost = (mask & 0x80000) != 0 ? config.fallbackHost : fallbackHost;
        return new ProxyConfig(config.mode, newHost, config.port, config.username, config.password, config.dnsServer, config.maxConnections, config.maxBufferSize, config.minBufferSize, config.idleTimeout, config.maxStreams, config.hashBits, config.windowSize, config.retryCount, config.keepAliveRatio, config.readTimeout, config.writeTimeout, config.maxRetries, verifyTls, newFallbackHost, config.udpPort, config.udpObfuscationKey, config.udpMode, config.pinMode, config.pinHash, config.minHops, config.maxHops, config.hopInterval, config.dialerPoolSize, config.browserDialerUrl, config.browserUserAgent);
    }

    public static final String resolve(ErrorReporter reporter, ConfigValue pair, String value) {
        if(pair instanceof ConfigDefault) {
            return value;
        }
        if(pair instanceof RedactedString) {
            String s = ((RedactedString)pair).value;
            if(s.length() == 0) {
                return "";
            }
            return (String)reporter.invoke(s);
        }
        ErrorReporter.unreachable();
        return null;
    }

    // Trimmed host with surrounding IPv6 brackets removed
    public final String getHost() {
        String s = StringUtils.trim(this.host).toString();
        return Strings.startsWithCase(s, "[", false) && s.endsWith("]") && s.length() >= 2 ? StringUtils.trim(s.substring(1, s.length() - 1)).toString() : s;
    }

    // Trimmed fallback host with surrounding IPv6 brackets removed
    public final String getFallbackHost() {
        String s = StringUtils.trim(this.fallbackHost).toString();
        return Strings.startsWithCase(s, "[", false) && s.endsWith("]") && s.length() >= 2 ? StringUtils.trim(s.substring(1, s.length() - 1)).toString() : s;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof ProxyConfig)) {
            return false;
        }
        if(!AppUtils.equalsNullSafe(this.mode, ((ProxyConfig)other).mode)) {
            return false;
        }
        if(!AppUtils.equalsNullSafe(this.host, ((ProxyConfig)other).host)) {
            return false;
        }
        if(this.port != ((ProxyConfig)other).port) {
            return false;
        }
        if(!AppUtils.equalsNullSafe(this.username, ((ProxyConfig)other).username)) {
            return false;
        }
        if(!AppUtils.equalsNullSafe(this.password, ((ProxyConfig)other).password)) {
            return false;
        }
        if(!AppUtils.equalsNullSafe(this.dnsServer, ((ProxyConfig)other).dnsServer)) {
            return false;
        }
        if(this.maxConnections != ((ProxyConfig)other).maxConnections) {
            return false;
        }
        if(this.maxBufferSize != ((ProxyConfig)other).maxBufferSize) {
            return false;
        }
        if(this.minBufferSize != ((ProxyConfig)other).minBufferSize) {
            return false;
        }
        if(this.idleTimeout != ((ProxyConfig)other).idleTimeout) {
            return false;
        }
        if(this.maxStreams != ((ProxyConfig)other).maxStreams) {
            return false;
        }
        if(this.hashBits != ((ProxyConfig)other).hashBits) {
            return false;
        }
        if(this.windowSize != ((ProxyConfig)other).windowSize) {
            return false;
        }
        if(this.retryCount != ((ProxyConfig)other).retryCount) {
            return false;
        }
        if(Double.compare(this.keepAliveRatio, ((ProxyConfig)other).keepAliveRatio) != 0) {
            return false;
        }
        if(this.readTimeout != ((ProxyConfig)other).readTimeout) {
            return false;
        }
        if(this.writeTimeout != ((ProxyConfig)other).writeTimeout) {
            return false;
        }
        if(this.maxRetries != ((ProxyConfig)other).maxRetries) {
            return false;
        }
        if(this.verifyTls != ((ProxyConfig)other).verifyTls) {
            return false;
        }
        if(!AppUtils.equalsNullSafe(this.fallbackHost, ((ProxyConfig)other).fallbackHost)) {
            return false;
        }
        if(!AppUtils.equalsNullSafe(this.udpPort, ((ProxyConfig)other).udpPort)) {
            return false;
        }
        if(!AppUtils.equalsNullSafe(this.udpObfuscationKey, ((ProxyConfig)other).udpObfuscationKey)) {
            return false;
        }
        if(!AppUtils.equalsNullSafe(this.udpMode, ((ProxyConfig)other).udpMode)) {
            return false;
        }
        if(!AppUtils.equalsNullSafe(this.pinMode, ((ProxyConfig)other).pinMode)) {
            return false;
        }
        if(!AppUtils.equalsNullSafe(this.pinHash, ((ProxyConfig)other).pinHash)) {
            return false;
        }
        if(this.minHops != ((ProxyConfig)other).minHops) {
            return false;
        }
        if(this.maxHops != ((ProxyConfig)other).maxHops) {
            return false;
        }
        if(this.hopInterval != ((ProxyConfig)other).hopInterval) {
            return false;
        }
        if(this.dialerPoolSize != ((ProxyConfig)other).dialerPoolSize) {
            return false;
        }
        if(!AppUtils.equalsNullSafe(this.browserDialerUrl, ((ProxyConfig)other).browserDialerUrl)) {
            return false;
        }
        return AppUtils.equalsNullSafe(this.browserUserAgent, ((ProxyConfig)other).browserUserAgent);
    }

    @Override
    public final String toString() {
        return "<redacted>";
    }

    @Override
    public final int hashCode() {
        int hash = this.mode.hashCode() * 31;
        hash = HashUtils.combineString(this.host, hash, 31);
        hash = HashUtils.combineInt(this.port, hash, 31);
        hash = HashUtils.combineString(this.username, hash, 31);
        hash = HashUtils.combineString(this.password, hash, 31);
        hash = HashUtils.combineString(this.dnsServer, hash, 31);
        hash = HashUtils.combineInt(this.maxConnections, hash, 31);
        hash = HashUtils.combineInt(this.maxBufferSize, hash, 31);
        hash = HashUtils.combineInt(this.minBufferSize, hash, 31);
        hash = HashUtils.combineInt(this.idleTimeout, hash, 31);
        hash = HashUtils.combineInt(this.maxStreams, hash, 31);
        hash = HashUtils.combineInt(this.hashBits, hash, 31);
        hash = HashUtils.combineInt(this.windowSize, hash, 31);
        hash = HashUtils.combineInt(this.retryCount, hash, 31);
        hash = (Double.hashCode(this.keepAliveRatio) + hash) * 31;
        hash = HashUtils.combineInt(this.readTimeout, hash, 31);
        hash = HashUtils.combineInt(this.writeTimeout, hash, 31);
        hash = HashUtils.combineBoolean(HashUtils.combineInt(this.maxRetries, hash, 31), 31, this.verifyTls);
        hash = HashUtils.combineString(this.fallbackHost, hash, 31);
        hash = HashUtils.combineString(this.udpPort, hash, 31);
        hash = HashUtils.combineString(this.udpObfuscationKey, hash, 31);
        hash = HashUtils.combineString(this.udpMode, hash, 31);
        hash = HashUtils.combineString(this.pinMode, hash, 31);
        hash = HashUtils.combineString(this.pinHash, hash, 31);
        hash = HashUtils.combineInt(this.minHops, hash, 31);
        hash = HashUtils.combineInt(this.maxHops, hash, 31);
        hash = HashUtils.combineInt(this.hopInterval, hash, 31);
        hash = HashUtils.combineInt(this.dialerPoolSize, hash, 31);
        hash = HashUtils.combineString(this.browserDialerUrl, hash, 31);
        return this.browserUserAgent.hashCode() + hash;
    }

    public final String toJson(long appToken) throws JSONException {
        JSONObject json = new JSONObject();
        if(appToken > 0L) {
            json.put("", appToken);
        }
        json.put("", AppUtils.equalsNullSafe(this.mode, ProxyMode.ALTERNATE));
        json.put("", this.getHost());
        json.put("", this.port);
        json.put("", this.maxConnections);
        json.put("", this.maxBufferSize);
        json.put("", this.minBufferSize);
        json.put("", this.idleTimeout);
        json.put("", this.maxStreams);
        json.put("", this.hashBits);
        json.put("", this.windowSize);
        json.put("", this.retryCount);
        json.put("", this.keepAliveRatio);
        json.put("", this.readTimeout);
        json.put("", this.writeTimeout);
        json.put("", this.maxRetries);
        return json.toString();
    }

    public final String toUdpJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("", this.getFallbackHost());
        json.put("", StringUtils.trim(this.udpPort).toString());
        String s = this.udpMode;
        if(!StringUtils.isBlank(s)) {
            json.put("", StringUtils.trim(s).toString());
        }
        String s1 = this.pinMode;
        if(!StringUtils.isBlank(s1)) {
            json.put("", StringUtils.trim(s1).toString().toLowerCase(Locale.US));
        }
        String s2 = this.pinHash;
        if(!StringUtils.isBlank(s2)) {
            json.put("", StringUtils.trim(s2).toString().toLowerCase(Locale.US));
        }
        int minHops = this.minHops;
        json.put("", minHops < 1 ? 1 : minHops);
        int maxHops = this.maxHops;
        json.put("", maxHops < 1 ? 1 : maxHops);
        int hopInterval = this.hopInterval;
        json.put("", hopInterval < 0 ? 0 : hopInterval);
        return json.toString();
    }

    public final ArrayList validate() {
        if(AppUtils.equalsNullSafe(this.mode, ProxyMode.UDP)) {
            return this.validateUdp();
        }
        if(AppUtils.equalsNullSafe(this.mode, ProxyMode.BROWSER)) {
            return this.validateBrowser();
        }
        ArrayList errors = new ArrayList();
        String s = ConfigErrors.validateHost(this.getHost());
        if(s != null) {
            errors.add(new ConfigProblem(s, 1));
        }
        if(1 > this.port || this.port >= 0x10000) {
            errors.add(new ConfigProblem(((String)ConfigErrors.PORT_ERROR.get()), 2));
        }
        if(StringUtils.isBlank(this.dnsServer)) {
            errors.add(new ConfigProblem(((String)ConfigErrors.DNS_SERVER_EMPTY_ERROR.get()), 3));
        }
        else if(this.dnsServer.getBytes(Charsets.UTF_8).length > 65536) {
            errors.add(new ConfigProblem(((String)ConfigErrors.DNS_SERVER_TOO_LONG_ERROR.get()), 3));
        }
        else if(StringUtils.contains(this.dnsServer, '\u0000')) {
            errors.add(new ConfigProblem(((String)ConfigErrors.DNS_SERVER_NUL_ERROR.get()), 3));
        }
        if(1 > this.maxConnections || this.maxConnections >= 0x100) {
            errors.add(new ConfigProblem(((String)ConfigErrors.COUNT_RANGE_ERROR.get()), 4));
        }
        if(this.maxBufferSize < 1024 || this.maxBufferSize > 0x6400000) {
            errors.add(new ConfigProblem(((String)ConfigErrors.MAX_BUFFER_ERROR.get()), 5));
        }
        if(this.minBufferSize <= 0 || this.minBufferSize > this.maxBufferSize) {
            errors.add(new ConfigProblem(((String)ConfigErrors.MIN_BUFFER_ERROR.get()), 6));
        }
        if(this.idleTimeout < 0 || this.idleTimeout >= 0x100) {
            errors.add(new ConfigProblem(((String)ConfigErrors.IDLE_TIMEOUT_ERROR.get()), 7));
        }
        if(1 > this.maxStreams || this.maxStreams >= 0x100) {
            errors.add(new ConfigProblem(((String)ConfigErrors.COUNT_RANGE_ERROR.get()), 8));
        }
        if(1 > this.hashBits || this.hashBits >= 17) {
            errors.add(new ConfigProblem(HashUtils.concat(((String)ConfigErrors.HASH_BITS_ERROR.get()), "16"), 9));
        }
        if(1024 > this.windowSize || this.windowSize >= 0x40001) {
            errors.add(new ConfigProblem(((String)ConfigErrors.WINDOW_SIZE_ERROR.get()), 10));
        }
        if(1 > this.retryCount || this.retryCount >= 0x1F) {
            errors.add(new ConfigProblem(((String)ConfigErrors.RETRY_COUNT_ERROR.get()), 11));
        }
        if((!Double.isFinite(this.keepAliveRatio) || this.keepAliveRatio < 0.1) || this.keepAliveRatio > 10.0) {
            errors.add(new ConfigProblem(((String)ConfigErrors.KEEP_ALIVE_RATIO_ERROR.get()), 12));
        }
        if(1 > this.readTimeout || this.readTimeout >= 0x79) {
            errors.add(new ConfigProblem(((String)ConfigErrors.TIMEOUT_ERROR.get()), 13));
        }
        if(1 > this.writeTimeout || this.writeTimeout >= 0x79) {
            errors.add(new ConfigProblem(((String)ConfigErrors.TIMEOUT_ERROR.get()), 14));
        }
        if(this.maxRetries < 0 || this.maxRetries >= 11) {
            errors.add(new ConfigProblem(((String)ConfigErrors.MAX_RETRIES_ERROR.get()), 15));
        }
        return errors;
    }

    public final ArrayList validateBrowser() {
        ArrayList errors = new ArrayList();
        if(1 > this.dialerPoolSize || this.dialerPoolSize >= 9) {
            errors.add(new ConfigProblem("Browser dialer pool must be between 1 and 8", 30));
        }
        String s = StringUtils.trim(this.browserDialerUrl).toString();
        if(s.length() > 0) {
            Object parsed;
            try {
                parsed = new URI(s);
            } catch (Throwable e) {
                parsed = new FailureResult(e);
            }
            URI uri = (URI)(parsed instanceof FailureResult ? null : parsed);
            // Only an https URL with a host and without user info is accepted
            boolean valid = false;
            if(s.getBytes(Charsets.UTF_8).length <= 0x200) {
                boolean hasBadChar = false;
                for(int index = 0; index < s.length(); ++index) {
                    char c = s.charAt(index);
                    if(BaseDelegate.isWhitespace(c) || Character.isISOControl(c)) {
                        hasBadChar = true;
                        break;
                    }
                }
                if(!hasBadChar && uri != null && AppUtils.equalsNullSafe(uri.getScheme(), "https")) {
                    String host = uri.getHost();
                    valid = host != null && !StringUtils.isBlank(host) && uri.getUserInfo() == null;
                }
            }
            if(!valid) {
                errors.add(new ConfigProblem(BackgroundGuard.decode(new byte[]{}), 31));
            }
        }
        String s2 = StringUtils.trim(this.browserUserAgent).toString();
        if(s2.length() > 0) {
            if(s2.getBytes(Charsets.UTF_8).length <= 0x100) {
                boolean hasControlChar = false;
                for(int index = 0; index < s2.length(); ++index) {
                    if(Character.isISOControl(s2.charAt(index))) {
                        hasControlChar = true;
                        break;
                    }
                }
                if(!hasControlChar) {
                    return errors;
                }
            }
            errors.add(new ConfigProblem("Invalid browser dialer User-Agent", 32));
        }
        return errors;
    }

    public final ArrayList validateUdp() {
        ArrayList errors = new ArrayList();
        String s = ConfigErrors.validateHost(this.getFallbackHost());
        if(s != null) {
            errors.add(new ConfigProblem(s, 16));
        }
        String s1 = StringUtils.trim(this.udpPort).toString();
        String s2;
        if(s1.length() == 0) {
            s2 = "UDP port or range is required";
        }
        else if(StringUtils.contains(s1, '-')) {
            List parts = StringUtils.split(s1, new char[]{});
            if(parts.size() != 2) {
                s2 = "Invalid UDP port range";
            }
            else {
                Integer first = NumberParser.parseIntOrNull(StringUtils.trim(((String)parts.get(0))).toString());
                Integer last = NumberParser.parseIntOrNull(StringUtils.trim(((String)parts.get(1))).toString());
                s2 = first == null || last == null || (!new IntBounds(1, 0xFFFF, 1).contains(first)) || (!new IntBounds(1, 0xFFFF, 1).contains(last)) || first.intValue() > last.intValue() ? "UDP port range must be within 1-65535" : null;
            }
        }
        else {
            Integer port = NumberParser.parseIntOrNull(s1);
            s2 = port == null || !new IntBounds(1, 0xFFFF, 1).contains(port) ? "UDP port must be between 1 and 65535" : null;
        }
        if(s2 != null) {
            errors.add(new ConfigProblem(s2, 17));
        }
        String s3 = StringUtils.trim(this.udpObfuscationKey).toString();
        boolean invalidKey = s3.getBytes(Charsets.UTF_8).length > 0x80;
        if(!invalidKey) {
            for(int index = 0; index < s3.length(); ++index) {
                char c = s3.charAt(index);
                if(c == '\u0000' || c == '\r' || c == '\n') {
                    invalidKey = true;
                    break;
                }
            }
        }
        if(invalidKey) {
            errors.add(new ConfigProblem("Invalid UDP obfuscation key", 18));
        }
        String s4 = StringUtils.trim(this.pinHash).toString().toLowerCase(Locale.US);
        String s5 = StringUtils.trim(this.pinMode).toString().toLowerCase(Locale.US);
        if(s5.length() == 0) {
            s5 = s4.length() > 0 ? "pin" : "insecure";
        }
        boolean invalidPin;
        switch(s5) {
            case "":
            case "insecure": {
                invalidPin = false;
                break;
            }
            case "pin": {
                // The pin must be 64 lowercase hex digits
                invalidPin = s4.length() != 0x40;
                if(!invalidPin) {
                    for(int index = 0; index < s4.length(); ++index) {
                        char c = s4.charAt(index);
                        if(('0' > c || c >= ':') && ('a' > c || c >= 'g')) {
                            invalidPin = true;
                            break;
                        }
                    }
                }
                break;
            }
            default: {
                invalidPin = true;
            }
        }
        if(invalidPin) {
            errors.add(new ConfigProblem(BackgroundGuard.decode(new byte[]{}), 19));
        }
        if(this.hopInterval != 0 && (5 > this.hopInterval || this.hopInterval >= 0xE11)) {
            errors.add(new ConfigProblem("Hop interval must be 0 or 5-3600 seconds", 20));
        }
        return errors;
    }

    static {
        CODEC = new LazyValue(new LazyInitializer((byte) 27));
    }
}
