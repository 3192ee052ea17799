/*
 * Immutable record of a caption, a fraction, a Sentinel tone and two strings, with equality and a
 * hash that use all five fields; toString hides the contents.
 */
package unnamed;

public final class ConnectionDetails {

    public final String caption;
    public final double fraction;
    public final Sentinel tone;
    public final String value;
    public final String note;

    public ConnectionDetails(String caption, double fraction, Sentinel tone, String value, String note) {
        this.caption = caption;
        this.fraction = fraction;
        this.tone = tone;
        this.value = value;
        this.note = note;
    }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConnectionDetails)) return false;
        ConnectionDetails t = (ConnectionDetails) other;
        // Each object field must be non-null here or equals throws NullPointerException. fraction
        // goes through Double.compare, so NaN equals NaN while 0.0 and -0.0 differ.
        return caption.equals(t.caption) && Double.compare(fraction, t.fraction) == 0 && tone.equals(t.tone) && value.equals(t.value) && note.equals(t.note);
    }

    @Override public int hashCode() {
        int i = caption.hashCode() * 31;
        int i1 = (Double.hashCode(fraction) + i) * 31;
        int i2 = (tone.hashCode() + i1) * 31;
        int mixed = HashUtils.combineString(value, i2, 31);
        return note.hashCode() + mixed;
    }

    @Override public String toString() {
        return "<redacted>";
    }
}
