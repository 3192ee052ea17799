package unnamed;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/** The shared immutable empty set (kotlin's EmptySet is internal to the stdlib). */
public final class EmptySetHolder extends AbstractSet implements Serializable {
    public static final EmptySetHolder EMPTY = new EmptySetHolder();

    private EmptySetHolder() {
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Iterator iterator() {
        return Collections.emptyIterator();
    }

    private Object readResolve() {
        return EMPTY;
    }
}
