package unnamed;

/**
 * The network timestamps (elapsedRealtime ms) of the last report: when the network was lost, when
 * one became available, and when it was validated. Each opens a 10 s window.
 */
public final class TimeWindowTracker {
    public final Long lostAt;
    public final Long availableAt;
    public final Long validatedAt;

    public TimeWindowTracker(Long lostAt, Long availableAt, Long validatedAt) {
        this.lostAt = lostAt;
        this.availableAt = availableAt;
        this.validatedAt = validatedAt;
    }

    /** The service times its status refreshes by the same 10 s windows. */
    public static boolean isWithin(Long window, long now) {
        return window != null && window + 10000L - now > 0L;
    }
}
