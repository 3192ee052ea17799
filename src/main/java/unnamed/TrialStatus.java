package unnamed;

/**
 * The device and trial check state the main screen shows: whether a trial can be asked for (available, loaded, and the
 * connection mode it would start under), the device's state with the seller (1 = allowed), whether a check is under way,
 * when the last one ended and how many in a row did not allow the device (at most 30), and when a trial was asked for.
 * A snapshot: changes are copies (copy), published with StatusStore.update.
 */
public final class TrialStatus {
    public static final TrialStatus INITIAL = new TrialStatus(false, 0, false, VpnState.DISCONNECTED, false, null, 0, null, false);

    public final boolean available;
    public final int state;
    public final boolean loaded;
    public final VpnState mode;
    public final boolean checking;
    public final Long checkedAt;
    public final int attempts;
    public final Long requestedAt;
    public final boolean requested;

    public TrialStatus(boolean available, int state, boolean loaded, VpnState mode, boolean checking, Long checkedAt, int attempts,
            Long requestedAt, boolean requested) {
        this.available = available;
        this.state = state;
        this.loaded = loaded;
        this.mode = mode;
        this.checking = checking;
        this.checkedAt = checkedAt;
        this.attempts = attempts;
        this.requestedAt = requestedAt;
        this.requested = requested;
    }

    /**
     * The state with the given parts; a set bit of keep (bit n for the n-th value) keeps the old one. Values 4, 5, 10
     * and 12 are parts of the state that nothing in this copy reads or sets, so they are not kept.
     */
    public static TrialStatus copy(TrialStatus old, boolean available, int state, boolean loaded, VpnState mode, boolean unused4,
            Object unused5, boolean checking, Long checkedAt, int attempts, Long requestedAt, Object unused10, boolean requested,
            boolean unused12, int keep) {
        return new TrialStatus((keep & 1) != 0 ? old.available : available, (keep & 2) != 0 ? old.state : state,
                (keep & 4) != 0 ? old.loaded : loaded, (keep & 8) != 0 ? old.mode : mode, (keep & 0x40) != 0 ? old.checking : checking,
                (keep & 0x80) != 0 ? old.checkedAt : checkedAt, (keep & 0x100) != 0 ? old.attempts : attempts,
                (keep & 0x200) != 0 ? old.requestedAt : requestedAt, (keep & 0x800) != 0 ? old.requested : requested);
    }
}
