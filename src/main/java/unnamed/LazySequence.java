package unnamed;

import java.util.Comparator;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * One step of a lazy kotlin sequence, told apart by kind: 1 keeps the elements the predicate
 * accepts (filter), 2 maps each element (map), 3 maps each element to an Iterable and flattens
 * (flatMap, the two-argument form), 4 generates from a seed supplier and a next function
 * (generateSequence; the seed is taken when iteration starts), 5 sorts with a Comparator
 * (sortedWith). Each is handed on to kotlin-stdlib.
 */
public final class LazySequence implements Sequence {
    public final Object source;
    public final Object step;
    public final byte kind;

    public LazySequence(Object source, Object step, byte kind) {
        this.source = source;
        this.step = step;
        this.kind = kind;
    }

    public LazySequence(Sequence source, Function1 transform) {
        this(source, transform, (byte) 3);
    }

    @Override
    public Iterator iterator() {
        switch (kind) {
            case 1:
                return SequencesKt.filter((Sequence) source, (Function1) step).iterator();
            case 2:
                return SequencesKt.map((Sequence) source, (Function1) step).iterator();
            case 3:
                return SequencesKt.flatMapIterable((Sequence) source, (Function1) step).iterator();
            case 4:
                return SequencesKt.generateSequence(((ValueSupplier) source).get(), (Function1) step).iterator();
            case 5:
                return SequencesKt.sortedWith((Sequence) source, (Comparator) step).iterator();
            default:
                throw new IllegalStateException("LazySequence kind " + kind);
        }
    }
}
