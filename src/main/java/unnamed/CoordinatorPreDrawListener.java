/*
 * Before each draw pass of the view tree it is registered on, calls n(0) on its CoordinatorLayout
 * and returns true so that the pass goes ahead.
 */
package unnamed;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   public final CoordinatorLayout coordinatorLayout;

   public CoordinatorPreDrawListener(CoordinatorLayout layout) {
      this.coordinatorLayout = layout;
   }

   @Override
   public final boolean onPreDraw() {
      this.coordinatorLayout.n(0);
      return true;
   }
}
