/*
 * Reacts to three close callbacks for an ActionBarContextView. A completed close sets its field k
 * to null and passes finalVisibility to ActionBarContextView.b. A restart calls
 * ActionBarContextView.a and clears the cancel flag.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarContextView;

public final class ActionModeCloseCallback implements ViewDragCallback {

    public final ActionBarContextView actionBarView;
    public byte finalVisibility;
    public boolean closing;

    public ActionModeCloseCallback(ActionBarContextView actionbarview) {
        actionBarView = actionbarview;
        closing = false;
    }

    @Override
    public final void onClose() {
        // After onCloseCancel sets closing, a later onClose leaves the view untouched.
        if (closing) {
            return;
        } else {
            actionBarView.k = null;
            ActionBarContextView.b(actionBarView, finalVisibility);
            return;
        }
    }

    @Override
    public final void onCloseCancel() {
        closing = true;
    }

    @Override
    public final void onCloseRestart() {
        ActionBarContextView.a(actionBarView);
        closing = false;
    }
}
