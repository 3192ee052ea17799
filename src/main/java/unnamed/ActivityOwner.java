package unnamed;

import shop.ayanakojivps.tunnel.MainActivity;

/** The main screen that shows the checks' state; results re-render it. */
public final class ActivityOwner {
    public final Object activity;

    public ActivityOwner(MainActivity activity) {
        this.activity = activity;
    }

    public void notifyChanged() {
        MainActivity screen = (MainActivity) activity;
        screen.updateDeviceState();
        screen.updateStatusBadges();
    }
}
