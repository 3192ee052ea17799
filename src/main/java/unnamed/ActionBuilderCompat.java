package unnamed;

import android.app.Notification;

/** Notification action calls that exist only on newer systems. */
public final class ActionBuilderCompat {
    private ActionBuilderCompat() {
    }

    /** API 31: the action runs only after the user unlocks the device. */
    public static void requireAuth(Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(true);
    }
}
