package unnamed;

/**
 * Maps a device check code (1-based) to the message case of VpnStatusMessages.statusMessageFor: 1 clock, 2 server
 * not verified, 3 seller unreachable, 0 none. Which check codes stand for those three is not known in this copy, so
 * every code maps to 0 and gets the general waiting text.
 */
public final class ErrorCodeMap {
    public static final int[] statusIndex = new int[8];

    private ErrorCodeMap() {
    }
}
