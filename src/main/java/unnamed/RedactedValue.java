/*
 * Wraps a long so it can be compared and hashed by value while toString never reveals it.
 */
package unnamed;

public final class RedactedValue extends FontCacheBase {

    public final long value;

    public RedactedValue(long j) {
        super(0);
        this.value = j;
    }

    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof RedactedValue) && this.value == ((RedactedValue) obj).value);
    }

    public final int hashCode() {
        // Long.hashCode keeps the hash consistent with equals on the value.
        return Long.hashCode(this.value);
    }

    public final String toString() {
        return "<redacted>";
    }
}
