package unnamed;

import android.app.ActivityManager;

import java.util.List;

/** API 30 exit-reason access, kept apart so older systems never link it. */
public final class ExitInfoCompat {
    private ExitInfoCompat() {
    }

    /** The newest exit of this package (any process); callers read only the first. */
    public static List historicalExitReasons(ActivityManager manager, String packageName) {
        return manager.getHistoricalProcessExitReasons(packageName, 0, 1);
    }
}
