/*
 * Routes generic collection operations to one of two backing stores chosen by kind: a MapBackend
 * when kind is 0, otherwise a SetBackend. Each method casts delegate on every call, so a delegate
 * of the other type fails with ClassCastException. Map entries sit interleaved in one table, with
 * the key at the even slot and the value at the following odd slot, and get and toArray depend on
 * that layout.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.Set;

/**
 * Shared operations for collection views backed by either a {@code MapBackend} or a {@code SetBackend};
 * the constructor's {@code kind} argument selects which (0 for the map).
 */
public final class CollectionAdapter {

    /**
     * Not assigned in this class; they stay null until set from outside.
     */
    public MapCollectionView keySetView;
    public MapCollectionView valuesView;
    public EntrySetView entrySetView;
    public final byte kind;
    public final Object delegate;

    public CollectionAdapter(Object delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    // Shared set-membership predicate: equal size & containsAll, tolerant of nulls/wrong types.
    public static boolean equalsSet(Set set, Object object) {
        if (set == object) {
            return true;
        }
        if (!(object instanceof Set)) {
            return false;
        }
        try {
            Set other = (Set) object;
            return set.size() == other.size() && set.containsAll(other);
        } catch (NullPointerException ignored) {
            return false;
        } catch (ClassCastException ignored) {
            return false;
        }
    }

    public final void clearBackend() {
        if (kind == 0) {
            ((MapBackend) delegate).clear();
        } else {
            ((SetBackend) delegate).clear();
        }
    }

    /**
     * For a map, col 0 reads the key and col 1 the value; for example, index 3 with col 1 reads
     * slot 7. For a set, col is ignored.
     */
    public final Object get(int index, int col) {
        if (kind == 0) {
            return ((MapBackend) delegate).table[(index << 1) + col];
        }
        return ((SetBackend) delegate).table[index];
    }

    /**
     * Only the map form can be handed out as a Map; the set form throws.
     */
    public final Map toMap() {
        if (kind == 0) {
            return (MapBackend) delegate;
        }
        throw new UnsupportedOperationException("not a map");
    }

    public final int size() {
        if (kind == 0) {
            return ((MapBackend) delegate).size;
        }
        return ((SetBackend) delegate).size;
    }

    public final int indexOfKey(Object key) {
        if (kind == 0) {
            return ((MapBackend) delegate).indexOfKey(key);
        }
        SetBackend s = (SetBackend) delegate;
        // A null key needs its own lookup because hashCode cannot be called on null. For a set,
        // indexOfValue below does the same search as this.
        return key == null ? s.indexOfNull() : s.indexOf(key.hashCode(), key);
    }

    public final int indexOfValue(Object value) {
        if (kind == 0) {
            return ((MapBackend) delegate).indexOfValue(value);
        }
        SetBackend s = (SetBackend) delegate;
        return value == null ? s.indexOfNull() : s.indexOf(value.hashCode(), value);
    }

    public final void removeAt(int index) {
        if (kind == 0) {
            ((MapBackend) delegate).removeAt(index);
        } else {
            ((SetBackend) delegate).removeAt(index);
        }
    }

    /**
     * offset is passed as the get column: 0 for keys, 1 for values. A too-short array is replaced
     * by a new one of the same component type. A longer one gets null right after the last
     * element; with size 2 and length 5, slots 0 and 1 are filled, slot 2 is nulled and slots 3
     * and 4 are left as they were.
     */
    public final Object[] toArray(Object[] array, int offset) {
        int size = size();
        if (array.length < size) {
            Object[] newArray = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
            array = newArray;
        }
        for (int i = 0; i < size; i++) {
            array[i] = get(i, offset);
        }
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }
}
