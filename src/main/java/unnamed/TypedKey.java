/*
 * Key made of a name, a type string and a Sentinel value, equal to another key only when all three
 * match, and printed as redacted.
 */
package unnamed;

public final class TypedKey {

    public final String name;
    public final String type;
    public final Sentinel value;

    public TypedKey(String str, String str2, Sentinel sentinel) {
        this.name = str;
        this.type = str2;
        this.value = sentinel;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TypedKey) {
                TypedKey other = (TypedKey) obj;
                if (this.name.equals(other.name) && this.type.equals(other.type) && this.value.equals(other.value)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash mixes the name, type and value, so it stays consistent with equals, which
        // compares all three.
        return this.value.hashCode() + HashUtils.combineString(this.type, this.name.hashCode() * 31, 31);
    }

    public final String toString() {
        return "<redacted>";
    }
}
