package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class BaseMenuPresenter implements PopupCallbacks, MenuPresenterContract, AdapterView.OnItemClickListener {

    public Rect anchorBounds;

    public void onMenuChanged(MenuModel menu) {
    }

    @Override
    public final void initForMenu(Context context, MenuModel menuBuilder) {
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = (ListAdapter) parent.getAdapter();
        MenuEntriesAdapter menuAdapter;
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter hvla = (HeaderViewListAdapter) adapter;
            menuAdapter = (MenuEntriesAdapter) hvla.getWrappedAdapter();
        } else {
            menuAdapter = (MenuEntriesAdapter) adapter;
        }
        MenuModel menu = menuAdapter.menu;
        MenuItem menuItem = (MenuItem) adapter.getItem(position);
        int flags = 0;
        if (this instanceof NestedMenuPopup) {
            flags = 4;
        }
        menu.performItemAction(menuItem, this, flags);
    }

    @Override
    public final boolean expandItem(MenuEntry menuItem) {
        return false;
    }

    @Override
    public final boolean collapseItem(MenuEntry menuItem) {
        return false;
    }

    // Abstract methods (setAnchorView, setForceShowIcon, setGravity, etc.) should be implemented by subclasses
    public abstract void setAnchorView(View anchorView);

    public abstract void setForceShowIcon(boolean forceShowIcon);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int x);

    public abstract void setVerticalOffset(int y);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

    public abstract void setOverlapAnchor(boolean z);

    // Static helper method to find the ideal width of a menu
    public static int measureContentWidth(ListAdapter adapter, Context context, int maxWidth) {
        int contentWidth = 0;
        View view = null;
        FrameLayout parentView = null;
        int viewType = 0;
        int count = adapter.getCount();

        for (int position = 0; position < count; position++) {
            int positionType = adapter.getItemViewType(position);

            if (positionType != viewType) {
                viewType = positionType;
                view = null; // Set to null since list item layouts are different
            }

            if (parentView == null) {
                parentView = new FrameLayout(context);
            }

            // Get a View for that position, reusing the previous one when possible
            view = adapter.getView(position, view, parentView);

            // Ask the view for the dimensions it requires; the actual height and width isn't important since the view is being measured for space requirements
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int itemWidth = view.getMeasuredWidth();

            // Stop measuring once an item reaches the max width allowed, and return maxWidth
            if (itemWidth >= maxWidth) {
                return maxWidth;
            } else if (itemWidth > contentWidth) {
                contentWidth = itemWidth;
            }
        }
        return contentWidth;
    }
}
