package unnamed;

/** The decode results of a profile's four secrets; a profile whose secret failed to decrypt is locked. */
public final class LockPolicy {
    public final ValueDecodeResult username;
    public final ValueDecodeResult password;
    public final ValueDecodeResult dnsServer;
    public final ValueDecodeResult udpKey;

    public LockPolicy(ValueDecodeResult username, ValueDecodeResult password, ValueDecodeResult dnsServer, ValueDecodeResult udpKey) {
        this.username = username;
        this.password = password;
        this.dnsServer = dnsServer;
        this.udpKey = udpKey;
    }

    public final boolean isLocked() {
        return username == ValueDecodeResult.FAILED || password == ValueDecodeResult.FAILED
                || dnsServer == ValueDecodeResult.FAILED || udpKey == ValueDecodeResult.FAILED;
    }
}
