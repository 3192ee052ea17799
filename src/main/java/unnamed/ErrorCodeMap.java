package unnamed;

/**
 * Maps a device check code (1-based, ConfigResult.status) to the message case of VpnStatusMessages.statusMessageFor:
 * 1 clock (code 5), 2 server not verified (code 6), 3 seller unreachable (code 8), 0 none.
 */
public final class ErrorCodeMap {
    public static final int[] statusIndex = {0, 0, 0, 0, 1, 2, 0, 3};

    private ErrorCodeMap() {
    }
}
