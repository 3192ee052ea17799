/*
 * Holds four shared LazyValue constants, created once during class initialization. Each wraps an
 * IndexedSupplier with its own selector: 25, 26, 21 and 22. The class is abstract and has no
 * instance members.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public abstract class Defaults {
    public static final LazyValue lazyFirst;
    public static final LazyValue lazySecond;
    public static final LazyValue lazyThird;
    public static final LazyValue lazyFourth;

    static {
        new DefaultHolder();
        new AtomicLong(1L);
        new LazyValue(new IndexedSupplier((byte) 24));
        lazyFirst = new LazyValue(new IndexedSupplier((byte) 25));
        lazySecond = new LazyValue(new IndexedSupplier((byte) 26));
        lazyThird = new LazyValue(new IndexedSupplier((byte) 21));
        lazyFourth = new LazyValue(new IndexedSupplier((byte) 22));
    }
}
