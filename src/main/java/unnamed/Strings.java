package unnamed;

public abstract class Strings extends NumberParser {
	public static boolean equalsIgnoreCaseSafe(String str, String other) {
		boolean result;
		if (str == null) {
			return other == null;
		}
		result = str.equalsIgnoreCase(other);
		return result;
	}

	public static boolean startsWithCase(String str, String prefix, boolean ignoreCase) {
		if (!ignoreCase) {
			boolean caseSensitive = str.startsWith(prefix);
			return caseSensitive;
		}
		int len = prefix.length();
		if (!ignoreCase) {
			return str.regionMatches(0, prefix, 0, len);
		}
		return str.regionMatches(ignoreCase, 0, prefix, 0, len);
	}
}
