/*
 * Iterable map whose entries run as a chain from head to tail, with a size counter. Every iterator
 * handed out starts at head and is recorded as a key in a WeakHashMap, which holds it only weakly,
 * so it drops out once nothing else refers to it. equals, hashCode and toString all walk the
 * entries through such iterators, and so each registers one as well.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable {

    /**
     * Only the keys matter. Every value stored is Boolean.FALSE.
     */
    public final WeakHashMap iterators = new WeakHashMap();
    public ListNode head;
    public int size = 0;
    public ListNode tail;

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap that = (SafeIterableMap) other;
        // Comparing sizes first lets maps of different size fail without walking either chain.
        if (this.size != that.size) {
            return false;
        }
        Iterator iterator1 = iterator();
        Iterator iterator2 = that.iterator();
        SafeIterator thisIterator = (SafeIterator) iterator1;
        // Entries are compared pairwise in chain order, so the same entries in a different order
        // make the maps unequal. The result is true only when both walks end together.
        while (thisIterator.hasNext()) {
            SafeIterator otherIterator = (SafeIterator) iterator2;
            if (!otherIterator.hasNext()) {
                break;
            }
            Map.Entry next1 = (Map.Entry) thisIterator.next();
            Object next2 = otherIterator.next();
            if (next1 == null) {
                if (next2 != null) {
                    return false;
                }
            } else if (!next1.equals(next2)) {
                return false;
            }
        }
        return !thisIterator.hasNext() && !((SafeIterator) iterator2).hasNext();
    }

    @Override
    public final int hashCode() {
        // Summing entry hashes makes the result independent of order. An empty map hashes to 0.
        Iterator iterator = iterator();
        int i = 0;
        while (true) {
            SafeIterator safeIterator = (SafeIterator) iterator;
            if (!safeIterator.hasNext()) {
                return i;
            }
            i += ((Map.Entry) safeIterator.next()).hashCode();
        }
    }

    @Override
    public final Iterator iterator() {
        SafeIterator iterator = new SafeIterator(this.head, this.tail, (byte) 0);
        this.iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    @Override
    public final String toString() {
        // Example: entries a and b print as "[a, b]", and an empty map prints "[]". The separator
        // is added only when another entry follows.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator iterator = iterator();
        while (true) {
            SafeIterator safeIterator = (SafeIterator) iterator;
            if (!safeIterator.hasNext()) {
                sb.append("]");
                return sb.toString();
            }
            sb.append(((Map.Entry) safeIterator.next()).toString());
            if (safeIterator.hasNext()) {
                sb.append(", ");
            }
        }
    }
}
