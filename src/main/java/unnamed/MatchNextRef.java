/*
 * Wraps the lookup's next() method as one shared reference invoker.
 */
package unnamed;

public final class MatchNextRef extends FunctionReferenceBase implements ReferenceInvoker {
    public static final MatchNextRef INSTANCE;

    static {
        INSTANCE = new MatchNextRef(Lookup.class, "next", "next()Lkotlin/text/MatchResult;");
    }

    @Override
    public final Object invoke(Object p1) {
        // Casts the argument, so any non-Lookup input throws ClassCastException.
        return ((Lookup)p1).next();
    }

    public MatchNextRef(Class owner, String name, String signature) {
        super(owner, name, signature);
    }
}
