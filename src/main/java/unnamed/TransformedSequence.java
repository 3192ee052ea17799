package unnamed;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

/** An Iterable seen as a kotlin sequence (asSequence); kind 1 is the only kind callers build. */
public final class TransformedSequence implements Sequence {
    public final Iterable source;
    public final byte kind;

    public TransformedSequence(Iterable source, byte kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        return CollectionsKt.asSequence(source).iterator();
    }
}
