/*
 * Fixed connection-security labels, each paired with a flag for LabelledStatus: NOT_ENCRYPTED and
 * UNVERIFIED pass true and their texts invite a tap, while EMPTY, PINNED and CERT_PENDING pass
 * false.
 */
package unnamed;

public final class ConnectionSecurity extends LabelledStatus {
    public static final ConnectionSecurity EMPTY = new ConnectionSecurity("", false);
    public static final ConnectionSecurity NOT_ENCRYPTED = new ConnectionSecurity("Not encrypted: tap for details", true);
    public static final ConnectionSecurity PINNED = new ConnectionSecurity("Pinned on this phone", false);
    public static final ConnectionSecurity CERT_PENDING = new ConnectionSecurity("Certificate is checked from the next connection", false);
    public static final ConnectionSecurity UNVERIFIED = new ConnectionSecurity("Unverified: tap to check this server", true);

    public ConnectionSecurity(String label, boolean tappable) {
        super(label, tappable);
    }
}
