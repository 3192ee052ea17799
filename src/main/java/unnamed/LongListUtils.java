package unnamed;

import java.util.ArrayList;

import kotlin.collections.ArraysKt;

public final class LongListUtils {

    private LongListUtils() {
    }

    /** kotlin fills an ArrayList here, and callers keep it as one. */
    public static ArrayList filterNotNull(Object[] elements) {
        return (ArrayList) ArraysKt.filterNotNull(elements);
    }
}
