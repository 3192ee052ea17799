package unnamed;

/**
 * The network timestamps (elapsedRealtime ms) of the last report: A when the network was lost, B
 * when one became available, C when it was validated. Each opens a 10 s window.
 */
public final class TimeWindowTracker {
    public final Long windowA;
    public final Long windowB;
    public final Long windowC;

    public TimeWindowTracker(Long lostAt, Long availableAt, Long validatedAt) {
        this.windowA = lostAt;
        this.windowB = availableAt;
        this.windowC = validatedAt;
    }

    /** The service times its status refreshes by the same 10 s windows. */
    public static boolean isWithin(Long window, long now) {
        return window != null && window + 10000L - now > 0L;
    }
}
