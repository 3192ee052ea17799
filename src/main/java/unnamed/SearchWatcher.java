/*
 * Each finished edit of the search field asks AppListActivity to rebuild its list; the
 * before-change and during-change callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import shop.ayanakojivps.tunnel.AppListActivity;

/** The per-app screen's search box: the list follows what is typed. */
public final class SearchWatcher implements TextWatcher {
    public final byte type;
    public final AppListActivity activity;

    public SearchWatcher(AppListActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        // This runs after every change, including clearing the box, so an emptied search also
        // refreshes the list.
        activity.refreshList();
    }
}
