/*
 * Runs on a worker thread, builds app rows in two passes over a single installed-apps query, and
 * hands each finished list to the activity on its UI thread, where the activity's destroyed flag
 * is checked again before anything changes.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shop.ayanakojivps.tunnel.AppListActivity;

/**
 * Loads the per-app screen's apps off the main thread: first the apps with a launcher and the picked ones, so the
 * default list shows soon, then every installed app for "Show system apps".
 */
public final class BackgroundTask implements Runnable {
    public final byte type;
    public final AppListActivity activity;
    public final PackageManager pm;
    public final Set<String> picked;

    public BackgroundTask(AppListActivity activity, PackageManager pm, Set<String> picked, byte type) {
        this.type = type;
        this.activity = activity;
        this.pm = pm;
        this.picked = picked;
    }

    @Override
    public final void run() {
        HashSet<String> launchables = AppListActivity.findLauncherPackages(pm);
        List<ApplicationInfo> installed = pm.getInstalledApplications(0);
        ArrayList<AppEntry> first = new ArrayList<>();
        for (ApplicationInfo ai : installed) {
            if (launchables.contains(ai.packageName) || picked.contains(ai.packageName)) {
                first.add(activity.buildAppEntry(pm, ai, launchables));
            }
        }
        publish(first, false);
        // Copying instead of appending to first leaves the list already handed to the UI thread
        // unchanged; the second loop adds only the apps the first loop skipped, so no app gets a
        // second row.
        ArrayList<AppEntry> every = new ArrayList<>(first);
        for (ApplicationInfo ai : installed) {
            // Leaving the screen stops this slower pass early, and the full list is then never
            // published.
            if (activity.destroyed) return;
            if (!launchables.contains(ai.packageName) && !picked.contains(ai.packageName)) {
                every.add(activity.buildAppEntry(pm, ai, launchables));
            }
        }
        publish(every, true);
    }

    private void publish(ArrayList<AppEntry> rows, boolean complete) {
        activity.runOnUiThread(() -> {
            // The activity may have been destroyed between posting this and running it, so the
            // check is repeated here.
            if (activity.destroyed) return;
            activity.all = rows;
            activity.systemLoaded = complete;
            activity.refreshList();
        });
    }
}
