package unnamed;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class ListAppender {

    private ListAppender() {
    }

    public static boolean appendAll(Iterable elements, Collection target) {
        return CollectionsKt.addAll(target, elements);
    }
}
