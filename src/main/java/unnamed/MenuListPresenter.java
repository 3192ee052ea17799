/*
 * Shows the items of a MenuBuilder as a list through a MenuAdapter and passes item clicks back to
 * the menu with performItemAction. A submenu with visible items opens in an AlertDialog run by a
 * MenuDialogHelper, which gets a new presenter of this same class. The list view's hierarchy state
 * is saved and restored in a Bundle under the key "android:menu:list".
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.ExpandedMenuView;

public final class MenuListPresenter implements MenuPresenter, AdapterView.OnItemClickListener {
    public MenuBuilder menu;
    public ExpandedMenuView menuView;
    /**
     * Receives close and submenu-open notifications; it may be null, and each use checks it first.
     */
    public ViewInsetsListener callback;
    public MenuAdapter adapter;
    public Context context;
    public LayoutInflater inflater;

    public MenuListPresenter(ContextWrapper contextWrapper) {
        this.context = contextWrapper;
        this.inflater = LayoutInflater.from(contextWrapper);
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean closeAll) {
        ViewInsetsListener callback = this.callback;
        if (callback != null) {
            callback.onCloseMenu(menuBuilder, closeAll);
        }
    }

    @Override
    public boolean expandItemActionView(MenuItemImpl menuItemImpl) {
        return false;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menuBuilder) {
        Context currentContext = this.context;
        // A new context is adopted only if one was already set, and an existing inflater is kept,
        // so it stays built from the earlier context.
        if (currentContext != null) {
            this.context = context;
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(context);
            }
        }
        this.menu = menuBuilder;
        MenuAdapter menuAdapter = this.adapter;
        if (menuAdapter != null) {
            // The adapter, if one exists, is refreshed so the list reflects the newly bound menu.
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean collapseItemActionView(MenuItemImpl menuItemImpl) {
        return false;
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Needs both menu and adapter to be set; the clicked position is mapped to its item
        // through the adapter, with flags 0.
        this.menu.performItemAction(this.adapter.getItem(position), this, 0);
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Expects the Bundle built by onSaveInstanceState; menuView must be set whenever the saved
        // array is present.
        SparseArray sparseParcelableArray = ((Bundle) parcelable).getSparseParcelableArray("android:menu:list");
        if (sparseParcelableArray != null) {
            this.menuView.restoreHierarchyState(sparseParcelableArray);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // With no list view there is nothing to save, so no state is returned.
        if (this.menuView == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        SparseArray<Parcelable> sparseArray = new SparseArray<>();
        ExpandedMenuView expandedMenuView = this.menuView;
        if (expandedMenuView != null) {
            expandedMenuView.saveHierarchyState(sparseArray);
        }
        bundle.putSparseParcelableArray("android:menu:list", sparseArray);
        return bundle;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        MenuAdapter menuAdapter = this.adapter;
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenuBuilder) {
        // A submenu with no visible items is not opened, and the false result reports that.
        if (!subMenuBuilder.hasVisibleItems()) {
            return false;
        }
        MenuDialogHelper menuDialogHelper = new MenuDialogHelper();
        menuDialogHelper.subMenu = subMenuBuilder;
        Context context = subMenuBuilder.context;
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
        DialogParams dialogParams = (DialogParams) alertDialogBuilder.params;
        // The dialog's presenter uses the dialog builder's context, and its callback is the
        // helper, so close events from the dialog list reach the helper.
        MenuListPresenter menuListPresenter = new MenuListPresenter(dialogParams.context);
        menuDialogHelper.presenter = menuListPresenter;
        menuListPresenter.callback = menuDialogHelper;
        subMenuBuilder.addMenuPresenter(menuListPresenter, context);
        MenuListPresenter dialogPresenter = menuDialogHelper.presenter;
        MenuAdapter menuAdapter = dialogPresenter.adapter;
        // The adapter is created lazily if registering the presenter did not already create one.
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(dialogPresenter);
            dialogPresenter.adapter = menuAdapter;
        }
        dialogParams.adapter = menuAdapter;
        dialogParams.onClickListener = menuDialogHelper;
        View view = subMenuBuilder.headerView;
        // A header view takes precedence; the icon and title are used only when there is none.
        if (view != null) {
            dialogParams.view = view;
        } else {
            dialogParams.icon = subMenuBuilder.headerIcon;
            dialogParams.title = subMenuBuilder.headerTitle;
        }
        dialogParams.onKeyListener = menuDialogHelper;
        AlertDialog dialog = alertDialogBuilder.create();
        menuDialogHelper.dialog = dialog;
        dialog.setOnDismissListener(menuDialogHelper);
        WindowManager.LayoutParams attributes = menuDialogHelper.dialog.getWindow().getAttributes();
        // These are the platform values TYPE_APPLICATION_ATTACHED_DIALOG and
        // FLAG_ALT_FOCUSABLE_IM, set before show() so they apply when the window appears.
        attributes.type = 1003;
        attributes.flags |= 131072;
        menuDialogHelper.dialog.show();
        // The caller's callback is told about the submenu only after the dialog is showing, and
        // true is returned either way.
        ViewInsetsListener callback = this.callback;
        if (callback == null) {
            return true;
        }
        callback.onOpenSubMenu(subMenuBuilder);
        return true;
    }

    @Override
    public void setCallback(ViewInsetsListener viewInsetsListener) {
        throw null;
    }
}
