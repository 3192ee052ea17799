package unnamed;

import android.os.SystemClock;

/**
 * One frame of the spinner: the 45 degree step eases in with the overshoot, the glow fades while it settles, and
 * the emblem turns slowly while active. Frames go on while it is active, spinning or settling.
 */
public final class FrameTask implements Runnable {
    private static final float SPIN_MILLIS = 450f;
    private static final float SETTLE_MILLIS = 700f;
    private static final float ACTIVE_DEGREES_PER_MILLI = 0.09f;

    public final LoadingSpinnerView view;

    public FrameTask(LoadingSpinnerView view, byte kind) {
        this.view = view;
    }

    @Override
    public void run() {
        LoadingSpinnerView v = view;
        v.frameScheduled = false;
        long now = SystemClock.uptimeMillis();
        long elapsed = now - v.lastFrameTime;
        if (v.spinning) {
            float t = Math.min(1f, (now - v.spinStartTime) / SPIN_MILLIS);
            v.rotation = v.spinStartAngle + (v.spinTargetAngle - v.spinStartAngle) * v.overshoot.getInterpolation(t);
            if (t >= 1f) {
                v.rotation = v.spinTargetAngle % 360f;
                v.spinning = false;
            }
        }
        if (v.settling) {
            float t = Math.min(1f, (now - v.settleStartTime) / SETTLE_MILLIS);
            v.progress = 1f - t;
            if (t >= 1f) v.settling = false;
        }
        if (v.active) v.baseRotation = (v.baseRotation + elapsed * ACTIVE_DEGREES_PER_MILLI) % 360f;
        v.invalidate();
        if (v.active || v.spinning || v.settling) v.scheduleFrame();
    }
}
