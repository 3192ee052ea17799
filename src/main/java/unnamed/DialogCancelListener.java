/*
 * Cancelling the dialog this listener is attached to sets MainActivity.connectRequested to true,
 * and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import shop.ayanakojivps.tunnel.MainActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        MainActivity.connectRequested = true;
    }
}
