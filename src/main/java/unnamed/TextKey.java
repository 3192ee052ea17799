/*
 * SettingsHelper of kind 4 keyed by one string. Equality goes through AppUtils.equalsNullSafe on
 * text, while hashCode calls text.hashCode() directly, so text must be non-null to hash. toString
 * hides the text.
 */
package unnamed;

public final class TextKey extends SettingsHelper {

    public final String text;

    public TextKey(String str) {
        super((byte) 4);
        this.text = str;
    }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TextKey)) return false;
        TextKey t = (TextKey) other;
        return AppUtils.equalsNullSafe(this.text, t.text);
    }

    @Override public int hashCode() {
        return this.text.hashCode();
    }

    @Override public String toString() {
        return "<redacted>";
    }
}
