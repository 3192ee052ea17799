/*
 * Runnable posted for a forwarding touch listener; its kind picks one of two actions on the source
 * view. Kind 0 only stops the parent from intercepting touches. Any other kind tries to start
 * forwarding and, if that works, cancels the source view's own touch handling and sets the
 * listener's forwarding flag.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class TouchDispatchTask implements Runnable {
    public final byte kind;
    public final ForwardingTouchListener owner;

    public TouchDispatchTask(ForwardingTouchListener owner, byte b) {
        this.kind = b;
        this.owner = owner;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        ForwardingTouchListener listener = this.owner;
        switch (kind) {
            case 0:
                ViewParent parent = listener.sourceView.getParent();
                // A view with no parent is left alone.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    return;
                }
                return;
            default:
                // Pending callbacks are cleared first, even when forwarding is then declined.
                listener.clearCallbacks();
                View view = listener.sourceView;
                // Forwarding starts only for an enabled view that is not long-clickable, and only
                // when startForwarding returns true.
                if (!view.isEnabled() || view.isLongClickable() || !listener.startForwarding()) {
                    return;
                }
                view.getParent().requestDisallowInterceptTouchEvent(true);
                long uptimeMillis = SystemClock.uptimeMillis();
                // Cancel the touch sequence on the source view
                MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                view.onTouchEvent(obtain);
                // The obtained event is recycled right after the view has handled it.
                obtain.recycle();
                listener.forwarding = true;
                return;
        }
    }
}
