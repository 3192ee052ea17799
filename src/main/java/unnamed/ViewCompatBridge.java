/*
 * Static entry points that forward view bounds and flag changes to a platform helper picked once
 * when the class loads: CompatViewUtilsApi29 on API 29 and above, CompatViewUtils below that. It
 * also creates two PropertyCompat descriptors and keeps one of them.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewCompatBridge {

    public static CompatViewUtils platformImpl;
    public static final PropertyCompat translationAlphaProperty;

    static {
        platformImpl = Build.VERSION.SDK_INT >= 29 ? new CompatViewUtilsApi29() : new CompatViewUtils();
        translationAlphaProperty = new PropertyCompat(Float.class, "translationAlpha", (byte) 9);
        new PropertyCompat(Rect.class, "clipBounds", (byte) 10);
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        platformImpl.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    public static void setTransitionAlpha(View view, int alpha) {
        platformImpl.setViewFlags(view, alpha);
    }

}
