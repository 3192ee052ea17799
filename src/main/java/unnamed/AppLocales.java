/*
 * Holds an application locale list, either built from a comma-separated language-tag string or
 * taken from the shared default, with equality, hash and string form all taken from the wrapped
 * list.
 */
package unnamed;

import java.util.Locale;

public final class AppLocales {
    public static final AppLocales defaultLocales = new AppLocales(new LocaleListWrapper(LocaleListFactory.getDefault()));
    public final LocaleListWrapper localeList;

    public AppLocales(LocaleListWrapper desc) {
        this.localeList = desc;
    }

    /**
     * Null or empty input returns the shared default instance. The -1 split limit keeps trailing
     * empty strings: "en,fr," gives three tags, the last one empty, each parsed in order.
     */
    public static AppLocales forLanguageTags(String list) {
        if (list == null || list.isEmpty()) {
            return defaultLocales;
        }
        String[] split = list.split(",", -1);
        Locale[] localeArr = new Locale[split.length];
        for (int i = 0; i < localeArr.length; i++) {
            localeArr[i] = LanguageTagParser.forLanguageTag(split[i]);
        }
        return new AppLocales(new LocaleListWrapper(LocaleListFactory.create(localeArr)));
    }

    public final boolean equals(Object other) {
        return (other instanceof AppLocales) && this.localeList.equals(((AppLocales) other).localeList);
    }

    public final int hashCode() {
        return this.localeList.localeList.hashCode();
    }

    public final String toString() {
        return this.localeList.localeList.toString();
    }
}
