/*
 * Gives the rest of the code static entry points to kotlin.text string functions, each forwarding
 * to StringsKt with fixed defaults filled in. No state is shared and calls may come in any order.
 * Case-insensitive matching is only reachable through the indexOf and contains overloads that take
 * ignoreCase; every other search here is case-sensitive.
 */
package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** The string functions of kotlin.text that the code calls, handed on to kotlin-stdlib. */
public final class StringUtils {

    private StringUtils() {
    }

    public static CharSequence trim(CharSequence value) {
        return StringsKt.trim(value);
    }

    public static boolean isBlank(CharSequence value) {
        return StringsKt.isBlank(value);
    }

    public static boolean isEmpty(CharSequence value) {
        return value.length() == 0;
    }

    /**
     * Lets callers pass on a possibly null value; a non-null value comes back unchanged.
     */
    public static CharSequence orEmpty(CharSequence value) {
        return value == null ? "" : value;
    }

    public static Object box(Object value) {
        return value;
    }

    public static String take(String value, int count) {
        return StringsKt.take(value, count);
    }

    /**
     * On an empty string drop(1) yields an empty string rather than failing; "ab" gives "b".
     */
    public static String dropFirstChar(String value) {
        return StringsKt.drop(value, 1);
    }

    /**
     * The last piece may be shorter: "abcde" with size 2 gives "ab", "cd", "e".
     */
    public static List chunk(CharSequence value, int size) {
        return StringsKt.chunked(value, size);
    }

    /**
     * Passing value as the fallback means a missing delimiter returns the whole string: "a=b"
     * before '=' gives "a", while "ab" gives "ab".
     */
    public static String substringBefore(String value, char delimiter) {
        return StringsKt.substringBefore(value, delimiter, value);
    }

    public static String substringAfter(String value, char delimiter) {
        return StringsKt.substringAfter(value, delimiter, value);
    }

    public static String substringAfterLast(String value, char delimiter) {
        return StringsKt.substringAfterLast(value, delimiter, value);
    }

    /** The mask names the parameters left at their defaults; every caller leaves ignoreCase off. */
    public static int indexOf(CharSequence value, char c, int startIndex, int mask) {
        // The mask is not read; startIndex is honoured and the search is always case-sensitive.
        return StringsKt.indexOf(value, c, startIndex, false);
    }

    public static int indexOf(CharSequence value, String other, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOf(value, other, startIndex, ignoreCase);
    }

    public static int lastIndexOf(CharSequence value, char c) {
        // Starting at the last index searches the whole string backwards; the result is -1 when c
        // is absent.
        return StringsKt.lastIndexOf(value, c, StringsKt.getLastIndex(value), false);
    }

    public static boolean contains(CharSequence value, char c) {
        return StringsKt.contains(value, c, false);
    }

    public static boolean contains(CharSequence value, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(value, other, ignoreCase);
    }

    public static boolean startsWithChar(CharSequence value, char c) {
        return StringsKt.startsWith(value, c, false);
    }

    public static String removePrefix(String value, CharSequence prefix) {
        return StringsKt.removePrefix(value, prefix);
    }

    public static String removeSuffix(String value, CharSequence suffix) {
        return StringsKt.removeSuffix(value, suffix);
    }

    /**
     * Limit 0 puts no cap on the number of pieces, and adjacent delimiters give empty pieces.
     */
    public static List split(CharSequence value, String[] delimiters) {
        return StringsKt.split(value, delimiters, false, 0);
    }

    public static List split(CharSequence value, char[] delimiters) {
        return StringsKt.split(value, delimiters, false, 0);
    }

    public static Iterable splitLines(CharSequence value) {
        return StringsKt.lines(value);
    }
}
