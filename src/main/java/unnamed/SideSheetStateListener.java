/*
 * View command that, on any view, calls the behavior's v with the stored state and always reports
 * the command handled. The state is narrowed to a byte, so values outside -128 to 127 wrap.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetStateListener implements ViewCommand {
    public final SideSheetBehavior behavior;
    public final byte state;

    public SideSheetStateListener(SideSheetBehavior behavior2, int state2) {
        this.behavior = behavior2;
        this.state = (byte) state2;
    }

    @Override
    public final boolean perform(View view) {
        this.behavior.v(this.state);
        return true;
    }
}
