package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;

import kotlin.jvm.internal.Intrinsics;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean equalsNullSafe(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Draws the screen behind transparent system bars; the screen pads its root by their insets. */
    public static void applySystemBarStyle(ComponentActivity activity) {
        EdgeToEdge.enable(activity);
    }
}
