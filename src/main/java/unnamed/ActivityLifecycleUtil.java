/*
 * Connects activities to lifecycle reporting: observers go into the activity's own registry, and a
 * headless report fragment is attached at most once per activity.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

public abstract class ActivityLifecycleUtil {

    public static void addLifecycleObserver(Activity activity, LifecycleSignal lifecycleSignal) {
        if (activity instanceof LifecycleHost) {
            // Activities that are not a LifecycleHost, or that return no registry, are skipped
            // without error.
            androidx.lifecycle.a lifecycle = ((LifecycleHost) activity).lifecycleRegistry();
            if (lifecycle != null) {
                lifecycle.d(lifecycleSignal);
            }
        }
    }

    public static void installLifecycleDispatcher(Activity activity) {
        // From API 29 activity callbacks are registered as well, but the fragment below is still
        // added on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            activity.registerActivityLifecycleCallbacks(new LifecycleReportFragment.ActivityCallbacks());
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag lookup keeps the fragment from being added twice, and executePendingTransactions
        // attaches it before this method returns.
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new LifecycleReportFragment(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            fragmentManager.executePendingTransactions();
        }
    }
}
