package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

/** A value computed once, on first use, under a lock (kotlin's synchronized lazy). */
public final class LazyValue {
    private final Lazy<Object> lazy;

    public LazyValue(ValueSupplier supplier) {
        lazy = LazyKt.lazy(supplier::get);
    }

    public Object get() {
        return lazy.getValue();
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
