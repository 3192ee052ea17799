/*
 * Each click either adds the package name of every row in the activity's shown list to its
 * selected set or, for any nonzero type, empties that set, and then has the adapter save the
 * selection.
 */
package unnamed;

import android.view.View;

import shop.ayanakojivps.tunnel.AppListActivity;

/** The per-app screen's buttons: 0 picks every listed app, 1 clears the picks. */
public final class ButtonClickListener implements View.OnClickListener {
    public final byte type;
    public final AppListActivity activity;

    public ButtonClickListener(AppListActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (type == 0) {
            for (AppEntry row : (Iterable<AppEntry>) activity.shown) {
                activity.selected.add(row.packageName);
            }
        } else {
            activity.selected.clear();
        }
        activity.adapter.saveSelection();
    }
}
