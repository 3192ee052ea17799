/*
 * Passes a stored state byte to the bottom sheet behavior's J method on every tap, and always
 * reports the tap as handled.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetStateClickListener implements TapListener {

    public final BottomSheetBehavior behavior;

    public final byte state;

    public BottomSheetStateClickListener(BottomSheetBehavior bottomSheetBehavior, int i) {
        this.behavior = bottomSheetBehavior;
        // The int is narrowed to a byte, so values outside -128..127 wrap; for example 300 is
        // stored as 44.
        this.state = (byte) i;
    }

    @Override
    public final boolean onTap(View v) {
        this.behavior.J(this.state);
        return true;
    }
}
