package unnamed;

/**
 * Two unrelated things under one name: an instance is the tuner's state as last reported
 * (BanditSelector.select), and the statics are the config validation messages and helpers.
 */
public final class ConfigErrors {
    public static final LazyValue PORT_ERROR = new LazyValue(new Text((byte) 0));
    public static final LazyValue DNS_SERVER_EMPTY_ERROR = new LazyValue(new Text((byte) 1));
    public static final LazyValue DNS_SERVER_TOO_LONG_ERROR = new LazyValue(new Text((byte) 2));
    public static final LazyValue DNS_SERVER_NUL_ERROR = new LazyValue(new Text((byte) 3));
    public static final LazyValue COUNT_RANGE_ERROR = new LazyValue(new Text((byte) 4));
    public static final LazyValue MAX_BUFFER_ERROR = new LazyValue(new Text((byte) 5));
    public static final LazyValue MIN_BUFFER_ERROR = new LazyValue(new Text((byte) 6));
    public static final LazyValue IDLE_TIMEOUT_ERROR = new LazyValue(new Text((byte) 7));
    public static final LazyValue HASH_BITS_ERROR = new LazyValue(new Text((byte) 8));
    public static final LazyValue WINDOW_SIZE_ERROR = new LazyValue(new Text((byte) 9));
    public static final LazyValue RETRY_COUNT_ERROR = new LazyValue(new Text((byte) 10));
    public static final LazyValue KEEP_ALIVE_RATIO_ERROR = new LazyValue(new Text((byte) 11));
    public static final LazyValue TIMEOUT_ERROR = new LazyValue(new Text((byte) 12));
    public static final LazyValue MAX_RETRIES_ERROR = new LazyValue(new Text((byte) 13));
    private static final LazyValue HOST_EMPTY_ERROR = new LazyValue(new Text((byte) 14));
    private static final LazyValue HOST_INVALID_ERROR = new LazyValue(new Text((byte) 15));
    private static final LazyValue DEFAULT_DNS_SERVER = new LazyValue(new Text((byte) 16));

    public final boolean active;

    public ConfigErrors() {
        this(false);
    }

    public ConfigErrors(boolean active) {
        this.active = active;
    }

    /** The value a config's third secret takes when none is stored. */
    public static String defaultDnsServer() {
        return (String) DEFAULT_DNS_SERVER.get();
    }

    /** Null for a usable host (a DNS name, an IPv4 address or an IPv6 literal without brackets), else the message. */
    public static String validateHost(String host) {
        if (StringUtils.isBlank(host)) {
            return (String) HOST_EMPTY_ERROR.get();
        }
        return host.length() <= 253 && (host.indexOf(':') >= 0 ? isIpv6(host) : isNameOrIpv4(host))
                ? null : (String) HOST_INVALID_ERROR.get();
    }

    private static boolean isNameOrIpv4(String host) {
        boolean numeric = true;
        for (int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            if (c != '.' && (c < '0' || c > '9')) {
                numeric = false;
            }
        }
        String[] labels = host.split("\\.", -1);
        // All digits and dots is an IPv4 address, never a name: "300.1.1.1" and "1.2.3" are rejected.
        if (numeric) {
            if (labels.length != 4) {
                return false;
            }
            for (String label : labels) {
                if (label.length() == 0 || label.length() > 3 || Integer.parseInt(label) > 255) {
                    return false;
                }
            }
            return true;
        }
        for (String label : labels) {
            if (label.length() == 0 || label.length() > 63 || label.charAt(0) == '-'
                    || label.charAt(label.length() - 1) == '-') {
                return false;
            }
            for (int i = 0; i < label.length(); i++) {
                char c = label.charAt(i);
                if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '-' || c == '_')) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isIpv6(String host) {
        int gap = host.indexOf("::");
        if (gap >= 0 && host.indexOf("::", gap + 1) >= 0) {
            return false;
        }
        String[] groups = host.split(":", -1);
        int count = 0;
        for (int i = 0; i < groups.length; i++) {
            String group = groups[i];
            if (group.length() == 0) {
                // Empty groups come only from the one "::" (at most two in a row, at the ends).
                if (gap < 0) {
                    return false;
                }
                continue;
            }
            if (i == groups.length - 1 && group.indexOf('.') >= 0) {
                // An embedded IPv4 tail stands for two groups.
                if (!isNameOrIpv4(group) || !group.matches("[0-9.]+")) {
                    return false;
                }
                count += 2;
                continue;
            }
            if (group.length() > 4 || !group.matches("[0-9A-Fa-f]+")) {
                return false;
            }
            count++;
        }
        return gap >= 0 ? count < 8 : count == 8;
    }

    /** The messages are hidden in this copy; each key yields a token naming this class and the key. */
    private static final class Text implements ValueSupplier {
        private final byte key;

        Text(byte key) {
            this.key = key;
        }

        @Override
        public Object get() {
            return "ConfigErrors" + key;
        }
    }
}
