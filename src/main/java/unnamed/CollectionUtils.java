package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

/** The collection functions of kotlin.collections that the code calls, handed on to kotlin-stdlib. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** kotlin's plus always builds an ArrayList, and callers keep it as one. */
    public static ArrayList plus(Collection first, Iterable second) {
        return (ArrayList) CollectionsKt.plus(first, second);
    }

    /** The capacity kotlin gives a list built from an iterable: its size, or 10 when unknown. */
    public static int sizeOrDefault(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }

    public static Object first(List list) {
        return CollectionsKt.first(list);
    }

    public static Object last(List list) {
        return CollectionsKt.last(list);
    }

    public static List drop(Iterable items, int count) {
        return CollectionsKt.drop(items, count);
    }

    public static List take(Iterable items, int count) {
        return CollectionsKt.take(items, count);
    }

    public static List distinct(Iterable items) {
        return CollectionsKt.distinct(items);
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static Set toSet(Iterable items) {
        return CollectionsKt.toSet(items);
    }

    public static Set toMutableSet(Iterable items) {
        return CollectionsKt.toMutableSet(items);
    }

    public static Set intersect(Iterable items, Iterable other) {
        return CollectionsKt.intersect(items, other);
    }

    public static Long minOrNull(Iterable items) {
        return (Long) CollectionsKt.minOrNull((Iterable<Long>) items);
    }

    /** Groups a list into runs of four, the way the pin text is laid out. */
    public static List grouped(List items) {
        return CollectionsKt.chunked(items, 4);
    }

    public static Object getValue(Map map, Object key) {
        return MapsKt.getValue(map, key);
    }

    /** The mask names the parameters left at their defaults: callers set only the separator and the transform. */
    public static String joinToString(Iterable items, CharSequence separator, Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", transform);
    }
}
