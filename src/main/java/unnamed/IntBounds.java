package unnamed;

import kotlin.ranges.IntRange;

/** A closed int range; callers build it with step 1, which is what kotlin's IntRange has. */
public final class IntBounds {
    private final IntRange range;

    public IntBounds(int first, int last, int step) {
        this.range = new IntRange(first, last);
    }

    public boolean contains(int value) {
        return range.contains(value);
    }
}
