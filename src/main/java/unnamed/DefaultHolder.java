/*
 * Outcome subclass with no state, used only through its single shared INSTANCE.
 */
package unnamed;

public final class DefaultHolder extends Outcome {

    public static final DefaultHolder INSTANCE = new DefaultHolder();
}
