/*
 * An immutable value holding a connection state plus two flags, server verified and lockdown,
 * compared by value so equal fields mean equal statuses.
 */
package unnamed;

public final class NetworkStatus {
    public final ConnectionState state;
    public final boolean serverVerified;
    public final boolean lockdown;

    public NetworkStatus(ConnectionState state, boolean serverVerified, boolean lockdown) {
        this.state = state;
        this.serverVerified = serverVerified;
        this.lockdown = lockdown;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same instance is equal at once; otherwise only another NetworkStatus with an equal
        // state (null matching null) and both flags equal counts.
        if (this != obj) {
            if (obj instanceof NetworkStatus) {
                NetworkStatus other = (NetworkStatus) obj;
                return AppUtils.equalsNullSafe(this.state, other.state)
                        && this.serverVerified == other.serverVerified
                        && this.lockdown == other.lockdown;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // A null state hashes as 0, so statuses with null states and the same flags hash alike, as
        // equals requires.
        int result = (this.state == null) ? 0 : this.state.hashCode();
        return HashUtils.combineBoolean(result * 31, 31, this.serverVerified) + Boolean.hashCode(this.lockdown);
    }

    @Override
    public final String toString() {
        // A fixed text, so no field ever appears in the string.
        return "<redacted>";
    }
}
