package unnamed;

/** Kinds of entries in the event log; the label is the word written to the log file and read back. */
public enum EventType {
    BOOT_FAILED("boot_failed"),
    TILE_FAILED("tile_failed"),
    START("start"),
    STOP("stop"),
    START_ERROR("start_error"),
    STATUS("status"),
    TORRENT("torrent"),
    CORE_CRASHED("core_crashed"),
    NETWORK_CHANGED("network_changed"),
    NETWORK_ARRIVED("network_arrived"),
    NETWORK_VALIDATED("network_validated"),
    CHECK_NOW("check_now"),
    NO_NETWORK("no_network"),
    LAST_EXIT("last_exit");

    public final String label;

    EventType(String label) {
        this.label = label;
    }

    /** The type written under this label, or null for a label no type has. */
    public static EventType ofLabel(String label) {
        for (EventType type : values()) {
            if (type.label.equals(label)) {
                return type;
            }
        }
        return null;
    }
}
