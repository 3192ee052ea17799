package unnamed;

import android.os.Handler;

import java.util.Collections;

import shop.ayanakojivps.tunnel.MainActivity;

/**
 * The device / trial-check state of this process: the last check's result (state, the code it was for, its message and
 * retries), the check state that the screen shows (status), the trial's region choice, and the screen that shows them.
 */
public final class AppHandlers {
    public static ActivityOwner owner;
    public static Handler handler;
    public static ViewUpdater controller;
    /** The last check's result code (ConfigResult.status; 0 before any). */
    public static int state;
    public static TrialStatus status = TrialStatus.INITIAL;
    public static ThrottleInfo parsedConfig;
    public static Candidate language;
    public static String message = "";
    public static boolean showMessage;
    public static boolean checking;
    public static int retries;
    /** The device id or trial code whose reply is awaited; a reply for another one is stale. */
    public static String pendingCode;
    public static TrialRequest pendingTrial;
    public static String lastError = "";
    public static boolean trialActive;
    public static Iterable regions = Collections.emptyList();
    public static Candidate selectedRegion;
    public static SessionInfo session;
    public static boolean blocked;

    /** Asks the seller about this install's Device ID, unless a check is under way or the phone gives no id. */
    public static void refresh() {
        ActivityOwner current = owner;
        if (current == null || checking) {
            return;
        }
        MainActivity activity = (MainActivity) current.activity;
        if (activity.deviceId == null) {
            return;
        }
        pendingCode = activity.deviceId;
        showMessage = false;
        SellerClient.send(activity, activity.deviceId, null);
        current.notifyChanged();
    }
}
