/*
 * Immutable value holding a token and two flags, compared by all three fields, with a string form
 * that hides the token.
 */
package unnamed;

public final class Credentials {
    public final String token;
    public final boolean enabled;
    public final boolean secure;
    public Credentials(String token, boolean enabled, boolean secure) {
        this.token = token;
        this.enabled = enabled;
        this.secure = secure;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Credentials)) return false;
        Credentials it = (Credentials) obj;
        // token must be non-null, because equals and hashCode call methods on it directly.
        return token.equals(it.token)
            && enabled == it.enabled
            && secure == it.secure;
    }
    @Override
    public final int hashCode() {
        // Example: token hash h, enabled true, secure false gives (h*31 + 1231)*31 + 1237, since
        // Boolean.hashCode is 1231 for true and 1237 for false.
        int result = token.hashCode() * 31;
        result = HashUtils.combineBoolean(result, 31, enabled);
        return Boolean.hashCode(secure) + result;
    }
    @Override
    public final String toString() {
        // Fixed text keeps the token out of string output and logs.
        return "<redacted>";
    }
}
