package unnamed;

/**
 * A one-argument function; extending the stdlib's Function1 lets implementers go straight into
 * stdlib sequence and regex calls.
 */
public interface ReferenceInvoker extends kotlin.jvm.functions.Function1 {
}
