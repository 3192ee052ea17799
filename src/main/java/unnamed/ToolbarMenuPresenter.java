/*
 * A menu presenter that lets a Toolbar show one item's action view in place of its other children.
 * Expanding attaches toolbar field m and the item's action view as n. It moves every other child,
 * except those whose params carry gravityFlags 2 and view f, into the list J. Collapsing removes n
 * and m and re-adds the children from J. initForMenu and updateMenuView collapse the expanded item
 * when the menu changes or no longer holds it.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class ToolbarMenuPresenter implements MenuPresenterContract {

    public MenuModel menu;
    public final Toolbar toolbar;
    public MenuEntry expandedItem;

    public ToolbarMenuPresenter(Toolbar toolbar1) {
        toolbar = toolbar1;
    }

    @Override
    public final void onCloseMenu(MenuModel menuModel, boolean flag) {}

    @Override
    public final boolean collapseItemActionView(MenuEntry item) {
        Toolbar toolbar1 = toolbar;
        // Only an action view that is a CollapsibleViewWrapper is told it collapsed, and this
        // happens before it is removed.
        android.view.View inflatedActionView = toolbar1.n;
        if ((inflatedActionView instanceof CollapsibleViewWrapper))  {
            final CollapsibleViewWrapper mActionView = (CollapsibleViewWrapper) inflatedActionView;
            ((ActionViewHolder) mActionView).collapsibleView.onActionViewCollapsed();
        }
        toolbar1.removeView(toolbar1.n);
        toolbar1.removeView(toolbar1.m);
        toolbar1.n = null;
        ArrayList hiddenViews = toolbar1.J;
        // Reversing again restores the original order. For example, children A, B, C are stored as
        // [C, B, A] and re-added as A, B, C.
        for (int i = hiddenViews.size() - 1; i >= 0; i--) {
            toolbar1.addView((View) hiddenViews.get(i));
        }
        // J is emptied so the next expansion starts with no saved children.
        hiddenViews.clear();
        expandedItem = null;
        toolbar1.requestLayout();
        item.actionViewExpanded = false;
        item.menu.onItemsChanged(false);
        toolbar1.t();
        return true;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {}

    @Override
    public final boolean expandItemActionView(MenuEntry item) {
        Toolbar toolbar1 = toolbar;
        // c() runs before m is attached, and m is taken from any other parent first.
        toolbar1.c();
        if (toolbar1.m.getParent() != toolbar1) {
            if ((toolbar1.m.getParent() instanceof ViewGroup)) ((ViewGroup) toolbar1.m.getParent()).removeView(toolbar1.m);
            toolbar1.addView(toolbar1.m);
        }
        // The item must supply an action view, because n is used right after without a null check.
        toolbar1.n = item.getActionView();
        expandedItem = item;
        if (toolbar1.n.getParent() != toolbar1) {
            if ((toolbar1.n.getParent() instanceof ViewGroup)) ((ViewGroup) toolbar1.n.getParent()).removeView(toolbar1.n);
            CustomLayoutParams layoutParams = Toolbar.h();
            // 8388611 is Gravity.START, combined with the vertical bits (mask 0x70) of toolbar
            // field s. gravityFlags 2 is what the loop below checks to keep a child.
            layoutParams.gravity = 8388611 | toolbar1.s & 0x70;
            layoutParams.gravityFlags = 2;
            toolbar1.n.setLayoutParams(layoutParams);
            toolbar1.addView(toolbar1.n);
        }
        // Walking backwards keeps the remaining indexes valid while children are removed. The cast
        // assumes every child uses CustomLayoutParams.
        for (int i = toolbar1.getChildCount() - 1; i >= 0; i--) {
            android.view.View view1 = toolbar1.getChildAt(i);
            if (((CustomLayoutParams) view1.getLayoutParams()).gravityFlags != 2) {
                android.view.View view = toolbar1.f;
                if (view1 != view) {
                    toolbar1.removeViewAt(i);
                    toolbar1.J.add(view1);
                }
            }
        }
        toolbar1.requestLayout();
        item.actionViewExpanded = true;
        item.menu.onItemsChanged(false);
        android.view.View inflatedActionView = toolbar1.n;
        // The wrapper is told it expanded only after it is attached and the other children are
        // removed.
        if ((inflatedActionView instanceof CollapsibleViewWrapper))  {
            final CollapsibleViewWrapper mActionView = (CollapsibleViewWrapper) inflatedActionView;
            ((ActionViewHolder) mActionView).collapsibleView.onActionViewExpanded();
        }
        toolbar1.t();
        return true;
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final void initForMenu(Context context, MenuModel menuModel) {
        // When the menu is replaced, an item still expanded in the old menu is first collapsed
        // through that old menu.
        MenuModel menubuilder1 = menu;
        if (menubuilder1 != null)
        {
            MenuEntry item = expandedItem;
            if (item != null) menubuilder1.collapseItemActionView(item);
        }
        menu = menuModel;
    }

    @Override
    public final void updateMenuView(boolean flag) {
        // A null menu, or one that no longer holds the same item instance, causes the expanded
        // item to collapse.
        if (expandedItem == null) return;
        boolean flag1 = false;
        MenuModel menubuilder1 = menu;
        if (menubuilder1 != null) {
            int i = menubuilder1.items.size();
            for (int j1 = 0; j1 < i; j1++) if (menu.getItem(j1) == expandedItem) {
                flag1 = true;
                break;
            }
        }
        if (!flag1) collapseItemActionView(expandedItem);
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuModel subMenu) {
        // Returning false means submenu selection is not consumed here.
        return false;
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // No state is saved, matching the empty onRestoreInstanceState.
        return null;
    }
}
