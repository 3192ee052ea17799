/*
 * Adapts a menu item's action-view expand and collapse callbacks: the owner first wraps each
 * platform MenuItem, then the stored listener gets the wrapped item and its boolean result is
 * returned unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class ActionExpandListenerWrapper implements MenuItem.OnActionExpandListener {
    public final MenuItem.OnActionExpandListener listener;
    public final MenuOwner owner;

    public ActionExpandListenerWrapper(MenuOwner ownerRef, MenuItem.OnActionExpandListener listener) {
        this.owner = ownerRef;
        this.listener = listener;
    }

    /**
     * Collapse and expand follow the same wrap-then-forward path.
     */
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        MenuItem wrapped = this.owner.wrapItem(menuItem);
        return this.listener.onMenuItemActionCollapse(wrapped);
    }

    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        MenuItem wrapped = this.owner.wrapItem(menuItem);
        return this.listener.onMenuItemActionExpand(wrapped);
    }
}
