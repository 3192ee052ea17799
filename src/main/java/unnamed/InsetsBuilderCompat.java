/*
 * Builds a WindowInsetsWrapper on top of the platform WindowInsets.Builder. Each setter converts
 * an InsetsValue to platform insets and writes it straight into the builder. build() first runs
 * the base class's applyInsetTypes, then builds the platform insets and wraps them. It then
 * attaches the base class's per-type insets array to the wrapper's impl as overridden insets.
 */
package unnamed;

import android.view.WindowInsets;

public class InsetsBuilderCompat extends InsetsBuilderBase {
    public final WindowInsets.Builder builder;

    public InsetsBuilderCompat() {
        this.builder = InsetsBuilderHelper.newInsetsBuilder();
    }

    /**
     * Seeds the builder from the wrapper's platform insets when it has them, so existing values
     * carry over. If toPlatform() yields null, it starts from an empty builder instead.
     */
    public InsetsBuilderCompat(WindowInsetsWrapper insetsWrapper) {
        super(insetsWrapper);
        WindowInsets platformInsets = insetsWrapper.toPlatform();
        this.builder = (platformInsets != null ? InsetsBuilderHelper.newInsetsBuilderFrom(platformInsets) : InsetsBuilderHelper.newInsetsBuilder());
    }

    @Override
    public WindowInsetsWrapper build() {
        // This runs before builder.build(), so the platform object is built only after the base
        // class has applied its inset types.
        applyInsetTypes();
        WindowInsetsWrapper insetsWrapper = WindowInsetsWrapper.wrap(this.builder.build(), null);
        InsetsValue[] insets = this.insetsByType;
        // The base class's insetsByType array is attached after wrapping, since wrap receives only
        // the platform insets and null.
        insetsWrapper.impl.setOverriddenInsets(insets);

        return insetsWrapper;
    }

    @Override
    public void setSystemWindowInsets(InsetsValue insets) {
        // Each setter calls toPlatformInsets on its argument, so a null InsetsValue throws
        // NullPointerException here instead of clearing the builder's value.
        InsetsBuilderHelper.setSystemWindowInsets(this.builder, insets.toPlatformInsets());
    }

    @Override
    public void setStableInsets(InsetsValue insets) {
        InsetsBuilderHelper.setStableInsets(this.builder, insets.toPlatformInsets());
    }

    @Override
    public void setMandatorySystemGestureInsets(InsetsValue insets) {
        InsetsBuilderHelper.setMandatorySystemGestureInsets(this.builder, insets.toPlatformInsets());
    }

    @Override
    public void setTappableElementInsets(InsetsValue insets) {
        InsetsBuilderHelper.setTappableElementInsets(this.builder, insets.toPlatformInsets());
    }

    @Override
    public void setSystemGestureInsets(InsetsValue insets) {
        InsetsBuilderHelper.setSystemGestureInsets(this.builder, insets.toPlatformInsets());
    }
}
