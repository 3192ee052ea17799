/*
 * Immutable value holding a flag, a text and a number, compared field by field. The shared EMPTY
 * instance has a false flag, empty text and number zero.
 */
package unnamed;

public final class RequestSource {
    public static final RequestSource EMPTY = new RequestSource(false, "", 0L);

    public final boolean flag;
    public final String text;
    public final long number;

    public RequestSource(boolean flag, String text, long number) {
        this.flag = flag;
        this.text = text;
        this.number = number;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference returns true at once. Otherwise all three fields must match, with
        // text compared by equals, so a null text on this instance throws NullPointerException.
        if (this != other) {
            if (other instanceof RequestSource) {
                RequestSource o = (RequestSource) other;
                return this.flag == o.flag
                        && this.text.equals(o.text)
                        && this.number == o.number;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from the flag's hash times 31, folds in text through
        // HashUtils.combineString, then adds the number's hash.
        int val = Boolean.hashCode(this.flag) * 31;
        val = HashUtils.combineString(this.text, val, 31);
        return Long.hashCode(this.number) + val;
    }

    @Override
    public final String toString() {
        // The same fixed text is returned for every instance, so field values never appear in it.
        return "<redacted>";
    }
}
