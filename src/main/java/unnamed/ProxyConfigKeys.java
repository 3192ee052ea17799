package unnamed;

/** The keys of a server entry's proxy settings in a seller reply. Hidden in this copy: each key yields a token naming this class and the key. */
public final class ProxyConfigKeys implements ValueSupplier {
    public static final LazyValue configKey = new LazyValue(new ProxyConfigKeys((byte) 0));
    public static final LazyValue typeKey = new LazyValue(new ProxyConfigKeys((byte) 1));
    public static final LazyValue versionKey = new LazyValue(new ProxyConfigKeys((byte) 2));
    public static final LazyValue primaryValueKey = new LazyValue(new ProxyConfigKeys((byte) 3));
    public static final LazyValue secondaryValueKey = new LazyValue(new ProxyConfigKeys((byte) 4));
    public static final LazyValue idKey = new LazyValue(new ProxyConfigKeys((byte) 5));
    public static final LazyValue hostKey = new LazyValue(new ProxyConfigKeys((byte) 6));
    public static final LazyValue portKey = new LazyValue(new ProxyConfigKeys((byte) 7));
    public static final LazyValue userKey = new LazyValue(new ProxyConfigKeys((byte) 8));
    public static final LazyValue passwordKey = new LazyValue(new ProxyConfigKeys((byte) 9));
    public static final LazyValue intervalKey = new LazyValue(new ProxyConfigKeys((byte) 10));
    public static final LazyValue bufferSizeKey = new LazyValue(new ProxyConfigKeys((byte) 11));
    public static final LazyValue chunkSizeKey = new LazyValue(new ProxyConfigKeys((byte) 12));
    public static final LazyValue windowKey = new LazyValue(new ProxyConfigKeys((byte) 13));
    public static final LazyValue retriesKey = new LazyValue(new ProxyConfigKeys((byte) 14));
    public static final LazyValue minimumKey = new LazyValue(new ProxyConfigKeys((byte) 15));
    public static final LazyValue frameSizeKey = new LazyValue(new ProxyConfigKeys((byte) 16));
    public static final LazyValue streamsKey = new LazyValue(new ProxyConfigKeys((byte) 17));
    public static final LazyValue ratioKey = new LazyValue(new ProxyConfigKeys((byte) 18));
    public static final LazyValue timeoutKey = new LazyValue(new ProxyConfigKeys((byte) 19));
    public static final LazyValue idleTimeoutKey = new LazyValue(new ProxyConfigKeys((byte) 20));
    public static final LazyValue attemptsKey = new LazyValue(new ProxyConfigKeys((byte) 21));
    public static final LazyValue accountKey = new LazyValue(new ProxyConfigKeys((byte) 22));
    public static final LazyValue tokenKey = new LazyValue(new ProxyConfigKeys((byte) 23));
    public static final LazyValue regionKey = new LazyValue(new ProxyConfigKeys((byte) 24));
    public static final LazyValue endpointKey = new LazyValue(new ProxyConfigKeys((byte) 25));
    public static final LazyValue formatKey = new LazyValue(new ProxyConfigKeys((byte) 26));
    public static final LazyValue protocolKey = new LazyValue(new ProxyConfigKeys((byte) 27));
    public static final LazyValue uploadRateKey = new LazyValue(new ProxyConfigKeys((byte) 28));
    public static final LazyValue downloadRateKey = new LazyValue(new ProxyConfigKeys((byte) 29));
    public static final LazyValue delayKey = new LazyValue(new ProxyConfigKeys((byte) 30));

    private final byte key;

    public ProxyConfigKeys(byte key) {
        this.key = key;
    }

    @Override
    public Object get() {
        return "ProxyConfigKeys" + key;
    }
}
