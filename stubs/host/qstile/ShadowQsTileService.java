/*
 * Stand-in for the system UI's side of a Quick Settings tile, which the host (Robolectric 4.18.1) lacks: from API 34
 * TileService.startActivityAndCollapse(PendingIntent) hands the PendingIntent to the system's IQSService, which is
 * null here. The system collapses the panel and sends the PendingIntent; this shadow sends it, so the activity it
 * names is started. The rest is Robolectric's own ShadowTileService. Registered in
 * src/test/resources/robolectric.properties.
 */
package qstile;

import android.app.PendingIntent;
import android.service.quicksettings.TileService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTileService;

@Implements(TileService.class)
public class ShadowQsTileService extends ShadowTileService {
    @Implementation(minSdk = 34)
    protected void startActivityAndCollapse(PendingIntent pendingIntent) {
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }
}
