/*
 * Holds four shared InsetsPaddingListener instances, one for each pairing of a null or
 * IntegrityChecker.KIND_7 first argument with a false or true flag.
 */
package unnamed;

public abstract class DefaultEntries {

    public static final InsetsPaddingListener notShared = new InsetsPaddingListener(null, false);
    public static final InsetsPaddingListener shared = new InsetsPaddingListener(null, true);
    public static final InsetsPaddingListener sharedWithLocale = new InsetsPaddingListener(IntegrityChecker.KIND_7, false);
    public static final InsetsPaddingListener sharedWithLocaleFallback = new InsetsPaddingListener(IntegrityChecker.KIND_7, true);
}
