/*
 * Static pass-throughs that forward a typed action-mode start, and a search request with its
 * SearchEvent, to a Window.Callback and return its result.
 */
package unnamed;

import android.view.ActionMode;
import android.view.SearchEvent;
import android.view.Window;

public abstract class WindowCallbackHelper {
    public static ActionMode startActionMode(Window.Callback callback, ActionMode.Callback pWrapper, int type) {
        return callback.onWindowStartingActionMode(pWrapper, type);
    }

    public static boolean onSearchRequested(Window.Callback callback, SearchEvent event) {
        return callback.onSearchRequested(event);
    }
}
