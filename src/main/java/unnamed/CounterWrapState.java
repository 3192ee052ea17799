package unnamed;

public final class CounterWrapState {
   public final long bitMask;
   public TrafficSample node;
   public long newestTick;
   public long oldestTick;

   public CounterWrapState(int state) {
      this.bitMask = state >= 1 && state < 63 ? (1L << state) : 0L;
   }
}
