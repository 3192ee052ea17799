/*
 * Gives BackCallbackBase a platform back callback by wrapping the given delegate in a
 * BackCallbackAdapter bound to this factory.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory extends BackCallbackBase {
    @Override
    public final OnBackInvokedCallback createCallback(final CallbackDelegate invokeHandler) {
        return new BackCallbackAdapter(this, invokeHandler);
    }
}
