package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import shop.ayanakojivps.tunnel.R;

public final class UnhandledKeyDispatcher {

    public static final ArrayList unhandledListeners = new ArrayList<>();
    public WeakHashMap pendingViews;
    public SparseArray keyedTags;
    public WeakReference lastFocusedView;

    /**
     * Depth-first scan, topmost child first, over views registered in {@link #pendingViews}. For a
     * registered view with tagged unhandled-key listeners, only the last listener is handled.
     *
     * @param view The root view to search from.
     * @return A matching view found among the children, otherwise null.
     */
    public final View findUnhandledTarget(View view) {
        WeakHashMap pendingViews = this.pendingViews;
        if (pendingViews != null && pendingViews.containsKey(view)) {
            View recurse;
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                // Since z-order is important, traverse from the top down.
                for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                    recurse = findUnhandledTarget(vg.getChildAt(i));
                    if (recurse != null) {
                        return recurse;
                    }
                }
            }
            ArrayList arrayList = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
            if (arrayList != null) {
                int last = arrayList.size() - 1;
                if (last >= 0) {
                    arrayList.get(last).getClass();
                    Formatter.dispatch();
                }
            }
        }
        // Didn't find any receiver for this event, stop now.
        return null;
    }

}
