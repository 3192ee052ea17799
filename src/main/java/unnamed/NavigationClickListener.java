/*
 * Click handler for a toolbar's navigation control that reports the click to the window callback
 * as a menu selection. At construction it builds one NavigationMenuItem from the toolbar's context
 * and title. On each click it hands that same item to the toolbar's windowCallback, but only when
 * the callback is set and the toolbar's menu has been prepared.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;

public final class NavigationClickListener implements View.OnClickListener {
    public final NavigationMenuItem menuItem;
    public final ToolbarWrapper toolbar;

    /**
     * The title is read once here, so a title the toolbar takes on later is not seen by the item
     * that clicks report.
     */
    public NavigationClickListener(ToolbarWrapper toolbarWrapper) {
        this.toolbar = toolbarWrapper;
        Context context = toolbarWrapper.toolbarView.getContext();
        CharSequence title = toolbarWrapper.title;
        NavigationMenuItem navigationMenuItem = new NavigationMenuItem();
        navigationMenuItem.numericModifiers = 4096;
        navigationMenuItem.alphabeticModifiers = 4096;
        navigationMenuItem.iconTintList = null;
        navigationMenuItem.iconTintMode = null;
        navigationMenuItem.hasIconTint = false;
        navigationMenuItem.hasIconTintMode = false;
        navigationMenuItem.flags = 16;
        navigationMenuItem.context = context;
        navigationMenuItem.title = title;
        this.menuItem = navigationMenuItem;
    }

    @Override
    public final void onClick(View view) {
        ToolbarWrapper toolbarWrapper = this.toolbar;
        Window.Callback callback = toolbarWrapper.windowCallback;
        // Clicks that come before a callback is set or before menuPrepared becomes true are
        // dropped rather than queued. Accepted clicks use feature id 0.
        if (callback != null && toolbarWrapper.menuPrepared) {
            callback.onMenuItemSelected(0, this.menuItem);
        }
    }
}
