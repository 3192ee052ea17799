/*
 * Holds DEFAULT_MODE, fixed at 0 in a static initializer.
 */
package unnamed;

public abstract class ModeDefaults extends ModeDefaultsBase {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
}
