/*
 * Iterates read-only over one of three kinds of source: an indexed collection, an object array, or
 * another iterator capped by a countdown. The kind byte decides how hasNext and next cast and read
 * the shared source, and position carries the progress between calls. remove always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class CompositeIterator implements Iterator, Resettable {
    /**
     * 0 reads an IndexedCollection by index, 1 reads an Object[], and any other value drains an
     * Iterator.
     */
    public final byte kind;
    public final Object source;
    /**
     * For kinds 0 and 1 this is the next index to read; for other kinds it is the number of
     * elements still allowed, counting down to zero.
     */
    public int position;

    public CompositeIterator(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * Caps the wrapped iteration at 16 elements by starting the countdown at 16. The first
     * constructor leaves position at 0, so an iterator-backed kind made there reports no elements.
     */
    public CompositeIterator(SourceIterable source) {
        this.kind = 2;
        position = 16;
        LazySequence seq = source.source;
        this.source = new SourceIterator(seq);
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0:
                if (position < ((IndexedCollection) source).size())
                    return true;
                else return false;
            case 1:
                if (position < ((Object[]) source).length)
                    return true;
                else return false;
            default:
                if (position <= 0 || !((Iterator) source).hasNext())
                    return false;
                return true;
        }
    }

    @Override
    public final Object next() {
        byte kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                if (!hasNext())
                    throw new NoSuchElementException();
                else return ((IndexedCollection) source).get(position++);
            case 1:
                // There is no bounds check here: an out-of-range read is caught, position is
                // stepped back so the failed call leaves state unchanged, and the error is
                // rethrown as NoSuchElementException.
                try {
                    return ((Object[]) source)[position++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    --position;
                    throw new NoSuchElementException(e.getMessage());
                }
            default:
                if (position == 0)
                    throw new NoSuchElementException();

                // Spends one unit of the budget before delegating; if the inner iterator is
                // exhausted, its own exception propagates and the unit stays spent.
                --position;
                return ((Iterator) source).next();
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
