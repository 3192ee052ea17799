/*
 * AppUtils subclass that only keeps a reference to another AppUtils in its final wrapped field.
 */
package unnamed;

public final class TransformedTextWrapper extends AppUtils {
   public final AppUtils wrapped;

   public TransformedTextWrapper(AppUtils wrapped) {
      this.wrapped = wrapped;
   }
}
