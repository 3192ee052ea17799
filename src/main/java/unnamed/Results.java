package unnamed;

import kotlin.jvm.internal.Lambda;

/** Base of the code's function objects (kotlin's Lambda), and the reader of a kotlin Result value. */
public abstract class Results extends Lambda {

    public Results(int arity) {
        super(arity);
    }

    /** The failure's exception, or null for a success value. */
    public static Throwable errorOf(Object result) {
        return result instanceof FailureResult ? ((FailureResult) result).exception : null;
    }
}
