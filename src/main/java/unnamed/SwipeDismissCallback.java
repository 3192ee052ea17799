/*
 * Drives horizontal swipe-to-dismiss for a Material SwipeDismissBehavior. Capture stores the
 * active pointer and the view's starting left edge, dragging clamps the position and fades the
 * view with distance, and release picks a final left edge and a dismiss flag. activePointerId and
 * originalX are shared by these callbacks, so capture must come before the others. Release resets
 * the pointer to -1 so that a new capture can start.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissCallback extends SettingsHelper {

    public final SwipeDismissBehavior behavior;
    public int activePointerId;
    public int originalX;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        super((byte) 27);
        this.behavior = behavior;
        this.activePointerId = -1;
    }

    /**
     * Only the captured pointer, or any pointer while none is captured (-1), may drag, and then
     * only if behavior.v() also returns true.
     */
    @Override public final boolean isDragEnabled(View view, int pointerId) {
        int i = this.activePointerId;
        return (i == -1 || i == pointerId) && this.behavior.v();
    }

    @Override public final int getDragOffset(View view) {
        return view.getWidth();
    }

    /**
     * Keeps the new left between bounds chosen by behavior.d and the layout direction (1 means
     * right-to-left). d 0 allows movement toward the end side only, d 1 toward the start side
     * only, and other values allow both. Example: originalX 100, width 300, d 0, left-to-right
     * gives bounds 100 to 400, so dx -50 becomes 100 and dx 250 stays 250.
     */
    @Override public final int getHorizontalOffset(View view, int dx) {
        WeakHashMap weakHashMap = ThreadUtils.weakMap;
        int isReturnAndStop = view.getLayoutDirection() == 1 ? 1 : 0;
        int i2 = this.behavior.d;
        int i3;
        int i4;
        if (i2 == 0) {
            if (isReturnAndStop != 0) {
                i3 = this.originalX - view.getWidth();
                i4 = this.originalX;
            } else {
                i3 = this.originalX;
                i4 = view.getWidth() + i3;
            }
        } else if (i2 == 1) {
            if (isReturnAndStop != 0) {
                i3 = this.originalX;
                i4 = view.getWidth() + i3;
            } else {
                i3 = this.originalX - view.getWidth();
                i4 = this.originalX;
            }
        } else {
            i3 = this.originalX - view.getWidth();
            i4 = view.getWidth() + this.originalX;
        }
        return Math.min(Math.max(i3, dx), i4);
    }

    @Override public final void onViewCaptured(View view, int pointerId) {
        this.activePointerId = pointerId;
        this.originalX = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // behavior.c is true only for the span of the requestDisallowInterceptTouchEvent call.
            swipeDismissBehavior.c = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.c = false;
        }
    }

    @Override public final void onPositionChanged(View view, int left, int top) {
        // Alpha stays 1 up to width*e of travel, is 0 from width*f onward, and falls linearly in
        // between. The middle branch runs only when the first bound is below the second, so its
        // divisor is positive. Example: width 200, e 0.1, f 0.6, moved 70 gives 1 -
        // (70-20)/(120-20) = 0.5.
        float dragDismissThreshold = view.getWidth() * this.behavior.e;
        float startAlphaSwipeDistance = view.getWidth() * this.behavior.f;
        float swipeProgress = Math.abs(left - this.originalX);
        if (swipeProgress <= dragDismissThreshold) {
            view.setAlpha(1.0f);
        } else if (swipeProgress >= startAlphaSwipeDistance) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((swipeProgress - dragDismissThreshold) / (startAlphaSwipeDistance - dragDismissThreshold))), 1.0f));
        }
    }

    @Override public final void onViewReleased(View child, float xvel, float yvel) {
        int i;
        boolean z;
        this.activePointerId = -1;
        int width = child.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // A fling is judged by direction alone. d 0 accepts flings toward the end side, d 1 toward
        // the start side, d 2 either way, and any other d never dismisses. A rejected fling sends
        // the view back to originalX.
        if (xvel != 0.0f) {
            WeakHashMap weakHashMap = ThreadUtils.weakMap;
            int isReturnAndStop = child.getLayoutDirection() == 1 ? 1 : 0;
            int i2 = swipeDismissBehavior.d;
            // Whether a fling in this direction dismisses the view
            boolean z2 = true;
            if (i2 == 0) {
                if (isReturnAndStop != 0) {
                    if (!(xvel < 0.0f)) {
                        z2 = false;
                    }
                } else if (!(xvel > 0.0f)) {
                    z2 = false;
                }
            } else if (i2 == 1) {
                if (isReturnAndStop != 0) {
                    if (!(xvel > 0.0f)) {
                        z2 = false;
                    }
                } else if (!(xvel < 0.0f)) {
                    z2 = false;
                }
            } else if (i2 != 2) {
                z2 = false;
            }
            if (z2) {
                // A dismissed view moves a full width to the left when flung left or already left
                // of its start, otherwise a full width to the right.
                if (xvel < 0.0f || child.getLeft() < this.originalX) {
                    i = this.originalX - width;
                } else {
                    i = this.originalX + width;
                }
                z = true;
            } else {
                i = this.originalX;
                z = false;
            }
        } else {
            // With no velocity the view is dismissed only after it has moved at least half its
            // width, rounded. For width 300 the limit is 150, so a 149-pixel drag snaps back and
            // 150 dismisses. Because xvel is 0 here, only the current left edge decides the side.
            int left = child.getLeft() - this.originalX;
            int round = Math.round(child.getWidth() * 0.5f);
            if (Math.abs(left) < round) {
                i = this.originalX;
                z = false;
            } else {
                if (xvel < 0.0f || child.getLeft() < this.originalX) {
                    i = this.originalX - width;
                } else {
                    i = this.originalX + width;
                }
                z = true;
            }
        }
        // Only when behavior.a.n accepts the target is a SwipeSettleTask carrying the dismiss flag
        // posted for the next animation frame.
        if (swipeDismissBehavior.a.n(i, child.getTop())) {
            SwipeSettleTask settleTask = new SwipeSettleTask(swipeDismissBehavior, child, z);
            WeakHashMap weakHashMap2 = ThreadUtils.weakMap;
            child.postOnAnimation(settleTask);
        }
    }
}
