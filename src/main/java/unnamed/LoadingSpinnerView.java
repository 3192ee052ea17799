/*
 * Draws an eight-spoke emblem made of spokes, a ring, inner and outer dots and a hub. Its colours
 * switch between a bright set and a muted set by the expanded and active flags. A radial glow is
 * drawn under it while the view is active or while progress is above 0.01. Frames are posted
 * through one FrameTask with postOnAnimation. scheduleFrame, setState, startSpin, the attach and
 * detach callbacks and onVisibilityAggregated all share the frameScheduled flag, and they remove
 * the callback when the view is detached, hidden or animations are off. The system animator
 * duration scale is read again before animating, and a scale of zero stops frame posting.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import shop.ayanakojivps.tunnel.MainActivity;
import shop.ayanakojivps.tunnel.R;

public final class LoadingSpinnerView extends View {
    public final Paint dotPaint;
    public final Paint glowPaint;
    public final Paint strokePaint;
    public final Paint tickPaint;
    public final OvershootInterpolator overshoot;
    public final FrameTask frameRunnable;
    /**
     * Set when a frame is posted and cleared wherever the callback is removed, so repeated
     * scheduleFrame calls post nothing extra until then.
     */
    public boolean frameScheduled;
    public RadialGradient gradient;
    public boolean spinning;
    public boolean settling;
    public boolean expanded;
    public boolean active;
    public boolean visibleToUser = true;
    public boolean animationsEnabled = true;
    public float rotation;
    /**
     * No real radius can equal -1, because onDraw returns early at 2 or less, so the first glow
     * draw always builds the gradient.
     */
    public float lastRadius = -1;
    public float lastCenterX;
    public float lastCenterY;
    public float baseRotation;
    public long lastFrameTime;
    public float spinStartAngle;
    public float spinTargetAngle;
    /**
     * Glow strength, set to 1 by an animated startSpin and to 0 on detach or a non-animated spin;
     * the glow is drawn only above 0.01 unless the view is active.
     */
    public float progress;
    public long spinStartTime;
    public long settleStartTime;

    /**
     * Resolved once in the constructor and reused on every draw.
     */
    public final int goldBright, goldMain, goldDark, goldMuted, goldShadowMuted, aura;

    /**
     * Unit direction vectors every 45 degrees for i = 0..7; for example index 2 gives a cosine of
     * about 0 and a sine of about 1, which points down because screen y grows downward.
     */
    public static final float[] COS_TABLE = new float[8];
    public static final float[] SIN_TABLE = new float[8];
    static {
        for (int i = 0; i < 8; i++) {
            COS_TABLE[i] = (float) Math.cos(Math.toRadians(i * 45.0));
            SIN_TABLE[i] = (float) Math.sin(Math.toRadians(i * 45.0));
        }
    }

    public LoadingSpinnerView(MainActivity mainActivity) {
        super(mainActivity, null, 0);
        this.goldBright = mainActivity.getColor(R.color.mahoraga_gold_bright);
        this.goldMain = mainActivity.getColor(R.color.mahoraga_gold_main);
        this.goldDark = mainActivity.getColor(R.color.mahoraga_gold_dark);
        this.goldMuted = mainActivity.getColor(R.color.mahoraga_gold_muted);
        this.goldShadowMuted = mainActivity.getColor(R.color.mahoraga_gold_shadow_muted);
        this.aura = mainActivity.getColor(R.color.mahoraga_aura);
        this.overshoot = new OvershootInterpolator(1.65f);

        Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p1.setStyle(Paint.Style.STROKE);
        p1.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint = p1;

        Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p2.setStyle(Paint.Style.STROKE);
        p2.setStrokeCap(Paint.Cap.ROUND);
        this.tickPaint = p2;

        Paint p3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p3.setStyle(Paint.Style.FILL);
        this.dotPaint = p3;

        Paint p4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p4.setStyle(Paint.Style.FILL);
        this.glowPaint = p4;

        // This single instance is the one posted and removed everywhere, so removeCallbacks always
        // matches the pending frame.
        this.frameRunnable = new FrameTask(this, (byte) 7);
    }

    public final void scheduleFrame() {
        // Posts nothing when a frame is already pending, when detached or hidden, or when the
        // animator scale is zero.
        if (this.frameScheduled || !isAttachedToWindow() || !this.visibleToUser || !this.animationsEnabled) return;
        this.frameScheduled = true;
        long uptimeMillis = SystemClock.uptimeMillis();
        this.lastFrameTime = uptimeMillis;
        postOnAnimation(this.frameRunnable);
    }

    public final void refreshAnimatorScale() {
        float scale;
        try {
            // Reads the global animator duration scale, with 1 as the default when the setting is
            // absent.
            scale = Settings.Global.getFloat(getContext().getContentResolver(), "animator_duration_scale", 1f);
        } catch (Throwable e) {
            // Fall back to the default scale when the setting can't be read.
            scale = 1f;
        }
        // A scale of 0, meaning animations are turned off, disables frame posting; any positive
        // scale allows it.
        this.animationsEnabled = scale > 0f;
    }

    public final void setState(boolean expanded, boolean active) {
        // Compared before the fields are overwritten, so a call that repeats the current state
        // skips invalidate.
        boolean changed = this.expanded != expanded || this.active != active;
        this.expanded = expanded;
        this.active = active;
        FrameTask frameTask = this.frameRunnable;
        if (active && isAttachedToWindow() && this.visibleToUser) {
            refreshAnimatorScale();
            if (this.animationsEnabled) scheduleFrame();
            else {
                this.frameScheduled = false;
                removeCallbacks(frameTask);
            }
        } else if (!active && !this.spinning && !this.settling) {
            this.frameScheduled = false;
            removeCallbacks(frameTask);
        }
        if (changed) invalidate();
    }

    public final void startSpin() {
        long uptimeMillis = SystemClock.uptimeMillis();
        refreshAnimatorScale();
        if (this.animationsEnabled && isAttachedToWindow() && this.visibleToUser) {
            float start = this.rotation;
            this.spinStartAngle = start;
            // The animated target is not wrapped; for example, a rotation of 330 gives a start of
            // 330 and a target of 375.
            this.spinTargetAngle = start + 45f;
            this.spinStartTime = uptimeMillis;
            this.spinning = true;
            this.settleStartTime = uptimeMillis;
            this.settling = true;
            // The glow starts at full strength for the spin.
            this.progress = 1f;
            scheduleFrame();
            invalidate();
            return;
        }
        // Without animation the emblem jumps one step at once and wraps; for example, 330 becomes
        // 375 % 360 = 15.
        this.rotation = (this.rotation + 45f) % 360f;
        this.spinning = false;
        this.settling = false;
        this.progress = 0f;
        invalidate();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshAnimatorScale();
        // Resumes frames on reattach only if there is something to animate.
        if ((this.active || this.spinning || this.settling) && this.visibleToUser && this.animationsEnabled) scheduleFrame();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Clears any spin or settle in progress, so a later reattach starts from rest.
        this.frameScheduled = false;
        removeCallbacks(this.frameRunnable);
        this.spinning = false;
        this.settling = false;
        this.progress = 0f;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float centerX = width / 2f;
        float centerY = height / 2f;
        // Uses 48% of the shorter side; for example, a 100 by 80 view gives a radius of 38.4.
        float radius = Math.min(width, height) * 0.48f;
        // Skips drawing when the view is tiny or not yet laid out, since a width or height of 0
        // gives a radius of 0.
        if (radius <= 2f) return;

        float ringRadius = radius * 0.62f;
        float innerRadius = radius * 0.21f;
        float outerRadius = radius * 0.87f;
        float dotSize = radius * 0.115f;
        float dotOrbit = radius * 0.72f;
        float strokeUnit = radius * 0.105f;

        if (this.active || this.progress > 0.01f) {
            RadialGradient rg = this.gradient;
            // The gradient is rebuilt only when the radius or the center changes, not on every frame.
            if (this.lastRadius != radius || this.lastCenterX != centerX || this.lastCenterY != centerY || rg == null) {
                this.lastRadius = radius;
                this.lastCenterX = centerX;
                this.lastCenterY = centerY;
                rg = new RadialGradient(
                    centerX, centerY, radius * 1.05f,
                    new int[]{
                        Color.argb(190, Color.red(this.aura), Color.green(this.aura), Color.blue(this.aura)),
                        Color.argb(70, Color.red(this.goldMain), Color.green(this.goldMain), Color.blue(this.goldMain)),
                        0
                    },
                    new float[]{0.0f, 0.58f, 1.0f},
                    Shader.TileMode.CLAMP
                );
                this.gradient = rg;
            }
            this.glowPaint.setShader(rg);
            // The alpha is a base of 68 while active plus progress times 185, passed through
            // FontCacheBase.clamp with bounds 0 and 255. For example, active at progress 1 gives
            // 253, and inactive at progress 0.5 gives 92.
            this.glowPaint.setAlpha(FontCacheBase.clamp((this.active ? 68 : 0) + ((int) (this.progress * 185f)), 0, 255));
            // The glow disc grows from 0.96 to 1.04 of the radius as progress goes from 0 to 1,
            // inside the gradient's 1.05 reach.
            canvas.drawCircle(centerX, centerY, radius * (0.96f + (this.progress * 0.08f)), this.glowPaint);
        }

        // Semi-transparent white highlight used while idle
        int dimHighlight = 2030043135;
        // Either flag selects the bright set; only when both are false are the muted colours used.
        int mainColor = this.expanded || this.active ? this.goldMain : this.goldMuted;
        int highlightColor = this.expanded || this.active ? this.goldBright : dimHighlight;
        int shadowColor = this.expanded || this.active ? this.goldDark : this.goldShadowMuted;

        // The rotation is applied inside save and restore, so every shape below turns about the
        // centre and the canvas is returned unrotated afterwards.
        canvas.save();
        canvas.rotate(this.rotation + this.baseRotation, centerX, centerY);

        // Each spoke is drawn twice: a wider shadow pass at 1.15 stroke units, then a narrower
        // main pass at 0.82 on top, leaving a dark outline.
        this.strokePaint.setColor(shadowColor);
        this.strokePaint.setStrokeWidth(strokeUnit * 1.15f);
        for (int index = 0; index < 8; index++) {
            float cos = COS_TABLE[index];
            float sin = SIN_TABLE[index];
            canvas.drawLine(centerX + cos * innerRadius, centerY + sin * innerRadius, centerX + cos * outerRadius, centerY + sin * outerRadius, this.strokePaint);
        }

        this.strokePaint.setColor(mainColor);
        this.strokePaint.setStrokeWidth(strokeUnit * 0.82f);
        for (int index = 0; index < 8; index++) {
            float cos = COS_TABLE[index];
            float sin = SIN_TABLE[index];
            canvas.drawLine(centerX + cos * innerRadius, centerY + sin * innerRadius, centerX + cos * outerRadius, centerY + sin * outerRadius, this.strokePaint);
        }

        // The ring uses the same layering, a 1.35-unit shadow under a 1-unit main stroke.
        this.strokePaint.setColor(shadowColor);
        this.strokePaint.setStrokeWidth(strokeUnit * 1.35f);
        canvas.drawCircle(centerX, centerY, ringRadius, this.strokePaint);
        this.strokePaint.setColor(mainColor);
        this.strokePaint.setStrokeWidth(strokeUnit);
        canvas.drawCircle(centerX, centerY, ringRadius, this.strokePaint);

        this.tickPaint.setColor(highlightColor);
        this.tickPaint.setStrokeWidth(0.3f * strokeUnit);
        // A thin highlight line sits slightly inside the ring's centre line.
        canvas.drawCircle(centerX, centerY, ringRadius - (strokeUnit * 0.16f), this.tickPaint);

        // Each spoke gets an inner dot at 0.72 of the radius and an outer dot at the spoke tip,
        // 0.87, each drawn as shadow then main.
        for (int index = 0; index < 8; index++) {
            float cos = COS_TABLE[index];
            float sin = SIN_TABLE[index];
            float innerDx = cos * dotOrbit;
            float innerDy = sin * dotOrbit;

            float dotMagicR = dotSize * 0.62f;
            this.dotPaint.setColor(shadowColor);
            canvas.drawCircle(centerX + innerDx, centerY + innerDy, dotMagicR, this.dotPaint);
            dotMagicR = dotSize * 0.45f;
            this.dotPaint.setColor(mainColor);
            canvas.drawCircle(centerX + innerDx, centerY + innerDy, dotMagicR, this.dotPaint);

            float outerDx = cos * outerRadius;
            float outerDy = sin * outerRadius;
            dotMagicR = dotSize * 1.15f;
            this.dotPaint.setColor(shadowColor);
            canvas.drawCircle(centerX + outerDx, centerY + outerDy, dotMagicR, this.dotPaint);
            dotMagicR = dotSize * 0.92f;
            this.dotPaint.setColor(mainColor);
            canvas.drawCircle(centerX + outerDx, centerY + outerDy, dotMagicR, this.dotPaint);

            this.dotPaint.setColor(highlightColor);
            float highlightOffset = dotSize * 0.22f;
            dotMagicR = dotSize * 0.34f;
            // The highlight is offset up and to the left in the rotated frame, so it turns with
            // the emblem.
            canvas.drawCircle((centerX + outerDx) - highlightOffset, (centerY + outerDy) - highlightOffset, dotMagicR, this.dotPaint);
        }

        // The hub is drawn as four layers from largest to smallest, so each later circle covers
        // the centre of the one before.
        this.dotPaint.setColor(shadowColor);
        canvas.drawCircle(centerX, centerY, innerRadius * 1.18f, this.dotPaint);
        this.dotPaint.setColor(mainColor);
        canvas.drawCircle(centerX, centerY, innerRadius * 0.92f, this.dotPaint);
        this.dotPaint.setColor(shadowColor);
        canvas.drawCircle(centerX, centerY, innerRadius * 0.48f, this.dotPaint);
        this.dotPaint.setColor(highlightColor);
        float centerHighlightOffset = innerRadius * 0.15f;
        float centerHighlightRadius = innerRadius * 0.22f;
        canvas.drawCircle(centerX - centerHighlightOffset, centerY - centerHighlightOffset, centerHighlightRadius, this.dotPaint);

        canvas.restore();
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        this.visibleToUser = isVisible;
        // Hidden views drop any pending frame, and scheduleFrame also refuses to post while
        // visibleToUser is false.
        if (!isVisible) {
            this.frameScheduled = false;
            removeCallbacks(this.frameRunnable);
        } else {
            refreshAnimatorScale();
            // Becoming visible again resumes frames only when active, spinning or settling and
            // animations are enabled.
            if ((this.active || this.spinning || this.settling) && this.animationsEnabled) scheduleFrame();
        }
    }
}
