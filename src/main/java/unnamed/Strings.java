/*
 * Adds null-tolerant and optionally case-insensitive string comparisons on top of NumberParser.
 */
package unnamed;

public abstract class Strings extends NumberParser {
	public static boolean equalsIgnoreCaseSafe(String str, String other) {
		if (str == null) {
			// Two nulls compare equal; a null against a non-null string is unequal, and
			// equalsIgnoreCase likewise returns false when only other is null.
			return other == null;
		}
		return str.equalsIgnoreCase(other);
	}

	public static boolean startsWithCase(String str, String prefix, boolean ignoreCase) {
		if (!ignoreCase) {
			return str.startsWith(prefix);
		}
		int len = prefix.length();
		if (!ignoreCase) {
			return str.regionMatches(0, prefix, 0, len);
		}
		// Compares only the first prefix.length() characters, ignoring case; a str shorter than
		// prefix gives false.
		return str.regionMatches(ignoreCase, 0, prefix, 0, len);
	}
}
