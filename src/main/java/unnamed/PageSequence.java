/*
 * Iterable over a LazySequence; each iterator call returns a new SequenceIterator over the same
 * source.
 */
package unnamed;

import java.util.Iterator;

public final class PageSequence implements Iterable, Resettable {

    public final LazySequence source;

    public PageSequence(LazySequence source) {
        this.source = source;
    }

    @Override public Iterator iterator() {
        return new SequenceIterator(this.source);
    }
}
