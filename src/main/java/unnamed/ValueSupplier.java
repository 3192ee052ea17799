package unnamed;

/** Produces the value that a LazyValue keeps. */
public interface ValueSupplier {
    Object get();
}
