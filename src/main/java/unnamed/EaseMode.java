/*
 * Three shared constants, each built with superclass argument 0, so they differ only by identity.
 */
package unnamed;

public final class EaseMode extends FontCacheBase {
    public static final EaseMode EASE_IN = new EaseMode();
    public static final EaseMode EASE_OUT = new EaseMode();
    public static final EaseMode EASE_IN_OUT = new EaseMode();

    public EaseMode() {
        super(0);
    }
}
