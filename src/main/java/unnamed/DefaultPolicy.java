/*
 * Provides one shared policy, built at class load from three default sentinels, a null fourth and
 * a mask.
 */
package unnamed;

public final class DefaultPolicy extends PolicyBase {
    public static final DefaultPolicy DEFAULT;

    public DefaultPolicy(Sentinel first, Sentinel second, Sentinel third, Sentinel fourth, int defaultsMask) {
        super(first, second, third, fourth, defaultsMask);
    }

    static {
        Sentinel value = Sentinel.DEFAULT;
        // Mask 24 sets bits 8 and 16.
        DEFAULT = new DefaultPolicy(value, value, value, null, 24);
    }
}
