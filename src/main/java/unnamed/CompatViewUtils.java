/*
 * Wraps view operations with fallbacks for older API levels: bounds setting, visibility-flag
 * writes and matrix transforms. Each operation calls a helper API until that call throws
 * NoSuchMethodError, then clears a static flag so later calls quietly do nothing. Visibility flags
 * take a separate path on API 28, writing the view's private flags field by reflection after a
 * one-time lookup shared through ViewHelperBase.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class CompatViewUtils extends ViewHelperBase {

    /**
     * These flags are static, so one NoSuchMethodError disables that operation for every instance
     * for the rest of the process; there is no path that sets them back to true.
     */
    public static boolean hasTransformMatrixToGlobal = true;
    public static boolean hasTransformMatrixToLocal = true;
    public static boolean hasSetLeftTopRightBottom = true;
    public static boolean hasSetViewFlags = true;

    @Override
    public void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
        if (hasSetLeftTopRightBottom) {
            try {
                BoundsApi.setLeftTopRightBottom(v, left, top, right, bottom);
            } catch (NoSuchMethodError e) {
                hasSetLeftTopRightBottom = false;
            }
        }
    }

    @Override
    public void setViewFlags(View v, int flags) {
        // Only API 28 takes the reflection route; every other level calls VisibilityApi, guarded
        // by hasSetViewFlags.
        if (Build.VERSION.SDK_INT == 28) { // Android Pie, API 28 specific
            // The lookup runs once per process. The done flag is set even when the field is
            // missing, so a failed lookup is never retried and the field stays null.
            if (!ViewHelperBase.viewFlagsFieldLookupDone) {
                try {
                    ViewHelperBase.viewFlagsField = View.class.getDeclaredField("mViewFlags");
                    ViewHelperBase.viewFlagsField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
                ViewHelperBase.viewFlagsFieldLookupDone = true;
            }
            // A null field means the lookup failed, so the call leaves the view untouched. An
            // IllegalAccessException during the read or write is swallowed in the same way.
            if (ViewHelperBase.viewFlagsField != null) {
                try {
                    int originalFlags = ViewHelperBase.viewFlagsField.getInt(v);
                    // Replace the visibility bits (0xC) with the given flags
                    int newFlags = (originalFlags & ~0xC) | flags;
                    ViewHelperBase.viewFlagsField.setInt(v, newFlags);
                } catch (IllegalAccessException ignored) {
                }
            }
        } else {
            if (hasSetViewFlags) {
                try {
                    VisibilityApi.setTransitionVisibility(v, flags);
                } catch (NoSuchMethodError e) {
                    hasSetViewFlags = false;
                }
            }
        }
    }

    @Override
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        if (hasTransformMatrixToGlobal) {
            try {
                MatrixApi.transformMatrixToGlobal(view, matrix);
            } catch (NoSuchMethodError e) {
                hasTransformMatrixToGlobal = false;
            }
        }
    }

    @Override
    public void transformMatrixToLocal(ViewGroup view, Matrix matrix) {
        if (hasTransformMatrixToLocal) {
            try {
                MatrixApi.transformMatrixToLocal(view, matrix);
            } catch (NoSuchMethodError e) {
                hasTransformMatrixToLocal = false;
            }
        }
    }
}
