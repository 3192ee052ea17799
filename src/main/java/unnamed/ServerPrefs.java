/*
 * Remembers one server name tied to a host and a code in SharedPreferences, under lazily resolved
 * keys. saveEntry writes name, host and code together, and resolveSavedName returns the name only
 * while the host matches and the stored code still matches CodePatterns.codeRegex.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.List;
import java.util.Locale;

public abstract class ServerPrefs {

    public static final LazyValue savedNameKey = new LazyValue(new ServerPrefsKeySupplier((byte) 3));

    public static final LazyValue savedHostKey = new LazyValue(new ServerPrefsKeySupplier((byte) 4));

    public static final LazyValue savedCodeKey = new LazyValue(new ServerPrefsKeySupplier((byte) 5));

    public static final LazyValue savedRegionKey = new LazyValue(new ServerPrefsKeySupplier((byte) 6));

    /**
     * Returns "" for a null or empty str, a host mismatch, a code the regex rejects, a name that
     * sanitizeCode rejects, or any exception; the Candidate built from the match only gates the
     * result and is not returned.
     */
    public static String resolveSavedName(SharedPreferences sharedPreferences, String str) {
        if (str == null) {
            return "";
        }
        try {
            if (str.length() == 0 || !AppUtils.equalsNullSafe(sharedPreferences.getString((String) savedHostKey.get(), ""), str)) {
                return "";
            }
            String string = sharedPreferences.getString((String) savedCodeKey.get(), "");
            if (string == null) {
                string = "";
            }
            Lookup match = ((LookupService) CodePatterns.codeRegex.get()).find(string);
            Candidate candidateMatchServer;
            if (match != null) {
                List listGroups = match.groupValues();
                // Group 2 is lowercased with Locale.ROOT so the result does not depend on the
                // device locale.
                candidateMatchServer = new Candidate((String) listGroups.get(1), ((String) listGroups.get(2)).toLowerCase(Locale.ROOT));
            } else {
                candidateMatchServer = null;
            }
            if (candidateMatchServer == null) {
                return "";
            }
            String strSanitizeCode = SettingsHelper.sanitizeCode(sharedPreferences.getString((String) savedNameKey.get(), ""));
            return strSanitizeCode == null ? "" : strSanitizeCode;
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Returns early when the host is empty or sanitizeCode rejects the name, and skips the write
     * when the same name and code are already stored for this host; otherwise all three keys go
     * out in one apply.
     */
    public static void saveEntry(SharedPreferences sharedPreferences, String str, CandidateResult entry) {
        Candidate candidate = entry.candidate;
        String str2 = entry.name;
        if (str.length() == 0 || SettingsHelper.sanitizeCode(str2) == null) {
            return;
        }
        if (resolveSavedName(sharedPreferences, str).equals(str2) && AppUtils.equalsNullSafe(sharedPreferences.getString((String) savedCodeKey.get(), ""), candidate.value())) {
            return;
        }
        sharedPreferences.edit().putString((String) savedNameKey.get(), str2).putString((String) savedHostKey.get(), str).putString((String) savedCodeKey.get(), candidate.value()).apply();
    }
}
