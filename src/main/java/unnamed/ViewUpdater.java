package unnamed;

import shop.ayanakojivps.tunnel.MainActivity;

/** Sends the trial asked for through the seller client, and re-renders the screen. */
public final class ViewUpdater {
    public TrialRequest queued;

    public void refresh() {
        ActivityOwner owner = AppHandlers.owner;
        TrialRequest trial = queued;
        queued = null;
        if (trial != null && owner != null) {
            AppHandlers.pendingCode = trial.key;
            // The reply's rejection text is shown for a trial code, not for a device check.
            AppHandlers.showMessage = true;
            SellerClient.send((MainActivity) owner.activity, trial.key, trial.region);
        }
        if (owner != null) {
            owner.notifyChanged();
        }
    }
}
