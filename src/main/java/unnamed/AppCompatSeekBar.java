/*
 * A SeekBar that applies a theme overlay, then hands its tick-mark drawable to
 * AppCompatSeekBarHelper. It keeps that drawable's state in step with the bar and draws it after
 * the normal SeekBar drawing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import shop.ayanakojivps.tunnel.R;

public final class AppCompatSeekBar extends SeekBar {
    public final AppCompatSeekBarHelper helper;

    public AppCompatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.seekBarStyle);
        // The overlay is applied before the helper is built and reads attributes, so
        // loadFromAttributes sees the themed context.
        ThemeOverlay.applyThemeOverlay(this, this.getContext());
        this.helper = new AppCompatSeekBarHelper(this);

        this.helper.loadFromAttributes(attrs, R.attr.seekBarStyle);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();

        AppCompatSeekBarHelper helper = this.helper;
        Drawable drawable = helper.tickMark;
        View parent = helper.view;
        // setState returns true only when the drawable's appearance changed, so invalidation
        // happens only for real changes.
        if (drawable != null && drawable.isStateful() && drawable.setState(parent.getDrawableState())) {
            parent.invalidateDrawable(drawable);
        }
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        AppCompatSeekBarHelper helper = this.helper;
        Drawable drawable = helper.tickMark;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        // Drawing tick marks after super.onDraw paints them over the track and thumb.
        super.onDraw(canvas);
        this.helper.drawTickMark(canvas);
    }
}
