package unnamed;

/** A server's profile as read back, with how its secrets decoded. */
public final class ProfileResult2 {
    public final ProxyConfig config;
    public final LockPolicy lockPolicy;

    public ProfileResult2(ProxyConfig config, LockPolicy lockPolicy) {
        this.config = config;
        this.lockPolicy = lockPolicy;
    }

    public ProfileResult2(ProxyConfig config) {
        this(config, new LockPolicy(ValueDecodeResult.EMPTY, ValueDecodeResult.EMPTY, ValueDecodeResult.EMPTY, ValueDecodeResult.EMPTY));
    }
}
