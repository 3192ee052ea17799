package unnamed;

public final class BitmaskState {
   public final long bitMask;
   public LinkNode node;
   public long newestTick;
   public long oldestTick;

   public BitmaskState(int state) {
      this.bitMask = state >= 1 && state < 63 ? (1L << state) : 0L;
   }
}
