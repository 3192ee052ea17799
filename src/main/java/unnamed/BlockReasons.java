/*
 * Gives each block reason, network kind and start error its own key, and turns a key into a string
 * through get, which the ValueSupplier interface requires. Keyed instances reach callers in two
 * ways: static LazyValue fields built when the class loads, and static methods that construct an
 * instance and call get on the spot. The text for a key is the class name followed by the key's
 * number, so every key maps to exactly one token.
 */
package unnamed;

/** Reason ids and labels: network kinds, start errors, server block reasons. Hidden in this copy: each key yields a token naming this class and the key. */
public final class BlockReasons implements ValueSupplier {
    /**
     * Each field wraps its own instance with a fixed key. Keys 0 to 55 go to the fields in
     * declaration order, and keys 56 to 73 go to the static methods below, so every key is used
     * once.
     */
    public static final LazyValue LABEL = new LazyValue(new BlockReasons((byte) 0));
    public static final LazyValue cellularLabel = new LazyValue(new BlockReasons((byte) 1));
    public static final LazyValue clockSkew = new LazyValue(new BlockReasons((byte) 2));
    public static final LazyValue configReason = new LazyValue(new BlockReasons((byte) 3));
    public static final LazyValue dailyLimit = new LazyValue(new BlockReasons((byte) 4));
    public static final LazyValue dataUsedUp = new LazyValue(new BlockReasons((byte) 5));
    public static final LazyValue deviceBlocked = new LazyValue(new BlockReasons((byte) 6));
    public static final LazyValue deviceLimit = new LazyValue(new BlockReasons((byte) 7));
    public static final LazyValue deviceNotAllowed = new LazyValue(new BlockReasons((byte) 8));
    public static final LazyValue deviceUnverified = new LazyValue(new BlockReasons((byte) 9));
    /**
     * These two names take separate keys, 9 and 10, so they yield distinct tokens.
     */
    public static final LazyValue deviceUnverifiedTitle = new LazyValue(new BlockReasons((byte) 10));
    public static final LazyValue dnsFailure = new LazyValue(new BlockReasons((byte) 11));
    public static final LazyValue engineReason = new LazyValue(new BlockReasons((byte) 12));
    /**
     * The extra, primary, secondary, tertiary and quaternary groups are not keyed by their ordinal
     * words: extraEighth is key 13 and extraFirst is key 15, because keys follow the alphabetical
     * order of the field names.
     */
    public static final LazyValue extraEighth = new LazyValue(new BlockReasons((byte) 13));
    public static final LazyValue extraFifth = new LazyValue(new BlockReasons((byte) 14));
    public static final LazyValue extraFirst = new LazyValue(new BlockReasons((byte) 15));
    public static final LazyValue extraFourth = new LazyValue(new BlockReasons((byte) 16));
    public static final LazyValue extraSecond = new LazyValue(new BlockReasons((byte) 17));
    public static final LazyValue extraSeventh = new LazyValue(new BlockReasons((byte) 18));
    public static final LazyValue extraSixth = new LazyValue(new BlockReasons((byte) 19));
    public static final LazyValue extraThird = new LazyValue(new BlockReasons((byte) 20));
    public static final LazyValue genericReason = new LazyValue(new BlockReasons((byte) 21));
    public static final LazyValue illegalStateReason = new LazyValue(new BlockReasons((byte) 22));
    public static final LazyValue monthlyLimit = new LazyValue(new BlockReasons((byte) 23));
    public static final LazyValue namedExceptionReason = new LazyValue(new BlockReasons((byte) 24));
    public static final LazyValue noNetworkLabel = new LazyValue(new BlockReasons((byte) 25));
    public static final LazyValue noRoute = new LazyValue(new BlockReasons((byte) 26));
    public static final LazyValue notConfiguredReason = new LazyValue(new BlockReasons((byte) 27));
    public static final LazyValue permissionReason = new LazyValue(new BlockReasons((byte) 28));
    public static final LazyValue primaryFifth = new LazyValue(new BlockReasons((byte) 29));
    public static final LazyValue primaryFirst = new LazyValue(new BlockReasons((byte) 30));
    public static final LazyValue primaryFourth = new LazyValue(new BlockReasons((byte) 31));
    public static final LazyValue primarySecond = new LazyValue(new BlockReasons((byte) 32));
    public static final LazyValue primarySixth = new LazyValue(new BlockReasons((byte) 33));
    public static final LazyValue primaryThird = new LazyValue(new BlockReasons((byte) 34));
    public static final LazyValue quaternaryFifth = new LazyValue(new BlockReasons((byte) 35));
    public static final LazyValue quaternaryFirst = new LazyValue(new BlockReasons((byte) 36));
    public static final LazyValue quaternarySecond = new LazyValue(new BlockReasons((byte) 37));
    public static final LazyValue quaternaryThird = new LazyValue(new BlockReasons((byte) 38));
    public static final LazyValue refused = new LazyValue(new BlockReasons((byte) 39));
    /**
     * Some secondary ordinals are methods, not fields: fifth, ninth, sixth and twelfth sit at keys
     * 65, 67, 68 and 69, and their numbering continues in alphabetical order there.
     */
    public static final LazyValue secondaryEleventh = new LazyValue(new BlockReasons((byte) 40));
    public static final LazyValue secondaryFirst = new LazyValue(new BlockReasons((byte) 41));
    public static final LazyValue secondaryFourth = new LazyValue(new BlockReasons((byte) 42));
    public static final LazyValue secondarySecond = new LazyValue(new BlockReasons((byte) 43));
    public static final LazyValue secondarySeventh = new LazyValue(new BlockReasons((byte) 44));
    public static final LazyValue secondaryTenth = new LazyValue(new BlockReasons((byte) 45));
    public static final LazyValue secondaryThird = new LazyValue(new BlockReasons((byte) 46));
    public static final LazyValue securityReason = new LazyValue(new BlockReasons((byte) 47));
    public static final LazyValue tertiaryFirst = new LazyValue(new BlockReasons((byte) 48));
    public static final LazyValue tertiaryFourth = new LazyValue(new BlockReasons((byte) 49));
    public static final LazyValue tertiarySecond = new LazyValue(new BlockReasons((byte) 50));
    public static final LazyValue timeout = new LazyValue(new BlockReasons((byte) 51));
    public static final LazyValue tlsFailure = new LazyValue(new BlockReasons((byte) 52));
    public static final LazyValue unreachable = new LazyValue(new BlockReasons((byte) 53));
    public static final LazyValue weeklyLimit = new LazyValue(new BlockReasons((byte) 54));
    public static final LazyValue wifiLabel = new LazyValue(new BlockReasons((byte) 55));

