/*
 * Immutable value snapshot of nine fields, some of them nullable, with field-wise equality and a
 * matching hash. toString returns "<redacted>", so its contents never reach string output.
 */
package unnamed;

import java.util.Map;

public final class SnapshotData {
    /**
     * owner, name, version, label and config may be null; equals treats two nulls as equal and
     * hashCode counts a null as 0.
     */
    public final LicenseInfo owner;
    public final String name;
    public final Long version;
    /**
     * source, extras and payload are compared and hashed directly, so they must be non-null or
     * equals and hashCode throw NullPointerException.
     */
    public final PrefsPolicy source;
    public final String label;
    public final SecretRecord config;
    public final long timeoutMillis;
    public final Map extras;
    public final ConnectionInfo payload;

    public SnapshotData(LicenseInfo owner, String name, Long version, PrefsPolicy source, String label, SecretRecord config, long timeoutMillis, Map extras, ConnectionInfo payload) {
        this.owner = owner;
        this.name = name;
        this.version = version;
        this.source = source;
        this.label = label;
        this.config = config;
        this.timeoutMillis = timeoutMillis;
        this.extras = extras;
        this.payload = payload;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SnapshotData) {
                SnapshotData o = (SnapshotData) other;
                // timeoutMillis compares by value, and all nine fields must match.
                if (AppUtils.equalsNullSafe(this.owner, o.owner) && AppUtils.equalsNullSafe(this.name, o.name) && AppUtils.equalsNullSafe(this.version, o.version) && this.source.equals(o.source) && AppUtils.equalsNullSafe(this.label, o.label) && AppUtils.equalsNullSafe(this.config, o.config) && this.timeoutMillis == o.timeoutMillis && this.extras.equals(o.extras) && this.payload.equals(o.payload)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        LicenseInfo licenseInfo = this.owner;
        // Each step adds the next field's hash, or 0 for null, and multiplies by 31, in
        // declaration order; payload comes last and is added without a final multiply.
        int ownerHash = (licenseInfo == null ? 0 : licenseInfo.hashCode()) * 31;
        int nameHash = (ownerHash + (this.name == null ? 0 : this.name.hashCode())) * 31;
        int versionHash = (nameHash + (this.version == null ? 0 : this.version.hashCode())) * 31;
        PrefsPolicy prefsPolicy = this.source;
        int sourceHash = (prefsPolicy.hashCode() + versionHash) * 31;
        String str = this.label;
        int labelHash;
        if (str != null) {
            labelHash = str.hashCode();
        } else {
            labelHash = 0;
        }
        int withLabel = (sourceHash + labelHash) * 31;
        SecretRecord connConfig = this.config;
        // timeoutMillis is folded in through combineLong right after config.
        int withTimeout = HashUtils.combineLong((withLabel + (connConfig != null ? connConfig.hashCode() : 0)) * 31, 31, this.timeoutMillis);
        return this.payload.hashCode() + ((this.extras.hashCode() + withTimeout) * 31);
    }

    public final String toString() {
        return "<redacted>";
    }
}
