/*
 * Reacts to state and typeface callbacks by marking the owner's text width as needing
 * recomputation and invalidating the drawable that delegateRef currently yields.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceInvalidator extends SettingsHelper {

    public final TextWidthState owner;

    public TypefaceInvalidator(TextWidthState state) {
        super((byte) 8);
        this.owner = state;
    }

    @Override
    public final void setState(int i) {
        this.owner.widthDirty = true;
        TextDrawable drawable = (TextDrawable) this.owner.delegateRef.get();
        // When delegateRef yields no drawable, only the flag is set.
        if (drawable != null) {
            drawable.invalidateSelf();
        }
    }

    @Override
    public final void applyTypeface(Typeface typeface, boolean z) {
        // Only a call with z false marks the width dirty; with z true the call does nothing.
        if (!z) {
            this.owner.widthDirty = true;
            TextDrawable drawable = (TextDrawable) this.owner.delegateRef.get();
            if (drawable != null) {
                drawable.invalidateSelf();
            }
        }
    }
}
