/*
 * Bridges the platform predictive-back callback to a delegate. Start, progress and cancel events
 * are forwarded only while the owner's target is non-null, and each BackEvent is wrapped in a
 * BackEventInfo first; the final invoke event is always forwarded.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackCallbackAdapter implements OnBackAnimationCallback {
    public final OwnerRef owner;
    public final CallbackDelegate delegate;

    public BackCallbackAdapter(OwnerRef ownerRef, CallbackDelegate delegate) {
        this.owner = ownerRef;
        this.delegate = delegate;
    }

    public final void onBackCancelled() {
        OwnerRef ownerRef = this.owner;
        if (ownerRef.target != null) {
            this.delegate.handleBackCancelled();
        }
    }

    /**
     * Unlike the other three callbacks, this one does not check the owner's target, so the back
     * action still runs after the target is cleared.
     */
    public final void onBackInvoked() {
        this.delegate.handleBackInvoked();
    }

    public final void onBackProgressed(BackEvent backEvent) {
        OwnerRef ownerRef = this.owner;
        if (ownerRef.target != null) {
            BackEventInfo progress = new BackEventInfo(backEvent);
            this.delegate.handleBackProgressed(progress);
        }
    }

    public final void onBackStarted(BackEvent backEvent) {
        OwnerRef ownerRef = this.owner;
        if (ownerRef.target != null) {
            BackEventInfo progress = new BackEventInfo(backEvent);
            this.delegate.handleBackStarted(progress);
        }
    }
}
