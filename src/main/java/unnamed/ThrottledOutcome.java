package unnamed;

/** A reply carrying a trial grant block, which takes precedence over any config in it. */
public final class ThrottledOutcome extends Outcome {
    public final ThrottleInfo info;

    public ThrottledOutcome(ThrottleInfo info) {
        this.info = info;
    }
}
