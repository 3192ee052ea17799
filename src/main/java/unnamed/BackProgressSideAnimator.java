/*
 * Scales a container attached to one side while a back gesture is in progress. The container
 * stretches or squeezes horizontally from its attached edge and shrinks vertically, while its
 * children get counter-scales. The maximum distances are read from dimension resources once in the
 * constructor. Each applyProgress call turns them into ratios of the view's current size.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

import shop.ayanakojivps.tunnel.R;

public final class BackProgressSideAnimator extends BackEventAnimator {
   public final float growMaxScaleXDistance;
   public final float maxScaleYDistance;
   public final float shrinkMaxScaleXDistance;

   public BackProgressSideAnimator(View view) {
      super(view);
      Resources resources = view.getResources();
      this.shrinkMaxScaleXDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
      this.growMaxScaleXDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
      this.maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
   }

   /**
    * progress goes through the inherited interpolator; leftEdge tells which edge the swipe began
    * on, and gravity tells which side the view is attached to.
    */
   public final void applyProgress(float progress, boolean leftEdge, int gravity) {
      float interpolation = this.interpolator.getInterpolation(progress);
      WeakHashMap weakMap = ViewRegistry.weakMap;
      View view = this.view;
      // Masking with 3 tests the LEFT bits of the absolute gravity, so a START gravity resolves
      // through the view's layout direction.
      boolean gravityLeft = (Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & 3) == 3;
      // The container grows when the swipe starts on the side it is attached to.
      boolean growing = leftEdge == gravityLeft;
      int width = view.getWidth();
      int height = view.getHeight();
      // A view with no size yet is left alone, which also keeps the ratios below from dividing by
      // zero.
      if (width <= 0.0f || height <= 0.0f) {
         return;
      }
      // A distance divided by the size gives a fractional scale change: 20 px of growth on a 400
      // px wide view is a ratio of 0.05.
      float shrinkRatio = this.shrinkMaxScaleXDistance / width;
      float growRatio = this.growMaxScaleXDistance / width;
      float scaleYRatio = this.maxScaleYDistance / height;
      // Pivoting on the attached edge keeps that edge in place while the opposite edge moves.
      view.setPivotX(gravityLeft ? 0.0f : width);
      float lerp = Interpolations.lerp(0.0f, growing ? growRatio : -shrinkRatio, interpolation);
      float scaleX = lerp + 1.0f;
      view.setScaleX(scaleX);
      float scaleY = 1.0f - Interpolations.lerp(0.0f, scaleYRatio, interpolation);
      view.setScaleY(scaleY);
      if (view instanceof ViewGroup) {
         ViewGroup viewGroup = (ViewGroup) view;
         for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            float pivotX;
            if (gravityLeft) {
               // Child pivots are set relative to the parent's attached edge and top, so children
               // scale around the same corner as the parent.
               pivotX = (width - childAt.getRight()) + childAt.getWidth();
            } else {
               pivotX = -childAt.getLeft();
            }
            childAt.setPivotX(pivotX);
            childAt.setPivotY(-childAt.getTop());
            float childScaleX = 1.0f;
            if (growing) {
               childAt.getClass();
               childScaleX = 1.0f - lerp;
            }
            float childScaleY = 1.0f;
            if (scaleY != 0.0f) {
               // childScaleY is multiplied by scaleX/scaleY so that, combined with the parent's
               // scales, each child is scaled equally on both axes and keeps its proportions; the
               // zero check avoids dividing by zero.
               childScaleY = (scaleX / scaleY) * childScaleX;
            }
            childAt.setScaleX(childScaleX);
            childAt.setScaleY(childScaleY);
         }
      }
   }
}
