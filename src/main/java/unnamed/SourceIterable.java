/*
 * Wraps a LazySequence as an ElementSequence. Every iterator() call hands this wrapper to a new
 * CompositeIterator.
 */
package unnamed;

import java.util.Iterator;

public final class SourceIterable implements ElementSequence {
    public final LazySequence source;

    public SourceIterable(LazySequence source2) {
        this.source = source2;
    }

    @Override
    public final Iterator iterator() {
        return new CompositeIterator(this);
    }
}
