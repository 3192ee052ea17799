package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** A reference to a one-argument function, as kotlin compiles `Type::member`. */
public abstract class FunctionReferenceBase extends FunctionReferenceImpl {

    public FunctionReferenceBase(Class owner, String name, String signature) {
        super(1, owner, name, signature, 0);
    }
}
