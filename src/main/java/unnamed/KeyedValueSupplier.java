/*
 * Supplies one value chosen by kind. Kinds 0 to 3 build string sets from BlockReasons entries, and
 * kind 4 joins ErrorMessages.secondMessage with eight more entries through CollectionUnions.union.
 * Kind 8 wraps a decoded string in a DecodedText. Every other kind returns BackgroundGuard.decode
 * of an empty byte array. get keeps no state of its own, so the branch taken depends only on kind.
 */
package unnamed;

import java.util.Set;

public final class KeyedValueSupplier implements ValueSupplier {
    /**
     * Fixed at construction. Values 0 to 28 have their own cases, and every other byte value,
     * negatives included, falls to the default.
     */
    public final byte kind;

    public KeyedValueSupplier(byte variant) {
        this.kind = variant;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                // Six primary entries, each read through getValue() and cast to String. A holder
                // yielding another type fails the cast with ClassCastException.
                return ArrayUtils.toSet(new String[]{
                        (String) BlockReasons.primaryFirst.getValue(),
                        (String) BlockReasons.primarySecond.getValue(),
                        (String) BlockReasons.primaryThird.getValue(),
                        (String) BlockReasons.primaryFourth.getValue(),
                        (String) BlockReasons.primaryFifth.getValue(),
                        (String) BlockReasons.primarySixth.getValue()
                });

            // Twelve secondary entries that mix getValue() reads with static calls. sharedReason()
            // also appears in kind 3, so both sets contain that value.
            case 1:
                return ArrayUtils.toSet(new String[]{
                        (String) BlockReasons.secondaryFirst.getValue(),
                        (String) BlockReasons.secondarySecond.getValue(),
                        (String) BlockReasons.secondaryThird.getValue(),
                        (String) BlockReasons.secondaryFourth.getValue(),
                        BlockReasons.secondaryFifth(),
                        BlockReasons.secondarySixth(),
                        (String) BlockReasons.secondarySeventh.getValue(),
                        BlockReasons.sharedReason(),
                        BlockReasons.secondaryNinth(),
                        (String) BlockReasons.secondaryTenth.getValue(),
                        (String) BlockReasons.secondaryEleventh.getValue(),
                        BlockReasons.secondaryTwelfth()
                });

            // Four tertiary entries; the third comes from a static call rather than a getValue()
            // holder.
            case 2:
                return ArrayUtils.toSet(new String[]{
                        (String) BlockReasons.tertiaryFirst.getValue(),
                        (String) BlockReasons.tertiarySecond.getValue(),
                        BlockReasons.tertiaryThird(),
                        (String) BlockReasons.tertiaryFourth.getValue()
                });

            // Five quaternary entries, the fourth being the same sharedReason() value used in kind
            // 1.
            case 3:
                return ArrayUtils.toSet(new String[]{
                        (String) BlockReasons.quaternaryFirst.getValue(),
                        (String) BlockReasons.quaternarySecond.getValue(),
                        (String) BlockReasons.quaternaryThird.getValue(),
                        BlockReasons.sharedReason(),
                        (String) BlockReasons.quaternaryFifth.getValue()
                });

            // Joins the Set held by ErrorMessages.secondMessage with eight extra entries. The cast
            // to Set fails if that holder yields another type.
            case 4:
                return CollectionUnions.union(
                        (Set) ErrorMessages.secondMessage.getValue(),
                        ArrayUtils.toSet(new String[]{
                                (String) BlockReasons.extraFirst.getValue(),
                                (String) BlockReasons.extraSecond.getValue(),
                                (String) BlockReasons.extraThird.getValue(),
                                (String) BlockReasons.extraFourth.getValue(),
                                (String) BlockReasons.extraFifth.getValue(),
                                (String) BlockReasons.extraSixth.getValue(),
                                (String) BlockReasons.extraSeventh.getValue(),
                                (String) BlockReasons.extraEighth.getValue()
                        })
                );

            // Kinds 5 to 7 and 9 to 28 each return the decode result directly, as the default
            // does.
            case 5:
                return BackgroundGuard.decode(new byte[]{});

            case 6:
                return BackgroundGuard.decode(new byte[]{});

            case 7:
                return BackgroundGuard.decode(new byte[]{});

            // Only this kind wraps its decoded string, so callers receive a DecodedText instead of
            // a String.
            case 8: {
                String decoded = BackgroundGuard.decode(new byte[]{});
                return new DecodedText(decoded);
            }

            case 9:
                return BackgroundGuard.decode(new byte[]{});

            case 10:
                return BackgroundGuard.decode(new byte[]{});

            case 11:
                return BackgroundGuard.decode(new byte[]{});

            case 12:
                return BackgroundGuard.decode(new byte[]{});

            case 13:
                return BackgroundGuard.decode(new byte[]{});

            case 14:
                return BackgroundGuard.decode(new byte[]{});

            case 15:
                return BackgroundGuard.decode(new byte[]{});

            case 16:
                return BackgroundGuard.decode(new byte[]{});

            case 17:
                return BackgroundGuard.decode(new byte[]{});

            case 18:
                return BackgroundGuard.decode(new byte[]{});

            case 19:
                return BackgroundGuard.decode(new byte[]{});

            case 20:
                return BackgroundGuard.decode(new byte[]{});

            case 21:
                return BackgroundGuard.decode(new byte[]{});

            case 22:
                return BackgroundGuard.decode(new byte[]{});

            case 23:
                return BackgroundGuard.decode(new byte[]{});

            case 24:
                return BackgroundGuard.decode(new byte[]{});

            case 25:
                return BackgroundGuard.decode(new byte[]{});

            case 26:
                return BackgroundGuard.decode(new byte[]{});

            case 27:
                return BackgroundGuard.decode(new byte[]{});

            case 28:
                return BackgroundGuard.decode(new byte[]{});

            default:
                // Default case for all other variants.
                return BackgroundGuard.decode(new byte[]{});
        }
    }
}
