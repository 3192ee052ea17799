/*
 * Immutable pair of an integer code and a name, compared and hashed by both values, while toString
 * returns a fixed placeholder instead of either field.
 */
package unnamed;

public final class CodeName {
    public final int code;
    public final String name;

    public CodeName(String name2, int code2) {
        this.code = code2;
        this.name = name2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CodeName)) {
            return false;
        }
        return this.code == ((CodeName) obj).code && this.name.equals(((CodeName) obj).name);
    }

    @Override
    public final int hashCode() {
        // The hash mixes the code through HashUtils.decrement, multiplies by 31 and adds the
        // name's hash. Equality compares the same two fields, so equal pairs hash alike. A null
        // name throws here.
        return (HashUtils.decrement(this.code) * 31) + this.name.hashCode();
    }

    @Override
    public final String toString() {
        return "<redacted>";
    }
}
