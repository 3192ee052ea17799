package unnamed;

public final class NetworkStatus {
    public final ConnectionState state;
    public final boolean enabled;
    public final boolean secure;

    public NetworkStatus(ConnectionState state, boolean enabled, boolean secure) {
        this.state = state;
        this.enabled = enabled;
        this.secure = secure;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NetworkStatus) {
                NetworkStatus other = (NetworkStatus) obj;
                return AppUtils.equalsNullSafe(this.state, other.state)
                        && this.enabled == other.enabled
                        && this.secure == other.secure;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int result = (this.state == null) ? 0 : this.state.hashCode();
        int temp = result * 31;
        int combineBooleanResult = HashUtils.combineBoolean(temp, 31, this.enabled);
        return combineBooleanResult + Boolean.hashCode(this.secure);
    }

    @Override
    public final String toString() {
        return "<redacted>";
    }
}
