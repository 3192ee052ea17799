/*
 * Shrinks a view toward its bottom edge in proportion to back-gesture progress, and builds an
 * animator that returns it to full size. updateProgress turns the interpolated progress into width
 * and height reductions capped by two dimension resources. It also counter-scales each direct
 * child vertically so the child's combined vertical scale matches the horizontal one.
 * createRestoreAnimator animates the view's X and Y scale, and each child's Y scale, back to 1.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import shop.ayanakojivps.tunnel.R;

// Defines bottom container back animations.
public final class BottomContainerBackAnimator extends BackEventAnimator {
    /**
     * Largest shrink, in pixels, of width and height at full progress. Each updateProgress call
     * turns it into a scale fraction by dividing by the view's current size.
     */
    public final float maxScaleXDistance;
    public final float maxScaleYDistance;

    public BottomContainerBackAnimator(View container) {
        super(container);
        Resources resources = container.getResources();
        this.maxScaleXDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        this.maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }

    public final AnimatorSet createRestoreAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        Property scalePropertyX = View.SCALE_X;
        Property scalePropertyY = View.SCALE_Y;
        float targetScale = 1.0f;

        // Add animations for resetting scale
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this.view, scalePropertyX, new float[]{targetScale}),
                ObjectAnimator.ofFloat(this.view, scalePropertyY, new float[]{targetScale})
        );

        // If the view is a ViewGroup, animate all its children's scaleY
        View v = this.view;
        // Children get only a Y-scale reset because updateProgress changes only their Y scale and
        // pivot.
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(child, scalePropertyY, new float[]{targetScale})
                );
            }
        }

        animatorSet.setInterpolator(new PresetInterpolator((byte) 1));
        return animatorSet;
    }

    public final void updateProgress(float x) {
        float fraction = this.interpolator.getInterpolation(x);
        float width = this.view.getWidth();
        float height = this.view.getHeight();
        // A view with zero width or height is left untouched, which also keeps the divisions below
        // from dividing by zero.
        if (width > 0.0F) {
            if (height <= 0.0F) {
                return;
            }
            // Dividing a pixel distance by the size gives a scale fraction: 20 px over a 400 px
            // width gives 0.05, which becomes the upper end of the lerp call below.
            float maxXDistanceFraction = this.maxScaleXDistance / width;
            float maxYDistanceFraction = this.maxScaleYDistance / height;
            float xAddend = Interpolations.lerp(0.0F, maxXDistanceFraction, fraction);
            float yAddend = Interpolations.lerp(0.0F, maxYDistanceFraction, fraction);
            float scaleX = 1.0F - xAddend;
            float scaleY = 1.0F - yAddend;
            this.view.setScaleX(scaleX);
            // With the pivot on the bottom edge, the vertical shrink moves the top down while the
            // bottom stays in place.
            this.view.setPivotY(height);
            this.view.setScaleY(scaleY);
            View v = this.view;
            if (v instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View view = viewGroup.getChildAt(i);
                    // The child's pivot sits at the parent's top edge in child coordinates, and
                    // its Y scale is scaleX/scaleY, so parent and child scales multiply to scaleX
                    // vertically. A scaleY of 0 falls back to 1 to avoid dividing by zero.
                    view.setPivotY(-view.getTop());
                    view.setScaleY(scaleY != 0.0F ? scaleX / scaleY : 1.0F);
                }
            }
        }
    }
}
