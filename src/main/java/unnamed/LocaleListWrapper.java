/*
 * Wraps a platform LocaleList and delegates equality, hash code and text to it, so two wrappers of
 * equal lists compare equal.
 */
package unnamed;

import android.os.LocaleList;

public final class LocaleListWrapper {
    public final LocaleList localeList;

    public LocaleListWrapper(LocaleList localeList) {
        this.localeList = localeList;
    }

    public final boolean equals(Object other) {
        return other instanceof LocaleListWrapper && this.localeList.equals(((LocaleListWrapper) other).localeList);
    }

    public final int hashCode() {
        return this.localeList.hashCode();
    }

    public final String toString() {
        return this.localeList.toString();
    }
}
