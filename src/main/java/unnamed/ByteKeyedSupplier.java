/*
 * Maps a single selector byte to a value, building the value again on every get() call. Most
 * selectors return the result of BackgroundGuard.decode on a byte array. A few selectors wrap that
 * result in a LookupService instead. Selector 23 is the one case that does not decode anything: it
 * collects labels from BlockReasons into a set.
 */
package unnamed;

public final class ByteKeyedSupplier implements ValueSupplier {
    /**
     * Fixed at construction, so every get() call on one instance takes the same branch.
     */
    public final byte selector;

    public ByteKeyedSupplier(byte selector) {
        this.selector = selector;
    }

    @Override
    public final Object get() {
        // The case labels cover every selector from 0 to 28; anything else, including negative
        // bytes, goes to default.
        switch (selector) {
            case 27: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 26: {
                // Selectors 12, 13, 22, 25 and 26 wrap the decoded value in a new LookupService,
                // so each get() call builds a fresh instance rather than reusing one.
                return new LookupService(BackgroundGuard.decode(new byte[]{}));
            }
            case 25: {
                return new LookupService(BackgroundGuard.decode(new byte[]{}));
            }
            case 24: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 23:
                // Collects five labels from BlockReasons into a set. The fourth label is read
                // through LABEL.get() and cast, so a value there that is not a String fails with
                // ClassCastException.
                return ArrayUtils.toSet(new String[]{BlockReasons.primaryLabel(), BlockReasons.secondaryLabel(),
                        BlockReasons.detailLabel(), (String) BlockReasons.LABEL.get(), BlockReasons.fallbackLabel()});
            case 22: {
                return new LookupService(BackgroundGuard.decode(new byte[]{}));
            }
            case 21: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 28: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 14: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 13: {
                return new LookupService(BackgroundGuard.decode(new byte[]{}));
            }
            case 12: {
                return new LookupService(BackgroundGuard.decode(new byte[]{}));
            }
            case 17: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 16: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 19: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 18: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 10: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 9: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 8: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 7: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 6: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 5: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 4: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 3: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 2: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 1: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 0: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 15: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 11: {
                return BackgroundGuard.decode(new byte[]{});
            }
            case 20: {
                return BackgroundGuard.decode(new byte[]{});
            }
            // Reached only for selectors outside 0 to 28.
            default: {
                return BackgroundGuard.decode(new byte[]{});
            }
        }
    }
}
