package unnamed;

import android.os.LocaleList;

public final class LocaleListWrapper {
    public final LocaleList localeList;

    public LocaleListWrapper(LocaleList localeList) {
        this.localeList = localeList;
    }

    /**
     * Equality and hashing both delegate to the wrapped LocaleList, so equal wrappers always hash
     * alike.
     */
    public final boolean equals(Object other) {
        LocaleList otherList = ((LocaleListWrapper) other).localeList;
        return this.localeList.equals(otherList);
    }

    public final int hashCode() {
        return this.localeList.hashCode();
    }

    public final String toString() {
        return this.localeList.toString();
    }
}
