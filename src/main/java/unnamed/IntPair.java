/*
 * Holds two mutable int values and has no behaviour of its own.
 */
package unnamed;

public final class IntPair {
   public int first;
   public int second;
}
