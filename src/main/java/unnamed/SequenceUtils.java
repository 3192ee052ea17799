/*
 * Collects a Kotlin sequence into a list, running all its lazy steps at once.
 */
package unnamed;

import java.util.List;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class SequenceUtils {

    private SequenceUtils() {
    }

    public static List materialize(Sequence sequence) {
        return SequencesKt.toList(sequence);
    }
}
