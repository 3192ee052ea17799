package unnamed;

import java.util.List;

import kotlin.collections.EmptyList;

public final class HostNameRegistry {
    public static final HostNameRegistry INSTANCE = new HostNameRegistry();

    /**
     * The list is replaced whole, never modified in place, so volatile readers always see a
     * complete, sorted list.
     */
    public static volatile List hostNames = EmptyList.INSTANCE;

    public static void register(List list) {
        synchronized (INSTANCE) {
            // New entries go in front of the existing ones before the distinct and sort steps.
            hostNames = CollectionUtils.sortedWith(CollectionUtils.distinct(CollectionUtils.plus(VpnStatusMessages.collectValidEntries(list), hostNames)), new LongestFirstComparator((byte) 4));
        }
    }

    /**
     * Locks the instance, which is the same monitor register uses when called on INSTANCE. An
     * empty result leaves the hostNames untouched.
     */
    public final synchronized void add(List failures) {
        List entries = VpnStatusMessages.compileHostPipeline(failures);
        if (entries.isEmpty()) {
            return;
        }
        hostNames = CollectionUtils.sortedWith(CollectionUtils.distinct(CollectionUtils.plus(entries, hostNames)), new LongestFirstComparator((byte) 5));
    }
}
