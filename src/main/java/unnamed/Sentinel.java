/*
 * Distinct marker objects compared by identity. Each constant is its own stateless instance, so no
 * two of them are ever equal.
 */
package unnamed;

public final class Sentinel {
    public static final Sentinel TEXT_PRIMARY = new Sentinel();
    public static final Sentinel TEXT_SECONDARY = new Sentinel();
    public static final Sentinel TRACK = new Sentinel();
    public static final Sentinel SENT = new Sentinel();
    public static final Sentinel RECEIVED = new Sentinel();
    public static final Sentinel SENTINEL_F = new Sentinel();
    public static final Sentinel SENTINEL_G = new Sentinel();
    public static final Sentinel SENTINEL_H = new Sentinel();
}
