/*
 * Provides one shared PolicyBase configuration: SENTINEL_A in the first three slots, null in the
 * fourth, and a capacity of 16.
 */
package unnamed;

public final class SizedDefault extends PolicyBase {
    public static final SizedDefault INSTANCE = new SizedDefault(Sentinel.SENTINEL_A, Sentinel.SENTINEL_A, Sentinel.SENTINEL_A, null, 16);

    public SizedDefault(Sentinel p1, Sentinel p2, Sentinel p3, Sentinel p4, int capacity) {
        super(p1, p2, p3, p4, capacity);
    }
}
