package unnamed;

/*
 * Supplies a value decoded from an embedded byte array, chosen by kind.
 */
public final class ByteSupplier implements ValueSupplier {

    public final byte kind;

    public ByteSupplier(byte kind) {
        this.kind = kind;
    }

    @Override public Object get() {
        switch (kind) {
            case 0: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 1: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 2: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 3: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 4: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 5: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 6: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 7: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 8: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 9: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 10: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 11: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 12: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 13: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 14: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 15: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 16: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 17: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 18: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 19: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 20: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 21: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 22: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 23: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 24: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 25: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 26: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 27: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            case 28: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
            default: {
                FieldKey cache = ByteDecoder.cache;
                return ByteDecoder.decode(new byte[]{});
            }
        }
    }
}
