package unnamed;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/** kotlin's IntProgressionIterator for step 1 (internal to the stdlib). */
public final class IndexCursor extends IntIterator {
    private final int last;
    public boolean hasMore;
    private int next;

    public IndexCursor(int first, int last) {
        this.last = last;
        this.hasMore = first <= last;
        this.next = hasMore ? first : last;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public int nextInt() {
        int value = next;
        if (value == last) {
            if (!hasMore) {
                throw new NoSuchElementException();
            }
            hasMore = false;
        } else {
            next++;
        }
        return value;
    }
}
