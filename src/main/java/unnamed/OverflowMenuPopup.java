/*
 * A popup controller for an action menu presenter with two modes set by the constructor: popupType
 * 1 shows a whole menu, and popupType 0 shows a submenu. Both pass the presenter's popupCallback
 * to the popup when one exists. dismiss clears the presenter's matching popup field before calling
 * super.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import shop.ayanakojivps.tunnel.R;

public final class OverflowMenuPopup extends MenuPopupController {

    public final byte popupType;

    public final ActionItemPresenter menuPresenter;

    public OverflowMenuPopup(ActionItemPresenter actionmenupresenter, Context context, MenuModel menu, View view) {
        popupType = 1;
        menuPresenter = actionmenupresenter;
        super(context, menu, view, true, R.attr.actionOverflowMenuStyle, 0);
        // 8388613 is Gravity.END, so the overflow drops down aligned to the anchor's end edge.
        dropDownGravity = 8388613;
        PresenterCallback callback = (PresenterCallback) (presenterCallback = actionmenupresenter.popupCallback);
        if (popup != null) popup.setCallback(callback);
    }

    public OverflowMenuPopup(ActionItemPresenter actionmenupresenter, Context context, SubMenuModel subMenu, View view) {
        popupType = 0;
        menuPresenter = actionmenupresenter;
        super(context, subMenu, view, false, R.attr.actionOverflowMenuStyle, 0);
        // When bit 0x20 is not set on the submenu's item, the popup anchors to the overflow
        // button, or to the menu view when there is no button.
        if ((subMenu.menuItem.flags & 0x20) != 32) {
            anchorView = actionmenupresenter.overflowButton == null ?
             (View) actionmenupresenter.menuView :
             actionmenupresenter.overflowButton;
        }
        PresenterCallback callback = (PresenterCallback) (presenterCallback = actionmenupresenter.popupCallback);
        if (popup != null) popup.setCallback(callback);
    }

    @Override
    public final void dismiss() {
        switch (popupType) {
            default:
                // Type 1 closes the whole menu and forgets the overflow popup. Type 0 only resets
                // the submenu popup and openSubMenuId.
                MenuModel menubuilder = menuPresenter.menu;
                if (menubuilder != null) menubuilder.close(true);
                menuPresenter.overflowPopup = null;
                super.dismiss();
                return;
            case 0:
                menuPresenter.actionButtonPopup = null;
                menuPresenter.openSubMenuId = 0;
                super.dismiss();
                return;
        }
    }
}
