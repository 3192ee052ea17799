package unnamed;

public final class Sentinel {
    public static final Sentinel SENTINEL_A = new Sentinel();
    public static final Sentinel SENTINEL_B = new Sentinel();
    public static final Sentinel SENTINEL_C = new Sentinel();
    public static final Sentinel SENTINEL_D = new Sentinel();
    public static final Sentinel SENTINEL_E = new Sentinel();
    public static final Sentinel SENTINEL_F = new Sentinel();
    public static final Sentinel SENTINEL_G = new Sentinel();
    public static final Sentinel SENTINEL_H = new Sentinel();
}
