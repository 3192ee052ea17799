/*
 * Static helpers for building hash codes step by step, joining strings, reading a trimmed JSON
 * string with a default, and mapping small codes to status labels. Each hash combiner adds a
 * field's hash to the running seed and multiplies by a prime, so callers chain them one field at a
 * time. CODE_TABLE lists the codes that labelFor accepts, and copyPrefix copies from it.
 */
package unnamed;

import org.json.JSONObject;

public abstract class HashUtils {
	public static final int[] CODE_TABLE = {1, 2, 3, 4, 5, 6, 7, 8};

	public static String labelFor(int code) {
		switch (code) {
			case 1: return "soon";
			case 2: return "down";
			case 3: return "experimental";
			case 4: return "slow";
			case 5: return "load";
			case 6: return "unstable";
			case 7: return "recommended";
			case 8: return "";
			// Any code outside 1 to 8 throws NullPointerException, since throw null throws one.
			default: throw null;
		}
	}

	public static int combineInt(int seed, int hash, int prime) {
		// Integer.hashCode(seed) is seed itself, so combineInt(2, 3, 31) = (2 + 3) * 31 = 155.
		return (Integer.hashCode(seed) + hash) * prime;
	}

	public static int combineLong(int seed, int prime, long value) {
		// Long.hashCode XORs the high and low 32 bits, so the value 1L << 32 contributes 1.
		return (Long.hashCode(value) + seed) * prime;
	}

	public static int combineBoolean(int seed, int prime, boolean value) {
		return (Boolean.hashCode(value) + seed) * prime;
	}

	public static int combineString(String s, int hash, int prime) {
		return (s.hashCode() + hash) * prime;
	}

	public static String appendInt(String prefix, int value) {
		return new StringBuilder(prefix).append(value).toString();
	}

	public static String concat(String left, String right) {
		return left + right;
	}

	public static String concat(String label, String value, String suffix) {
		return new StringBuilder(label).append(value).append(suffix).toString();
	}

	public static String getJsonString(JSONObject obj, String key, String def) {
		String val = AppUtils.optStringOr(obj, key, def);
		return StringUtils.trim(val).toString();
	}

	public static void releaseIfPresent(final Object handle) {
		if (handle == null)
			return;
		// The handle only gates the call; it is not passed to ReleaseHook.
		ReleaseHook.release();
	}

	/**
	 * Performs: index - 1. Throws NullPointerException if index == 0.
	 */
	public static int decrement(int index) {
		if (index == 0) throw null;
		return index - 1;
	}

	public static int ordinalOf(Enum value) {
		return value.ordinal();
	}

	/**
	 * length must be 0 to 8. A negative value fails at array creation, and a larger one fails in
	 * arraycopy with IndexOutOfBoundsException. For example, copyPrefix(3) returns {1, 2, 3}.
	 */
	public static int[] copyPrefix(int length) {
		int[] copy = new int[length];
		System.arraycopy(CODE_TABLE, 0, copy, 0, length);
		return copy;
	}
}
