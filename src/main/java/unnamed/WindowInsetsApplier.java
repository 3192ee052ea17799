package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.Interpolator;

import java.util.Objects;
import java.util.WeakHashMap;

import shop.ayanakojivps.tunnel.R;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
    public final InsetsSnapshot insetsCompat;
    public WindowInsetsCompat lastInsets;

    public WindowInsetsApplier(View view, InsetsSnapshot insetsCompat) {
        this.insetsCompat = insetsCompat;
        WeakHashMap tags = ViewTags.tags;
        WindowInsetsCompat savedLastInsets = RootInsetsCompat.get(view);
        WindowInsetsCompat windowInsetsCompatSavedLastInsets;

        if (savedLastInsets != null) {
            // Copy the view's current root insets with the builder matching the platform level
            int sdk = Build.VERSION.SDK_INT;
            windowInsetsCompatSavedLastInsets = (sdk >= 30 ? new InsetsBuilderApi30(savedLastInsets)
                    : sdk >= 29 ? new InsetsBuilderCompat(savedLastInsets)
                    : new InsetsBuilderBase(savedLastInsets)).build();
        } else {
            windowInsetsCompatSavedLastInsets = null;
        }
        lastInsets = windowInsetsCompatSavedLastInsets;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        if (!view.isLaidOut()) {
            // Keep a reference of the last insets we received
            lastInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, view);
            // If we're not laid out yet, dispatch the insets without animating
            if (view.getTag(R.id.tag_on_apply_window_listener) != null) {
                // We have a tagged listener registered, so return the insets that we were given
                // and let the tagged listener handle the insets
                return insets;
            } else {
                return view.onApplyWindowInsets(insets);
            }
        }

        // Wrap in compat
        WindowInsetsCompat compatInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, view);

        // If we don't have any insets saved, we'll dispatch the insets without animating
        if (lastInsets == null) {
            WeakHashMap t = ViewTags.tags;
            lastInsets = RootInsetsCompat.get(view);
        }
        if (lastInsets == null) {
            lastInsets = compatInsets;
            if (view.getTag(R.id.tag_on_apply_window_listener) != null) {
                // We have a tagged listener registered, so return the insets that we were given
                // and let the tagged listener handle the insets
                return insets;
            } else {
                return view.onApplyWindowInsets(insets);
            }
        }

        InsetsSnapshot animator = InsetsHelper.getSnapshot(view);
        if ((animator != null) && Objects.equals(animator.insets, insets)) {
            // If there's an animation running and we've been given the insets that
            // the animation has set, early return
            if (view.getTag(R.id.tag_on_apply_window_listener) != null) {
                // We have a tagged listener registered, so return the insets that we were given
                // and let the tagged listener handle the insets
                return insets;
            } else {
                return view.onApplyWindowInsets(insets);
            }
        }

        // Collect every inset type (bits 1..256) whose value changed
        int typeMask = 0;

        for (int i = 1; i <= 256; i <<= 1) {
            if (!compatInsets.impl.getInsets(i).equals(lastInsets.impl.getInsets(i))) {
                typeMask |= i;
            }
        }

        if (typeMask == 0) {
            // If there's no type mask, we should dispatch and return early
            if (view.getTag(R.id.tag_on_apply_window_listener) != null) {
                // We have a tagged listener registered, so return the insets that we were given
                // and let the tagged listener handle the insets
                return insets;
            } else {
                return view.onApplyWindowInsets(insets);
            }
        }

        final WindowInsetsCompat startValue = lastInsets;
        final WindowInsetsCompat endValue = compatInsets;
        int finalTypeMask = typeMask;

        Interpolator interpolator = InsetsHelper.defaultInterpolator;
        if ((typeMask & 8) != 0) {
            // Choose which interpolator to use based on the keyboard (type 8) animation direction
            InsetsValue compatEndInsetValue =
                    compatInsets.impl.getInsets(8);
            InsetsValue compatStartInsetValue =
                    startValue.impl.getInsets(8);

            int startBottom = compatStartInsetValue.bottom;
            int endBottom = compatEndInsetValue.bottom;

            if (endBottom > startBottom) {
                interpolator = InsetsHelper.showInterpolator;
            } else {
                interpolator = InsetsHelper.hideInterpolator;
            }
        }

        InsetsAnimator insetAnimation =
                new InsetsAnimator(finalTypeMask, interpolator, 160L);

        insetAnimation.state.setFraction(0f);

        ValueAnimator valueAnimator =
                ValueAnimator.ofFloat(0f, 1f).setDuration(insetAnimation.state.getDuration());
        InsetsValue endValueInsetVal = endValue.impl.getInsets(finalTypeMask);
        InsetsValue startValueInsetVal = startValue.impl.getInsets(finalTypeMask);

        Connection bounds =
                new Connection(
                        InsetsValue.of(
                                Math.min(endValueInsetVal.left, startValueInsetVal.left),
                                Math.min(endValueInsetVal.top, startValueInsetVal.top),
                                Math.min(endValueInsetVal.right, startValueInsetVal.right),
                                Math.min(endValueInsetVal.bottom, startValueInsetVal.bottom)),
                        InsetsValue.of(
                                Math.max(endValueInsetVal.left, startValueInsetVal.left),
                                Math.max(endValueInsetVal.top, startValueInsetVal.top),
                                Math.max(endValueInsetVal.right, startValueInsetVal.right),
                                Math.max(endValueInsetVal.bottom, startValueInsetVal.bottom)),
                        (byte) 12);
        InsetsHelper.dispatchPrepare(view, insets, false);
        valueAnimator.addUpdateListener(new InsetsUpdateListener(insetAnimation, endValue, startValue, finalTypeMask, view));
        valueAnimator.addListener(new InsetsAnimatorListener(insetAnimation, view));

        InsetsRunner insetsAnimationCallback =
                new InsetsRunner(view, insetAnimation, bounds, valueAnimator);

        if (view == null) {
            throw new NullPointerException("view == null");
        }
        InsetsAttachListener insetsAnimationOnAttach =
                new InsetsAttachListener(view, insetsAnimationCallback);
        view.getViewTreeObserver().addOnPreDrawListener(insetsAnimationOnAttach);
        view.addOnAttachStateChangeListener(insetsAnimationOnAttach);
        // Save the last inset so we know the insets to animate from next time

        lastInsets = endValue;

        if (view.getTag(R.id.tag_on_apply_window_listener) != null) {
            // We have a tagged listener registered, so return the insets that we were given
            // and let the tagged listener handle the insets
            return insets;
        } else {
            return view.onApplyWindowInsets(insets);
        }
    }
}
