/*
 * Static wrappers around newer Android platform calls: they build WindowInsetsAnimation objects
 * and their bounds, set insets on a WindowInsets.Builder and read process exit reasons.
 */
package unnamed;

import android.app.ActivityManager;
import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

import java.util.List;

public abstract class PlatformApiHelper {

    public static WindowInsetsAnimation.Bounds newBounds(Insets insets, Insets insets1) {
        return new WindowInsetsAnimation.Bounds(insets, insets1);
    }

    public static WindowInsetsAnimation newAnimation(int i, Interpolator interpolator, long l) {
        return new WindowInsetsAnimation(i, interpolator, l);
    }

    public static List getProcessExitReasons(ActivityManager activitymanager, String s) {
        // pid 0 matches every process of package s, and maxNum 1 keeps only the most recent exit
        // record.
        return activitymanager.getHistoricalProcessExitReasons(s, 0, 1);
    }

    public static void noOp() {}

    public static void setInsets(android.view.WindowInsets.Builder builder, int i, Insets insets) {
        builder.setInsets(i, insets);
    }
}
