package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/** Redraws a view on every step of its animator. */
public final class RedrawListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public RedrawListener(View view, byte kind) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        view.invalidate();
    }
}
