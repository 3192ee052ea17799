/*
 * Forwards a popup window's dismissal to its PopupController by calling onDismissed.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final PopupController popup;

    public PopupDismissListener(PopupController controller) {
        this.popup = controller;
    }

    @Override
    public final void onDismiss() {
        this.popup.onDismissed();
    }
}
