package unnamed;

/** A server's profile as read back, with how its secrets decoded. */
public final class StoredProfile {
    public final ProxyConfig config;
    public final LockPolicy lockPolicy;

    public StoredProfile(ProxyConfig config, LockPolicy lockPolicy) {
        this.config = config;
        this.lockPolicy = lockPolicy;
    }

    public StoredProfile(ProxyConfig config) {
        this(config, new LockPolicy(ValueDecodeResult.EMPTY, ValueDecodeResult.EMPTY, ValueDecodeResult.EMPTY, ValueDecodeResult.EMPTY));
    }
}
