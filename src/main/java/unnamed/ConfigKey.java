/*
 * Each public static field wraps a ConfigKey built with its own byte, 0 through 29 in declaration
 * order, inside a LazyValue. The LazyValue reads the field's string through get(), and get() is
 * the only place a key turns into text. So the thirty fields yield thirty different strings,
 * because their bytes differ.
 */
package unnamed;

/** The JSON keys of a server's saved profile, one byte key each. */
public final class ConfigKey implements ValueSupplier {
    /**
     * Only the byte passed in tells a key apart, so reordering these lines changes nothing.
     * Changing a byte changes the string that field yields, and reusing a byte makes two fields
     * yield equal strings.
     */
    public static final LazyValue usernameKey = new LazyValue(new ConfigKey((byte) 0));
    public static final LazyValue passwordKey = new LazyValue(new ConfigKey((byte) 1));
    public static final LazyValue dnsServerKey = new LazyValue(new ConfigKey((byte) 2));
    public static final LazyValue udpObfuscationKeyKey = new LazyValue(new ConfigKey((byte) 3));
    public static final LazyValue protocolKey = new LazyValue(new ConfigKey((byte) 4));
    public static final LazyValue hostKey = new LazyValue(new ConfigKey((byte) 5));
    public static final LazyValue portKey = new LazyValue(new ConfigKey((byte) 6));
    public static final LazyValue maxConnectionsKey = new LazyValue(new ConfigKey((byte) 7));
    public static final LazyValue maxBufferSizeKey = new LazyValue(new ConfigKey((byte) 8));
    public static final LazyValue minBufferSizeKey = new LazyValue(new ConfigKey((byte) 9));
    public static final LazyValue idleTimeoutKey = new LazyValue(new ConfigKey((byte) 10));
    public static final LazyValue maxStreamsKey = new LazyValue(new ConfigKey((byte) 11));
    public static final LazyValue hashBitsKey = new LazyValue(new ConfigKey((byte) 12));
    public static final LazyValue windowSizeKey = new LazyValue(new ConfigKey((byte) 13));
    public static final LazyValue retryCountKey = new LazyValue(new ConfigKey((byte) 14));
    public static final LazyValue keepAliveRatioKey = new LazyValue(new ConfigKey((byte) 15));
    public static final LazyValue readTimeoutKey = new LazyValue(new ConfigKey((byte) 16));
    public static final LazyValue writeTimeoutKey = new LazyValue(new ConfigKey((byte) 17));
    public static final LazyValue maxRetriesKey = new LazyValue(new ConfigKey((byte) 18));
    public static final LazyValue fallbackHostKey = new LazyValue(new ConfigKey((byte) 19));
    public static final LazyValue udpPortKey = new LazyValue(new ConfigKey((byte) 20));
    public static final LazyValue udpModeKey = new LazyValue(new ConfigKey((byte) 21));
    public static final LazyValue pinModeKey = new LazyValue(new ConfigKey((byte) 22));
    public static final LazyValue pinHashKey = new LazyValue(new ConfigKey((byte) 23));
    public static final LazyValue minHopsKey = new LazyValue(new ConfigKey((byte) 24));
    public static final LazyValue maxHopsKey = new LazyValue(new ConfigKey((byte) 25));
    public static final LazyValue hopIntervalKey = new LazyValue(new ConfigKey((byte) 26));
    public static final LazyValue dialerPoolSizeKey = new LazyValue(new ConfigKey((byte) 27));
    public static final LazyValue browserDialerUrlKey = new LazyValue(new ConfigKey((byte) 28));
    public static final LazyValue browserUserAgentKey = new LazyValue(new ConfigKey((byte) 29));

    /**
     * Fixed at construction; get() reads it and nothing else, so two ConfigKeys with the same byte
     * give equal results.
     */
    private final byte key;

    public ConfigKey(byte key) {
        this.key = key;
    }

    @Override
    public Object get() {
        // Decimal concatenation: byte 7 gives "ConfigKey7" and byte 29 gives "ConfigKey29". Each
        // call builds a new String, so results must be compared with equals rather than by
        // identity.
        return "ConfigKey" + key;
    }
}
