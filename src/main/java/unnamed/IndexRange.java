package unnamed;

import java.util.Iterator;

/** A closed int range with step 1 (kotlin's IntRange), iterated without boxing through IndexCursor. */
public final class IndexRange implements Iterable {
    public final int first;
    public final int last;

    public IndexRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public Iterator iterator() {
        return new IndexCursor(first, last);
    }
}
