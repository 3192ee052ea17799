/*
 * Chosen by a mode byte, either shows a ProgressView or hides its indeterminate drawable. In the
 * hiding case the view is made invisible once neither drawable is visible.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class VisibilityRunnable implements Runnable {
    public final byte mode;
    public final ProgressView view;

    public VisibilityRunnable(ProgressView view, byte mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        ProgressView view = this.view;
        switch (mode) {
            case 0:
                if (view.delayMillis > 0) {
                    SystemClock.uptimeMillis();
                }

                // 0 is View.VISIBLE.
                view.setVisibility(0);
                return;
            default:
                IndeterminateDrawable indeterminateDrawable = (IndeterminateDrawable) view.getCurrentDrawable();
                indeterminateDrawable.hide(false, false, true);
                Drawable progressDrawable = view.getProgressDrawable();
                // The view is hidden only if neither its progress drawable nor its indeterminate
                // drawable is still visible.
                if ((progressDrawable == null || !progressDrawable.isVisible())) {
                    Drawable indeterminate = view.getIndeterminateDrawable();
                    if (indeterminate == null || !indeterminate.isVisible()) {
                        // 4 is View.INVISIBLE, which keeps the view's layout space.
                        view.setVisibility(4);
                    }
                }
        }
    }
}
