package unnamed;

/** A trial code's grant: kind (1 timed, 2 other), the amount and day count of a timed one, its flag and its text. */
public final class ThrottleInfo {
    public final int type;
    public final long millis;
    public final int count;
    public final boolean throttle;
    public final String host;

    public ThrottleInfo(int type, long millis, int count, boolean throttle, String host) {
        this.type = type;
        this.millis = millis;
        this.count = count;
        this.throttle = throttle;
        this.host = host;
    }
}
