/*
 * Fixes wrapSpan from a bit width: 32 gives 1L << 32 = 4294967296, and widths outside 1 to 62 give
 * 0 instead of a negative or wrapped shift. The sample and both offsets stay mutable.
 */
package unnamed;

public final class CounterWrapState {
   public final long wrapSpan;
   public TrafficSample lastSample;
   public long txWrapOffset;
   public long rxWrapOffset;

   public CounterWrapState(int counterBits) {
      this.wrapSpan = counterBits >= 1 && counterBits < 63 ? (1L << counterBits) : 0L;
   }
}
