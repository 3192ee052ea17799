package unnamed;

/** The connection policy of the saved account: whether the saved connection target is dropped once connected. */
public final class PrefsPolicy {
    public final boolean clearTargetOnConnect;

    public PrefsPolicy(boolean clearTargetOnConnect) {
        this.clearTargetOnConnect = clearTargetOnConnect;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof PrefsPolicy && ((PrefsPolicy) other).clearTargetOnConnect == clearTargetOnConnect;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(clearTargetOnConnect);
    }
}
