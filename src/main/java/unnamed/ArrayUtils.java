/*
 * Static wrappers that let Java code use Kotlin's array helpers for building a set and testing
 * membership.
 */
package unnamed;

import java.util.Set;

import kotlin.collections.ArraysKt;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static Set toSet(Object[] elements) {
        return ArraysKt.toSet(elements);
    }

    public static boolean contains(Object[] elements, Object element) {
        return ArraysKt.contains(elements, element);
    }
}
