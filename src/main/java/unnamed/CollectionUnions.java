/*
 * Merges two sets into a new insertion-ordered set: the first set's elements in their iteration
 * order, then the elements of the second that are not already present.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class CollectionUnions extends FontCacheBase {

    public static LinkedHashSet union(Set set, Set set2) {
        int intValue = Integer.valueOf(set2.size()).intValue();
        // Capacity comes from the summed sizes, so sets that overlap just leave spare room.
        LinkedHashSet linkedHashSet = new LinkedHashSet(ListUtils.mapCapacity(set.size() + intValue));
        linkedHashSet.addAll(set);
        ListAppender.appendAll(set2, linkedHashSet);
        return linkedHashSet;
    }
}
