/*
 * One untyped function that maps a value to another value.
 */
package unnamed;

public interface ByteTransform {
    Object apply(Object value);
}
