/*
 * An immutable value of a token id, an optional Integer and a secret string, compared and hashed
 * on all three fields. toString hides the content and getLimit exposes the Integer.
 */
package unnamed;

public final class AuthToken extends SettingsHelper {
    public final String tokenId;
    public final Integer iconRes;
    public final String secret;

    public AuthToken(String tokenId, Integer iconRes, String secret) {
        super((byte) 20);
        this.tokenId = tokenId;
        this.iconRes = iconRes;
        this.secret = secret;
    }

    @Override
    public final Integer getLimit() {
        return this.iconRes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AuthToken)) {
            return false;
        } else {
            AuthToken that = (AuthToken) other;
            // tokenId is dereferenced directly, so it must not be null; the other two fields may
            // be null on either side.
            return this.tokenId.equals(that.tokenId) && AppUtils.equalsNullSafe(this.iconRes, that.iconRes) && AppUtils.equalsNullSafe(this.secret, that.secret);
        }
    }

    @Override
    public final int hashCode() {
        int tokenHash = this.tokenId.hashCode();
        Integer icon = this.iconRes;
        int secretHash = 0;
        int iconHash;
        if (icon == null) {
            iconHash = 0;
        } else {
            iconHash = icon.hashCode();
        }

        if (this.secret != null) {
            secretHash = this.secret.hashCode();
        }

        // Usual 31-multiplier combination with nulls counted as 0; e.g. with both optional fields
        // null the hash is tokenHash * 961.
        return (tokenHash * 31 + iconHash) * 31 + secretHash;
    }

    @Override
    public final String toString() {
        // A fixed placeholder keeps the id and secret out of any string conversion.
        return "<redacted>";
    }
}