    /**
     * Set once per instance and read only by get. A byte holds every key used here, up to 73, but
     * a key above 127 would wrap to a negative number in the cast.
     */
    private final byte key;

    /**
     * Public, so other code can build an instance for any key directly, including one with no
     * named field or method.
     */
    public BlockReasons(byte key) {
        this.key = key;
    }

    /**
     * Each call builds a new instance and reads get directly, without a LazyValue, so the token is
     * rebuilt on every call; badResponse returns "BlockReasons56".
     */
    public static String badResponse() {
        return (String) new BlockReasons((byte) 56).get();
    }

    public static String certExpired() {
        return (String) new BlockReasons((byte) 57).get();
    }

    public static String certMismatch() {
        return (String) new BlockReasons((byte) 58).get();
    }

    public static String defaultLabel() {
        return (String) new BlockReasons((byte) 59).get();
    }

    public static String defaultReason() {
        return (String) new BlockReasons((byte) 60).get();
    }

    public static String detailLabel() {
        return (String) new BlockReasons((byte) 61).get();
    }

    /**
     * deviceRejected, at key 62, is a method, while the similar deviceBlocked, deviceNotAllowed
     * and deviceUnverified are fields at keys 6, 8 and 9.
     */
    public static String deviceRejected() {
        return (String) new BlockReasons((byte) 62).get();
    }

    public static String fallbackLabel() {
        return (String) new BlockReasons((byte) 63).get();
    }

    public static String primaryLabel() {
        return (String) new BlockReasons((byte) 64).get();
    }

    public static String secondaryFifth() {
        return (String) new BlockReasons((byte) 65).get();
    }

    public static String secondaryLabel() {
        return (String) new BlockReasons((byte) 66).get();
    }

    public static String secondaryNinth() {
        return (String) new BlockReasons((byte) 67).get();
    }

    public static String secondarySixth() {
        return (String) new BlockReasons((byte) 68).get();
    }

    public static String secondaryTwelfth() {
        return (String) new BlockReasons((byte) 69).get();
    }

    public static String sharedReason() {
        return (String) new BlockReasons((byte) 70).get();
    }

    public static String subscriptionExpired() {
        return (String) new BlockReasons((byte) 71).get();
    }

    public static String tertiaryThird() {
        return (String) new BlockReasons((byte) 72).get();
    }

    /**
     * verifyFailed holds the last key, 73, so its token is "BlockReasons73".
     */
    public static String verifyFailed() {
        return (String) new BlockReasons((byte) 73).get();
    }

    /**
     * The supplier callback that each field above passes to its LazyValue, and that the static
     * methods call themselves.
     */
    @Override
    public Object get() {
        // The token is the class name followed by the key in decimal, so deviceLimit, key 7, gives
        // "BlockReasons7". Keys 1 and 11 give "BlockReasons1" and "BlockReasons11", so no two keys
        // produce the same token.
        return "BlockReasons" + key;
    }
}
