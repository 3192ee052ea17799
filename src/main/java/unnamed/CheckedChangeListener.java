/*
 * Sends a checked-state change to one of two activities, chosen by the type byte given at
 * construction: type 0 refreshes an AppListActivity's list, and any other value updates a
 * MainActivity's trust marker.
 */
package unnamed;

import android.widget.CompoundButton;


import shop.ayanakojivps.tunnel.AppListActivity;
import shop.ayanakojivps.tunnel.MainActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final byte type;

    public final BaseActivity target;

    public CheckedChangeListener(BaseActivity baseActivity, byte byte0) {
        type = byte0;
        target = baseActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag)
    {
        switch(type)
        {
        // Any type other than 0 lands here, so target must be a MainActivity or the cast throws.
        default:
           MainActivity mainActivity = (MainActivity)target;
           mainActivity.updateTrustMarker();
        break;
        case 0:
            ((AppListActivity)target).refreshList();
            break;
        }
    }
}
