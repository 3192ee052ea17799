/*
 * Maps exceptions and reason strings to message texts held in lazily computed values. forException
 * checks the exception's simple class name first and its type after that. allowedOrDefault keeps a
 * reason only if it is empty or in a given set.
 */
package unnamed;

import java.util.Set;

public abstract class ErrorMessages {

    /**
     * Each value is computed on its first get by a KeyedValueSupplier selected by its key byte.
     */
    public static final LazyValue firstMessage = new LazyValue(new KeyedValueSupplier((byte) 0));
    public static final LazyValue secondMessage = new LazyValue(new KeyedValueSupplier((byte) 1));
    public static final LazyValue thirdMessage = new LazyValue(new KeyedValueSupplier((byte) 2));
    public static final LazyValue fourthMessage = new LazyValue(new KeyedValueSupplier((byte) 3));
    public static final LazyValue knownReasons = new LazyValue(new KeyedValueSupplier((byte) 4));
    public static final LazyValue exceptionClassName = new LazyValue(new KeyedValueSupplier((byte) 5));

    public static final String forException(Exception exc) {
        String simpleName = exc.getClass().getSimpleName();
        // The name test comes first, so a matching class name wins even for a SecurityException or
        // IllegalStateException.
        if (simpleName.equals((String) exceptionClassName.get())) {
            return (String) BlockReasons.namedExceptionReason.get();
        } else if (exc instanceof SecurityException) {
            return (String) BlockReasons.securityReason.get();
        } else {
            return exc instanceof IllegalStateException ? (String) BlockReasons.illegalStateReason.get() : BlockReasons.defaultReason();
        }
    }

    public static final String allowedOrDefault(String str, Set set) {
        // An empty reason passes through unchanged without consulting the set; any other reason
        // that is not in the set becomes the default.
        if (str.length() == 0) {
            return str;
        }
        return set.contains(str) ? str : BlockReasons.defaultReason();
    }
}
