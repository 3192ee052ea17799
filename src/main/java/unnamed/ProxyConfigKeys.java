/*
 * Holds thirty-one lazily built key tokens, one per proxy-setting field. Each wraps a
 * ProxyConfigKeys with a distinct byte from 0 to 30, and reading a token calls get, which joins
 * the class name with that byte. Seller-reply parsing can then tell every field's key apart.
 */
package unnamed;

/** The keys of a server entry's proxy settings in a seller reply. Hidden in this copy: each key yields a token naming this class and the key. */
public final class ProxyConfigKeys implements ValueSupplier {
    /**
     * The byte is this token's identity: reusing a byte for a second field would make both fields
     * read the same key, while byte 6 alone gives "ProxyConfigKeys6" to hostKey.
     */
    public static final LazyValue configKey = new LazyValue(new ProxyConfigKeys((byte) 0));
    public static final LazyValue typeKey = new LazyValue(new ProxyConfigKeys((byte) 1));
    public static final LazyValue dialerPoolSizeKey = new LazyValue(new ProxyConfigKeys((byte) 2));
    public static final LazyValue browserDialerUrlKey = new LazyValue(new ProxyConfigKeys((byte) 3));
    public static final LazyValue browserUserAgentKey = new LazyValue(new ProxyConfigKeys((byte) 4));
    public static final LazyValue idKey = new LazyValue(new ProxyConfigKeys((byte) 5));
    public static final LazyValue hostKey = new LazyValue(new ProxyConfigKeys((byte) 6));
    public static final LazyValue portKey = new LazyValue(new ProxyConfigKeys((byte) 7));
    public static final LazyValue userKey = new LazyValue(new ProxyConfigKeys((byte) 8));
    public static final LazyValue passwordKey = new LazyValue(new ProxyConfigKeys((byte) 9));
    public static final LazyValue maxConnectionsKey = new LazyValue(new ProxyConfigKeys((byte) 10));
    public static final LazyValue maxBufferSizeKey = new LazyValue(new ProxyConfigKeys((byte) 11));
    public static final LazyValue minBufferSizeKey = new LazyValue(new ProxyConfigKeys((byte) 12));
    public static final LazyValue idleTimeoutKey = new LazyValue(new ProxyConfigKeys((byte) 13));
    public static final LazyValue maxStreamsKey = new LazyValue(new ProxyConfigKeys((byte) 14));
    public static final LazyValue hashBitsKey = new LazyValue(new ProxyConfigKeys((byte) 15));
    public static final LazyValue windowSizeKey = new LazyValue(new ProxyConfigKeys((byte) 16));
    public static final LazyValue retryCountKey = new LazyValue(new ProxyConfigKeys((byte) 17));
    public static final LazyValue keepAliveRatioKey = new LazyValue(new ProxyConfigKeys((byte) 18));
    public static final LazyValue readTimeoutKey = new LazyValue(new ProxyConfigKeys((byte) 19));
    public static final LazyValue writeTimeoutKey = new LazyValue(new ProxyConfigKeys((byte) 20));
    public static final LazyValue maxRetriesKey = new LazyValue(new ProxyConfigKeys((byte) 21));
    public static final LazyValue fallbackHostKey = new LazyValue(new ProxyConfigKeys((byte) 22));
    public static final LazyValue udpPortKey = new LazyValue(new ProxyConfigKeys((byte) 23));
    public static final LazyValue udpObfuscationKeyKey = new LazyValue(new ProxyConfigKeys((byte) 24));
    public static final LazyValue udpModeKey = new LazyValue(new ProxyConfigKeys((byte) 25));
    public static final LazyValue pinModeKey = new LazyValue(new ProxyConfigKeys((byte) 26));
    public static final LazyValue pinHashKey = new LazyValue(new ProxyConfigKeys((byte) 27));
    public static final LazyValue minHopsKey = new LazyValue(new ProxyConfigKeys((byte) 28));
    public static final LazyValue maxHopsKey = new LazyValue(new ProxyConfigKeys((byte) 29));
    public static final LazyValue hopIntervalKey = new LazyValue(new ProxyConfigKeys((byte) 30));

    /**
     * Set once in the constructor, it is the only input to get, so it alone fixes the token this
     * instance yields.
     */
    private final byte key;

    /**
     * Any byte is accepted; the fields above use only 0 through 30.
     */
    public ProxyConfigKeys(byte key) {
        this.key = key;
    }

    @Override
    public Object get() {
        // Concatenation turns the byte into its decimal text, so key 30 yields "ProxyConfigKeys30"
        // and key 0 yields "ProxyConfigKeys0".
        return "ProxyConfigKeys" + key;
    }
}
