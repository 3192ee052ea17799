/*
 * Binds the rows of the per-app screen to the activity's shown list and selected set, and writes
 * the selection back to settings on every tap. getView fills a row and wires its click. icon loads
 * icons into the activity's iconCache on the loader thread and asks for a redraw when one arrives,
 * so a row first shows the default icon and then rebinds with the app's own.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;

import shop.ayanakojivps.tunnel.AppListActivity;
import shop.ayanakojivps.tunnel.R;

/** The per-app screen's rows: icon, name, package and a check; tapping a row picks or unpicks the app. */
public final class AppListAdapter extends BaseAdapter {
    public final AppListActivity activity;
    /**
     * Holds the packages whose icon load has been queued. add() returns false for a package
     * already here, so no package is queued twice. A failed load also stays here, so it is not
     * retried.
     */
    private final HashSet<String> iconsLoading = new HashSet<>();

    public AppListAdapter(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.shown.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.shown.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full, click listener included, so nothing from the app it
        // showed before remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        AppEntry app = (AppEntry) getItem(position);
        ((TextView) row.findViewById(R.id.appLabel)).setText(app.displayName());
        ((TextView) row.findViewById(R.id.appPackage)).setText(app.packageName);
        ((CheckBox) row.findViewById(R.id.appPicked)).setChecked(activity.selected.contains(app.packageName));
        ((ImageView) row.findViewById(R.id.appIcon)).setImageDrawable(icon(app));
        row.setOnClickListener(view -> {
            // remove() returns false when the package was not picked, so one tap toggles it either
            // way.
            if (!activity.selected.remove(app.packageName)) {
                activity.selected.add(app.packageName);
            }
            saveSelection();
        });
        return row;
    }

    /** Saves the picks as the apps that bypass the tunnel, and shows them. */
    public final void saveSelection() {
        AppSettings settings = SettingsHelper.loadSettings(activity);
        // Mask 39 (1+2+4+32) keeps the loaded servers, index, token and bypass field, and takes
        // only the picked apps from this call.
        AppSettings.saveTo(AppSettings.copyWith(settings, null, 0, null, CollectionUtils.toSet(activity.selected), null, 39),
                SettingsHelper.prefs(activity));
        notifyDataSetChanged();
    }

    /** The cached icon, else the default one while the app's own loads on the screen's loader thread. */
    private Drawable icon(AppEntry app) {
        Drawable cached = activity.iconCache.get(app.packageName);
        if (cached != null) return cached;
        PackageManager pm = activity.getPackageManager();
        if (app.installed && iconsLoading.add(app.packageName)) {
            activity.loader.execute(() -> {
                try {
                    activity.iconCache.put(app.packageName, pm.getApplicationIcon(app.packageName));
                } catch (PackageManager.NameNotFoundException gone) {
                    // A package that is no longer installed ends the task without a redraw, so its
                    // row keeps the default icon.
                    return;
                }
                activity.runOnUiThread(() -> {
                    // The load can finish after the screen is gone, and the destroyed check skips
                    // the redraw then.
                    if (!activity.destroyed) notifyDataSetChanged();
                });
            });
        }
        return pm.getDefaultActivityIcon();
    }
}
