package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** One line of a pin: its groups of characters separated by spaces. */
public final class LineFormatter implements Function1<Object, CharSequence> {

    @Override
    public CharSequence invoke(Object groups) {
        return CollectionUtils.joinToString((List) groups, " ", null, 62);
    }
}
