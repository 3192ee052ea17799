/*
 * Reacts to a global layout pass for one of four popup kinds, chosen by the kind byte set at
 * construction. Kind 0 shows a spinner's popup and then unregisters itself. Kind 1 measures and
 * reshows an anchored popup, or dismisses it when the anchor is gone. Kind 2 and every other value
 * reshow non-modal menus while their anchor is still shown, and dismiss them otherwise.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   /**
    * Picks the branch and the type that target is cast to: 0 DropDownSpinner, 1 PopupHelper, 2
    * MenuPopup, any other value SubMenuPopup. A target of another type fails with
    * ClassCastException.
    */
   public final byte kind;
   public final Object target;

   public LayoutListener(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onGlobalLayout() {
      switch(this.kind) {
         case 0: {
            DropDownSpinner spinner = (DropDownSpinner)this.target;
            // If the internal popup is already showing, show is skipped so it is not opened twice.
            if (!spinner.getInternalPopup().isShowing()) {
               spinner.popup.show(spinner.getTextDirection(), spinner.getTextAlignment());
            }

            // Runs only once, on the first layout.
            ViewTreeObserver observer = spinner.getViewTreeObserver();
            if (observer != null) {
               observer.removeOnGlobalLayoutListener(this);
            }

            return;
         }
         case 1: {
            PopupHelper popup = (PopupHelper)this.target;
            View anchor = popup.anchorView;
            // getGlobalVisibleRect fills popup.visibleRect and returns false when no part of the
            // anchor is visible on screen, so a detached or fully clipped anchor dismisses the
            // popup.
            if (anchor.isAttachedToWindow() && anchor.getGlobalVisibleRect(popup.visibleRect)) {
               popup.computeContentWidth();
               popup.show();
            } else {
               popup.dismiss();
            }

            return;
         }
         case 2: {
            MenuPopup menuPopup = (MenuPopup)this.target;
            ArrayList showingMenus = menuPopup.showingMenus;
            // Only the first holder's modal flag is checked, and it decides for the whole list, so
            // a modal menu is never moved here.
            if (menuPopup.isShowing() && showingMenus.size() > 0 && !((SessionHolder)showingMenus.get(0)).session.modal) {
               View anchor = menuPopup.shownAnchor;
               if (anchor != null && anchor.isShown()) {
                  int size = showingMenus.size();
                  int i = 0;
                  // Every showing session is reshown in list order, so each one is placed again
                  // after the layout change.
                  while(i < size) {
                     Object holder = showingMenus.get(i);
                     i++;
                     ((SessionHolder)holder).session.show();
                  }
               } else {
                  menuPopup.dismiss();
               }
            }

            return;
         }
         default: {
            SubMenuPopup subMenuPopup = (SubMenuPopup)this.target;
            MenuPopupHelper helper = subMenuPopup.popupWindow;
            // A modal helper, like a modal menu in kind 2, is left where it is.
            if (subMenuPopup.isShowing() && !helper.modal) {
               View anchor = subMenuPopup.shownAnchor;
               if (anchor != null && anchor.isShown()) {
                  helper.show();
               } else {
                  subMenuPopup.dismiss();
               }
            }

            return;
         }
      }
   }
}
