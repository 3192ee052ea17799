/*
 * Produces a value on demand through the ValueSupplier get method. The kind byte fixed at
 * construction selects one of twenty-nine numbered switch branches, 0 through 28, and every other
 * byte value goes to the default branch. Each branch reads ByteDecoder.cache and then returns
 * whatever ByteDecoder.decode yields for the byte array literal written in that branch. Nothing is
 * kept on the instance beyond kind, so each call builds a new array and calls decode again.
 */
package unnamed;

/*
 * Supplies a value decoded from an embedded byte array, chosen by kind.
 */
public final class ByteSupplier implements ValueSupplier {

    /**
     * Selects the branch in get and is final, so one instance always answers from the same branch;
     * negative bytes and values above 28 select the default branch.
     */
    public final byte kind;

    /**
     * Stores the selector only; no decoding happens until get is called.
     */
    public ByteSupplier(byte kind) {
        this.kind = kind;
    }

    /**
     * Returns from inside the matching branch, so no branch falls through to the next. The result
     * is whatever ByteDecoder.decode returns for that branch's array, and any exception it throws
     * reaches the caller, since nothing here catches it.
     */
    @Override public Object get() {
        switch (kind) {
            case 0: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 1: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 2: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 3: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 4: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 5: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 6: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 7: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 8: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 9: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 10: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 11: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 12: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 13: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 14: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 15: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 16: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 17: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 18: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 19: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 20: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 21: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 22: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 23: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 24: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 25: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 26: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 27: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 28: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            // Reached for every kind outside 0 to 28, for example 29 or -1, and follows the same
            // read-then-decode steps as the numbered branches.
            default: {
                LazyValue cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
        }
    }
}
