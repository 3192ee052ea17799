/*
 * Makes an androidx SimplePool safe to share between threads by running acquire and release under
 * one lock object; the size is the pool's capacity.
 */
package unnamed;

public final class SynchronizedObjectPool extends androidx.core.util.Pools.SimplePool {
   public final Object lock = new Object();

   public SynchronizedObjectPool(int size) {
      super(size);
   }

   @Override
   public final Object acquire() {
      synchronized (this.lock) {
         return super.acquire();
      }
   }

   @Override
   public final boolean release(Object object) {
      synchronized (this.lock) {
         return super.release(object);
      }
   }
}
