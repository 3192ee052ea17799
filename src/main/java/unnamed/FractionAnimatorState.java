/*
 * Drives an endlessly repeating animation of an animationFraction property and resets the
 * indicator segments held in items. release creates the animator on first use and starts it after
 * resetting the segments. reset cancels the animator, and onStart only resets the segments. Each
 * reset gives every segment the owner's first indicator color and half its indicator gap.
 */
package unnamed;

import android.animation.ObjectAnimator;

import java.util.ArrayList;

public final class FractionAnimatorState extends ReceiverController {

    public ObjectAnimator animator;
    public float fraction;
    public boolean running;
    public final AnimationTracker tracker;

    /**
     * Float property named animationFraction that the animator writes on each frame.
     */
    public static final KeyedProperty ANIMATION_FRACTION = new KeyedProperty(Float.class, "animationFraction", (byte) 6);
    public final IndicatorSpec owner;
    public int state = 1;

    public FractionAnimatorState(IndicatorSpec spec) {
        super(3);
        this.owner = spec;
        this.tracker = new AnimationTracker((byte) 1);
    }

    @Override
    public final void release() {
        // The animator is built only once, so later calls reuse it and the listener is attached a
        // single time.
        if (this.animator == null) {
            this.animator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, 0.0f, 1.0f);
            this.animator.setDuration(333);
            // A null interpolator makes ObjectAnimator run linearly, and a repeat count of -1
            // repeats without end, so each 0 to 1 sweep takes 333 ms.
            this.animator.setInterpolator(null);
            this.animator.setRepeatCount(-1);
            this.animator.addListener(new SwitchAnimatorListener(this, (byte) 5));
        }
        // Segments are reset before the start so the first frame already uses the fresh colors and
        // gaps.
        updateItems();
        this.animator.start();
    }

    @Override
    public final void reset() {
        ObjectAnimator objectAnimator = this.animator;
        // Before release has run there is no animator and nothing to cancel.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    @Override
    public final void onStart() {
        updateItems();
    }

    public final void updateItems() {
        this.running = true;
        this.state = 1;
        // items must be an ArrayList of IndicatorSegment, as both casts require.
        for (Object obj : (ArrayList) this.items) {
            IndicatorSegment segment = (IndicatorSegment) obj;
            segment.color = this.owner.indicatorColors[0];
            segment.gapSize = this.owner.indicatorGap / 2;
        }
    }
}
