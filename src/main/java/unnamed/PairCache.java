package unnamed;

/** Two values kept together, as kotlin.Pair but read through fields. */
public final class PairCache {
    public final Object first;
    public final Object second;

    public PairCache(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
