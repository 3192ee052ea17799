package unnamed;

public final class ByteKeyedSupplier implements ValueSupplier {
    public final byte selector;

    public ByteKeyedSupplier(byte selector) {
        this.selector = selector;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 27: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 26: {
                LazyValue state = BackgroundGuard.lazyState;
                return new LookupService(BackgroundGuard.decode(new byte[]{}));
            }
            case 25: {
                LazyValue state = BackgroundGuard.lazyState;
                return new LookupService(BackgroundGuard.decode(new byte[]{}));
            }
            case 24: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 23:
                return ArrayUtils.toSet(new String[]{BlockReasons.primaryLabel(), BlockReasons.secondaryLabel(),
                        BlockReasons.detailLabel(), (String) BlockReasons.LABEL.get(), BlockReasons.fallbackLabel()});
            case 22: {
                LazyValue state = BackgroundGuard.lazyState;
                return new LookupService(BackgroundGuard.decode(new byte[]{}));
            }
            case 21: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 28: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 14: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 13: {
                LazyValue state = BackgroundGuard.lazyState;
                return new LookupService(BackgroundGuard.decode(new byte[]{}));
            }
            case 12: {
                LazyValue state = BackgroundGuard.lazyState;
                return new LookupService(BackgroundGuard.decode(new byte[]{}));
            }
            case 17: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 16: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 19: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 18: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 10: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 9: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 8: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 7: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 6: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 5: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 4: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 3: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 2: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 1: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 0: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 15: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 11: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            case 20: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
            default: {
                LazyValue state = BackgroundGuard.lazyState;
                return BackgroundGuard.decode(new byte[]{});
            }
        }
    }
}
