/*
 * Subclass that adds nothing of its own and passes the given base to FontCacheBase.
 */
package unnamed;

public final class TypefaceCache extends FontCacheBase {
	public TypefaceCache(final FontCacheBase base) {
		super(base);
	}
}
