/*
 * Sets a window's display cutout mode: 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES and 2 is
 * LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER.
 */
package unnamed;

import android.view.WindowManager;

public abstract class DisplayCutoutHelper {
    public static void enableShortEdgesCutout(WindowManager.LayoutParams attrs) {
        attrs.layoutInDisplayCutoutMode = 1;
    }

    public static void enableNeverCutout(WindowManager.LayoutParams attrs) {
        attrs.layoutInDisplayCutoutMode = 2;
    }
}
