/*
 * Static helpers that move locale lists between Android Configuration objects, AppLocales and the
 * process default, converting through language-tag strings.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class ConfigurationHelper {
    /**
     * Compares src with oldConfig's locales; only when they differ are oldConfig's list and
     * primary locale copied into newConfig.
     */
    public static void copyLocalesIfChanged(Configuration src, Configuration oldConfig, Configuration newConfig) {
        LocaleList oldLocales = src.getLocales();
        LocaleList newLocales = oldConfig.getLocales();
        if (!oldLocales.equals(newLocales)) {
            newConfig.setLocales(newLocales);
            newConfig.locale = oldConfig.locale;
        }
    }

    public static AppLocales toLocaleCompat(Configuration configuration) {
        // Builds AppLocales from the same tag string the platform reports for the configuration.
        return AppLocales.forLanguageTags(configuration.getLocales().toLanguageTags());
    }

    public static void setDefaultLocales(AppLocales locales) {
        LocaleList.setDefault(LocaleList.forLanguageTags(locales.localeList.wrapped.toLanguageTags()));
    }

    public static void setConfigLocales(Configuration configuration, AppLocales locales) {
        configuration.setLocales(LocaleList.forLanguageTags(locales.localeList.wrapped.toLanguageTags()));
    }
}
