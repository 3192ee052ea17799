/*
 * Immutable pair of enabled and locked flags with value equality. The hash is
 * Boolean.hashCode(enabled) times 31 plus Boolean.hashCode(locked), so (true, false) and (false,
 * true) hash differently; toString hides both values.
 */
package unnamed;

public final class StatusFlags {

    public final boolean enabled;
    public final boolean locked;

    public StatusFlags(boolean enabled, boolean locked) {
        this.enabled = enabled;
        this.locked = locked;
    }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StatusFlags)) return false;
        StatusFlags t = (StatusFlags) other;
        return enabled == t.enabled && locked == t.locked;
    }

    @Override public int hashCode() {
        int i = Boolean.hashCode(enabled) * 31;
        return Boolean.hashCode(locked) + i;
    }

    @Override public String toString() {
        return "<redacted>";
    }
}
