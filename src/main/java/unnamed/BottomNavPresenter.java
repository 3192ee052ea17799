/*
 * Ties a MenuModel to a bottom navigation menu view: it hands the menu to the view, keeps the
 * view's buttons and selection in step with the menu, and saves and restores the selected item id
 * and per-item badge states. Most other presenter hooks do nothing or return false. updateMenuView
 * rebuilds the whole view on cleanUp or when the item count differs from the button count.
 * Otherwise it refreshes the selection and each button in place, raising the view presenter's
 * updateSuspended flag around each button's setup.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MenuItem;

public final class BottomNavPresenter implements MenuPresenterContract {
    public BottomNavMenuView menuView;
    /**
     * While true, updateMenuView returns at once without touching the view.
     */
    public boolean updateSuspended;
    /**
     * Chooses the presenter id: 1 when set, otherwise 0.
     */
    public boolean altId;

    @Override
    public final void onMenuModeChange(MenuModel menu, boolean cleanUp) {
    }

    @Override
    public final void initForMenu(Context context, MenuModel menuBuilder) {
        // onRestoreInstanceState dereferences menuView.menu, and updateMenuView returns early
        // while it is null, so this should run first.
        this.menuView.menu = menuBuilder;
    }

    @Override
    public final int getId() {
        return this.altId ? 1 : 0;
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        ParcelableWithIcon savedState = new ParcelableWithIcon();
        savedState.selectedItemId = this.menuView.getSelectedItemId();

        // Save badge drawable states for this set of items
        SparseArray<BadgeIcon> drawables = this.menuView.getBadgeDrawables();
        ParcelableIcon icons = new ParcelableIcon();
        for (int i = 0; i < drawables.size(); i++) {
            int id = drawables.keyAt(i);
            BadgeIcon badgeDrawable = drawables.valueAt(i);
            // A null badge is still recorded under its id, with a null state, so the saved map
            // keeps every key of the view's badge map.
            icons.put(id, badgeDrawable != null ? badgeDrawable.state.savedState : null);
        }
        savedState.badgeStates = icons;
        return savedState;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        if (parcelable instanceof ParcelableWithIcon) {
            NavigationBarBase menuView = this.menuView;
            ParcelableWithIcon state = (ParcelableWithIcon) parcelable;
            int savedId = state.selectedItemId;
            int length = menuView.menu.items.size();
            // Only an id still present in the menu is re-selected. If none matches, the view's
            // current selection is kept.
            for (int i = 0; i < length; i++) {
                MenuItem item = menuView.menu.getItem(i);
                if (savedId == item.getItemId()) {
                    menuView.selectedItemId = savedId;
                    menuView.selectedItemPosition = i;
                    item.setChecked(true);
                    break;
                }
            }
            // Restore badge drawable states for this set of items
            Context context = this.menuView.getContext();
            SparseArray<ParcelableSettings> drawables = state.badgeStates;
            // Saved entries with a null state become null badges under the same key.
            SparseArray<BadgeIcon> badgeMap = new SparseArray<>(drawables.size());
            for (int i = 0; i < drawables.size(); i++) {
                int key = drawables.keyAt(i);
                ParcelableSettings savedBadge = drawables.valueAt(i);
                BadgeIcon badge = savedBadge != null ? new BadgeIcon(context, savedBadge) : null;
                badgeMap.put(key, badge);
            }
            NavigationBarBase navViews = this.menuView;
            SparseArray<BadgeIcon> currentBadges = navViews.badgeDrawables;
            for (int i = 0; i < badgeMap.size(); i++) {
                int key = badgeMap.keyAt(i);
                // Restored badges only fill ids that have no entry yet, so entries already in the
                // view's map win over saved ones.
                if (currentBadges.indexOfKey(key) < 0) {
                    currentBadges.append(key, badgeMap.get(key));
                }
            }
            // A button gets a badge only when the buttons exist and the merged map holds a
            // non-null badge for that button's view id.
            NavItemView[] buttons = navViews.buttons;
            if (buttons != null) {
                for (NavItemView button : buttons) {
                    BadgeIcon badge = currentBadges.get(button.getId());
                    if (badge != null) {
                        button.setBadge(badge);
                    }
                }
            }
        }
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final boolean expandItem(MenuEntry menuItem) {
        return false;
    }

    @Override
    public final boolean collapseItem(MenuEntry menuItem) {
        return false;
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuModel subMenuBuilder) {
        return false;
    }

    @Override
    public final void updateMenuView(boolean cleanUp) {
        if (this.updateSuspended) {
            return;
        }
        // cleanUp forces a full rebuild instead of the in-place refresh below.
        if (cleanUp) {
            this.menuView.buildMenuView();
            return;
        }

        NavigationBarBase menu = this.menuView;
        MenuModel builder = menu.menu;
        if (builder == null || menu.buttons == null) {
            return;
        }

        int size = builder.items.size();
        // A different item count means buttons no longer line up with items by index, so the view
        // is rebuilt instead.
        if (size != menu.buttons.length) {
            menu.buildMenuView();
            return;
        }

        // If several items are checked, the last checked one in menu order becomes the selection.
        // If none is checked, the previous selection stays.
        int previousSelectedId = menu.selectedItemId;
        for (int i = 0; i < size; ++i) {
            MenuItem item = menu.menu.getItem(i);
            if (item.isChecked()) {
                menu.selectedItemId = item.getItemId();
                menu.selectedItemPosition = i;
            }
        }

        // A transition starts only when the selected id actually changed and the view has a
        // transition set.
        if (previousSelectedId != menu.selectedItemId && menu.transition != null) {
            TransitionHelper.beginDelayedTransition(menu, menu.transition);
        }

        int visibleCount = menu.menu.getVisibleItems().size();
        // With label mode -1, the visible count decides: 4 visible items shift and 3 do not. Any
        // other mode shifts only when it equals 0.
        boolean isShifting = menu.labelVisibilityMode == -1
                ? visibleCount > 3
                : menu.labelVisibilityMode == 0;

        for (int i = 0; i < size; ++i) {
            // The view presenter's flag is raised before each button's setup and lowered after it,
            // so updateMenuView calls reaching that presenter during initialize return early.
            menu.presenter.updateSuspended = true;
            menu.buttons[i].setLabelVisibilityMode(menu.labelVisibilityMode);
            menu.buttons[i].setShifting(isShifting);
            menu.buttons[i].initialize((MenuEntry) menu.menu.getItem(i));
            menu.presenter.updateSuspended = false;
        }
    }
}
