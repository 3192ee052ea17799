/*
 * Turns a fixed id into a value that get produces each time it is called. Most ids return the
 * String that BackgroundGuard.build makes from an array literal; id 15 passes such a String to a
 * new LookupService, id 16 gives the current epoch time in whole seconds and id 17 gives the
 * constant -1. The id set at construction is the only state, so one instance always yields the
 * same kind of value.
 */
package unnamed;

import android.os.Handler;

// Supplies the value selected by its id.
public final class ByteKeyFactory implements ValueSupplier {
    /**
     * Set once at construction. A byte is signed, so ids run from -128 to 127, and anything
     * outside 0 to 28 reaches the default branch.
     */
    public final byte id;

    public ByteKeyFactory(byte b) {
        this.id = b;
    }

    @Override
    public final Object get() {
        // The runtime type of the result depends on the id: a String for the build cases, a
        // LookupService for 15, a Long for 16 and an Integer for 17. Callers must cast to match
        // the id they constructed with.
        switch (id) {
            case 0: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 1: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 2: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 3: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 4: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 5: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 6: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 7: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 8: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 9: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 10: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 11: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 12: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 13: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 14: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 15: {
                LazyValue cache = BackgroundGuard.cache;
                // The String from build is not returned here; it is only passed to the
                // LookupService constructor.
                String pattern = BackgroundGuard.build(new byte[]{});
                return new LookupService(pattern);
            }
            // The long quotient is autoboxed to Long. The division truncates, so 12,345,678 ms
            // gives 12,345 s.
            case 16: {
                Handler handler = MainHandlerHolder.handler;
                // Current time in seconds.
                return System.currentTimeMillis() / 1000L;
            }
            case 17: {
                Handler handler = MainHandlerHolder.handler;
                // The int literal boxes to Integer, not Long, unlike the value for id 16.
                return -1;
            }
            case 18: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 19: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 20: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 21: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 22: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 23: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 24: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 25: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 26: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 27: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            case 28: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
            // Negative ids and ids from 29 up get the same build result as most of the numbered
            // cases.
            default: {
                LazyValue cache = BackgroundGuard.cache;
                return BackgroundGuard.build(new byte[]{});
            }
        }
    }
}
