/*
 * An immutable pair of strings compared by value. Two pairs are equal when both parts are equal,
 * the hash is 31 × first + second, and toString returns a fixed placeholder instead of the
 * contents.
 */
package unnamed;

public final class StringPair {

    /**
     * Both fields must be non-null, because equals and hashCode call methods on them.
     */
    public final String first;
    public final String second;

    public StringPair(String s, String s1) {
        first = s;
        second = s1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof StringPair)) {
                StringPair localpair = (StringPair) obj;
                if (!first.equals(localpair.first) || !second.equals(localpair.second)) return false;
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return 31 * first.hashCode() + second.hashCode();
    }

    @Override
    public final String toString() {
        return "<redacted>";
    }
}
