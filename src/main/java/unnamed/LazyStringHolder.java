/*
 * Exposes one string that is computed lazily from a keyed supplier on first access.
 */
package unnamed;

public abstract class LazyStringHolder {

    public static final LazyValue VALUE = new LazyValue(new ByteKey((byte) 20));

    public static final String value() {
        return (String) VALUE.get();
    }
}
