/*
 * Mutable holder pairing a PorterDuff tint mode and a ColorStateList, each with its own boolean
 * flag.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class TintConfig {
    public PorterDuff.Mode tintMode;
    public boolean hasTintMode;
    public ColorStateList tintList;
    public boolean hasTintList;
}
