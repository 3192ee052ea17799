/*
 * Supplies an empty byte array passed through BackgroundGuard.fromBytes, whatever type code it was
 * built with. The stored code is matched in get(), but every branch does the same thing, so
 * callers get the same kind of result for any code.
 */
package unnamed;

public final class EmptyByteArrayProvider implements ValueSupplier {
    /**
     * Type code chosen at construction and read on each get() call; no value leads to a different
     * branch in the result.
     */
    public final byte type;

    public EmptyByteArrayProvider(byte type) {
        this.type = type;
    }

    @Override
    public final Object get() {
        // Each call makes a new zero-length array, so no array is shared between the values
        // returned by separate calls.
        switch (this.type) {
            // The default label sits above case 0 and falls into it, so codes outside 0 to 28 also
            // reach the first return, including negative bytes and 29 to 127.
            default:
            case 0:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 1:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 2:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 3:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 4:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 5:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 6:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 7:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 8:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 9:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 10:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 11:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 12:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 13:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 14:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 15:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 16:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 17:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 18:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 19:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 20:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 21:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 22:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 23:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 24:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 25:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 26:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 27:
                return BackgroundGuard.fromBytes(new byte[0]);
            case 28:
                return BackgroundGuard.fromBytes(new byte[0]);
        }
    }
}
