/*
 * Immutable holder of key parameters, key policy, an auth flag and an alias, with value-based
 * equality and a toString that hides every field.
 */
package unnamed;

public final class RedactedCredential {

    public final BaseDelegate keyParams;
    public final Sentinel keyPolicy;
    public final boolean requireAuth;
    public final String alias;

    public RedactedCredential(BaseDelegate keyParams, Sentinel keyPolicy, boolean requireAuth, String alias) {
        this.keyParams = keyParams;
        this.keyPolicy = keyPolicy;
        this.requireAuth = requireAuth;
        this.alias = alias;
    }

    /**
     * Keeps the field values out of log output.
     */
    @Override
    public final String toString() {
        return "<redacted>";
    }

    @Override
    public final boolean equals(Object o) {
        // Compares the three object fields through AppUtils.equalsNullSafe and the flag directly.
        if ((this == o)) return true;
        if (!(o instanceof RedactedCredential)) return false;
        RedactedCredential rhs = (RedactedCredential) o;
        return
                AppUtils.equalsNullSafe(keyParams, rhs.keyParams)
                        && AppUtils.equalsNullSafe(keyPolicy, rhs.keyPolicy)
                        && this.requireAuth == rhs.requireAuth
                        && AppUtils.equalsNullSafe(alias, rhs.alias)
                ;
    }

    @Override
    public final int hashCode() {
        // Needs keyParams, keyPolicy and alias to be non-null; a null one throws
        // NullPointerException here.
        int result = keyParams.hashCode() * 31;
        int mixed = HashUtils.combineBoolean((keyPolicy.hashCode() + result) * 31, 31, requireAuth);
        return alias.hashCode() + mixed;
    }

}
