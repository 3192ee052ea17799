/*
 * Stand-in for the system UI's side of a Quick Settings tile, which the host (Robolectric 4.18.1) lacks: TileService
 * asks the system's IQSService, which is null here, whether the keyguard shows (isLocked, isSecure), to unlock and then
 * run an action (unlockAndRun), and from API 34 to send a PendingIntent (startActivityAndCollapse). This shadow answers
 * from the keyguard state as KeyguardManager (Robolectric's ShadowKeyguardManager) holds it, asks the keyguard to be
 * dismissed and runs the action on the main thread once it is, and sends the PendingIntent, as the system does. The
 * rest is Robolectric's own ShadowTileService. Registered in src/test/resources/robolectric.properties.
 */
package qstile;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;
import android.service.quicksettings.TileService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTileService;

@Implements(TileService.class)
public class ShadowQsTileService extends ShadowTileService {
    @RealObject private TileService tile;

    @Implementation(minSdk = 34)
    protected void startActivityAndCollapse(PendingIntent pendingIntent) {
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @Implementation
    protected boolean isLocked() {
        return keyguard().isKeyguardLocked();
    }

    @Implementation
    protected boolean isSecure() {
        return keyguard().isKeyguardSecure() && keyguard().isKeyguardLocked();
    }

    /** ShadowTileService's unlockAndRun is final and runs the action at once; the system waits for the unlock. */
    @Implementation(methodName = "unlockAndRun")
    protected void runOnceUnlocked(Runnable action) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!isLocked()) {
            main.post(action);
            return;
        }
        keyguard().requestDismissKeyguard(null, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                main.post(action);
            }
        });
    }

    private KeyguardManager keyguard() {
        return tile.getSystemService(KeyguardManager.class);
    }
}
