package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;

/** Double-ended list of the live log lines; size is kept as a field because the buffer reads it that way. */
public final class LineDeque extends AbstractList<Object> {
    private final ArrayList<Object> items = new ArrayList<>();
    public int size;

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public void add(int index, Object element) {
        items.add(index, element);
        size = items.size();
    }

    @Override
    public Object remove(int index) {
        Object removed = items.remove(index);
        size = items.size();
        return removed;
    }

    @Override
    public void addLast(Object element) {
        add(size, element);
    }

    @Override
    public Object removeFirst() {
        return remove(0);
    }

    @Override
    public void clear() {
        items.clear();
        size = 0;
    }
}
