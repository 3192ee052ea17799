package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;

/*
 * The guards on starting the tunnel from the background, and the app's hidden strings, which pass
 * through here. This copy keeps the strings hidden: nothing is decoded.
 */
public final class BackgroundGuard {
    public static final LazyValue cache = new LazyValue(() -> "");
    public static final LazyValue lazyValue = new LazyValue(() -> "");

    public static String decode(byte[] data) {
        return "";
    }

    public static String build(byte[] data) {
        return "";
    }

    public static String toText(byte[] data) {
        return "";
    }

    public static String fromBytes(byte[] data) {
        return "";
    }

    /** The user has restricted the app's background work: starts from the background must go through the app. */
    public static boolean enforced(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context.getSystemService(ActivityManager.class).isBackgroundRestricted();
    }

    /** The device's policy forbids this user to set up a VPN: the tunnel isn't started. */
    public static boolean isRestricted(Context context) {
        return context.getSystemService(UserManager.class).hasUserRestriction(UserManager.DISALLOW_CONFIG_VPN);
    }
}
